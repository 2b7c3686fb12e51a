/*
 * Shows the effective-pickup detail layout as a fragment, inflating it without attaching it to the
 * container; the view holds no data of its own here.
 */
package tellevel.controllerapp.Vistas.Recogidas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tellevel.controllerapp.R;

/*
* RecogidasEfectivasDetalleFragment hereda de Fragment
 */
public class RecogidasEfectivasDetalleFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recogidas_efectivas_detalle_fragment, container, false);
    }
}
