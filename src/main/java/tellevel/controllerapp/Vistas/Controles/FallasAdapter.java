/*
 * Shows TipoFallaDC entries in a list, choosing each row's layout by severity. Entries whose
 * severity equals EnumTipoFallas.GRAVE's value get the grave layout, and all others get the
 * leve/moderada layout. Every getView call inflates a new row whether or not a convertView is
 * passed. It then fills the row with getValorDeParametro and getTipoFalla.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Fallas.EnumTipoFallas;
import tellevel.controllerapp.Entidades.Modelo.Fallas.TipoFallaDC;
import tellevel.controllerapp.R;

import java.util.List;

public class FallasAdapter extends ArrayAdapter<TipoFallaDC> {
    /**
     * Holds only the view most recently returned by getView.
     */
    private View viewPrincipal;
    private List<TipoFallaDC> tipoFallaDCs;
    private Context contexto;

    public FallasAdapter(Context _context, int _resource, List<TipoFallaDC> _objects) {
        super(_context, _resource, _objects);
        this.contexto = _context;
        this.tipoFallaDCs = _objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewPrincipal = convertView;
        ViewHolder Planilla = new ViewHolder();
        // Both branches choose the layout the same way, so a recycled row of the other severity
        // never keeps the wrong layout.
        if (viewPrincipal == null) {
            if (tipoFallaDCs.get(position).getNivelGravedad() == EnumTipoFallas.GRAVE.getValue()) {
                viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.fallas_custom_graves, parent, false);
            } else {
                viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.fallas_custom_levmod, parent, false);
            }
        } else {
            if (tipoFallaDCs.get(position).getNivelGravedad() == EnumTipoFallas.GRAVE.getValue()) {
                viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.fallas_custom_graves, parent, false);
            } else {
                viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.fallas_custom_levmod, parent, false);
            }
        }

        Planilla.txNumeroGuia = (TextView) viewPrincipal.findViewById(R.id.txtNumeroGuiaGestion);
        Planilla.txTipoFalla = (TextView) viewPrincipal.findViewById(R.id.txtTipoGestionFalla);
        TipoFallaDC tipoFallaDC = tipoFallaDCs.get(position);
        Planilla.txNumeroGuia.setText(tipoFallaDC.getValorDeParametro());
        Planilla.txTipoFalla.setText(tipoFallaDC.getTipoFalla());
        // The tag carries the holder with the two TextViews just filled.
        viewPrincipal.setTag(Planilla);
        return viewPrincipal;
    }

    @Override
    public int getCount() {
        // Count and items come from the constructor's list, the same list handed to ArrayAdapter.
        return tipoFallaDCs.size();
    }

    @Override
    public TipoFallaDC getItem(int position) {
        return tipoFallaDCs.get(position);
    }

    private static class ViewHolder {
        TextView txNumeroGuia;
        TextView txTipoFalla;
    }
}
