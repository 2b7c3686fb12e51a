/*
 * Shows guides (guide number, address, assignment date) in a RecyclerView and tracks selected rows
 * through touch handling on each row. Each holder installs a touch listener that acts only on
 * ACTION_UP. A press held over 1000 ms toggles the row and turns on multi-selection mode. A short
 * press toggles the row in multi mode; otherwise it makes a single selection. Selected positions
 * live in the shared positions map, which onBindViewHolder reads to restore highlight on recycled
 * views, and the registered callback receives that map plus a multi-selection flag. Until
 * setOnClickEntregasEnZonaMasivos supplies a callback, touches are consumed but nothing changes.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;

import java.util.HashMap;
import java.util.List;

public class EntregasEnZonaRecyclerViewAdapter extends RecyclerView.Adapter<EntregasEnZonaRecyclerViewAdapter.EntregasEnZonaMasivosViewHolder>  {

    /**
     * True while multi-selection mode is on. A long press sets it, and it clears when
     * countMultiGestion drops to zero.
     */
    private boolean multiGestion = false;

    /**
     * Number of rows toggled on while in multi mode, moved up or down by one per toggle.
     */
    private int countMultiGestion = 0;

    private List<OUGuiaIngresadaAppDC> LstGuias;

    /**
     * Selected adapter positions, stored with the position as both key and value. All holders
     * share this map, and the first holder constructor creates it empty.
     */
    private HashMap<Integer,Integer> positions;

    /**
     * Row view last picked in single-selection mode, kept so the next single pick can clear its
     * highlight.
     */
    private View itemViewAnterior;

    public EntregasEnZonaRecyclerViewAdapter(List<OUGuiaIngresadaAppDC> lstGuias) {
        LstGuias = lstGuias;
    }

    @Override
    public EntregasEnZonaMasivosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View custom_style_entregas_enzonao  = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_style_entregas_enzonao, parent, false);

        EntregasEnZonaMasivosViewHolder holder = new EntregasEnZonaMasivosViewHolder(custom_style_entregas_enzonao);

        return holder;
    }

    @Override
    public void onBindViewHolder(EntregasEnZonaMasivosViewHolder holder, int position) {

        // Highlight comes from positions rather than from the recycled view, so a reused view does
        // not keep another row's state. The map exists here because the holder constructor, run
        // from onCreateViewHolder, always creates it before any bind.
        holder.itemView.setSelected(positions.containsKey(position));
        holder.txtNumeroGuia.setText(String.valueOf(LstGuias.get(position).getNumeroGuia()));
        holder.txtDireccion.setText(String.valueOf(LstGuias.get(position).getDireccionDestinatario()));
        // Keeps only the text before the first "T", so a date-time value shows its date part; a
        // value with no "T" shows whole.
        holder.txtFechaGrabacion.setText(String.valueOf(LstGuias.get(position).getFechaAsignacion().split("T")[0]));
    }

    @Override
    public int getItemCount() {
        return LstGuias.size();
    }

    public class EntregasEnZonaMasivosViewHolder extends RecyclerView.ViewHolder  {

        private TextView txtNumeroGuia;
        private TextView txtDireccion;
        private TextView txtFechaGrabacion;

        EntregasEnZonaMasivosViewHolder(final View itemView) {
            super(itemView);
            txtNumeroGuia = (TextView) itemView.findViewById(R.id.numGuiaEZ);
            txtDireccion = (TextView) itemView.findViewById(R.id.dirEZ);
            txtFechaGrabacion = (TextView) itemView.findViewById(R.id.fechaEZ);
            // Created by the first holder only; every later holder reuses the same map.
            if (positions == null) positions = new HashMap<Integer, Integer>();
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking strips the pointer index bits, so the ACTION_UP comparison also
                    // matches multi-touch events.
                    final int action = MotionEventCompat.getActionMasked(event);
                    // NO_POSITION is returned while the item is removed or layout is pending; both
                    // paths below skip that case.
                    final int position = getAdapterPosition();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            // A long press means more than 1000 ms between down and up.
                            if (event.getEventTime() - event.getDownTime() > 1000
                                    && iOnClickEntregasEnZonaMasivos != null && position != RecyclerView.NO_POSITION) {
                                multiGestion = true;
                                if (itemView.isSelected()) {
                                    countMultiGestion--;
                                    // The mode stays on only while the count is above zero, so
                                    // deselecting the last counted row (1 → 0) turns it off.
                                    multiGestion=!(countMultiGestion==0);
                                    itemView.setSelected(false);
                                    positions.remove(position);
                                } else {
                                    countMultiGestion++;
                                    itemView.setSelected(true);
                                    positions.put(position, position);
                                }
                                // Every long-press toggle reports isMultiSelection as true, even
                                // when it emptied the selection.
                                iOnClickEntregasEnZonaMasivos.miItemClick(v, positions,true);
                            } else {
                                if (iOnClickEntregasEnZonaMasivos != null && position != RecyclerView.NO_POSITION)
                                    if (multiGestion) {
                                        if (itemView.isSelected()) {
                                            countMultiGestion--;
                                            multiGestion=!(countMultiGestion==0);
                                            itemView.setSelected(false);
                                            positions.remove(position);
                                        } else {
                                            countMultiGestion++;
                                            itemView.setSelected(true);
                                            positions.put(position, position);
                                        }
                                    } else {
                                        // In single mode, tapping the selected row deselects it
                                        // without notifying the callback.
                                        if (itemView.isSelected()) {
                                            itemView.setSelected(false);
                                            positions.remove(position);
                                        } else {
                                            if (itemViewAnterior != null) {
                                                itemViewAnterior.setSelected(false);
                                            }
                                            // Clearing first leaves only this row in positions
                                            // before the callback is told with isMultiSelection
                                            // false.
                                            positions.clear();
                                            itemView.setSelected(true);
                                            positions.put(position, position);
                                            itemViewAnterior = itemView;
                                            iOnClickEntregasEnZonaMasivos.miItemClick(v, positions,false);
                                        }
                                    }
                            }
                            break;
                    }
                    // Returning true marks every event as handled, so the row's own click and
                    // long-click handling never runs.
                    return true;
                }
            });
        }
    }

    IOnClickEntregasEnZonaMasivos iOnClickEntregasEnZonaMasivos;

    /**
     * Receives the touched view, the adapter's own positions map (passed as is, not copied) and
     * whether the change came from multi-selection.
     */
    public interface IOnClickEntregasEnZonaMasivos {
        void miItemClick(View view, HashMap<Integer,Integer> positions, boolean isMultiSelection);
    }

    public void setOnClickEntregasEnZonaMasivos(IOnClickEntregasEnZonaMasivos _iOnClickEntregasEnZonaMasivos){
        iOnClickEntregasEnZonaMasivos=_iOnClickEntregasEnZonaMasivos;
    }
}
