/*
 * Builds the sender page of the manual admission flow. It inflates the manual sender layout, fills
 * a spinner with identification types read through ParametrosDAO, and copies each selection into
 * the static AdmisionTransaccion holder. Each resume reloads application info through ComunDAO
 * when a stored record exists.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionManual;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.TipoIdentificacion_PAR;
import tellevel.controllerapp.R;

import java.util.List;

public class AdmisionMRemitenteFragment extends Fragment {

    private ParametrosDAO parametrosDAO;
    private CheckBox checkBoxRecibirNotificacionmanual;
    private Spinner spTipoIdentificacionManual;
    private LayoutInflater layoutInflaterPrincipal;
    private View viewPrincipal;
    private ViewGroup viewGroupPrincipal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // The container, the inflater and the inflated view are kept in fields so they outlive
        // this call; they are replaced each time the view is recreated.
        viewGroupPrincipal = container;
        layoutInflaterPrincipal = inflater;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        viewPrincipal = inflater.inflate(R.layout.layout_admision_manual_remitente, container, false);

        parametrosDAO = new ParametrosDAO(getActivity());
        List<TipoIdentificacion_PAR> myList = parametrosDAO.ObtenerTipoIdentificacion();

        checkBoxRecibirNotificacionmanual = (CheckBox) viewPrincipal.findViewById(R.id.checkboxRecibirNotificacionManual);
        spTipoIdentificacionManual = (Spinner) viewPrincipal.findViewById(R.id.spinnerTipoIdentificacionManual);

        // Each row's text is the item's toString(). When the list is not empty, the spinner's
        // initial selection after layout already stores the first type in AdmisionTransaccion.
        ArrayAdapter<TipoIdentificacion_PAR> myAdapterTipoIdentificacion = new ArrayAdapter<TipoIdentificacion_PAR>(getActivity(),R.layout.admision_custom_spinner,myList);
        spTipoIdentificacionManual.setAdapter(myAdapterTipoIdentificacion);
        spTipoIdentificacionManual.setOnItemSelectedListener(new AdmisionMRemitenteFragment.TipoIdentificacionSelectedItem());

        return viewPrincipal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only asks for application info when ExisteRegistroAplicacionInfo reports a stored
        // record.
        ComunDAO comunDAO = new ComunDAO(getActivity());
        if(comunDAO.ExisteRegistroAplicacionInfo()){
            comunDAO.ObtenerAplicacionInfo();
        }
    }

    /**
     * This listener writes to the same single sender-type slot in AdmisionTransaccion that the
     * automatic sender page uses, so whichever page selected last sets the value.
     */
    public class TipoIdentificacionSelectedItem implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TipoIdentificacion_PAR tipoIdentificacion = (TipoIdentificacion_PAR) parent.getItemAtPosition(position);
            AdmisionTransaccion.setTipoIdentificacion_parRemitente(tipoIdentificacion);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Instead of storing null outright, this stores whatever the spinner reports as its
            // selected item at that moment.
            TipoIdentificacion_PAR  tipoIdentificacion_par = (TipoIdentificacion_PAR) parent.getSelectedItem();
            AdmisionTransaccion.setTipoIdentificacion_parRemitente(tipoIdentificacion_par);
        }
    }

}
