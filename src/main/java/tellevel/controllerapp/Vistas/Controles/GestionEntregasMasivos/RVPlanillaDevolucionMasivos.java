/*
 * Lists guides marked for return in bulk management. Each row uses a single text view that joins
 * the guide number and address with " - ". The adapter keeps the caller's list by reference, and
 * row taps go to the optional IOnClickPlanillaDevolucionMasivos callback.
 */
package tellevel.controllerapp.Vistas.Controles.GestionEntregasMasivos;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;

import java.util.List;

public class RVPlanillaDevolucionMasivos extends RecyclerView.Adapter<RVPlanillaDevolucionMasivos.ViewHolderPlanillaDMasivos>{

    private List<OUGuiaIngresadaAppDC> LstGuiasDevolucion;
    private IOnClickPlanillaDevolucionMasivos iOnClickPlanillaDevolucionMasivos;

    /**
     * Stores the list reference as given; it must be non-null for getItemCount.
     */
    public RVPlanillaDevolucionMasivos(List<OUGuiaIngresadaAppDC> guiasDevolucion) {
        LstGuiasDevolucion = guiasDevolucion;
    }

    @NonNull
    @Override
    public ViewHolderPlanillaDMasivos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is inflated with attachToRoot false, as RecyclerView adds the view
        // itself.
        View viewHolderPlanilla = LayoutInflater.from(parent.getContext()).inflate(R.layout.cus_rv_masivos_planilla_devoluciones,parent,false);
        ViewHolderPlanillaDMasivos vh = new ViewHolderPlanillaDMasivos(viewHolderPlanilla);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderPlanillaDMasivos holder, int position) {
        // String concatenation prints a null address as "null" instead of throwing, and the result
        // is not trimmed. For example, number 123 and address "Calle 5" give "123 - Calle 5".
        String guiaDireccion = LstGuiasDevolucion.get(position).getNumeroGuia() + " - " + LstGuiasDevolucion.get(position).getDireccionDestinatario();
        holder.tvNumDirGuia.setText(guiaDireccion);
    }

    @Override
    public int getItemCount() {return LstGuiasDevolucion.size();}

    public interface IOnClickPlanillaDevolucionMasivos{
        void onItemClick(View itemView, int position);
    }

    /**
     * A later call replaces this listener, and null stops taps from being reported.
     */
    public void setOnClickDevolucionMasivos(IOnClickPlanillaDevolucionMasivos event){
        iOnClickPlanillaDevolucionMasivos = event;
    }

    class ViewHolderPlanillaDMasivos extends RecyclerView.ViewHolder {
        TextView tvNumDirGuia;
        ViewHolderPlanillaDMasivos(final View itemView) {
            super(itemView);
            tvNumDirGuia = itemView.findViewById(R.id.tvNumDirGuia);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnClickPlanillaDevolucionMasivos != null) {
                        // NO_POSITION means the holder is unbound or awaiting layout, so the tap
                        // is dropped.
                        final int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            iOnClickPlanillaDevolucionMasivos.onItemClick(v, pos);
                            itemView.setSelected(true);
                        }
                    }
                }
            });
        }
    }
}
