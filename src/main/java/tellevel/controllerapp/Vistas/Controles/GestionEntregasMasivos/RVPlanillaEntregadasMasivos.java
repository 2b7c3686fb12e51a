/*
 * Lists delivered guides in bulk management, each row showing the guide number and address joined
 * by " / ". The adapter keeps the caller's list by reference, so it must be notified after that
 * list changes. Row taps go to the optional IOnClickEntregasMasivos callback registered by
 * setOnClickEntregasMasivos.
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

public class RVPlanillaEntregadasMasivos extends RecyclerView.Adapter<RVPlanillaEntregadasMasivos.ViewHolderEntregadasMasivos>{

    private List<OUGuiaIngresadaAppDC> ListGuiasEntregadas;
    private IOnClickEntregasMasivos iOnClickEntregasMasivos;

    /**
     * The list is stored as given and must not be null, because getItemCount calls size on it.
     */
    public RVPlanillaEntregadasMasivos(List<OUGuiaIngresadaAppDC> listGuiasEntregadas) {
        ListGuiasEntregadas = listGuiasEntregadas;
    }

    @NonNull
    @Override
    public ViewHolderEntregadasMasivos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates cus_rv_masivos_planilla_entregadas without attaching it; RecyclerView adds the
        // row itself.
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.cus_rv_masivos_planilla_entregadas,parent,false);
        ViewHolderEntregadasMasivos vh = new ViewHolderEntregadasMasivos(viewHolder);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderEntregadasMasivos holder, int position) {
        // Plain concatenation writes a null address as "null" and does not trim. For example,
        // number 123 and address "Calle 5" give "123 / Calle 5".
        String guiaDireccion = ListGuiasEntregadas.get(position).getNumeroGuia() + " / " +ListGuiasEntregadas.get(position).getDireccionDestinatario() ;
        holder.tvNumDirGuia.setText(guiaDireccion);
    }

    @Override
    public int getItemCount() {return ListGuiasEntregadas.size();  }

    public interface IOnClickEntregasMasivos{void onItemClick(View itemView, int position);}

    /**
     * Keeps one listener, overwritten by each call; null disables callbacks.
     */
    public void setOnClickEntregasMasivos(IOnClickEntregasMasivos event){ iOnClickEntregasMasivos = event; }

    class ViewHolderEntregadasMasivos extends RecyclerView.ViewHolder {
        TextView tvNumDirGuia;
        ViewHolderEntregadasMasivos(@NonNull final View itemView) {
            super(itemView);
            tvNumDirGuia = itemView.findViewById(R.id.tvNumDirGuia);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnClickEntregasMasivos != null) {
                        // Taps are ignored while the holder has no adapter position (NO_POSITION),
                        // so an index outside the list is never reported.
                        final int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            iOnClickEntregasMasivos.onItemClick(v, pos);
                            // The row is set selected only after the callback has run.
                            itemView.setSelected(true);
                        }
                    }
                }
            });
        }
    }
}
