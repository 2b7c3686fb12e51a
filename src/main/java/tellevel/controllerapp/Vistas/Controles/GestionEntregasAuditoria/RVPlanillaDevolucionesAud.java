/*
 * Lists returned guides in a RecyclerView, one row per OUGuiaIngresadaAppDC entry, showing its
 * guide number and recipient address, both trimmed. The adapter keeps a reference to the caller's
 * list, not a copy, so item count and binding always read the list's current contents. The caller
 * must notify the adapter after changing that list. Row taps go from each holder's click listener
 * to the optional IOnClickRVDevolucionesA callback.
 */
package tellevel.controllerapp.Vistas.Controles.GestionEntregasAuditoria;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;

import java.util.List;

public class RVPlanillaDevolucionesAud extends RecyclerView.Adapter<RVPlanillaDevolucionesAud.ViewHolderPlanillaAud> {
    private List<OUGuiaIngresadaAppDC> LstGuias;
    private IOnClickRVDevolucionesA iOnClickRVDevolucionesA;

    /**
     * The list must not be null, since getItemCount calls size on it directly.
     */
    public RVPlanillaDevolucionesAud(List<OUGuiaIngresadaAppDC> guias) {LstGuias = guias;}

    @Override
    public ViewHolderPlanillaAud onCreateViewHolder(ViewGroup ViewGroup, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View sView = LayoutInflater.from(ViewGroup.getContext()).inflate(R.layout.cus_rv_auditor_planilla_devoluciones,ViewGroup,false);
        ViewHolderPlanillaAud vhp = new ViewHolderPlanillaAud(sView);
        return vhp;
    }

    @Override
    public void onBindViewHolder(ViewHolderPlanillaAud ViewHolderPlanillaDevolucion, int i)
    {
        // String.valueOf turns the guide number into text whatever its type, and trim drops
        // surrounding spaces. A null address would throw at trim on the next line.
        ViewHolderPlanillaDevolucion.tvNumGuia.setText(String.valueOf(LstGuias.get(i).getNumeroGuia()).trim());
        ViewHolderPlanillaDevolucion.tvDirGuia.setText(LstGuias.get(i).getDireccionDestinatario().trim() );
    }

    @Override
    public int getItemCount()
    {
        return LstGuias.size();
    }

    public interface IOnClickRVDevolucionesA {
        void onItemClick(View itemView, int position);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops
     * taps from being reported.
     */
    public void setOnClickRVDevolucionesA(IOnClickRVDevolucionesA _iOnClickRVDevolucionesA){
        this.iOnClickRVDevolucionesA = _iOnClickRVDevolucionesA;
    }

    class ViewHolderPlanillaAud extends RecyclerView.ViewHolder {
        TextView tvNumGuia, tvDirGuia;
        ViewHolderPlanillaAud(final View itemView) {
            super(itemView);

            tvNumGuia = (TextView)itemView.findViewById(R.id.tvNumGuia);
            tvDirGuia = (TextView)itemView.findViewById(R.id.tvDirGuia);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnClickRVDevolucionesA != null) {
                        // getAdapterPosition returns NO_POSITION while the holder is unbound or a
                        // layout change is pending, so such taps are dropped instead of being
                        // reported with an invalid index.
                        final int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            iOnClickRVDevolucionesA.onItemClick(v, pos);
                            // The row is marked selected only after the callback returns.
                            itemView.setSelected(true);
                        }
                    }
                }
            });
        }
    }
}
