/*
 * Lists guides for the zone audit screen with number and address, and colours each row by the
 * guide's state. A state different from ADEnumEstadoGuia.Auditoria gives the colorOrange900TA
 * background; otherwise the row gets the custom_selector_gridview_click drawable. Because both
 * branches set a background on every bind, a recycled row never keeps the colour of the entry it
 * showed before. Taps reach the IOnClickRVEntregasZona callback that setOnClickRVEntregasZonaA
 * registers.
 */
package tellevel.controllerapp.Vistas.Controles.GestionEntregasAuditoria;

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

public class RVPlanillaEnZonaAud extends RecyclerView.Adapter<RVPlanillaEnZonaAud.ViewHolderEntregasEnZona> {

    private List<OUGuiaIngresadaAppDC> LstGuias;
    private IOnClickRVEntregasZona iOnClickRVEntregasZona;

    /**
     * Stores the caller's list by reference; it must be non-null for getItemCount.
     */
    public RVPlanillaEnZonaAud(List<OUGuiaIngresadaAppDC> guias) {LstGuias = guias;}

    @Override
    public ViewHolderEntregasEnZona onCreateViewHolder(ViewGroup ViewGroup, int i) {
        View sView = LayoutInflater.from(ViewGroup.getContext()).inflate(R.layout.cus_rv_auditor_planilla_en_zona,ViewGroup,false);
        ViewHolderEntregasEnZona vhp = new ViewHolderEntregasEnZona(sView);
        return vhp;
    }

    @Override
    public void onBindViewHolder(ViewHolderEntregasEnZona ViewHolderPlanillaATiempos, int i)
    {
        // Both texts are trimmed, and a null address throws at trim.
        ViewHolderPlanillaATiempos.tvNumGuia.setText(String.valueOf(LstGuias.get(i).getNumeroGuia()).trim());
        ViewHolderPlanillaATiempos.tvDirGuia.setText(LstGuias.get(i).getDireccionDestinatario().trim() );
        // Example: an entry whose state equals ADEnumEstadoGuia.Auditoria takes the else branch
        // and gets the selector drawable. Any other state value gives the flat orange colour
        // resource.
        if (LstGuias.get(i).getIdEstadoGuia() != ADEnumEstadoGuia.Auditoria)
            ViewHolderPlanillaATiempos.llEntregasAud.setBackgroundResource(R.color.colorOrange900TA);
        else
            ViewHolderPlanillaATiempos.llEntregasAud.setBackground(ContextCompat.getDrawable(App.getContext().getApplicationContext(), R.drawable.custom_selector_gridview_click));

    }

    @Override
    public int getItemCount() {
        return LstGuias.size();
    }

    public interface IOnClickRVEntregasZona {
        void onItemClick(View itemView, int position);
    }

    /**
     * Replaces any earlier listener; null turns tap reporting off.
     */
    public void setOnClickRVEntregasZonaA(IOnClickRVEntregasZona _iOnClickRVEntregasZona){
        this.iOnClickRVEntregasZona = _iOnClickRVEntregasZona;
    }

    class ViewHolderEntregasEnZona extends RecyclerView.ViewHolder {
        TextView tvNumGuia, tvDirGuia;
        LinearLayout llEntregasAud;
        ViewHolderEntregasEnZona(final View itemView){
            super(itemView);
            tvNumGuia = itemView.findViewById(R.id.tvNumGuia);
            tvDirGuia = itemView.findViewById(R.id.tvDirGuia);
            // The view with id llEntregas is the container that onBindViewHolder recolours.
            llEntregasAud = (LinearLayout)itemView.findViewById(R.id.llEntregas);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iOnClickRVEntregasZona != null) {
                        // Taps arriving while the holder has no adapter position (NO_POSITION) are
                        // ignored.
                        final int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            iOnClickRVEntregasZona.onItemClick(v, pos);
                            itemView.setSelected(true);
                        }
                    }
                }
            });
        }
    }
}
