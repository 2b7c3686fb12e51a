/*
 * Shows service-centre addresses from PUCentroServiciosDC entries as cells of a grid or list and
 * marks the chosen one. getView fills each cell and also records the parent view, which getItem
 * then uses through celdaEnPosicion to repaint the previously highlighted cell with the default
 * background and colour the cell at the asked position. The previous position lives in
 * AdmisionTransaccion, so it carries across calls. getItem therefore needs getView to have run at
 * least once, since until then the parent reference is null.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Entidades.Modelo.CentroServicios.PUCentroServiciosDC;
import tellevel.controllerapp.R;

import java.util.List;

public class ReclameEnOficinaAdapter extends ArrayAdapter<PUCentroServiciosDC> {

    //region Definición de variables
    private Context           context;
    private int               res;
    private List<PUCentroServiciosDC> list;
    private View viewGrid;
    private ViewGroup      pariente;
    private TextView          txReclameEnOficina;
    //endregion

    //region Constructor
    public ReclameEnOficinaAdapter(Context context, int resource, List<PUCentroServiciosDC> objects) {
        super(context, resource, objects);
        this.context    = context;
        this.res        = resource;
        this.list       = objects;
    }
    //endregion

    //region Propiedades
    @Override
    public int getCount() {
        // Both branches give list.size(), so an empty list gives 0 just as any other size gives
        // its own count.
        if (list.size() == 0)
            return 0;
        else
            return list.size();
    }
    //endregion

    //region Métodos
    @Override
    public PUCentroServiciosDC getItem(int position) {
        // A stored value of -1 means no cell was highlighted before; in that case the default
        // background is not restored and the stored position is left unchanged.
        if(AdmisionTransaccion.getPosicionAnteriorReclameEnOficina() != -1)
        {
            // celdaEnPosicion gives the cell shown for a position, or null when it is off screen.
            View anterior = celdaEnPosicion(AdmisionTransaccion.getPosicionAnteriorReclameEnOficina());
            if (anterior != null)
                anterior.setBackgroundResource(R.drawable.custom_background_gridviewservicios);
            // Records this position, so the next call to getItem clears this cell's highlight
            // first.
            AdmisionTransaccion.setPosicionAnteriorReclameEnOficina(position);
        }
        // region  --------- cambiar color de fondo al elemento seleccioando
        View actual = celdaEnPosicion(position);
        if (actual != null)
            actual.setBackgroundColor(Color.parseColor("#E95624"));
        //endregion
        return list.get(position);
    }

    private View celdaEnPosicion(int position) {
        // Maps an adapter position to a child index: with the first visible position at 5,
        // position 7 is child 2. A parent that is not an AdapterView is taken to start at 0.
        int primera = (pariente instanceof AdapterView) ? ((AdapterView<?>) pariente).getFirstVisiblePosition() : 0;
        // ViewGroup.getChildAt returns null for an index outside its children, which is how an
        // off-screen position gives null.
        return pariente.getChildAt(position - primera);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewGrid = convertView;
        // Saved on every call so getItem can find the cells it highlights.
        pariente = parent;
        if (convertView == null) {
            // Inflated only when no recycled cell is given; the lines after it read the layout's
            // background and set that same drawable back on the cell.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.admision_custom_reclameoficina, parent, false);
            Drawable style = convertView.getBackground();
            convertView.setBackground(style);
        }
        // The field is overwritten on each call, so it holds the TextView of the cell filled most
        // recently.
        txReclameEnOficina = (TextView) convertView.findViewById(R.id.txtDireccionPuntoReclame);

        PUCentroServiciosDC reclameEnOficina = list.get(position);

        txReclameEnOficina.setText(reclameEnOficina.getDireccion());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {

        // Tells observers at once, and for a non-empty list posts a second notification to the
        // main thread's queue, so observers hear again after the work in progress finishes.
        super.notifyDataSetChanged();

        if (getCount() != 0) {
            Handler uiHandler = new Handler(getContext().getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Calls the superclass version so the posted task does not run this override
                    // again and post yet another task.
                    ReclameEnOficinaAdapter.super.notifyDataSetChanged();
                }
            });
        }
    }
    //endregion

}
