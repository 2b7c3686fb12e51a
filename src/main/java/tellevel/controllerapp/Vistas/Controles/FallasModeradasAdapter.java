/*
 * Lists moderate faults the same way as the serious-fault list, using the fallas_custom_levmod row
 * layout. The list given to the constructor is kept and read by getItem, getCount and getView, so
 * edits to it appear when the view next redraws.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Fallas.TipoFallaDC;
import tellevel.controllerapp.R;

import java.util.List;

public class FallasModeradasAdapter extends ArrayAdapter<TipoFallaDC> {

    private View viewPrincipal;
    private Context context;
    private List<TipoFallaDC> lstFallasModeradas;

    public FallasModeradasAdapter(Context _context, int resource, List<TipoFallaDC> objects) {
        super(_context, resource, objects);
        context = _context;
        lstFallasModeradas = objects;
    }

    @Override
    public TipoFallaDC getItem(int position) {
        return lstFallasModeradas.get(position);
    }

    @Override
    public int getCount() {
        // Counts the kept list rather than the superclass's copy, so that list must not be null.
        return lstFallasModeradas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       viewPrincipal = convertView;
       ViewHolder Planilla = new ViewHolder();
       // Reuses a recycled row when the AdapterView offers one and inflates a new one only when it
       // does not; parent supplies layout params but the row is not attached here.
       if(viewPrincipal == null)
       {
           viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.fallas_custom_levmod,parent,false);
       }
        // Both TextViews are looked up again on every call, and the holder is stored as the row's
        // tag at the end.
        Planilla.txNumeroGuia = (TextView) viewPrincipal.findViewById(R.id.txtNumeroGuiaGestion);
        Planilla.txTipoFalla  = (TextView) viewPrincipal.findViewById(R.id.txtTipoGestionFalla);
        TipoFallaDC tipoFallaDC = lstFallasModeradas.get(position);
       Planilla.txNumeroGuia.setText(tipoFallaDC.getValorDeParametro());
       Planilla.txTipoFalla.setText(tipoFallaDC.getTipoFalla());
       viewPrincipal.setTag(Planilla);
       return viewPrincipal;
    }

    private static class ViewHolder{
        TextView txNumeroGuia;
        TextView txTipoFalla;

    }
}
