/*
 * Supplies the rows of a selection list of authorized service-centre locations, each showing the
 * centre id and name of a UbicacionUsuario. The list is kept in its own field rather than handed
 * to ArrayAdapter, so getCount, getItem and getView all read that field.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Seguridad.UbicacionUsuario;
import tellevel.controllerapp.R;

import java.util.List;

public class UbicacionAutorizadaAdapter extends ArrayAdapter<UbicacionUsuario>
{
    private Context context;
    private int resource;
    private UbicacionUsuario UbicacionAutorizada;
    private List<UbicacionUsuario> ltsUbicacionAutorizada;


    public UbicacionAutorizadaAdapter(@NonNull Context context, int resource, List<UbicacionUsuario> ltsUbicacion)
    {
        // The superclass receives no list, which is why getCount and getItem are overridden below;
        // without those overrides the adapter would report no items.
        super(context, resource);
        this.context = context;
        this.resource = resource;
        ltsUbicacionAutorizada = ltsUbicacion;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {

        RecordHolder holder = null;
        View mView = convertView;

        // A layout is inflated only when no recycled row is given, but the text views are looked
        // up again on every call.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mView = inflater.inflate(R.layout.custom_seleccion_ubicacion_autorizadas, parent, false);

        }

        holder = new RecordHolder();
        //NOMBRE, ID
        holder.txIdCentroServicio = (TextView)mView.findViewById(R.id.txtIdCentroServicioUA);
        holder.txInformacionCentroServicio = (TextView)mView.findViewById(R.id.txtInformacionCentroServicioUA);

        // The field is overwritten on each call and holds the last location drawn.
        UbicacionAutorizada = ltsUbicacionAutorizada.get(position);

        holder.txIdCentroServicio.setText(String.valueOf(UbicacionAutorizada.getUBUIdCentroServicios()));
        holder.txInformacionCentroServicio.setText(UbicacionAutorizada.getNombreCentroServicios());

        return mView;
    }

    @Override
    public UbicacionUsuario getItem(int position) {
        return  ltsUbicacionAutorizada.get(position);
    }

    @Override
    public int getCount() {
        return ltsUbicacionAutorizada.size();
    }

    private static class RecordHolder {
        TextView txIdCentroServicio;
        TextView txInformacionCentroServicio;
    }

}
