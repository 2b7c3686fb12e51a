/*
 * Shows a list of TipoFallaDC entries as rows of an AdapterView, each row giving the entry's
 * parameter value and its fault type. The constructor keeps the same list it hands to
 * ArrayAdapter, and getCount, getItem and getView all read that kept list, so any change made to
 * it shows on the next redraw.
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

public class FallasGravesAdapter extends ArrayAdapter<TipoFallaDC> {

    //region Definición de Variables
    private View viewPrincipal;
    private Context context;
    private List<TipoFallaDC> misFallasGraves;
    //endregion

    //region Constructor
    public FallasGravesAdapter(Context _context, int _resource, List<TipoFallaDC> _objects) {
        super(_context, _resource, _objects);
        context = _context;
        misFallasGraves = _objects;
    }
    //endregion

    //region Sobre carga de metodos del padre
    @Override
    public int getCount() {
        // Counts the kept list directly, so that list must stay non-null for the adapter's whole
        // life.
        return misFallasGraves.size();
    }

    @Override
    public TipoFallaDC getItem(int position) {
        return misFallasGraves.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewPrincipal = convertView;
        ViewHolder Planilla = new ViewHolder();
        // A recycled row is reused as it is; only when there is none is a row inflated from
        // fallas_custom_graves, using parent for layout params without adding the row to it.
        if (viewPrincipal == null) {
            viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.fallas_custom_graves, parent, false);
        }
        // The lookups run on every call, for recycled and new rows alike, and the holder is then
        // stored as the row's tag.
        Planilla.txNumeroGuia = (TextView) viewPrincipal.findViewById(R.id.txtNumeroGuiaGestion);
        Planilla.txTipoFalla  = (TextView) viewPrincipal.findViewById(R.id.txtTipoGestionFalla);
        TipoFallaDC tipoFallaDC = misFallasGraves.get(position);
        // Position 0 of a three-item list fills the row from the first TipoFallaDC; a position
        // past the end throws from List.get.
        Planilla.txNumeroGuia.setText(tipoFallaDC.getValorDeParametro());
        Planilla.txTipoFalla.setText(tipoFallaDC.getTipoFalla());
        viewPrincipal.setTag(Planilla);
        return viewPrincipal;
    }
    //endregion

    //region Clase Interna
    private static class ViewHolder {
        TextView txNumeroGuia;
        TextView txTipoFalla;
    }
    //endregion

}
