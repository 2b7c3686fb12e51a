/*
 * Shows a list of guides as rows that each read "number - address", and takes a guide out of the
 * list when a touch on its row ends. The adapter keeps the very list object it receives, so the
 * removal in the touch handler changes the caller's list directly. A caller registers an
 * IOnClickEnZonaMasivos through setOnClickEnZonaMasivos, and without one a touch removes nothing.
 * The adapter itself sends no change notification after the removal.
 */
package tellevel.controllerapp.Vistas.Controles.GestionEntregasMasivos;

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

import java.util.List;

/**
 * Esta clase recibe Una Lista
 *
 */
public class RVPlanillaMultiGestion extends RecyclerView.Adapter<RVPlanillaMultiGestion.ViewHolderPlanilla> {


    /**
     * Set only through setOnClickEnZonaMasivos; while it is null, a touch leaves the list
     * unchanged.
     */
    private IOnClickEnZonaMasivos iOnClickMultiGestion;
    List<OUGuiaIngresadaAppDC> GuiasPlanilladas;

    public RVPlanillaMultiGestion(List<OUGuiaIngresadaAppDC> guiasPlanilladas) {
        this.GuiasPlanilladas = guiasPlanilladas;
    }


    @Override
    public ViewHolderPlanilla onCreateViewHolder(ViewGroup viewGroup, int position) {
        View viewHolder = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cus_rv_masivos_multigestion, viewGroup, false);
        return new ViewHolderPlanilla(viewHolder);
    }

    @Override
    public void onBindViewHolder(ViewHolderPlanilla viewHolderPlanilla, int position) {
        String guiaDireccion = GuiasPlanilladas.get(position).getNumeroGuia() + " - " + GuiasPlanilladas.get(position).getDireccionDestinatario();
        // The trim applies to the joined text, so only the number's leading blanks and the
        // address's trailing blanks go; with number 123 and address " Calle 5 " the row reads "123
        // -  Calle 5".
        viewHolderPlanilla.tvNumDirGuia.setText(guiaDireccion.trim());

    }

    @Override
    public int getItemCount() {
        return GuiasPlanilladas.size();
    }

    public void setOnClickEnZonaMasivos(IOnClickEnZonaMasivos event) {
        this.iOnClickMultiGestion = event;
    }

    public interface IOnClickEnZonaMasivos {
        void onItemClick(View v, int pos);
    }

    class ViewHolderPlanilla extends RecyclerView.ViewHolder {

        TextView tvNumDirGuia;
        LinearLayout llEntregas;

        ViewHolderPlanilla(final View itemView) {
            super(itemView);

            tvNumDirGuia = (TextView) itemView.findViewById(R.id.tvNumDirGuia);
            llEntregas = (LinearLayout) itemView.findViewById(R.id.llEntregas);

            // Al soltar el toque se quita la guía de la lista y se notifica al listener
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = MotionEventCompat.getActionMasked(event);
                    // Read on each event because the row's position can change after guides above
                    // it are removed.
                    final int position = getAdapterPosition();

                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            if (iOnClickMultiGestion != null) {
                                if (position != RecyclerView.NO_POSITION) {
                                    // Removal comes before the callback, so the listener receives
                                    // the index the guide had while the list no longer contains
                                    // it.
                                    GuiasPlanilladas.remove(position);
                                    iOnClickMultiGestion.onItemClick(v, position);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning true for every action, including down and move, consumes the whole
                    // gesture, so the view's own click handling does not run.
                    return true;
                }
            });
        }
    }
}
