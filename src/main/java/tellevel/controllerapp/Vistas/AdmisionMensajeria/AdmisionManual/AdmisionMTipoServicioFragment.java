/*
 * Lets the operator choose a service type for a shipment being admitted, and prices each enabled
 * service for the current destination. onCreateView loads the shipping types, cities and
 * destination types, and sets a default delivery type. Tapping the service field shows a progress
 * dialog and starts a worker thread that loads and prices the services through
 * ObtenerServiciosHabilitados. A Handler on the main looper then shows those services in a grid
 * dialog. Picking service 15 or 16 opens a follow-up dialog, and picking 6 raises the commercial
 * value until RestaurarValorComercial gives the entered value back. Choices are kept through
 * static calls on AdmisionTransaccion and ServicioSeleccionado, and every date comes from
 * CalcularFechaEntrega, which moves past weekends and holidays.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionManual;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.CentroServicios.CentroServiciosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Tarifas.TarifasDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumTipoDestino;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ValidacionServicioTrayectoDestino;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.TipoEntrega_MEN;
import tellevel.controllerapp.Entidades.Modelo.Parametros.Localidad_PAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.EnumFormasPago;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TipoDestino_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TipoEnvio_TAR;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.Controles.TipoServiciosAdapter;
import tellevel.controllerapp.Vistas.NavigationActivity;
import tellevel.controllerapp.Vistas.Validador.ServicioSeleccionado;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the main screen's views plus the views of the dialogs it builds on demand. Each dialog
 * layout is inflated again whenever that dialog opens, so the dialog fields always point at the
 * most recently opened dialog.
 */
public class AdmisionMTipoServicioFragment extends Fragment {
    /**
     * Inputs of the certification and Rapi radicado dialogs. They stay null until the matching
     * service is picked in the grid, and only those dialogs' Aceptar listeners read them.
     */
    private EditText etServicioSeleccionadoAM, txMDestinoRapiRadicado, txDireccionDestinoRapiRadicado;
    private EditText direccionDestinoNotificacion, txNumeroFoliosRapiRadicado, txNumeroRapiRadicado;
    /**
     * spTipoEnvioManual is on the main screen; the other two spinners belong to the certification
     * and Rapi radicado dialogs and are replaced each time those dialogs are built.
     */
    private Spinner spTipoEnvioManual, spTipoDestino, spTipoDestinoRapiRadicado;
    /**
     * A new instance is made for each load. The handler dismisses it whether or not any services
     * were found.
     */
    private ProgressDialog pDialogAdmisionManualInicial;
    /**
     * Filled once in onCreateView from the final weight, and used as the shipping type spinner's
     * data.
     */
    private List<TipoEnvio_TAR> lstTipoEnvio;
    /**
     * Each dialog is kept so that its own Aceptar listener can dismiss it after validating.
     */
    private AlertDialog AlertDialogServicios, ADialogSSNotificacion, ADialogSSRapiRadicado;
    private List<TipoEntrega_MEN> lstTipoEntregaServicio;
    /**
     * Written by the worker thread in RunnableCargarServiciosAManual and read by the handler on
     * the main thread only after the worker posts its message, so the handler sees the finished
     * list.
     */
    private List<TAServicioDC> lstServicios;
    private TarifasDAO tarifasDAO;
    private MensajeriaDAO mensajeriaDAO;
    private CentroServiciosDAO centroServiciosDAO;
    private ParametrosDAO parametrosDAO;
    private Time time;
    /**
     * Destination types for the notification and Rapi radicado spinners. Both dialogs share this
     * one list, which is loaded once per view creation.
     */
    private List<TipoDestino_TAR> lstTipoEntrega;
    /**
     * City suggestions for the certification dialog's autocomplete field.
     */
    private List<Localidad_PAR> lstCiudades;
    private String fechaLocal;
    private LinearLayout linearLayoutCertificaciones, linearLayoutRapiRadicado;
    private TextInputLayout tilServicioManual;
    private TextView txtRCPrecioSNotificacion;
    private View viewPrincipal, viewSeleccionServicios, viewCertificaciones, viewRapiRadicado;
    private ArrayAdapter<TAServicioDC> myAdapterServicios;
    private GridView gridServicios;
    private ImageButton btSeleccionarServiciosManual;
    /**
     * Set by both destination type listeners, so it reflects whichever spinner reported a
     * selection last.
     */
    private boolean esEnviarNuevoDireccion = false;
    private int diaSemana;
    /**
     * The commercial value as entered, kept while Rapi carga has raised the transaction's value
     * to 100000.
     */
    private Float valorComercialIngresado;
    /**
     * viewGroupPrincipal and layoutInflaterPrincipal are the container and inflater that
     * onCreateView receives. inflaterPrincipal is built from the activity and inflates every
     * dialog layout.
     */
    private ViewGroup viewGroupPrincipal;
    private LayoutInflater layoutInflaterPrincipal, inflaterPrincipal;

    /**
     * Builds the main view, creates the DAOs, and loads the shipping types, cities and destination
     * types before the user can open any dialog.
     */
    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.viewGroupPrincipal = container;
        this.layoutInflaterPrincipal = inflater;
        // Inflate the layout for this fragment
        this.viewPrincipal = this.layoutInflaterPrincipal.inflate(R.layout.layout_admision_manual_ts, this.viewGroupPrincipal, false);
        // Dialog layouts are inflated with this activity-based inflater and with a null parent,
        // because AlertDialog attaches them itself.
        this.inflaterPrincipal = LayoutInflater.from(getActivity());

        // This grid comes from a layout that is never attached. The handler replaces the reference
        // with a grid from a freshly inflated layout before any services dialog is shown.
        this.gridServicios = (GridView) this.layoutInflaterPrincipal.inflate(R.layout.admision_selecciontiposervicio, null).findViewById(R.id.gridServicios);
        this.gridServicios.setOnItemClickListener(new setOnItemClickGridServicios());

        // The DAOs are bound to the activity context. Their calls return results directly, so
        // ObtenerServiciosHabilitados runs them on the worker thread rather than on the UI thread.
        this.tarifasDAO = new TarifasDAO(this.getActivity());
        this.mensajeriaDAO = new MensajeriaDAO(getActivity());
        this.centroServiciosDAO = new CentroServiciosDAO(getActivity());
        this.parametrosDAO = new ParametrosDAO(this.getActivity());

        this.spTipoEnvioManual = this.viewPrincipal.findViewById(R.id.spTipoEnvioManual);
        this.etServicioSeleccionadoAM = this.viewPrincipal.findViewById(R.id.etServicioSeleccionadoAM);
        this.tilServicioManual = this.viewPrincipal.findViewById(R.id.tilServicioManual);

        // Shipping types depend on the final weight, which is passed as its String form.
        this.lstTipoEnvio = this.tarifasDAO.ConsultarTiposEnvio(String.valueOf(AdmisionTransaccion.getPesoFinal()));
        ArrayAdapter<TipoEnvio_TAR> myAdapterTipoEnvio = new ArrayAdapter<>(this.getActivity(),
                R.layout.admision_custom_spinner, this.lstTipoEnvio);
        this.spTipoEnvioManual.setAdapter(myAdapterTipoEnvio);
        // Cities and destination types are loaded once here, and each certification or radicado
        // dialog reuses them.
        this.lstCiudades = this.parametrosDAO.ConsultarCiudades();
        this.lstTipoEntrega = this.tarifasDAO.ObtenerTipoDestinoNotificacion();
        // Every view creation resets the delivery type to id "1". The pricing in
        // ObtenerServiciosHabilitados reads this id; ids 3 and 4 switch to
        // ObtenerPrecioMensajeria, and a value that isn't numeric throws inside each service's
        // try.
        AdmisionTransaccion.setTipoEntrega_men(new TipoEntrega_MEN("1", "ENTREGA EN DIRECCION", "", "", null));
        this.spTipoEnvioManual.setOnItemSelectedListener(new TipoEnvioOnClickL());
        this.etServicioSeleccionadoAM.setOnClickListener(new setOnClickCargarServicios());
        return this.viewPrincipal;
    }

    /**
     * Keeps AdmisionTransaccion's shipping type in step with the spinner. A Spinner reports its
     * initial item once it is laid out, so a value is stored even if the user never touches it.
     */
    private class TipoEnvioOnClickL implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            TipoEnvio_TAR tipoEnvio = (TipoEnvio_TAR) adapterView.getItemAtPosition(i);
            AdmisionTransaccion.setTipoEnvio_tar(tipoEnvio);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // getSelectedItem returns null when nothing is selected, so null can be stored here.
            TipoEnvio_TAR tipoEnvio = (TipoEnvio_TAR) adapterView.getSelectedItem();
            AdmisionTransaccion.setTipoEnvio_tar(tipoEnvio);
        }
    }

    /**
     * Starts the load-and-price cycle each time the service field is tapped.
     */
    private class setOnClickCargarServicios implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The dialog cannot be cancelled, so the user can't interact with the screen until the
            // handler dismisses it when the load finishes.
            pDialogAdmisionManualInicial = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialogAdmisionManualInicial.setMessage("Consultando servicios...");
            pDialogAdmisionManualInicial.setCancelable(false);
            pDialogAdmisionManualInicial.show();
            // Runs before the thread starts, so services are priced with the commercial value as
            // entered rather than the 100000 left by an earlier pick of service 6.
            RestaurarValorComercial();
            // The thread is plain and not tied to the fragment's lifecycle. Its only way back to
            // the UI is the message it sends to handlerCargarSDisponibles.
            new Thread(new RunnableCargarServiciosAManual()).start();
        }
    }

    /**
     * Gives the transaction back the entered commercial value when Rapi carga raised it, before
     * the services are priced or another one is picked.
     */
    private void RestaurarValorComercial() {
        // The entered value is put back only while the transaction still holds exactly 100000. If
        // the value was changed after the raise, the newer value stays. Example: entered 40000,
        // raised to 100000, restored to 40000.
        if (valorComercialIngresado != null && AdmisionTransaccion.getValorComercial() == 100000) {
            AdmisionTransaccion.setValorComercial(valorComercialIngresado);
        }
        // Cleared in every case, so a later call can never bring back an old entered value.
        valorComercialIngresado = null;
    }

    private class RunnableCargarServiciosAManual implements Runnable {

        @Override
        public void run() {
                // Runs off the UI thread. Route validation and every price lookup for every
                // service happen inside this one call.
                lstServicios = ObtenerServiciosHabilitados(AplicacionInfo.getIdListaPrecios());
                // An empty result takes the failure branch, and the handler then leaves this
                // screen for NavigationActivity.
                if (lstServicios.size() > 0) {
                    threadHandlerCargaServicios(true);
                } else {
                    threadHandlerCargaServicios(false);
                }
        }
    }

    /**
     * Hands the outcome to the main thread as a Bundle boolean. The key "estadoCargaServicios"
     * must match the one the handler reads.
     */
    private void threadHandlerCargaServicios(boolean estado) {
        Message msg = handlerCargarSDisponibles.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("estadoCargaServicios", estado);
        msg.setData(bundle);
        handlerCargarSDisponibles.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread, where the dialogs, adapter
     * and toast are created.
     */
    private Handler handlerCargarSDisponibles = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean estado = msg.getData().getBoolean("estadoCargaServicios");
            // Dismissed before either branch, so the progress dialog never stays open after a load
            // reports back.
            pDialogAdmisionManualInicial.dismiss();
            if (estado) {
                // A fresh layout each time gives AlertDialog a view with no parent. Reusing a view
                // still attached to an earlier dialog would fail when it is added again.
                viewSeleccionServicios = inflaterPrincipal.inflate(R.layout.admision_selecciontiposervicio, null);
                gridServicios = (GridView) viewSeleccionServicios.findViewById(R.id.gridServicios);
                gridServicios.setOnItemClickListener(new setOnItemClickGridServicios());
                // The adapter wraps lstServicios directly. A grid position therefore matches the
                // index in the priced list that the item click listener reads from.
                myAdapterServicios = new TipoServiciosAdapter(getActivity(), R.id.gridServicios, lstServicios);
                gridServicios.setAdapter(myAdapterServicios);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                // The null listener followed by the getButton override after show() keeps the
                // dialog open when Aceptar is pressed without a selection. getButton returns null
                // until the dialog has been shown, so this order is required.
                builder.setPositiveButton("Aceptar", null);
                builder.setView(viewSeleccionServicios);
                AlertDialogServicios = builder.create();
                AlertDialogServicios.show();
                AlertDialogServicios.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new sOnClickListener_SServicios());
            } else {
                Toast.makeText(getActivity(), "No hay servicios disponibles", Toast.LENGTH_SHORT).show();
                // Opens NavigationActivity without finishing the current activity.
                startActivity(new Intent(getActivity(), NavigationActivity.class));
            }
        }
    };

    /**
     * Records the tapped service in ServicioSeleccionado and runs any extra step that service
     * needs.
     */
    private class setOnItemClickGridServicios implements AdapterView.OnItemClickListener {

        @SuppressLint("InflateParams")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item from the grid's adapter, which is the priced TAServicioDC from
            // lstServicios at that position.
            TAServicioDC obj = (TAServicioDC) gridServicios.getAdapter().getItem(position);
            // The selection changes only when there is none yet or the tapped service differs.
            // Tapping the same service again leaves both the selection and the stored position
            // unchanged.
            if (ServicioSeleccionado.getServicioSeleccionado() == null) {
                ServicioSeleccionado.setServicioSeleccionado(obj, position);
                ServicioSeleccionado.setPosicionAnterior(position);
            } else if (ServicioSeleccionado.getServicioSeleccionado() != null && !(obj.equals(ServicioSeleccionado.getServicioSeleccionado()))) {
                ServicioSeleccionado.setServicioSeleccionado(obj, position);
                ServicioSeleccionado.setPosicionAnterior(position);
            }
            // Runs on every tap, before the switch. Moving from service 6 to another service gives
            // back the entered value, and tapping 6 again raises it again.
            RestaurarValorComercial();
            // Only ids 15, 6 and 16 have an extra step. Any other id just records the selection.
            switch (obj.getIdServicio()) {
                case 15: { //{certificaciones}
                    viewCertificaciones = new View(getActivity());
                    // The certification layout is inflated again each time, so the field
                    // references below always point at the dialog about to be shown.
                    viewCertificaciones = inflaterPrincipal.inflate(R.layout.admision_certificacion, null);
                    direccionDestinoNotificacion = viewCertificaciones.findViewById(R.id.txtDireccionDestinoNotificacion);
                    spTipoDestino = viewCertificaciones.findViewById(R.id.spinnerTipoDestino);
                    linearLayoutCertificaciones = viewCertificaciones.findViewById(R.id.bodyCertificaciones);
                    txtRCPrecioSNotificacion = viewCertificaciones.findViewById(R.id.txtNuevoPrecioAdmisionNotificacion);
                    // Only choosing a suggestion fires MACItemClickL. Typed text alone never sets
                    // the notification locality, and the Aceptar check relies on that locality
                    // being set.
                    AutoCompleteTextView autoCompleteTextViewCiudadNotificacion = viewCertificaciones.findViewById(R.id.autoCompleteCiudadNotificacion);
                    ArrayAdapter<Localidad_PAR> myAdapterCiudades = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, lstCiudades);
                    autoCompleteTextViewCiudadNotificacion.setAdapter(myAdapterCiudades);
                    autoCompleteTextViewCiudadNotificacion.setOnItemClickListener(new MACItemClickL());

                    ArrayAdapter<TipoDestino_TAR> myAdapterTipoDestino = new ArrayAdapter<>(getActivity(),
                            R.layout.admision_custom_spinner, lstTipoEntrega);
                    spTipoDestino.setAdapter(myAdapterTipoDestino);
                    // The spinner reports its first item once laid out, which sets the
                    // notification destination type that SSNotificacionClickL reads when Aceptar
                    // is pressed.
                    spTipoDestino.setOnItemSelectedListener(new TDOnItemSelectedL());
                    AlertDialog.Builder builderNotificaciones = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    builderNotificaciones.setPositiveButton("Aceptar", null);
                    builderNotificaciones.setView(viewCertificaciones);
                    ADialogSSNotificacion = builderNotificaciones.create();
                    // The dialog cannot be cancelled, so the only way to close it is Aceptar,
                    // through the checks in SSNotificacionClickL.
                    ADialogSSNotificacion.setCancelable(false);
                    ADialogSSNotificacion.show();
                    // Same pattern as the services dialog: overriding the button after show() lets
                    // the listener decide whether the dialog closes.
                    ADialogSSNotificacion.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setOnClickListener(new SSNotificacionClickL());
                    break;
                }
                case 6: { //{Rapi carga terrestre}
                    // Choosing service 6 raises the commercial value in AdmisionTransaccion to at
                    // least 100000, until another service is picked or the services are loaded
                    // again.
                    if (AdmisionTransaccion.getValorComercial() < 100000) {
                        valorComercialIngresado = AdmisionTransaccion.getValorComercial();
                        AdmisionTransaccion.setValorComercial(100000);
                    }
                    break;
                }
                case 16: { //{Rapi radicado}
                    viewRapiRadicado = new View(getActivity());
                    viewRapiRadicado = inflaterPrincipal.inflate(R.layout.admision_radicado, null);
                    txNumeroFoliosRapiRadicado = viewRapiRadicado.findViewById(R.id.txtNumeroFoliosRapiRadicado);
                    txNumeroRapiRadicado = viewRapiRadicado.findViewById(R.id.txtNumeroRapiRadicado);
                    spTipoDestinoRapiRadicado = viewRapiRadicado.findViewById(R.id.spinnerTipoDestinoRapiRadicado);
                    txMDestinoRapiRadicado = viewRapiRadicado.findViewById(R.id.txtCiudadDestinoRapiRadicado);
                    txDireccionDestinoRapiRadicado = viewRapiRadicado.findViewById(R.id.txtDireccionDestinoRapiRadicado);
                    // The city field is prefilled with the main destination's name.
                    // getLocalidad_par must already be set when service 16 is picked.
                    txMDestinoRapiRadicado.setText(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre());
                    linearLayoutRapiRadicado = viewRapiRadicado.findViewById(R.id.bodyRapiRadicadoCambioDireccion);
                    ArrayAdapter<TipoDestino_TAR> myAdapterTipoDestinoRapiRadicado = new ArrayAdapter<>(getActivity(),
                            R.layout.admision_custom_spinner, lstTipoEntrega);
                    spTipoDestinoRapiRadicado.setAdapter(myAdapterTipoDestinoRapiRadicado);
                    // Its listener toggles the new-address section and stores the Rapi radicado
                    // destination type before Aceptar is pressed.
                    spTipoDestinoRapiRadicado.setOnItemSelectedListener(new setItemSelected_TDestinoRapiRadicado());

                    AlertDialog.Builder builderRapiRadicado = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    builderRapiRadicado.setPositiveButton("Aceptar", null);
                    builderRapiRadicado.setView(viewRapiRadicado);
                    ADialogSSRapiRadicado = builderRapiRadicado.create();
                    // The dialog cannot be cancelled, so SSRapiRadicadoClickL's checks decide when
                    // it closes.
                    ADialogSSRapiRadicado.setCancelable(false);
                    ADialogSSRapiRadicado.show();
                    ADialogSSRapiRadicado.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setOnClickListener(new SSRapiRadicadoClickL());
                    break;
                }
            }
        }
    }

    /**
     * Stores the Rapi radicado destination type and shows the address section only for the
     * new-address choice, which SSRapiRadicadoClickL then requires to be filled.
     */
    private class setItemSelected_TDestinoRapiRadicado implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            TipoDestino_TAR tipoDestino_tar = (TipoDestino_TAR) adapterView.getAdapter().getItem(i);
            AdmisionTransaccion.setTipoDestino_tarRapiRapidacado(tipoDestino_tar);
            // The choice is matched by comparing the item's id with the value of
            // ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.
            if (tipoDestino_tar.getId().equals(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                esEnviarNuevoDireccion = true;
                linearLayoutRapiRadicado.setVisibility(View.VISIBLE);
            } else {
                esEnviarNuevoDireccion = false;
                // isShown is true only when the section and all its parents are visible, so the
                // section is hidden only when it is actually on screen.
                if (linearLayoutRapiRadicado.isShown()) {
                    linearLayoutRapiRadicado.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // getSelectedItem can return null here, which leaves a null destination type in the
            // transaction.
            TipoDestino_TAR tipoDestino_tar = (TipoDestino_TAR) adapterView.getSelectedItem();
            AdmisionTransaccion.setTipoDestino_tarRapiRapidacado(tipoDestino_tar);
        }
    }

    /**
     * Stores the chosen notification city and shows the price notice when it differs from the
     * shipment's main destination.
     */
    private class MACItemClickL implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Localidad_PAR localidad_par = (Localidad_PAR) adapterView.getItemAtPosition(i);
            AdmisionTransaccion.setLocalidad_parNotificacion(localidad_par);
            // Compares the locality ids of the main destination and the notification city. When
            // they differ, the textview_notificaciones text is shown once. Picking a matching city
            // afterwards does not change its visibility here.
            if (!AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals(AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_IdLocalidad())) {
                if (!txtRCPrecioSNotificacion.isShown()) {
                    txtRCPrecioSNotificacion.setText(R.string.textview_notificaciones);
                    txtRCPrecioSNotificacion.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Stores the notification destination type and shows the address section only for the
     * new-address choice.
     */
    private class TDOnItemSelectedL implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            TipoDestino_TAR tipoDestino_tar = (TipoDestino_TAR) adapterView.getAdapter().getItem(i);
            AdmisionTransaccion.setTipoDestino_tarNotificacion(tipoDestino_tar);
            if (tipoDestino_tar.getId().equals(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                esEnviarNuevoDireccion = true;
                linearLayoutCertificaciones.setVisibility(View.VISIBLE);
            } else {
                esEnviarNuevoDireccion = false;
                // For any other choice, the notification locality becomes the main destination.
                // Later checks and pricing then use that locality, and
                // isLocalidadDestinoNotificacionSet can report it as set.
                AdmisionTransaccion.setLocalidad_parNotificacion(AdmisionTransaccion.getLocalidad_par());
                if (linearLayoutCertificaciones.isShown()) {
                    linearLayoutCertificaciones.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            TipoDestino_TAR tipoDestino_tar = (TipoDestino_TAR) adapterView.getSelectedItem();
            AdmisionTransaccion.setTipoDestino_tarRapiRapidacado(tipoDestino_tar);
        }
    }

    /**
     * Validates the certification dialog. For a new address, it reprices the selected service for
     * the notification city before the dialog is allowed to close.
     */
    private class SSNotificacionClickL implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only the new-address choice needs validation; any other destination type closes the
            // dialog at once.
            if (AdmisionTransaccion.getTipoDestino_tarNotificacion().getId().equals(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                // The text is trimmed first, so an address made only of spaces counts as empty.
                AdmisionTransaccion.setDireccionDestinoNotificacion(direccionDestinoNotificacion.getText().toString().trim());
                // matches("") is true only for an empty string, so this requires a chosen
                // notification city and a non-empty address.
                if (AdmisionTransaccion.isLocalidadDestinoNotificacionSet() && !AdmisionTransaccion.getDireccionDestinoNotificacion().matches("")) {
                    try {
                        // Validates the route from the app's city to the notification locality for
                        // the selected service. An exception from the validation, the date
                        // calculation or the price lookup goes to the catch below.
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_IdLocalidad(),
                                ServicioSeleccionado.getServicioSeleccionado(),
                                AplicacionInfo.getIdCentroServicio(), getActivity());
                            //Fecha Entrega
                            Date fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24,
                                    ServicioSeleccionado.getServicioSeleccionado().getIdServicio());
                            // This format has no time part, unlike the "yyyy/MM/dd HH:mm" used
                            // when the list is priced, so the stored estimated delivery loses its
                            // hour.
                            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                            String fechaAct = df.format(fechaEntrega);
                            // The price is looked up again with the notification locality as the
                            // destination. It always uses ObtenerPrecioGenerico, whatever the
                            // delivery type id.
                            ServicioSeleccionado.getServicioSeleccionado().setValorServicio(tarifasDAO.ObtenerPrecioGenerico(ServicioSeleccionado.getServicioSeleccionado().getIdServicio(),
                                    AplicacionInfo.getIdListaPrecios(),
                                    AplicacionInfo.getIdCiudad(),
                                    AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_IdLocalidad(),
                                    String.valueOf(AdmisionTransaccion.getPesoFinal()),
                                    String.valueOf(AdmisionTransaccion.getValorComercial()),
                                    AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega()));
                            // Here DiasEntrega receives the raw route hours, as cases 1, 2 and the
                            // default do, rather than the whole days stored by cases 3, 5 and 6.
                            ServicioSeleccionado.getServicioSeleccionado().setDiasEntrega(validacion.getDuracionTrayectoEnHoras());
                            ServicioSeleccionado.getServicioSeleccionado().setTiempoEstimadoEntrega(fechaAct);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "No fue posible calcular el servicio para la ciudad seleccionada", Toast.LENGTH_SHORT).show();
                        // Returning early keeps the dialog open, so the user can choose another
                        // city and press Aceptar again.
                        return;
                    }
                    // Reached only when the recalculation succeeded, so the dialog closes with
                    // the updated values.
                    ADialogSSNotificacion.dismiss();
                } else {
                    // Shown when the notification city was never chosen or the trimmed address is
                    // empty.
                    Toast.makeText(getActivity(), getString(R.string.txtAsegurese), Toast.LENGTH_SHORT).show();
                }
            } else {
                ADialogSSNotificacion.dismiss();
            }

        }
    }

    /**
     * Validates the Rapi radicado dialog. The fields required depend on whether a new destination
     * address was chosen.
     */
    private class SSRapiRadicadoClickL implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The three texts are copied into the transaction before validating, so they are kept
            // even when the dialog stays open. They are not trimmed, so text made only of spaces
            // passes the checks below.
            AdmisionTransaccion.setNumeroFoliosRapiRapiradicado(txNumeroFoliosRapiRadicado.getText().toString());
            AdmisionTransaccion.setNumeroRapiRadicado(txNumeroRapiRadicado.getText().toString());
            AdmisionTransaccion.setDireccionDestinoRapiRadicado(txDireccionDestinoRapiRadicado.getText().toString());
            // A new address requires the radicado number, the folio count and the address to be
            // non-empty. Any other destination type requires only the first two.
            if (AdmisionTransaccion.getTipoDestino_tarRapiRapidacado().getId().equals(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                if (!AdmisionTransaccion.getNumeroRapiRadicado().matches("") && !AdmisionTransaccion.getNumeroFoliosRapiRapiradicado().matches("") && !AdmisionTransaccion.getDireccionDestinoRapiRadicado().matches("")) {
                    ADialogSSRapiRadicado.dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.txtAsegurese), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!AdmisionTransaccion.getNumeroFoliosRapiRapiradicado().matches("") && !AdmisionTransaccion.getNumeroRapiRadicado().matches("")) {
                    ADialogSSRapiRadicado.dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.txtAsegurese), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Validates the services dialog's Aceptar button. The dialog closes only after a service has
     * been selected.
     */
    private class sOnClickListener_SServicios implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            //se valida que haya un servicio seleccionado y se muestra su nombre
            if (!ServicioSeleccionado.isEstaSeleccionado()) {
                Toast.makeText(getActivity(), "Debe seleccionar un servicio", Toast.LENGTH_SHORT).show();
            } else {
                // After closing, the field shows the chosen service's name in upper case, and the
                // hint changes to "SERVICIO" because the field now holds a value.
                AlertDialogServicios.dismiss();
                String servicioSeleccionado = ServicioSeleccionado.getServicioSeleccionado().getNombre().toUpperCase();
                etServicioSeleccionadoAM.setText(servicioSeleccionado);
                tilServicioManual.setHint("SERVICIO");
            }
        }
    }

    /**
     * Reloads AplicacionInfo whenever the fragment resumes and a stored record exists. The price
     * list id, city, service center and server date that the service load and the date
     * calculations read all come from it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        if (comunDAO.ExisteRegistroAplicacionInfo()) {
            comunDAO.ObtenerAplicacionInfo();
        }
    }

    /**
     * Fetches the enabled services, then for each one validates its route, works out its dates and
     * looks up its price, and finally applies the payment and destination filters. It is
     * synchronized on this fragment, so overlapping loads run one after another.
     */
    private synchronized List<TAServicioDC> ObtenerServiciosHabilitados(int idListaPreciosVigente) {
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 sends 0 for
        // Sunday through 6 for Saturday. A Wednesday server date is sent as "3".
        List<TAServicioDC> misServicios = this.tarifasDAO.ObtenerServiciosHabilitados(idListaPreciosVigente, String.valueOf(AplicacionInfo.getIdCentroServicio()), AplicacionInfo.getFechaActualServer(), AdmisionTransaccion.getPesoFinal(), String.valueOf(AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) - 1));
        List<TAServicioDC> misServiciosFiltrados = new ArrayList<>();
        // Becomes true only after service 6 has been priced and added. The second loop below reads
        // it to decide on service 17.
        boolean RAPI_CARGA_TERRESTRE = false;
        for (TAServicioDC taServicioDC : misServicios) {
            Date fechaEntrega, fechaDigitalizacion, fechaArchivo;
            DateFormat df;
            String fechaAct, fechaDig, fechaArc;
            // Every case follows the same shape: validate the route, set the days and dates, price
            // the service, then add it. Adding is the last step in each try, so any exception
            // leaves that service out of the result.
            switch (taServicioDC.getIdServicio()) {
                case 1: {
                    try {
                        // Route validation from the app's city to the shipment's destination. For
                        // service 1, DiasEntrega keeps the raw hours while the delivery offset
                        // uses whole days: 36 hours gives 1 day.
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC,
                                AplicacionInfo.getIdCentroServicio(), getActivity());
                        //Se Agrega el Tiempo estimado de entrega al nuevo objeto
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras());
                        //Fecha Entrega
                        fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24,1);
                        // All list dates use this format, including the hour set by
                        // CalcularFechaEntrega.
                        df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        //Fecha digitalizacion
                        fechaDigitalizacion = CalcularFechaDigitalizacion(validacion,1);
                        //Fecha archivo
                        fechaArchivo = CalcularFechaArchivo(validacion, fechaDigitalizacion,1);
                        fechaDig = df.format(fechaDigitalizacion);
                        taServicioDC.setFechaDigitalizacion(fechaDig);
                        //formateo de fecha de archivo
                        fechaArc = df.format(fechaArchivo);
                        taServicioDC.setFechaArchivo(fechaArc);
                        // Delivery types 3 and 4 use the messaging price; any other id uses the
                        // generic price. An id that isn't numeric throws NumberFormatException,
                        // which drops the service.
                        if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3) {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                    AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                    String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        } else {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioGenerico(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                    AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                    String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        }
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception ex) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                }
                // Same as service 1, except the delivery count gets one extra day. For example, 48
                // route hours give 2 + 1 = 3 days, and CalcularFechaEntrega sets the time to 12:00
                // for this service.
                case 2: {
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC,
                                AplicacionInfo.getIdCentroServicio(), getActivity());
                        //Se Agrega el Tiempo estimado de entrega al nuevo objeto
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras());
                        //Fecha Entrega
                        fechaEntrega = CalcularFechaEntrega((validacion.getDuracionTrayectoEnHoras() / 24) + 1,2);
                        df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        //Fecha digitalizacion
                        fechaDigitalizacion = CalcularFechaDigitalizacion(validacion,2);
                        //Fecha archivo
                        fechaArchivo = CalcularFechaArchivo(validacion, fechaDigitalizacion,2);
                        fechaDig = df.format(fechaDigitalizacion);
                        taServicioDC.setFechaDigitalizacion(fechaDig);
                        //formateo de fecha de archivo
                        fechaArc = df.format(fechaArchivo);
                        taServicioDC.setFechaArchivo(fechaArc);
                        if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3) {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                    AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                    String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        } else {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioGenerico(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                    AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                    String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        }
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception ex) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                }
                // Service 3 stores whole days in DiasEntrega and always uses
                // ObtenerPrecioMensajeria, whatever the delivery type id.
                case 3: {
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC,
                                AplicacionInfo.getIdCentroServicio(), getActivity());
                        //Se Agrega el Tiempo estimado de entrega al nuevo objeto
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras() / 24);
                        //Fecha Entrega
                        fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24,3);
                        df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        //Fecha digitalizacion
                        fechaDigitalizacion = CalcularFechaDigitalizacion(validacion,3);
                        //Fecha archivo
                        fechaArchivo = CalcularFechaArchivo(validacion, fechaDigitalizacion,3);
                        fechaDig = df.format(fechaDigitalizacion);
                        taServicioDC.setFechaDigitalizacion(fechaDig);
                        //formateo de fecha de archivo
                        fechaArc = df.format(fechaArchivo);
                        taServicioDC.setFechaArchivo(fechaArc);
                        taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception ex) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                }
                // For delivery types other than 3 and 4, service 5 is priced with
                // ObtenerPrecioRapiPromocional, which receives only the price list, weight and
                // delivery type; the route and commercial value are not passed.
                case 5: {
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC,
                                AplicacionInfo.getIdCentroServicio(), getActivity());
                        //Se Agrega el Tiempo estimado de entrega al nuevo objeto
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras() / 24);
                        //Fecha Entrega
                        fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24,5);
                        df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        //Fecha digitalizacion
                        fechaDigitalizacion = CalcularFechaDigitalizacion(validacion,5);
                        //Fecha archivo
                        fechaArchivo = CalcularFechaArchivo(validacion, fechaDigitalizacion,5);
                        fechaDig = df.format(fechaDigitalizacion);
                        taServicioDC.setFechaDigitalizacion(fechaDig);
                        //formateo de fecha de archivo
                        fechaArc = df.format(fechaArchivo);
                        taServicioDC.setFechaArchivo(fechaArc);
                        if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3) {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                    AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                    String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        } else {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioRapiPromocional(taServicioDC.getIdServicio(), idListaPreciosVigente, AdmisionTransaccion.getPesoFinal(), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        }
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception ex) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                }
                case 6: { //{montorevisarrapicargaterrestre}
                    try {
                        // For destinations whose locality id is one of the six listed, service 6
                        // is left out, the flag stays false, and service 17 can still be kept by
                        // the second loop.
                        if (AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("08001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("13001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("23001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("47001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("70001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("20001000")) {
                            misServiciosFiltrados.remove(taServicioDC);
                        } else {
                                ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                        AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                        taServicioDC,
                                        AplicacionInfo.getIdCentroServicio(), getActivity());
                                //Se Agrega el Tiempo estimado de entrega al nuevo objeto
                                taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras() / 24);
                                //Fecha Entrega
                                fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24,6);
                                df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                fechaAct = df.format(fechaEntrega);
                                taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                                //se edita el nombre del servicio a Carga terrestre.
                                taServicioDC.setNombre("Carga Terrestre");
                                //Fecha digitalizacion
                                fechaDigitalizacion = CalcularFechaDigitalizacion(validacion,6);
                                //Fecha archivo
                                fechaArchivo = CalcularFechaArchivo(validacion, fechaDigitalizacion,6);
                                fechaDig = df.format(fechaDigitalizacion);
                                taServicioDC.setFechaDigitalizacion(fechaDig);
                                //formateo de fecha de archivo
                                fechaArc = df.format(fechaArchivo);
                                taServicioDC.setFechaArchivo(fechaArc);
                                if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3) {
                                    taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                            AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                            String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                                } else {
                                    // The commercial value sent to the price lookup has a floor of
                                    // 100000: 40000 is sent as 100000, and 150000 is sent as is.
                                    taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioRapiCarga(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                            AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                            String.valueOf(AdmisionTransaccion.getPesoFinal()),
                                            AdmisionTransaccion.getValorComercial() < 100000 ? 100000 : AdmisionTransaccion.getValorComercial(),
                                            AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                                }
                                // Above 100000, the insurance premium is set to one hundredth of
                                // the commercial value: 150000 gives 1500. At or below 100000, the
                                // premium comes from the price lookup.
                                if (AdmisionTransaccion.getValorComercial() > 100000) {
                                    AdmisionTransaccion.setValorComercial(AdmisionTransaccion.getValorComercial());
                                    taServicioDC.getValorServicio().setValorPrimaSeguro(AdmisionTransaccion.getValorComercial() / 100);
                                }
                                misServiciosFiltrados.add(taServicioDC);
                                // Set only after a successful add, so a failed service 6 doesn't
                                // affect the service 17 decision below.
                                RAPI_CARGA_TERRESTRE = true;
                        }
                    } catch (Exception ex) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                }
                // Covers every other id, including 15, 16 and 17. It stores raw hours as
                // DiasEntrega and chooses the price method by the same rule as service 1.
                default: {
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC,
                                AplicacionInfo.getIdCentroServicio(), getActivity());
                        //Se Agrega el Tiempo estimado de entrega al nuevo objeto
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras());
                        //Fecha Entrega
                        fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24,taServicioDC.getIdServicio());
                        df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        //Fecha digitalizacion
                        fechaDigitalizacion = CalcularFechaDigitalizacion(validacion,taServicioDC.getIdServicio());
                        //Fecha archivo
                        fechaArchivo = CalcularFechaArchivo(validacion, fechaDigitalizacion,taServicioDC.getIdServicio());
                        fechaDig = df.format(fechaDigitalizacion);
                        taServicioDC.setFechaDigitalizacion(fechaDig);
                        //formateo de fecha de archivo
                        fechaArc = df.format(fechaArchivo);
                        taServicioDC.setFechaArchivo(fechaArc);
                        //se obtiene el valor del servicio
                        if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3) {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                    AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                    String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        } else {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioGenerico(taServicioDC.getIdServicio(), idListaPreciosVigente,
                                    AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                    String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        }
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception ex) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                }
            }
        }
        // Second pass over the services that were priced successfully. It only filters and
        // renames; no prices are changed.
        List<TAServicioDC> miListaModificada = new ArrayList<>();
        for (TAServicioDC item : misServiciosFiltrados) {
            //se condiciona el servicio de certificaciones si su forma de pago es al cobro
            if (AdmisionTransaccion.getFormasPago().getFOP_IdFormaPago().equals(EnumFormasPago.AL_COBRO.getValue()) && item.getIdServicio() == 15) {
                continue;
            } else if (item.getIdServicio() == 17) {
                if (this.mensajeriaDAO.ValidarDestinoCosta(AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(item.getIdServicio()))) {
                    item.setNombre("Aereo Costa");
                    miListaModificada.add(item);
                } else {
                    if (!RAPI_CARGA_TERRESTRE)
                        miListaModificada.add(item);
                }
            } else {
                //agregamos los demás servicios, excepto los filtrados anteriormente
                miListaModificada.add(item);
            }
        }
        // The list can be empty, and the caller then reports that there are no services.
        return miListaModificada;
    }

    /**
     * Delivery date is counted from the server date from AplicacionInfo, which the weekend checks
     * also use. On a weekday, numeroDias is added. On a Saturday the count starts two days later
     * and numeroDias is added; on a Sunday numeroDias is added. The result then moves to the next
     * working day and gets a fixed hour.
     */
    public Date CalcularFechaEntrega(int numeroDias, int idServicio) throws ParseException {
        //se pasa la fecha actual del sistema a una fecha de recogida
        Calendar fechaRecogida = Calendar.getInstance();
        // setTime copies the server instant into a new Calendar, so the date arithmetic below
        // never changes the Calendar held by AplicacionInfo.
        fechaRecogida.setTime(AplicacionInfo.getFechaActualServer().getTime());
        //obtencion de la fecha de entrega, desde la fecha actual
        Calendar fechaEntrega = Calendar.getInstance();
        fechaEntrega.setTime(AplicacionInfo.getFechaActualServer().getTime());
        boolean fechaValida = false;
        // Holidays are requested for the range from the server date to the start date, using the
        // fixed code argument shown.
        List<Calendar> festivos = centroServiciosDAO.ObtenerFestivos(AplicacionInfo.getFechaActualServer(),
                fechaEntrega, "057");

        //no se puede recoger Sabado,Domingo
        if (AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            // On a weekday, the days are added directly: Tuesday plus 2 gives Thursday, before any
            // weekend or holiday check.
            fechaEntrega.add(Calendar.DATE, numeroDias);
        } else if (AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            // On a Saturday, numeroDias 1 gives Saturday + 2 + 1 = Tuesday, which the loop then
            // checks for holidays.
            fechaEntrega.add(Calendar.DATE, 2);
            fechaEntrega.add(Calendar.DATE, numeroDias);
        } else if (AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // On a Sunday, the pickup moves to Monday, while the delivery counts from Sunday:
            // numeroDias 1 gives Monday.
            fechaRecogida.add(Calendar.DATE, 1);
            fechaEntrega.add(Calendar.DATE, numeroDias);
        } else if (AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
                && centroServiciosDAO.ValidarFestivo(festivos,AplicacionInfo.getFechaActualServer())) {
            fechaRecogida.add(Calendar.DATE, 1);
            fechaEntrega.add(Calendar.DATE, diaSemana);
        }
        //se recobra festivos y se valida
        festivos = centroServiciosDAO.ObtenerFestivos(AplicacionInfo.getFechaActualServer(),
                fechaEntrega, "057");

        if (fechaEntrega != null) {
            // Moves one day at a time until the date is neither a weekend nor a holiday, fetching
            // holidays again for the longer range each step. Friday plus 1 gives Saturday, then
            // Sunday, then Monday; if Monday is in the list, the result is Tuesday.
            do {
                if (fechaEntrega.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || fechaEntrega.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                        || centroServiciosDAO.ValidarFestivo(festivos, fechaEntrega)) {
                    fechaEntrega.add(Calendar.DATE, 1);
                    festivos = centroServiciosDAO.ObtenerFestivos(AplicacionInfo.getFechaActualServer(),
                            fechaEntrega, "057");
                } else {
                    fechaValida = true;
                }
            } while (!fechaValida);
        }
        //el servicio 2 se entrega a las 12:00, los demas a las 18:00
        if(idServicio==2){
            fechaEntrega.set(Calendar.HOUR_OF_DAY,12);
            fechaEntrega.set(Calendar.MINUTE,0);
            fechaEntrega.set(Calendar.SECOND,0);
        }else{
            // Only the hour, minute and second are set, so the milliseconds of the server time
            // carry over into the result.
            fechaEntrega.set(Calendar.HOUR_OF_DAY,18);
            fechaEntrega.set(Calendar.MINUTE,0);
            fechaEntrega.set(Calendar.SECOND,0);
        }
        return fechaEntrega.getTime();
    }

    /**
     * Calcula la fecha de archivo de un servicio
     *
     * @param validacion         Validacion del tiempo de trayecto para cada tipo de servicio
     * @param fechaDigitalizacion fecha de digitalizacion del servicio.
     * @param idServicio         id del servicio.
     * @return nueva fecha de archivo.
     */
    private Date CalcularFechaArchivo(ValidacionServicioTrayectoDestino validacion, Date fechaDigitalizacion, int idServicio) throws ParseException {
        // Separate Calendar for the Saturday check, so fechaArchivo from the working-day
        // calculation stays untouched unless a rule below replaces it. Example: 48 route hours, 30
        // digitization hours and 36 archive hours give 2 + ceil(1.25) + ceil(1.5) = 6 days passed
        // to CalcularFechaEntrega.
        Calendar fecha = Calendar.getInstance();
        //aca se obtiene el dia de entrega
        int numeroDiasEntrega = (validacion.getDuracionTrayectoEnHoras() / 24);
        //aca se optiene el dia de digitalizacion
        int numeroDiasDigitalizacion = (int) Math.ceil((float) validacion.getDuracionTrayectoDigitalizacionEnHoras() / 24);
        //aca se optiene el dia de archivo, redondeado hacia arriba
        int numeroDiasArchivo = (int) Math.ceil((float) validacion.getDuracionTrayectoArchivoEnHoras() / 24);
        //se sacan todos los dias juntos
        Date fechaArchivo = CalcularFechaEntrega(numeroDiasEntrega + numeroDiasDigitalizacion + numeroDiasArchivo,idServicio);
        //se obtiene la diferencia con el dia archivo
        float diferenciaDia = ((float) numeroDiasArchivo - ((float) validacion.getDuracionTrayectoArchivoEnHoras() / 24f));
        //establecer la fecha de archivo para validaciones
        fecha.setTime(fechaDigitalizacion);
        // Adding to DAY_OF_WEEK moves the date by whole days, like DATE. This date is the
        // digitization date plus the archive days, with no weekend or holiday adjustment.
        fecha.add(Calendar.DAY_OF_WEEK, numeroDiasArchivo);
        // When that unadjusted date is a Saturday, the result is that Saturday less 12 hours, for
        // example 18:00 becomes 06:00. It replaces the working-day date from CalcularFechaEntrega.
        if (fecha.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            fecha.add(Calendar.HOUR, -12);
            fechaArchivo = fecha.getTime();
        } else if (diferenciaDia > 0) {
            // Otherwise, archive hours that aren't a whole number of days move the working-day
            // date back 12 hours: 36 hours gives ceil 2, a difference of 0.5, and 18:00 becomes
            // 06:00. With 48 hours the difference is 0, so the date is unchanged.
            fecha.setTime(fechaArchivo);
            fecha.add(Calendar.HOUR, -12);
            fechaArchivo = fecha.getTime();
        }
        return fechaArchivo;
    }

    /**
     * Calcula la fecha de digitalizacion de un servicio.
     *
     * @param validacion Validacion del tiempo de trayecto para cada tipo de servicio
     * @param idServicio id del servicio.
     * @return Fecha de digitalizacion del servicio.
     */
    private Date CalcularFechaDigitalizacion(ValidacionServicioTrayectoDestino validacion, int idServicio) throws ParseException {
        // Route hours are truncated to whole days: 47 hours give 1.
        int numeroDiasEntrega = (validacion.getDuracionTrayectoEnHoras() / 24);
        // Math.round rounds half up, so 30 hours (1.25) give 1 and 36 hours (1.5) give 2.
        // CalcularFechaArchivo rounds up instead, so for 30 hours it counts 2 digitization days
        // where this method counts 1.
        int numeroDiasDigitalizacion = Math.round((float) validacion.getDuracionTrayectoDigitalizacionEnHoras() / 24f);
        // Passing the sum through CalcularFechaEntrega applies the same weekend, holiday and
        // fixed-hour rules as the delivery date.
        return CalcularFechaEntrega(numeroDiasEntrega + numeroDiasDigitalizacion,idServicio);
    }
}
