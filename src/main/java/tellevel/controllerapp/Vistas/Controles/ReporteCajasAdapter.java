/*
 * Shows one row per sold guide in a RecyclerView cash report. onCreateViewHolder inflates the row
 * layout and caches its five text views in ViewHolderReporteCajas. onBindViewHolder then fills
 * them from the ADGuia at the bound position of the list passed to the constructor.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADGuiaFormaPago;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADGuia;
import tellevel.controllerapp.R;

import java.util.List;

public class ReporteCajasAdapter extends RecyclerView.Adapter<ReporteCajasAdapter.ViewHolderReporteCajas>
{
    /**
     * The list is held by reference, not copied, and getItemCount reads its size on each call, so
     * changes to it show once the adapter is notified.
     */
    private List<ADGuia> LstGuiasVendidas;

    public ReporteCajasAdapter(List<ADGuia> lstGuiasVendidas)
    {
        LstGuiasVendidas = lstGuiasVendidas;
    }

    @Override
    public ViewHolderReporteCajas onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.reporte_cajas_grilla_guias_entregadas,parent,false);
        ViewHolderReporteCajas viewHolderReporteCajas = new ViewHolderReporteCajas(viewHolder);
        return viewHolderReporteCajas;
    }

    @Override
    public void onBindViewHolder(ViewHolderReporteCajas holder, int position)
    {
        holder.txtNumeroGuia.setText(LstGuiasVendidas.get(position).getNumeroGuia());
        holder.txtDireccion.setText(LstGuiasVendidas.get(position).getDireccionDestinatario());
        // Only the text before the first "T" of the recording timestamp is shown, so a value whose
        // date and time parts are separated by T shows just the date.
        holder.txtFechaEntrega.setText(LstGuiasVendidas.get(position).getFechaGrabacion().split("T")[0]);

        // The total is shown as String.valueOf prints it, prefixed with "$ ", with no rounding or
        // digit grouping.
        String valorGuiaIngresada = "$ " + String.valueOf(LstGuiasVendidas.get(position).getValorTotal());
        holder.txtValorGuiaEntregada.setText(valorGuiaIngresada);

        // Only the first payment form decides the label: id 3 shows "Al Cobro" and any other id
        // shows "Venta". The guide must have at least one payment form, and that entry must be an
        // ADGuiaFormaPago for the cast to succeed.
        if(((ADGuiaFormaPago) LstGuiasVendidas.get(position).getFormasPago().get(0)).getIdFormaPago() == 3)
            holder.txtTipoVenta.setText("Al Cobro");
        else
            holder.txtTipoVenta.setText("Venta");
    }

    @Override
    public int getItemCount() {
        return LstGuiasVendidas.size();
    }

    class ViewHolderReporteCajas extends RecyclerView.ViewHolder
    {
        private TextView txtNumeroGuia;
        private TextView txtDireccion;
        private TextView txtFechaEntrega;
        private TextView txtValorGuiaEntregada;
        private TextView txtTipoVenta;

        /**
         * Each view is looked up once per inflated row, so binding a recycled row does not search
         * the layout again.
         */
        ViewHolderReporteCajas(View itemView) {
            super(itemView);
            txtNumeroGuia = (TextView) itemView.findViewById(R.id.txtNumeroGuia);
            txtDireccion = (TextView) itemView.findViewById(R.id.txtDireccion);
            txtFechaEntrega = (TextView) itemView.findViewById(R.id.txtFechaEntrega);
            txtValorGuiaEntregada = (TextView) itemView.findViewById(R.id.txtValorGuiaEntregada);
            txtTipoVenta = (TextView) itemView.findViewById(R.id.txtTipoVenta);
        }
    }
}
