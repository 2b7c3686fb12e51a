/*
 * Shows guides in the zone and supports single and multiple selection, driven by a touch listener
 * instead of a click listener. Selection lives in two structures updated together: positions,
 * which onBindViewHolder reads to pick the orange or black background, and lstGuiasSeleccionadas,
 * which holds the selected entries passed to the callback. A press held longer than one second
 * turns on multi-selection (multiGestion); in that mode short taps toggle rows, and otherwise a
 * short tap replaces the single current selection. Every accepted release reports the position,
 * the mode flag and the selected list to IOnClickEnZonaMasivos.
 */
package tellevel.controllerapp.Vistas.Controles.GestionEntregasMasivos;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RVPlanillaEnZonaMasivos extends RecyclerView.Adapter<RVPlanillaEnZonaMasivos.ViewHolderPlanilla> {

    List<OUGuiaIngresadaAppDC> GuiasEnZona;
    private IOnClickEnZonaMasivos iOnClickEnZonaMasivos;
    /**
     * Keys and values are both adapter positions, and only whether a key is present matters.
     * Because keys are list indexes, the map matches GuiasEnZona only while that list keeps its
     * order.
     */
    private HashMap<Integer, Integer> positions;
    /**
     * Row view picked by the last single-mode short tap. Its background is reset to black when
     * another row takes the single selection.
     */
    private View itemViewAnterior;
    /**
     * True while multi-selection mode is on. It goes back to false when deselection leaves the map
     * empty.
     */
    private boolean multiGestion = false;
    List<OUGuiaIngresadaAppDC> lstGuiasSeleccionadas;

    public RVPlanillaEnZonaMasivos(List<OUGuiaIngresadaAppDC> guiasEnZona) {
        GuiasEnZona = guiasEnZona;
        positions = new HashMap<>();
        lstGuiasSeleccionadas = new ArrayList<>();
    }

    /**
     * Uses the caller's map, so positions already in it show as selected when bound. The raw
     * HashMap is assigned unchecked, so its keys must be Integer positions for the lookups to
     * match.
     */
    public RVPlanillaEnZonaMasivos(List<OUGuiaIngresadaAppDC> guiasEnZona, HashMap _positions) {
        GuiasEnZona = guiasEnZona;
        positions = _positions;
        lstGuiasSeleccionadas = new ArrayList<>();
    }

    @Override
    public ViewHolderPlanilla onCreateViewHolder(ViewGroup ViewGroup, int i) {
        View sView = LayoutInflater.from(ViewGroup.getContext()).inflate(R.layout.cus_rv_masivos_planilla_en_zona,ViewGroup,false);
        ViewHolderPlanilla vhp = new ViewHolderPlanilla(sView);
        return vhp;
    }

    @Override
    public void onBindViewHolder(ViewHolderPlanilla holder, int position){
        String guiaDireccion = GuiasEnZona.get(position).getNumeroGuia() + " - " + GuiasEnZona.get(position).getDireccionDestinatario();
        holder.tvNumDirGuia.setText(guiaDireccion.trim());
        // Both branches set a colour, so a recycled row shows only the selection state of the
        // entry now bound to it.
        if (positions.get(position)!=null){
            holder.llEntregas.setBackgroundResource(R.color.colorOrange900TA);
        }else{
            holder.llEntregas.setBackgroundResource(R.color.colorBlackTA);
        }
        // Runs after the selection colour, so guides with state id 2, 3 or 4 always show grey,
        // even when selected.
        if (GuiasEnZona.get(position).getIdEstadoGuia() == 2 || GuiasEnZona.get(position).getIdEstadoGuia() == 3 || GuiasEnZona.get(position).getIdEstadoGuia() == 4)
            holder.llEntregas.setBackgroundColor(ContextCompat.getColor(App.getContext().getApplicationContext(),R.color.colorGrey500));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (GuiasEnZona!=null)?GuiasEnZona.size():0;
    }

    public interface IOnClickEnZonaMasivos{
        void onItemClick(View itemView, int position, boolean selectZonaMasivos, List<OUGuiaIngresadaAppDC> Guis);
    }

    public void setOnClickEnZonaMasivos(IOnClickEnZonaMasivos event){
        iOnClickEnZonaMasivos = event;
    }

    class ViewHolderPlanilla extends RecyclerView.ViewHolder {
        TextView tvNumDirGuia;
        LinearLayout llEntregas;
        ViewHolderPlanilla(final View itemView){
            super(itemView);
            tvNumDirGuia = (TextView)itemView.findViewById(R.id.tvNumDirGuia);
            llEntregas = (LinearLayout)itemView.findViewById(R.id.llEntregas);

            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = MotionEventCompat.getActionMasked(event);
                    // The position is read on every touch event but is only used when the finger
                    // is lifted.
                    final int pos = getAdapterPosition();
                    if (action == MotionEvent.ACTION_UP) {
                        if (iOnClickEnZonaMasivos != null) {
                            // Rows with state id 2 or 3 are skipped entirely: no selection change
                            // and no callback. A row with id 4 is greyed when bound but still
                            // passes this check.
                            if (pos != RecyclerView.NO_POSITION &&
                                GuiasEnZona.get(pos).getIdEstadoGuia() != 2 &&
                                GuiasEnZona.get(pos).getIdEstadoGuia() != 3) {

                                // select is true when the row is already selected, going by the
                                // positions map.
                                boolean select = positions.get(pos) != null;
                                // Pulsación larga (más de un segundo): activa o ajusta la selección múltiple
                                if (event.getEventTime() - event.getDownTime() > 1000L){
                                    // A long press on a row that is already selected in multi mode
                                    // deselects it, and the mode stays on only while some row
                                    // remains selected.
                                    if (select && multiGestion) {
                                        positions.remove(pos);
                                        lstGuiasSeleccionadas.remove(GuiasEnZona.get(pos));
                                        llEntregas.setBackgroundResource(R.color.colorBlackTA);
                                        multiGestion = positions.size() > 0;
                                    }else{
                                        // In every other case a long press turns multi mode on and
                                        // selects the row. If the row was already the single
                                        // selection, the select check keeps it from being added to
                                        // the list twice.
                                        multiGestion = true;
                                        positions.put(pos, pos);
                                        if (!select)
                                            lstGuiasSeleccionadas.add(GuiasEnZona.get(pos));
                                        llEntregas.setBackgroundResource(R.color.colorOrange900TA);
                                    }
                                }else {
                                    // In multi mode a short tap toggles the row, adding it to or
                                    // removing it from both structures.
                                    if (multiGestion){
                                        if (select) {
                                            positions.remove(pos);
                                            lstGuiasSeleccionadas.remove(GuiasEnZona.get(pos));
                                            llEntregas.setBackgroundResource(R.color.colorBlackTA);
                                            multiGestion = positions.size() > 0;
                                        }else {
                                            positions.put(pos, pos);
                                            lstGuiasSeleccionadas.add(GuiasEnZona.get(pos));
                                            llEntregas.setBackgroundResource(R.color.colorOrange900TA);
                                        }
                                    }else {
                                        // In single mode, a short tap on the selected row clears
                                        // it and leaves nothing selected.
                                        if (select) {
                                            positions.remove(pos);
                                            lstGuiasSeleccionadas.remove(GuiasEnZona.get(pos));
                                            llEntregas.setBackgroundResource(R.color.colorBlackTA);
                                        }else{
                                            // A short tap on another row in single mode resets the
                                            // previous row's background, empties both structures,
                                            // and makes this row the only selection.
                                            if (itemViewAnterior != null)
                                                ((LinearLayout) itemViewAnterior.findViewById(R.id.llEntregas)).setBackgroundResource(R.color.colorBlackTA);
                                            positions.clear();
                                            lstGuiasSeleccionadas.clear();
                                            positions.put(pos, pos);
                                            lstGuiasSeleccionadas.add(GuiasEnZona.get(pos));
                                            itemViewAnterior = v;
                                            llEntregas.setBackgroundResource(R.color.colorOrange900TA);
                                        }
                                    }
                                }
                                // The listener receives the adapter's own list instance, so any
                                // later selection change also shows up in the list the listener
                                // holds.
                                iOnClickEnZonaMasivos.onItemClick(v, pos, multiGestion, lstGuiasSeleccionadas);
                            }
                        }
                    }
                    // Returning true for every action, including ACTION_DOWN, keeps this listener
                    // receiving the gesture until ACTION_UP. It also consumes the events, so the
                    // row gets no click or long-click callbacks.
                    return true;
                }
            });
        }
    }
}
