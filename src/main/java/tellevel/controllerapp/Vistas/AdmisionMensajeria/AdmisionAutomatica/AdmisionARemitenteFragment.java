/*
 * Builds the sender page of the automatic admission flow. It inflates the page layout, fills a
 * spinner with identification types read through ParametrosDAO, and copies each selection into the
 * static AdmisionTransaccion holder, where it lives apart from this fragment's views. A back-arrow
 * button asks for confirmation. If the user accepts, it closes the hosting activity and opens
 * NavigationActivity. Each resume reloads application info through ComunDAO when a stored record
 * exists.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.Entidades.Modelo.Parametros.TipoIdentificacion_PAR;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.NavigationActivity;

import java.util.List;

public class AdmisionARemitenteFragment extends Fragment {

    private SQLiteHandler db;
    private ParametrosDAO parametrosDAO;
    private CheckBox checkBoxRecibirNotificacion;
    private Spinner spTipoIdentificacion;
    private ImageButton btnCancelarAdmision;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching it here as well would fail with a view that already has a
        // parent.
        View rootView = inflater.inflate(R.layout.layout_admisiona_remitente_fragment, container, false);

        parametrosDAO = new ParametrosDAO(getActivity());
        // The types are queried each time the view is created, so a rebuilt page sees the current
        // table contents.
        List<TipoIdentificacion_PAR> myList = parametrosDAO.ObtenerTipoIdentificacion();

        checkBoxRecibirNotificacion = (CheckBox) rootView.findViewById(R.id.checkboxRecibirNotificacion);

        spTipoIdentificacion = (Spinner) rootView.findViewById(R.id.spinnerTipoIdentificacion);
        btnCancelarAdmision = (ImageButton) rootView.findViewById(R.id.btnCancelarAdmision);

        // ArrayAdapter shows each item through its toString(), so the text of every spinner row
        // comes from TipoIdentificacion_PAR.toString() placed in the admision_custom_spinner
        // layout.
        ArrayAdapter<TipoIdentificacion_PAR> myAdapterTipoIdentificacion = new ArrayAdapter<TipoIdentificacion_PAR>(getActivity(),R.layout.admision_custom_spinner,myList);
        spTipoIdentificacion.setAdapter(myAdapterTipoIdentificacion);
        // Spinner reports its initial selection through onItemSelected after layout, so with a
        // non-empty list the sender type in AdmisionTransaccion is set to the first item before
        // the user touches the spinner.
        spTipoIdentificacion.setOnItemSelectedListener(new spChangeTipoIdentificacion());

        btnCancelarAdmision.setOnClickListener(new OnClickBotonAtras());

        return rootView;
    }

    private class OnClickBotonAtras implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The dialog is not cancelable, so it closes only through its buttons; the negative
            // button has no listener and just dismisses it, leaving the admission open.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), 5)
            .setTitle("Advertencia")
            .setMessage(getString(R.string.txtDeseaCancelarAdmision))
            .setCancelable(false)
            .setNegativeButton("Cancelar", null)
            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    // finish() only schedules the end of the activity, so getActivity() is still
                    // usable as the context for the Intent that follows.
                    getActivity().finish();
                    Intent irMenu = new Intent(getActivity(), NavigationActivity.class);
                    startActivity(irMenu);
                }
            }).create();
            alertDialog.show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView, and only asks
        // for the application info when ExisteRegistroAplicacionInfo reports a stored record.
        ComunDAO comunDAO = new ComunDAO(getActivity());
        if(comunDAO.ExisteRegistroAplicacionInfo()){
            comunDAO.ObtenerAplicacionInfo();
        }
    }

    /**
     * Mirrors the spinner choice into AdmisionTransaccion as the sender's identification type.
     */
    private class spChangeTipoIdentificacion implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TipoIdentificacion_PAR tipoIdentificacion = (TipoIdentificacion_PAR) parent.getItemAtPosition(position);
            AdmisionTransaccion.setTipoIdentificacion_parRemitente(tipoIdentificacion);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // With no selection the shared value is reset to null rather than keeping the previous
            // choice, so anything reading it from AdmisionTransaccion must handle null.
            TipoIdentificacion_PAR  tipoIdentificacion_par = null;
            AdmisionTransaccion.setTipoIdentificacion_parRemitente(tipoIdentificacion_par);
        }
    }
}
