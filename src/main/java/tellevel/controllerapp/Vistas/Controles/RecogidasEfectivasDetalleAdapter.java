/*
 * RecyclerView adapter that lists guide numbers held as Longs, one per row, each with its 1-based
 * place in the list. onCreateViewHolder inflates a row and looks its views up once in the holder,
 * and onBindViewHolder then only sets texts, so recycled rows cost no further lookups.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tellevel.controllerapp.R;

import java.util.List;

public class RecogidasEfectivasDetalleAdapter extends RecyclerView.Adapter<RecogidasEfectivasDetalleAdapter.ViewHolderDetetalleRecogida>{

    private List<Long> LstGuiasEnZona;

    public RecogidasEfectivasDetalleAdapter(List<Long> lstGuiasEnZona)
    {
        // The list is kept, not copied, so edits to it show only after the caller notifies the
        // adapter.
        LstGuiasEnZona = lstGuiasEnZona;
    }

    @Override
    public ViewHolderDetetalleRecogida onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.cus_rv_recogida_efectiva_detalle, parent, false);
        return new ViewHolderDetetalleRecogida(viewHolder);
    }

    @Override
    public void onBindViewHolder(ViewHolderDetetalleRecogida holder, int position) {
        // String.valueOf turns a null entry into the text null rather than throwing; trim has
        // nothing to strip from a number.
        holder.tvNumGuia.setText(String.valueOf(LstGuiasEnZona.get(position)).trim());
        // Position 0 shows 1., position 9 shows 10.
        holder.tvPosicion.setText(String.valueOf(position+1)+".");
    }

    @Override
    public int getItemCount() {
        return LstGuiasEnZona.size();
    }

    class ViewHolderDetetalleRecogida extends RecyclerView.ViewHolder{

        LinearLayout llEntregas;
        TextView tvNumGuia;
        TextView tvPosicion;

        /**
         * Looks the views up once per holder, not once per bind.
         */
        ViewHolderDetetalleRecogida(View itemView) {
            super(itemView);
            llEntregas      = (LinearLayout) itemView.findViewById(R.id.llEntregas);
            tvNumGuia       = (TextView) itemView.findViewById(R.id.tvNumGuia);
            tvPosicion      = (TextView) itemView.findViewById(R.id.tvPosicion);
        }
    }

}
