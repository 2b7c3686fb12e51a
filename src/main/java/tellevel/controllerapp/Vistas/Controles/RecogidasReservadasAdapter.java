/*
 * Shows reserved pickups, one row per RGRecogidasDC, with the pickup time, address and a type
 * icon. A forced pickup gets the reservadasf layout and the esporadican, casanaranja or
 * edificionaranja icons, while any other pickup gets the plain layout and the motorcycle, house or
 * building icons. A pickup whose estado is 1 also gets a white background. The list given to the
 * constructor is kept and read by every override.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.App;

import java.util.List;

public class RecogidasReservadasAdapter extends ArrayAdapter<RGRecogidasDC> {

    private View viewPrincipal;
    private List<RGRecogidasDC> recogidasR;

    public RecogidasReservadasAdapter(Context context, int resource, List<RGRecogidasDC> objects) {
        super(context, resource, objects);
        recogidasR = objects;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItem and getView read it without checking.
        return recogidasR != null && recogidasR.size() > 0 ? recogidasR.size() : 0;
    }

    @Override
    public RGRecogidasDC getItem(int position) {
        return recogidasR.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // The recycled row is replaced in both branches below, so every call inflates a new row
        // and a new holder.
        viewPrincipal = convertView;

        RGRecogidasDC recogida = recogidasR.get(position);
        ViewHolderReservadas viewHolderReservadas;
        // The two branches differ only in layout and icon set; both cut the time after the first T
        // down to hour and minute, e.g. a value ending in T16:45:00 shows 16:45.
        if (!recogida.isEstaForzada()) {
            viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.recogidas_custom_reservadas, parent, false);
            viewHolderReservadas = new ViewHolderReservadas();
            viewHolderReservadas.tHora = (TextView) viewPrincipal.findViewById(R.id.thoraRecogida);
            viewHolderReservadas.tDireccion = (TextView) viewPrincipal.findViewById(R.id.tDireccionRecogida);
            viewHolderReservadas.iTipoRecogida = (ImageView) viewPrincipal.findViewById(R.id.ivTipoRecogida);
            RGRecogidasDC item = recogida;
            // A date string with no T, or no colon after it, throws ArrayIndexOutOfBoundsException
            // here, as on the matching line of the other branch.
            String[] fechaRecogida = item.getFechaRecogida().split("T");
            String[] horaRecogida = fechaRecogida[1].split(":");
            viewHolderReservadas.tHora.setText(String.valueOf(horaRecogida[0] + ":" + horaRecogida[1]));
            viewHolderReservadas.tDireccion.setText(item.getDireccion());

            // Types 1, 2 and 3 each choose an icon; any other value leaves whatever image the
            // freshly inflated layout holds.
            if (item.getTipoRecogida() == 2) {
                viewHolderReservadas.iTipoRecogida.setImageResource(R.drawable.custom_v_icon_motorcycle);
            }
            if(item.getTipoRecogida() == 3) {
                viewHolderReservadas.iTipoRecogida.setImageResource(R.drawable.custom_v_icon_white_house);
            }
            if(item.getTipoRecogida() == 1) {
                viewHolderReservadas.iTipoRecogida.setImageResource(R.drawable.custom_v_icon_building);
            }

        } else {
            viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.recogidas_custom_reservadasf, parent, false);
            viewHolderReservadas = new ViewHolderReservadas();
            viewHolderReservadas.tHora = (TextView) viewPrincipal.findViewById(R.id.thoraRecogida);
            viewHolderReservadas.tDireccion = (TextView) viewPrincipal.findViewById(R.id.tDireccionRecogida);
            viewHolderReservadas.iTipoRecogida = (ImageView) viewPrincipal.findViewById(R.id.ivTipoRecogida);
            RGRecogidasDC item = recogida;
            String[] fechaRecogida = item.getFechaRecogida().split("T");
            String[] horaRecogida = fechaRecogida[1].split(":");
            viewHolderReservadas.tHora.setText(String.valueOf(horaRecogida[0] + ":" + horaRecogida[1]));
            viewHolderReservadas.tDireccion.setText(item.getDireccion());

            // The same type numbers map to the orange-toned icons of the forced layout.
            if (item.getTipoRecogida() == 2) {
                viewHolderReservadas.iTipoRecogida.setImageResource(R.drawable.esporadican);
            }
            if(item.getTipoRecogida() == 3) {
                viewHolderReservadas.iTipoRecogida.setImageResource(R.drawable.casanaranja);
            }
            if(item.getTipoRecogida() == 1) {
                viewHolderReservadas.iTipoRecogida.setImageResource(R.drawable.edificionaranja);
            }
        }
        viewPrincipal.setTag(viewHolderReservadas);
        // Since the row is always freshly inflated, rows with another estado show the layout's own
        // background, with no colour left over from an earlier pickup.
        if (recogida.getEstado() == 1) {
            // The colour is resolved through the application context from App, not through the
            // adapter's own context.
            viewPrincipal.setBackgroundColor(ContextCompat.getColor(App.getContext().getApplicationContext(), R.color.colorWhiteTA));
        }
        return viewPrincipal;
    }

    private class ViewHolderReservadas {
        TextView tHora;
        TextView tDireccion;
        ImageView iTipoRecogida;
    }

}
