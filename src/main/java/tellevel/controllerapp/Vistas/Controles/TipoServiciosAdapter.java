/*
 * Fills a grid of delivery services, each cell showing the name, estimated delivery time and price
 * of a TAServicioDC, and marks the selected one. The selection lives in the static state of
 * ServicioSeleccionado. getView paints the selected position highlighted and every other row with
 * the default drawable. getItem, besides returning the item, repaints the previous and requested
 * rows. getView records the parent it draws into, and filaEnPosicion uses that parent to find
 * on-screen rows, so getItem needs getView to have run first.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.Validador.ServicioSeleccionado;

import java.util.List;

public class TipoServiciosAdapter extends ArrayAdapter<TAServicioDC>
{
    private Context context;
    private int resource;
    private List<TAServicioDC> list;
    private ViewGroup pariente;
    private View vista;
    private Drawable styleGrid;

    public TipoServiciosAdapter(Context context, int resource, List<TAServicioDC> listaServicios)
    {

        super(context,resource, listaServicios);
        this.list = listaServicios;
        this.context = context;
        this.resource = resource;
    }

    @Override
    public int getCount()
    {
        // Both branches yield the list size, so an empty list simply gives 0 cells.
        return (list.size() == 0 ? 0 : list.size());
    }

    @Override
    public TAServicioDC getItem(int posicion)
    {
        // Restores the default background of the previously selected row and records posicion as
        // the new previous one. When the stored previous position is -1, neither step runs and it
        // stays -1.
        if(ServicioSeleccionado.getPosicionAnterior() != -1)
        {
            View anterior = filaEnPosicion(ServicioSeleccionado.getPosicionAnterior());
            if(anterior != null)
            {
                anterior.setBackgroundResource(R.drawable.custom_background_gridviewservicios);
            }
            ServicioSeleccionado.setPosicionAnterior(posicion);
        }

        // The row shown for posicion gets the highlight colour, if it is currently on screen.
        View fila = filaEnPosicion(posicion);
        if(fila != null)
            fila.setBackgroundColor(Color.parseColor("#E95624"));
        return list.get(posicion);
    }

    /**
     * Turns an adapter position into a child index by subtracting the first visible position when
     * the parent is an AdapterView; for example, position 7 with first visible 4 gives child 3. An
     * off-screen position gives an index with no child, so null comes back and callers skip the
     * repaint.
     */
    private View filaEnPosicion(int posicion)
    {
        int primera = pariente instanceof AdapterView ? ((AdapterView<?>) pariente).getFirstVisiblePosition() : 0;
        return pariente.getChildAt(posicion - primera);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Keeping the parent here is what filaEnPosicion, and through it getItem, rely on.
        vista = convertView;
        pariente = parent;
        RecordHolder holder = null;

        // A new row is inflated only when no recycled view is given; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.admision_custom_gridviewservicio, parent, false);
            holder = new RecordHolder();

            holder.tvNombreServicio = (TextView) convertView.findViewById(R.id.txtNombreServicio);
            holder.tvFechaEntrega = (TextView) convertView.findViewById(R.id.txtFechaEntrega);
            holder.tvValorComercial = (TextView) convertView.findViewById(R.id.txtValorServicio);

            convertView.setTag(holder);
        }
        else
        {
            holder = (RecordHolder) convertView.getTag();
        }

        // The selected highlight is set on every row shown; other rows get the default background.
        if(ServicioSeleccionado.isEstaSeleccionado() && ServicioSeleccionado.getPosicionSeleccionada() == position)
        {
            convertView.setBackgroundColor(Color.parseColor("#E95624"));
        }
        else
        {
            convertView.setBackgroundResource(R.drawable.custom_background_gridviewservicios);
        }

        TAServicioDC service = list.get(position);
        holder.tvNombreServicio.setText(service.getNombre());

        String valor;
        // With no price the cell shows "0000". Otherwise the value plus the insurance premium is
        // shown with everything from the first dot dropped, so a sum printed as 12800.5 shows as
        // 12800.
        if(service.getValorServicio() == null)
            valor = "0000";
        else
            valor = String.valueOf(service.getValorServicio().getValor() + service.getValorServicio().getValorPrimaSeguro()).split("\\.")[0];

        holder.tvFechaEntrega.setText(service.getTiempoEstimadoEntrega());
        holder.tvValorComercial.setText(valor);

        return convertView;
    }

    private static class RecordHolder {
        TextView tvNombreServicio;
        TextView tvFechaEntrega;
        TextView tvValorComercial;
    }

    @Override
    public void notifyDataSetChanged() {
        // Posting to the main looper lets callers on any thread request a refresh; the grid
        // updates later on the UI thread, not before this method returns.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TipoServiciosAdapter.super.notifyDataSetChanged();
            }
        });
    }


}
