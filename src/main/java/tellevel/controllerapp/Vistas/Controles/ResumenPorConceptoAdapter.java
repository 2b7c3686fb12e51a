/*
 * Lists cash-closing summary rows by concept in a RecyclerView and reports taps on them. Each row
 * shows the concept id, name, count, income and expense of the CAResumenCierreCajaPrincipalDC at
 * its position. ViewHolderResumen caches the text views and attaches a click handler that forwards
 * the tapped position to the OnClickListener set through setOnClickListener.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.Cajas.CAResumenCierreCajaPrincipalDC;
import tellevel.controllerapp.R;

import java.util.List;

public class ResumenPorConceptoAdapter extends RecyclerView.Adapter<ResumenPorConceptoAdapter.ViewHolderResumen>
{
    /**
     * Read at click time, so it may be set or replaced after rows already exist; while it is null,
     * taps are ignored.
     */
    private  OnClickListener onClickListener;
    private List<CAResumenCierreCajaPrincipalDC> LstResumenCierreCaja;

    public ResumenPorConceptoAdapter(List<CAResumenCierreCajaPrincipalDC> lstResumenCierreCaja){
        LstResumenCierreCaja = lstResumenCierreCaja;
    }

    @Override
    public ViewHolderResumen onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cus_rv_resumen_por_concepto,parent,false);
        ViewHolderResumen viewHolderResumen = new ViewHolderResumen(viewHolder);
        return viewHolderResumen;
    }

    @Override
    public void onBindViewHolder(ViewHolderResumen holder, int position)
    {
        holder.tvId.setText(LstResumenCierreCaja.get(position).getIdConceptoCaja());
        holder.tvConcepto.setText(LstResumenCierreCaja.get(position).getNombreConceptoCaja());
        holder.tvCantidad.setText(LstResumenCierreCaja.get(position).getCantidad());
        // Income and expense go through String.valueOf, so they appear in Java's default number
        // text with no currency sign or formatting.
        holder.tvIngreso.setText(String.valueOf(LstResumenCierreCaja.get(position).getValorIngreso()));
        holder.tvEgreso.setText(String.valueOf(LstResumenCierreCaja.get(position).getValorEgreso()));

    }

    @Override
    public int getItemCount() {
        return LstResumenCierreCaja.size();
    }

    class ViewHolderResumen extends RecyclerView.ViewHolder
    {
        TextView tvId;
        TextView tvConcepto;
        TextView tvCantidad;
        TextView tvIngreso;
        TextView tvEgreso;


        ViewHolderResumen(View itemView) {
            super(itemView);
                tvId = (TextView) itemView.findViewById(R.id.tvId);
                tvConcepto = (TextView) itemView.findViewById(R.id.tvConcepto);
                tvCantidad = (TextView) itemView.findViewById(R.id.tvCantidad);
                tvIngreso = (TextView) itemView.findViewById(R.id.tvIngreso);
                tvEgreso = (TextView) itemView.findViewById(R.id.tvEgreso);

            // One handler is attached per inflated row. It asks for the holder's current adapter
            // position when clicked rather than capturing the bound position, so it stays correct
            // after items move.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(onClickListener != null)
                    {
                        int posicion = getAdapterPosition();
                        // NO_POSITION comes back when the holder's item was removed or the data
                        // changed before the next layout pass, so such taps are dropped instead of
                        // reporting a stale index.
                        if(posicion != RecyclerView.NO_POSITION)
                            onClickListener.OnSingleClick(v,posicion);
                    }
                }
            });
        }
    }
    /**
     * Callback for a single tap, given the tapped row view and its adapter position.
     */
    public  interface OnClickListener
    {
        public void OnSingleClick(View view, int posicion);
    }

    public void setOnClickListener(OnClickListener _onClickListener)
    {
        onClickListener = _onClickListener;
    }
}
