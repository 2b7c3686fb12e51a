/*
 * Lists delivered guides for the audit screen, each row showing the trimmed guide number and
 * recipient address. The adapter holds the caller's list by reference, so the caller must notify
 * it after changes. Row taps go to the IOnClickRVEntregadasA callback, which is registered through
 * the method setOnClickRVDevolucionesA.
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

public class RVPlanillaEntregadasAud extends RecyclerView.Adapter<RVPlanillaEntregadasAud.ViewHolderEntregadasAud>{

    private List<OUGuiaIngresadaAppDC> LstGuias;
    private IOnClickRVEntregadasA iOnClickRVEntregadasA;

    /**
     * The list must not be null, because getItemCount calls size on it.
     */
    public RVPlanillaEntregadasAud(List<OUGuiaIngresadaAppDC> guias) {LstGuias = guias;}

    @Override
    public ViewHolderEntregadasAud onCreateViewHolder(ViewGroup ViewGroup, int i) {
        // Inflates the cus_rv_auditor_planilla_entregadas row without attaching it, leaving
        // attachment to RecyclerView.
        View sView = LayoutInflater.from(ViewGroup.getContext()).inflate(R.layout.cus_rv_auditor_planilla_entregadas,ViewGroup,false);
        ViewHolderEntregadasAud vhp = new ViewHolderEntregadasAud(sView);
        return vhp;
    }

    @Override
    public void onBindViewHolder(ViewHolderEntregadasAud ViewHolderPlanillaEntregas, int i)
    {
        ViewHolderPlanillaEntregas.tvNumGuia.setText(String.valueOf(LstGuias.get(i).getNumeroGuia()).trim());
        // Appending an empty string leaves the trimmed text unchanged. A null address still throws
        // at trim before the concatenation runs.
        ViewHolderPlanillaEntregas.tvDirGuia.setText(LstGuias.get(i).getDireccionDestinatario().trim() + "");
    }

    @Override
    public int getItemCount() {
        return LstGuias.size();
    }

    public interface IOnClickRVEntregadasA {
        void onItemClick(View itemView, int position);
    }

    /**
     * Keeps a single listener; each call overwrites the previous one, and null disables callbacks.
     */
    public void setOnClickRVDevolucionesA(IOnClickRVEntregadasA event){
        iOnClickRVEntregadasA = event;
    }

    class ViewHolderEntregadasAud extends RecyclerView.ViewHolder {
        TextView tvNumGuia, tvDirGuia;
        ViewHolderEntregadasAud(final View itemView){
            super(itemView);
            tvNumGuia = (TextView)itemView.findViewById(R.id.tvNumGuia);
            tvDirGuia = (TextView)itemView.findViewById(R.id.tvDirGuia);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnClickRVEntregadasA != null) {
                        // A holder that is not bound reports NO_POSITION, and such taps are
                        // skipped.
                        final int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            iOnClickRVEntregadasA.onItemClick(v, pos);
                            // The row is flagged selected only once the callback has run.
                            itemView.setSelected(true);
                        }
                    }
                }
            });
        }
    }
}
