/*
 * Lists guides with the guide number and the destination address in two separate text views, each
 * trimmed. A click on a row, when a listener was registered through iOnClickPlanillaDevolucion,
 * reports the row's current adapter position and then marks the row view as selected. The list is
 * held as passed in, so the count and the rows follow that list object.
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

public class RVPlanillaDevolucionMen extends RecyclerView.Adapter<RVPlanillaDevolucionMen.ViewHolderDevolucionMen> {

    private IOnClickPlanillaDevolucion iOnClickPlanillaDevolucion;
    private List<OUGuiaIngresadaAppDC> LstGuias;

    public RVPlanillaDevolucionMen(List<OUGuiaIngresadaAppDC> lstGuias) {
        this.LstGuias = lstGuias;
    }

    @Override
    public ViewHolderDevolucionMen onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolderD = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.cus_rv_mensajero_planilla_devolucion, parent, false);

        return new ViewHolderDevolucionMen(viewHolderD);
    }

    @Override
    public void onBindViewHolder(ViewHolderDevolucionMen holder, int position) {
        // String.valueOf lets the number be trimmed whatever its type; the address is trimmed
        // directly, so it must not be null or binding throws.
        holder.tvNumGuia.setText(String.valueOf(LstGuias.get(position).getNumeroGuia()).trim());
        holder.tvDirGuia.setText(LstGuias.get(position).getDireccionDestinatario().trim());
    }

    @Override
    public int getItemCount() {
        return LstGuias.size();
    }

    /**
     * Registers the click listener; passing null turns click reporting off.
     */
    public void iOnClickPlanillaDevolucion(IOnClickPlanillaDevolucion event) {
        this.iOnClickPlanillaDevolucion = event;
    }

    public interface IOnClickPlanillaDevolucion {
        void onItemClick(View v, int pos);
    }

    class ViewHolderDevolucionMen extends RecyclerView.ViewHolder {

        TextView tvNumGuia, tvDirGuia;

        ViewHolderDevolucionMen(final View itemView) {
            super(itemView);
            tvNumGuia = (TextView) itemView.findViewById(R.id.tvNumGuia);
            tvDirGuia = (TextView) itemView.findViewById(R.id.tvDirGuia);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (iOnClickPlanillaDevolucion != null) {
                        // Position is read at click time, and NO_POSITION, returned while the row
                        // is being removed or before layout, is skipped.
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            iOnClickPlanillaDevolucion.onItemClick(v, position);

                            // The selected flag is set only here and is not reset in
                            // onBindViewHolder, so it stays on this view when the view is reused.
                            itemView.setSelected(true);
                        }
                    }
                }
            });
        }
    }
}
