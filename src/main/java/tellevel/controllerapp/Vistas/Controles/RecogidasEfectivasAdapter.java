/*
 * Lists completed pickups, one row per RGRecogidasDC, showing the hour and minute of the pickup
 * time and the pickup address. The list given to the constructor is kept and read by all three
 * overrides, and getView reuses recycled rows, overwriting both texts on each call.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;

import java.util.List;

public class RecogidasEfectivasAdapter extends ArrayAdapter<RGRecogidasDC> {


    private Context contexto;
    private List<RGRecogidasDC> recogidasE;
    private View viewPrincipal;
    /**
     * Overwritten by each getView call, so it holds the pickup of the row filled most recently.
     */
    private RGRecogidasDC recogida;

    public RecogidasEfectivasAdapter(Context context, int resource, List<RGRecogidasDC> objects) {
        super(context, resource,objects );
        contexto = context;
        recogidasE = objects;
    }

    @Override
    public int getCount() {
        // Gives 0 for a null list as well as an empty one, so an adapter built with null reports
        // no rows.
        return recogidasE != null && recogidasE.size() > 0 ? recogidasE.size() : 0;
    }

    @Override
    public RGRecogidasDC getItem(int position) {
        return recogidasE.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewPrincipal = convertView;
        if(viewPrincipal == null)
        {
            // Inflated only when no recycled row is passed in; parent provides layout params but
            // does not receive the row.
            viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.recogidas_custom_efectivas,parent,false);
        }
        ViewHolderReservadas viewHolderReservadas = new ViewHolderReservadas();
        viewHolderReservadas.tHora = (TextView) viewPrincipal.findViewById(R.id.thoraRecogida);
        viewHolderReservadas.tDireccion = (TextView) viewPrincipal.findViewById(R.id.tDireccionRecogida);
        recogida = recogidasE.get(position);
        // Keeps the text between the first T and the next colon plus the part after it: a value
        // ending in T09:05:00 becomes 09:05. A value without a T or a colon after it throws
        // ArrayIndexOutOfBoundsException.
        String [] fechaRecogida = recogida.getFechaRecogida().split("T");
        String [] horaRecogida = fechaRecogida[1].split(":");

        viewHolderReservadas.tHora.setText(String.valueOf(horaRecogida[0] + ":" + horaRecogida[1]));
        viewHolderReservadas.tDireccion.setText(recogida.getDireccion());
        viewPrincipal.setTag(viewHolderReservadas);

        return viewPrincipal;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the adapter that built it.
     */
    private class ViewHolderReservadas{
        TextView tHora;
        TextView      tDireccion;
    }
}
