/*
 * Lists delivered guides, each row a single text of number and address joined by " / ". A click
 * reports the row's current adapter position to the IOnClickEntregadasMen set through
 * setOnClickEntregadaMen and then marks the row view selected; with no listener set, clicks are
 * ignored. The adapter reads the list it was given at every bind and count, so changes to that
 * list appear in rows bound afterwards.
 */
package tellevel.controllerapp.Vistas.Controles.GestionEntregasMensajero;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;

import java.util.List;

public class RVPlanillaEntregadasMen extends RecyclerView.Adapter<RVPlanillaEntregadasMen.ViewHolderEntregadasMen> {

    private IOnClickEntregadasMen iOnClickEntregadasMen;
    private List<OUGuiaIngresadaAppDC> LstGuiasEntregadas;

    public RVPlanillaEntregadasMen(List<OUGuiaIngresadaAppDC> LstGuiasEntregadas) {
        this.LstGuiasEntregadas = LstGuiasEntregadas;
    }

    @Override
    public ViewHolderEntregadasMen onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cus_rv_mensajero_planilla_entregadas, parent, false);

        return new ViewHolderEntregadasMen(viewHolder);
    }

    @Override
    public void onBindViewHolder(ViewHolderEntregadasMen holder, int position) {
        // Only the address is trimmed, before joining, so number 55 with address "Cra 7 " gives
        // "55 / Cra 7"; a null address would throw here.
        String guiaDireccion = LstGuiasEntregadas.get(position).getNumeroGuia() + " / " + LstGuiasEntregadas.get(position).getDireccionDestinatario().trim();
        holder.tvNumDirGuia.setText(guiaDireccion);
    }

    @Override
    public int getItemCount() {
        return LstGuiasEntregadas.size();
    }


    /**
     * Replaces any earlier listener; null disables click reporting.
     */
    public void setOnClickEntregadaMen(IOnClickEntregadasMen event) {
        this.iOnClickEntregadasMen = event;
    }

    public interface IOnClickEntregadasMen {
        void onItemClick(View v, int pos);
    }

    class ViewHolderEntregadasMen extends RecyclerView.ViewHolder {

        TextView tvNumDirGuia;

        ViewHolderEntregadasMen(final View itemView) {
            super(itemView);
            tvNumDirGuia = (TextView) itemView.findViewById(R.id.tvNumDirGuia);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (iOnClickEntregadasMen != null) {
                        // Position is taken when the click happens, and NO_POSITION from a row
                        // being removed or not yet laid out is ignored.
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            iOnClickEntregadasMen.onItemClick(v, position);

                            itemView.setSelected(true);
                        }
                    }
                }
            });
        }
    }
}
