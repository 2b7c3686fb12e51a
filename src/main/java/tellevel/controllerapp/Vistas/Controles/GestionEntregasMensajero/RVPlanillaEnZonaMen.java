/*
 * Lists the guides in a delivery zone, with number and address in separate text views, and colours
 * each row by the guide's state. Rows whose state is not EnReparto get an orange background; the
 * rest get a drawable loaded through the application context from App. Clicks go to the
 * IOnClickEnZonaMen registered with setOnClickEntregaEnZona, carrying the current adapter
 * position, after which the row view is marked selected. The adapter reads the list it was given
 * at every bind and count.
 */
package tellevel.controllerapp.Vistas.Controles.GestionEntregasMensajero;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.App;

import java.util.List;

public class RVPlanillaEnZonaMen extends RecyclerView.Adapter<RVPlanillaEnZonaMen.ViewHolderGuiaEnZona> {

    private List<OUGuiaIngresadaAppDC> LstGuiasEnZona;
    private IOnClickEnZonaMen iOnClickEnZonaMen;


    public RVPlanillaEnZonaMen(List<OUGuiaIngresadaAppDC> lstGuiasEnZona) {
        this.LstGuiasEnZona = lstGuiasEnZona;
    }

    @Override
    public ViewHolderGuiaEnZona onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cus_rv_mensajero_planilla_en_zona, parent, false);

        return new ViewHolderGuiaEnZona(viewHolder);
    }

    @Override
    public void onBindViewHolder(RVPlanillaEnZonaMen.ViewHolderGuiaEnZona holder, int position) {
        holder.tvNumGuia.setText(String.valueOf(LstGuiasEnZona.get(position).getNumeroGuia()).trim());
        // The address is trimmed without a null check, so a guide with no address makes binding
        // throw.
        holder.tvDireGuia.setText(LstGuiasEnZona.get(position).getDireccionDestinatario().trim());

        // Las guías que no están en reparto se resaltan con otro fondo
        if (LstGuiasEnZona.get(position).getIdEstadoGuia() != ADEnumEstadoGuia.EnReparto) {
            // Both branches set a background, so a recycled row never keeps the colour of the
            // guide it showed before.
            holder.llEntregas.setBackgroundResource(R.color.colorOrange900TA);

        } else {
            holder.llEntregas.setBackground(ContextCompat.getDrawable(App.getContext().getApplicationContext(), R.drawable.custom_selector_gridview_click));
        }

    }

    @Override
    public int getItemCount() {
        return LstGuiasEnZona.size();
    }

    public void setOnClickEntregaEnZona(IOnClickEnZonaMen event) {
        this.iOnClickEnZonaMen = event;
    }

    /**
     * Implemented by the caller; pos is the adapter position at click time, an index into the list
     * this adapter holds.
     */
    public interface IOnClickEnZonaMen {
        void onItemClick(View v, int pos);
    }

    class ViewHolderGuiaEnZona extends RecyclerView.ViewHolder {

        LinearLayout llEntregas;
        TextView tvNumGuia, tvDireGuia;

        ViewHolderGuiaEnZona(final View itemView) {
            super(itemView);

            llEntregas = (LinearLayout) itemView.findViewById(R.id.llEntregas);
            tvNumGuia = (TextView) itemView.findViewById(R.id.tvNumGuia);
            tvDireGuia = (TextView) itemView.findViewById(R.id.tvDireGuia);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a registered listener a click does nothing, and the row is not
                    // marked selected either.
                    if (iOnClickEnZonaMen != null) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            iOnClickEnZonaMen.onItemClick(v, position);

                            // Marking the row selected happens after the listener returns, and
                            // binding does not reset it.
                            itemView.setSelected(true);
                        }
                    }
                }
            });

        }
    }
}
