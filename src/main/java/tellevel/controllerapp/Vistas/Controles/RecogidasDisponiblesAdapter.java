/*
 * Shows available pickups, one row per RGRecogidasDC, with the pickup time, its address and an
 * icon for its pickup type. The list given to the constructor is kept and read by getCount,
 * getItem and getView. getView reuses recycled rows and overwrites every field on each call.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;

import java.util.List;

public class RecogidasDisponiblesAdapter extends ArrayAdapter<RGRecogidasDC>{

    //region Definición de variables
    private Context contexto;
    private int res;
    private List<RGRecogidasDC> guiasDisponibles;
    private View viewPrincipal;
    //endregion

    //region Constructor
    public RecogidasDisponiblesAdapter(Context context,int resource, List<RGRecogidasDC> listaGuiaIngresada) {
        super(context, resource, listaGuiaIngresada);
        contexto            = context;
        res                 = resource;
        guiasDisponibles    = listaGuiaIngresada;
    }
    //endregion

    //region Propiedades
    @Override
    public int getCount() {
     // A null or empty list both give 0; getItem and getView still read the list directly and need
     // it non-null.
     return guiasDisponibles != null && guiasDisponibles.size() > 0 ? guiasDisponibles.size() : 0;
    }
    //endregion

    //region Metodos
    @Override
    public RGRecogidasDC getItem(int position) {
        return guiasDisponibles.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewPrincipal = convertView;
        if(viewPrincipal == null)
        {
            // Only inflated when the AdapterView offers no recycled row; parent gives layout
            // params without the row being attached.
            viewPrincipal = LayoutInflater.from(getContext()).inflate(R.layout.recogidas_custom_disponibles,parent,false);
        }

        // A new holder is built and filled with fresh lookups on every call, then stored as the
        // row's tag.
        ViewHolder Plantilla = new ViewHolder();
        Plantilla.txHoraRecogida        = (TextView) viewPrincipal.findViewById(R.id.thoraRecogida);
        Plantilla.txDireccionRecogida   = (TextView) viewPrincipal.findViewById(R.id.tDireccionRecogida);
        Plantilla.iTipoRecogida         = (ImageView)viewPrincipal.findViewById(R.id.ivTipoRecogida);
        RGRecogidasDC item              = guiasDisponibles.get(position);

        // Takes the text after the first T and before the second colon: a value ending in
        // T14:30:00 shows 14:30. A value with no T, or with no colon after it, throws
        // ArrayIndexOutOfBoundsException.
        String [] fechaRecogida         = item.getFechaRecogida().split("T");
        String [] horaRecogida          = fechaRecogida[1].split(":");
        Plantilla.txHoraRecogida.setText(String.valueOf(horaRecogida[0] + ":" + horaRecogida[1]));
        Plantilla.txDireccionRecogida.setText(item.getDireccion());

        // Type 2 gets the motorcycle icon, 3 the house and 1 the building. Any other value sets no
        // icon, so the ImageView keeps what it showed before, which for a recycled row is the icon
        // of whatever pickup last used it.
        if(item.getTipoRecogida() == 2) {
            Plantilla.iTipoRecogida.setImageResource(R.drawable.custom_v_icon_motorcycle);
        }
        if(item.getTipoRecogida() == 3)
        {
            Plantilla.iTipoRecogida.setImageResource(R.drawable.custom_v_icon_white_house);
        }
        if(item.getTipoRecogida() == 1) {
            Plantilla.iTipoRecogida.setImageResource(R.drawable.custom_v_icon_building);
        }
        viewPrincipal.setTag(Plantilla);
        return viewPrincipal;
    }
    //endregion

    //region Clase Interna
    private static class ViewHolder {
        TextView txHoraRecogida;
        TextView txDireccionRecogida;
        ImageView iTipoRecogida;
    }
    //endregion
}
