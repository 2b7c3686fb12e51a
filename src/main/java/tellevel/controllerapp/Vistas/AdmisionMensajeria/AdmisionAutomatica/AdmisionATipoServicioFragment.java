/*
 * Runs the admission step where the operator picks a shipment type and a service, and fills in
 * extra data for some services. Tapping the service field shows a progress dialog and starts a
 * worker thread. On that thread, ObtenerServiciosHabilitados validates the route, estimates a
 * delivery date with CalcularFechaEntrega, and prices and filters each enabled service; it then
 * hands a success flag to a main-looper handler, which opens the grid dialog. Picking a grid item
 * records it in ServicioSeleccionado. Services 15 and 16 then open follow-up dialogs whose inputs
 * are written into AdmisionTransaccion, and service 6 raises the transaction's commercial value
 * until RestaurarValorComercial undoes it. State is shared through class-level calls on
 * AdmisionTransaccion, AplicacionInfo and ServicioSeleccionado, so the order in which these
 * dialogs run decides what later steps read.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class AdmisionATipoServicioFragment extends Fragment {

    /**
     * Cities loaded once in onCreateView and reused as the suggestion source for the city field of
     * every notification dialog.
     */
    private List<Localidad_PAR> listCiudades;
    /**
     * Destination types loaded once in onCreateView; the same list backs the destination spinner
     * of both the service 15 and the service 16 dialogs, so a dialog opened later shows the list
     * as it was when the view was created.
     */
    private List<TipoDestino_TAR> listTipoEntrega_TAR;
    /**
     * Grid inside viewSeleccionServicios; its click listener is attached once in onCreateView, and
     * it gets a fresh adapter each time the handler receives a successful load.
     */
    private GridView gridServicios;
    /**
     * Service selection layout inflated once and reused as the content of every services dialog,
     * which is why the handler detaches it from any earlier parent before building a new dialog.
     */
    private View viewSeleccionServicios;
    private LayoutInflater inflaterInicial;
    private TarifasDAO tarifasDAO;
    /**
     * Dialogs kept in fields so their Aceptar listeners can dismiss them; each field is replaced
     * whenever a new dialog of that kind is built.
     */
    private AlertDialog AlertDialogServicios, AlertDialogServicioSeleccionadoNotificacion, AlertDialogServicioSeleccionadoRapiRadicado;
    private ProgressDialog progressDialogAdmisionTipoServicio;
    private EditText nombreServicioSeleccionado;
    private LinearLayout linearLayoutCertificaciones, linearLayoutRapiRadicado;
    /**
     * Written by both destination-type listeners, so it reflects whichever spinner, notification
     * or Rapi radicado, reported a selection last.
     */
    public boolean esEnviarNuevoDireccion = false;
    private TextView txtRecalculoPrecioServicioNotificacion;
    /**
     * Widgets of the most recently inflated follow-up dialog; the Aceptar listeners read them, so
     * they are assigned before those dialogs are shown.
     */
    private EditText direccionDestinoNotificacion, txNumeroFoliosRapiRadicado, txNumeroRapiRadicado, txDireccionDestinoRapiRadicado;
    private TextInputLayout tilServicio;
    private MensajeriaDAO mensajeriaDAO;
    private int diaSemana;
    /**
     * The commercial value as entered, kept while Rapi carga has raised the transaction's value
     * to 100000.
     */
    private Float valorComercialIngresado;
    /**
     * Written by the worker thread in RunnnableConsultarServicios and read on the main thread by
     * the handler; the assignment happens before threadCalculoServicios posts the message that
     * triggers the read.
     */
    private List<TAServicioDC> listServicios;
    private CentroServiciosDAO centroServiciosDAO;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View viewRoot = inflater.inflate(R.layout.layout_admisiona_tiposervicio_fragment, container, false);

        // Kept so the grid click handler can inflate the service 15 and service 16 dialog layouts
        // later.
        inflaterInicial = inflater;

        viewSeleccionServicios = new View(getActivity());
        // Inflated with no parent so it can be handed to a dialog through setView.
        viewSeleccionServicios = inflaterInicial.inflate(R.layout.admision_selecciontiposervicio,null);

        gridServicios = viewSeleccionServicios.findViewById(R.id.gridServicios);
        gridServicios.setOnItemClickListener(new setOnItemClickGridServicios());

        tarifasDAO = new TarifasDAO(getActivity());
        mensajeriaDAO = new MensajeriaDAO(getActivity());
        centroServiciosDAO = new CentroServiciosDAO(getActivity());

        ParametrosDAO parametrosDAO = new ParametrosDAO(getActivity());

        // Shipment types depend on the final weight, which is passed as text; the spinner lists
        // them in the order returned.
        List<TipoEnvio_TAR> listTipoEnvio_TAR = tarifasDAO.ConsultarTiposEnvio(String.valueOf(AdmisionTransaccion.getPesoFinal()));
        listCiudades = parametrosDAO.ConsultarCiudades();

        listTipoEntrega_TAR = tarifasDAO.ObtenerTipoDestinoNotificacion();

        Spinner spTipEnvio = viewRoot.findViewById(R.id.spTipoEnvio); //tipo envio
        nombreServicioSeleccionado = viewRoot.findViewById(R.id.nombreServicioSeleccionado);
        tilServicio = viewRoot.findViewById(R.id.tilServicio);
        ImageButton btnCancelarAdmision = viewRoot.findViewById(R.id.btnCancelarAdmision);

        ArrayAdapter<TipoEnvio_TAR> myAdapterTipoEnvio = new ArrayAdapter<>(getActivity(), R.layout.admision_custom_spinner, listTipoEnvio_TAR);
        spTipEnvio.setAdapter(myAdapterTipoEnvio);
        // Selecting an item, including the first selection a Spinner reports once its adapter is
        // set, stores it in AdmisionTransaccion.
        spTipEnvio.setOnItemSelectedListener(new setOnItemSelected_TipoEnvio());

        // A click on the service field starts the service query and the grid dialog.
        nombreServicioSeleccionado.setOnClickListener(new setOnClick_BtnSeleccionarServicio());
        btnCancelarAdmision.setOnClickListener(new OnClickCancelarAdmision());

        return viewRoot;
    }

    /**
     * Aceptar handler of the services dialog. It refuses to close while nothing is selected;
     * otherwise it closes the dialog and copies the chosen name into the service field.
     */
    private class setOnClickListener_SeleccionServicios implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!ServicioSeleccionado.isEstaSeleccionado()) {
                Toast.makeText(getActivity(), "Debe seleccionar un servicio", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialogServicios.dismiss();

                // The delivery type id is parsed after trimming, so a non-numeric id makes
                // Integer.valueOf throw here. Delivery type 2 cannot be combined with service 15:
                // the selection is cleared, the field is emptied and a message is shown, so the
                // operator has to reopen the list.
                if ((Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 2) && (ServicioSeleccionado.getServicioSeleccionado().getIdServicio() == 15)){
                    ServicioSeleccionado.setNullServicioSeleccionado();
                    nombreServicioSeleccionado.setText("");
                    Toast.makeText(getActivity(), ""+getString(R.string.NotificacionesSinReclameEnOficina), Toast.LENGTH_SHORT).show();
                } else {
                    // Shown in upper case; once a value fills the field, the hint of tilServicio
                    // is set to a fixed label.
                    String servicioSeleccionado = ServicioSeleccionado.getServicioSeleccionado().getNombre().toUpperCase();
                    nombreServicioSeleccionado.setText(servicioSeleccionado);
                    tilServicio.setHint("Servicio");
                }
            }
        }
    }

    /**
     * Grid click handler. It updates the shared selection, gives back any commercial value raised
     * by an earlier service 6 pick, and then runs the service-specific step.
     */
    public class setOnItemClickGridServicios implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAServicioDC obj = (TAServicioDC) gridServicios.getAdapter().getItem(position);
            // The selection and previous position are written only when nothing is selected or
            // when a different object, compared by equals, is clicked. Clicking the current choice
            // again leaves them untouched but still reruns the switch below, which reopens its
            // dialog.
            if (ServicioSeleccionado.getServicioSeleccionado() == null) {
                ServicioSeleccionado.setServicioSeleccionado(obj, position);
                ServicioSeleccionado.setPosicionAnterior(position);
            } else if (ServicioSeleccionado.getServicioSeleccionado() != null && !obj.equals(ServicioSeleccionado.getServicioSeleccionado())) {
                ServicioSeleccionado.setServicioSeleccionado(obj, position);
                ServicioSeleccionado.setPosicionAnterior(position);
            }
            // Must run before the switch. If the previous pick was service 6 and this pick is
            // service 6 again, the value is first restored and then raised again, so
            // valorComercialIngresado keeps the entered amount instead of 100000. Example: entered
            // 40000; picking 6 gives 100000 with 40000 saved; picking 1 afterwards gives 40000
            // back.
            RestaurarValorComercial();
            switch (obj.getIdServicio()) {
                case 15:
                    // A new layout is inflated for every service 15 click, so the fields below
                    // always point at the widgets of the dialog now shown.
                    View viewCertificaciones = inflaterInicial.inflate(R.layout.admision_certificacion, null);
                    direccionDestinoNotificacion = viewCertificaciones.findViewById(R.id.txtDireccionDestinoNotificacion);
                    Spinner spTipoDestino = viewCertificaciones.findViewById(R.id.spinnerTipoDestino);
                    linearLayoutCertificaciones = viewCertificaciones.findViewById(R.id.bodyCertificaciones);
                    txtRecalculoPrecioServicioNotificacion = viewCertificaciones.findViewById(R.id.txtNuevoPrecioAdmisionNotificacion);
                    AutoCompleteTextView autoCompleteTextViewCiudadNotificacion = viewCertificaciones.findViewById(R.id.autoCompleteCiudadNotificacion);

                    // Suggestions come from listCiudades, filtered by the ArrayAdapter default
                    // filter on each item's toString.
                    ArrayAdapter<Localidad_PAR> myAdapterCiudades = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, listCiudades);
                    autoCompleteTextViewCiudadNotificacion.setAdapter(myAdapterCiudades);
                    // Choosing a suggested city records it as the notification locality; typing a
                    // name without choosing a suggestion does not.
                    autoCompleteTextViewCiudadNotificacion.setOnItemClickListener(new setIC_ACMunicipioNotificacion());

                    ArrayAdapter<TipoDestino_TAR> myAdapterTipoDestino = new ArrayAdapter<>(getActivity(), R.layout.admision_custom_spinner, listTipoEntrega_TAR);
                    spTipoDestino.setAdapter(myAdapterTipoDestino);
                    spTipoDestino.setOnItemSelectedListener(new setOnItemSelected_tipoDestino());

                    AlertDialog.Builder builderNotificaciones = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    // A null listener here, plus the getButton call after show, lets the dialog
                    // stay open when validation fails. getButton returns the button only after the
                    // dialog has been shown, so the listener is attached after show.
                    builderNotificaciones.setPositiveButton("Aceptar", null);
                    builderNotificaciones.setView(viewCertificaciones);

                    AlertDialogServicioSeleccionadoNotificacion = builderNotificaciones.create();
                    // Not cancellable, so back or outside taps cannot skip the Aceptar checks.
                    AlertDialogServicioSeleccionadoNotificacion.setCancelable(false);
                    AlertDialogServicioSeleccionadoNotificacion.show();
                    AlertDialogServicioSeleccionadoNotificacion.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new setClicknAceptarSSNotificacion());
                    break;
                case 16:
                    View viewRapiRadicado = inflaterInicial.inflate(R.layout.admision_radicado, null);
                    txNumeroFoliosRapiRadicado = viewRapiRadicado.findViewById(R.id.txtNumeroFoliosRapiRadicado);
                    txNumeroRapiRadicado = viewRapiRadicado.findViewById(R.id.txtNumeroRapiRadicado);

                    Spinner spTIpoDestinoRapiRadicado = viewRapiRadicado.findViewById(R.id.spinnerTipoDestinoRapiRadicado);
                    EditText txMunicipioDestinoRapiRadicado = viewRapiRadicado.findViewById(R.id.txtCiudadDestinoRapiRadicado);
                    txDireccionDestinoRapiRadicado = viewRapiRadicado.findViewById(R.id.txtDireccionDestinoRapiRadicado);

                    // The municipality shown is the main destination's name. This dialog has no
                    // city picker, only an address field for a new-address destination.
                    txMunicipioDestinoRapiRadicado.setText(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre());
                    linearLayoutRapiRadicado = viewRapiRadicado.findViewById(R.id.bodyRapiRadicadoCambioDireccion);

                    ArrayAdapter<TipoDestino_TAR> myAdapterTipoDestinoRapiRadicado = new ArrayAdapter<>(getActivity(), R.layout.admision_custom_spinner, listTipoEntrega_TAR);
                    spTIpoDestinoRapiRadicado.setAdapter(myAdapterTipoDestinoRapiRadicado);
                    spTIpoDestinoRapiRadicado.setOnItemSelectedListener(new TDestinoRapiRadicadoSelect());

                    AlertDialog.Builder builderRapiRadicado = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    builderRapiRadicado.setPositiveButton("Aceptar", null);
                    builderRapiRadicado.setView(viewRapiRadicado);

                    AlertDialogServicioSeleccionadoRapiRadicado = builderRapiRadicado.create();
                    AlertDialogServicioSeleccionadoRapiRadicado.setCancelable(false);
                    AlertDialogServicioSeleccionadoRapiRadicado.show();
                    AlertDialogServicioSeleccionadoRapiRadicado.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new setClickSSRapiRadicado());
                    break;
                case 6:
                    // Service 6 needs a commercial value of at least 100000. Only a lower value is
                    // saved and replaced; a value of 250000 is left alone and
                    // valorComercialIngresado stays null, which RestaurarValorComercial treats as
                    // nothing to undo.
                    if (AdmisionTransaccion.getValorComercial() < 100000){
                        valorComercialIngresado = AdmisionTransaccion.getValorComercial();
                        AdmisionTransaccion.setValorComercial(100000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Worker body started from the service field click. It runs the database and pricing work off
     * the main thread and reports only a success flag; the list itself travels through
     * listServicios.
     */
    private class RunnnableConsultarServicios implements Runnable {
        @Override
        public void run() {
            // Clears any earlier pick so a service from a previous list cannot pass the Aceptar
            // check of the new dialog.
            ServicioSeleccionado.setNullServicioSeleccionado();
            listServicios = ObtenerServiciosHabilitados(AplicacionInfo.getIdListaPrecios());
            // An empty list counts as failure, which sends the user to NavigationActivity.
            if (listServicios.size() > 0) {
                threadCalculoServicios(true);
            } else {
                threadCalculoServicios(false);
            }
        }
    }

    /**
     * Bound to the main looper, so the dialogs and toasts below run on the UI thread even though
     * the message comes from the worker thread.
     */
    private Handler handlerCalculoServicios = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean estado = msg.getData().getBoolean("estadoCargarServicios");
            if (estado) {
                progressDialogAdmisionTipoServicio.dismiss();
                // A new adapter is built from listServicios on each load, so the grid shows the
                // prices from the latest query.
                ArrayAdapter<TAServicioDC> myAdapterServicios = new TipoServiciosAdapter(getActivity(), R.id.gridServicios, listServicios);
                gridServicios.setAdapter(myAdapterServicios);
                // A view can have only one parent. On the second and later loads the reused layout
                // is still inside the previous dialog, and setView would fail without this
                // removal.
                if (viewSeleccionServicios.getParent() != null) {
                    ((ViewGroup) viewSeleccionServicios.getParent()).removeView(viewSeleccionServicios);
                }
                AlertDialog.Builder builderViewServicios = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                builderViewServicios.setPositiveButton("Aceptar", null);
                builderViewServicios.setView(viewSeleccionServicios);
                AlertDialogServicios = builderViewServicios.create();
                AlertDialogServicios.setCancelable(false);
                // requestWindowFeature has to be called before show, which is the order used here.
                AlertDialogServicios.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AlertDialogServicios.show();
                // As with the follow-up dialogs, the listener replaces the default one after show,
                // so an empty selection keeps the dialog open.
                AlertDialogServicios.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new setOnClickListener_SeleccionServicios());
            } else {
                progressDialogAdmisionTipoServicio.dismiss();
                Toast.makeText(getActivity(), "No hay servicios disponibles", Toast.LENGTH_SHORT).show();
                // Unlike the cancel flow, this branch does not call finish on the hosting
                // activity.
                startActivity(new Intent(getActivity(), NavigationActivity.class));
            }
        }
    };

    /**
     * Called from the worker thread. The flag is packed in a Bundle under the key the handler
     * reads, so both key strings must stay identical.
     */
    private void threadCalculoServicios(boolean estado) {
        Message msg = handlerCalculoServicios.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("estadoCargarServicios", estado);
        msg.setData(bundle);
        handlerCalculoServicios.sendMessage(msg);
    }

    private class setOnClick_BtnSeleccionarServicio implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The progress dialog cannot be cancelled. It is closed by the handler in both
            // branches.
            progressDialogAdmisionTipoServicio = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            progressDialogAdmisionTipoServicio.setMessage("Consultando servicios...");
            progressDialogAdmisionTipoServicio.setCancelable(false);
            progressDialogAdmisionTipoServicio.show();
            // Restored before the query so the prices shown in the grid use the entered value
            // rather than the 100000 left by an earlier service 6 pick; service 6 applies its own
            // floor while pricing.
            RestaurarValorComercial();
            // A new thread starts on every click. ObtenerServiciosHabilitados is synchronized on
            // the fragment, so two quick clicks run their queries one after the other, and each
            // then posts its own message to the handler.
            new Thread(new RunnnableConsultarServicios()).start();
        }
    }

    /**
     * Gives the transaction back the entered commercial value when Rapi carga raised it, before
     * the services are priced or another one is picked.
     */
    private void RestaurarValorComercial() {
        // The value is put back only while it is still exactly 100000; if something set another
        // value after the raise, that value stays and only the saved copy is dropped. Example:
        // saved 40000 and current 100000 becomes 40000; saved 40000 and current 120000 stays
        // 120000.
        if (valorComercialIngresado != null && AdmisionTransaccion.getValorComercial() == 100000) {
            AdmisionTransaccion.setValorComercial(valorComercialIngresado);
        }
        // Cleared in every case, so a later call cannot restore an outdated amount.
        valorComercialIngresado = null;
    }

    /**
     * Builds the list shown in the services grid. A first pass validates the route and sets
     * delivery days, an estimated date and a price for each enabled service, leaving out any
     * service whose work throws. A second pass drops or renames services by payment form and
     * destination. Runs on the worker thread and is synchronized on the fragment.
     */
    private synchronized List<TAServicioDC> ObtenerServiciosHabilitados(int idListaPreciosVigente) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 sends a
        // value from 0 to 6; a Monday is sent as 1.
        List<TAServicioDC> misServicios = tarifasDAO.ObtenerServiciosHabilitados(idListaPreciosVigente,
                String.valueOf(AplicacionInfo.getIdCentroServicio()), AplicacionInfo.getFechaActualServer(), AdmisionTransaccion.getPesoFinal(), String.valueOf((AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK)) - 1));

        List<TAServicioDC> misServiciosFiltrados = new ArrayList<>();
        // Set when the first pass adds service 6. The second pass reads it only after the first
        // pass ends, so the order of services in the query result does not matter.
        boolean RAPI_CARGA_TERRESTRE = false;
        for (TAServicioDC taServicioDC : misServicios) {
            switch (taServicioDC.getIdServicio()) {
                case 1:
                    // Each case has its own try block, so an exception from validation, date or
                    // pricing drops only that service and the loop goes on. Because add is the
                    // last step in each try, the remove call acts on a service that was never
                    // added.
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC, AplicacionInfo.getIdCentroServicio(), getActivity());
                        // Service 1 stores the hour count as the validation returns it, while the
                        // date uses whole days: 30 hours gives 1 day by integer division, and 72
                        // hours gives 3.
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras());
                        Date fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24, 1);
                        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        String fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        // Delivery types 3 and 4 are priced with ObtenerPrecioMensajeria and every
                        // other type with ObtenerPrecioGenerico; most cases below repeat the same
                        // split.
                        if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3)) {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        } else {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioGenerico(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        }
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception e) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                case 2:
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC, AplicacionInfo.getIdCentroServicio(), getActivity());
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras());
                        // Service 2 adds one day to the whole transit days: 48 hours gives 2 + 1 =
                        // 3 days, and CalcularFechaEntrega sets the time to 12:00 for this id.
                        Date fechaEntrega = CalcularFechaEntrega((validacion.getDuracionTrayectoEnHoras() / 24) + 1, 2);
                        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        String fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3)) {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        } else {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioGenerico(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        }
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception e) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                case 3:
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC, AplicacionInfo.getIdCentroServicio(), getActivity());

                        // Unlike services 1 and 2, the delivery days stored here are whole days:
                        // 50 hours stores 2.
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras() / 24);
                        Date fechaEntrega = CalcularFechaEntrega((validacion.getDuracionTrayectoEnHoras() / 24), 3);
                        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        String fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        // Service 3 is always priced with ObtenerPrecioMensajeria, whatever the
                        // delivery type.
                        taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception e) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                case 5: //RAPI_PROMOCIONAL
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC, AplicacionInfo.getIdCentroServicio(), getActivity());
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras() / 24);
                        Date fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24, 5);
                        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        String fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                        if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3)) {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega()));
                        } else {
                            // Outside delivery types 3 and 4, the promotional price receives only
                            // the service, price list, weight and delivery type; neither the route
                            // nor the commercial value is passed.
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioRapiPromocional(taServicioDC.getIdServicio(), idListaPreciosVigente, AdmisionTransaccion.getPesoFinal(), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        }
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception e) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                case 6: //RAPI CARGA
                    try {
                        // For these six destination locality ids, service 6 is left out without
                        // calling the route validation.
                        if (AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("08001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("13001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("23001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("47001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("70001000") || AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals("20001000")) {
                            misServiciosFiltrados.remove(taServicioDC);
                        } else {
                            ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                    AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                    taServicioDC, AplicacionInfo.getIdCentroServicio(), getActivity());

                            taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras() / 24);
                            Date fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24, 6);
                            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            String fechaAct = df.format(fechaEntrega);
                            taServicioDC.setTiempoEstimadoEntrega(fechaAct);
                            // Renamed before being added, so the grid and any later selection show
                            // this name instead of the one returned by the query.
                            taServicioDC.setNombre("Carga Terrestre");
                            if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3)) {
                                taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                            } else {
                                // The commercial value passed here is raised to at least 100000:
                                // 40000 is priced as 100000 and 250000 as 250000. The transaction
                                // itself is raised only when the operator picks this service in
                                // the grid.
                                taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioRapiCarga(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), AdmisionTransaccion.getValorComercial() < 100000 ? 100000 : AdmisionTransaccion.getValorComercial(), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                            }
                            misServiciosFiltrados.add(taServicioDC);
                            // Set only after the service was priced and added; a throw above
                            // leaves the flag false.
                            RAPI_CARGA_TERRESTRE = true;
                        }
                    } catch (Exception e) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                    break;
                default:
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(),
                                taServicioDC, AplicacionInfo.getIdCentroServicio(), getActivity());
                        // Any other id, including 15 and 16, follows the service 1 path but passes
                        // its own id to CalcularFechaEntrega, which therefore sets the time to
                        // 18:00.
                        taServicioDC.setDiasEntrega(validacion.getDuracionTrayectoEnHoras());
                        Date fechaEntrega = CalcularFechaEntrega(validacion.getDuracionTrayectoEnHoras() / 24, taServicioDC.getIdServicio());
                        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        String fechaAct = df.format(fechaEntrega);
                        taServicioDC.setTiempoEstimadoEntrega(fechaAct);

                        if (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 4 || (Integer.valueOf(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()) == 3)) {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioMensajeria(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        } else {
                            taServicioDC.setValorServicio(tarifasDAO.ObtenerPrecioGenerico(taServicioDC.getIdServicio(), idListaPreciosVigente, AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim()));
                        }
                        misServiciosFiltrados.add(taServicioDC);
                    } catch (Exception e) {
                        misServiciosFiltrados.remove(taServicioDC);
                    }
                   break;
            }
        }

        // Second pass over the priced services; surviving items keep the order of the first pass.
        List<TAServicioDC> miListaModificada = new ArrayList<>();

        for (TAServicioDC item: misServiciosFiltrados) {
            // With the AL_COBRO payment form, service 15 is not offered.
            if (AdmisionTransaccion.getFormasPago().getFOP_IdFormaPago().equals(EnumFormasPago.AL_COBRO.getValue()) && item.getIdServicio() == 15){
                continue;
            }
            if (item.getIdServicio() == 17) {//se valida si su destino es costa

                // Service 17 is kept and renamed when ValidarDestinoCosta returns true. Otherwise
                // it is kept only when service 6 was not added in the first pass. The check runs
                // once for each service 17 entry.
                if (mensajeriaDAO.ValidarDestinoCosta(AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad(), String.valueOf(item.getIdServicio()))) {
                    item.setNombre("Aereo Costa");
                    miListaModificada.add(item);
                    continue;
                }

                if (!RAPI_CARGA_TERRESTRE) {
                    miListaModificada.add(item);
                }

            } else {
                miListaModificada.add(item);
            }
        }

        return miListaModificada;
    }

    /**
     * Works out the delivery date. It starts from the server's current time and adds the transit
     * days when the server date is a weekday. For a Saturday it adds 2 plus the transit days, and
     * for a Sunday it adds the transit days. It then moves forward past weekends and the holidays returned for
     * code "057". Finally it sets 12:00:00 for service 2 and 18:00:00 for every other service;
     * milliseconds are left as they were. Example: a Tuesday with 3 days lands on Friday at 18:00.
     * A Thursday with 2 days lands on Saturday and rolls forward to Monday, or to Tuesday if that
     * Monday is a holiday.
     */
    public Date CalcularFechaEntrega(int numeroDias, int idServicio) throws ParseException {

        Calendar fechaRecogida = Calendar.getInstance();
        fechaRecogida.setTime(AplicacionInfo.getFechaActualServer().getTime());

        Calendar fechaEntrega = Calendar.getInstance();
        fechaEntrega.setTime(AplicacionInfo.getFechaActualServer().getTime());
        boolean fechaValida = false;

        // Holidays for code 057 from the server date up to the start date. At this point both
        // dates fall on the same day, and the list is fetched again once the transit days are
        // added.
        List<Calendar> festivos = centroServiciosDAO.ObtenerFestivos(AplicacionInfo.getFechaActualServer(), fechaEntrega, "057");

        // Example: a Saturday with 1 transit day adds 2 + 1 = 3 days and lands on Tuesday, while a
        // Sunday with 1 day lands on Monday, before the weekend and holiday loop below.
        if (AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            fechaEntrega.add(Calendar.DATE, numeroDias);
        } else if (AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
            fechaEntrega.add(Calendar.DATE, 2);
            fechaEntrega.add(Calendar.DATE, numeroDias);

        } else if (AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
            fechaRecogida.add(Calendar.DATE, 1); // se toma como dia de pickup el siguiente dia
            fechaEntrega.add(Calendar.DATE, numeroDias);
        } else if (AplicacionInfo.getFechaActualServer().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
            if (centroServiciosDAO.ValidarFestivo(festivos, AplicacionInfo.getFechaActualServer())){
                fechaRecogida.add(Calendar.DATE, 1); // se toma como dia de pickup el siguiente dia
                fechaEntrega.add(Calendar.DATE, diaSemana);
            }
        }

        // Fetched again with the moved end date, so the loop knows the holidays up to the
        // candidate day.
        festivos = centroServiciosDAO.ObtenerFestivos(AplicacionInfo.getFechaActualServer(), fechaEntrega, "057");

        if (fechaEntrega != null) {

            // avanza hasta el siguiente dia habil que no sea festivo
            do {

                // Each day pushed forward also extends the holiday query, so a run of weekend and
                // holiday days is skipped one day at a time until a weekday that is not a holiday
                // is reached. Example: a candidate Friday that is a holiday moves to Saturday,
                // Sunday and then Monday.
                if (fechaEntrega.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || fechaEntrega.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || centroServiciosDAO.ValidarFestivo(festivos, fechaEntrega)) {
                    fechaEntrega.add(Calendar.DATE, 1);
                    festivos = centroServiciosDAO.ObtenerFestivos(AplicacionInfo.getFechaActualServer(), fechaEntrega, "057");
                } else {
                    fechaValida = true;
                }
            } while (fechaValida == false);
        }
        if (idServicio == 2) {
            fechaEntrega.set(Calendar.HOUR_OF_DAY, 12);
            fechaEntrega.set(Calendar.MINUTE, 0);
            fechaEntrega.set(Calendar.SECOND, 0);
        } else {
            fechaEntrega.set(Calendar.HOUR_OF_DAY, 18);
            fechaEntrega.set(Calendar.MINUTE, 0);
            fechaEntrega.set(Calendar.SECOND, 0);
        }
        return fechaEntrega.getTime();
    }

    /**
     * Keeps the shipment type in AdmisionTransaccion in step with the spinner.
     */
    public class setOnItemSelected_TipoEnvio implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TipoEnvio_TAR tipoEnvio = (TipoEnvio_TAR) parent.getItemAtPosition(position);
            AdmisionTransaccion.setTipoEnvio_tar(tipoEnvio);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TipoEnvio_TAR tipoEnvio = (TipoEnvio_TAR) parent.getSelectedItem();
            AdmisionTransaccion.setTipoEnvio_tar(tipoEnvio);
        }
    }

    /**
     * Records the chosen city as the notification locality. When it differs from the main
     * destination by locality id, the recalculation notice is shown once; picking the main city
     * again later does not hide it.
     */
    private class setIC_ACMunicipioNotificacion implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Localidad_PAR localidad_par = (Localidad_PAR) parent.getItemAtPosition(position);
            AdmisionTransaccion.setLocalidad_parNotificacion(localidad_par);
            if (!AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().equals(AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_IdLocalidad())) {
                if (!txtRecalculoPrecioServicioNotificacion.isShown()) {
                    txtRecalculoPrecioServicioNotificacion.setText(R.string.textview_notificaciones);
                    txtRecalculoPrecioServicioNotificacion.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Destination type for service 15. A new address shows the address and city section. Any other
     * type copies the main destination into the notification locality, so later steps see a
     * locality even without a city pick.
     */
    public class setOnItemSelected_tipoDestino implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TipoDestino_TAR tipoDestino_tar = (TipoDestino_TAR) parent.getAdapter().getItem(position);
            AdmisionTransaccion.setTipoDestino_tarNotificacion(tipoDestino_tar);
            if (tipoDestino_tar.getId().equals(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                esEnviarNuevoDireccion = true;
                linearLayoutCertificaciones.setVisibility(View.VISIBLE);
            } else {
                esEnviarNuevoDireccion = false;
                AdmisionTransaccion.setLocalidad_parNotificacion(AdmisionTransaccion.getLocalidad_par());
                if (linearLayoutCertificaciones.isShown()) {
                    linearLayoutCertificaciones.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TipoDestino_TAR tipoDestino_tar = (TipoDestino_TAR) parent.getSelectedItem();
            AdmisionTransaccion.setTipoDestino_tarNotificacion(tipoDestino_tar);
        }
    }
    //boton aceptar en 'seleccionservicio'(notificacion)
    private class setClicknAceptarSSNotificacion implements View.OnClickListener {
        /**
         * Aceptar for the service 15 dialog. For a new address it needs a chosen city and a
         * non-empty address, then recomputes route, date and price for that city on the main
         * thread; the dialog closes only when all of that succeeds.
         */
        @Override
        public void onClick(View v) {
            if (AdmisionTransaccion.getTipoDestino_tarNotificacion().getId().equals(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                AdmisionTransaccion.setDireccionDestinoNotificacion(direccionDestinoNotificacion.getText().toString().trim());
                // The address was trimmed before being stored, so an address of only spaces counts
                // as empty for matches("").
                if (AdmisionTransaccion.isLocalidadDestinoNotificacionSet() && !AdmisionTransaccion.getDireccionDestinoNotificacion().matches("")) {
                    try {
                        ValidacionServicioTrayectoDestino validacion = mensajeriaDAO.ValidarServicioTrayectoDestino(AplicacionInfo.getIdCiudad(),
                                AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_IdLocalidad(),
                                ServicioSeleccionado.getServicioSeleccionado(), AplicacionInfo.getIdCentroServicio(), getActivity());

                        // Uses the selected service's id, so for service 15 the time is set to
                        // 18:00 before the date-only format below drops it.
                        Date fechaEntrega = CalcularFechaEntrega((validacion.getDuracionTrayectoEnHoras() / 24), ServicioSeleccionado.getServicioSeleccionado().getIdServicio());

                        // Date without time, unlike the yyyy/MM/dd HH:mm strings the grid stores.
                        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");

                        String fechaAct = df.format(fechaEntrega);

                        // The new price comes from ObtenerPrecioGenerico with the notification
                        // locality, whatever the delivery type, and overwrites the price computed
                        // for the grid.
                        ServicioSeleccionado.getServicioSeleccionado().setValorServicio(tarifasDAO.ObtenerPrecioGenerico(ServicioSeleccionado.getServicioSeleccionado().getIdServicio(), AplicacionInfo.getIdListaPrecios(), AplicacionInfo.getIdCiudad(), AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_IdLocalidad(), String.valueOf(AdmisionTransaccion.getPesoFinal()), String.valueOf(AdmisionTransaccion.getValorComercial()), AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega()));
                        ServicioSeleccionado.getServicioSeleccionado().setDiasEntrega(validacion.getDuracionTrayectoEnHoras());
                        ServicioSeleccionado.getServicioSeleccionado().setTiempoEstimadoEntrega(fechaAct);

                        AlertDialogServicioSeleccionadoNotificacion.dismiss();
                    } catch (Exception e) {
                        // When the recalculation throws, the dialog stays open so the user can
                        // choose another city or destination type.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.txtAsegurese), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.txtAsegurese), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Only RECLAMA_EN_PUNTO sets the flag; other types close the dialog without
                // writing it.
                if (AdmisionTransaccion.getTipoDestino_tarNotificacion().getId().equals(ADEnumTipoDestino.RECLAMA_EN_PUNTO.getValue())) { //reclama en punto
                    AdmisionTransaccion.setNotificacionReclameEnPunto(true);
                }
                AlertDialogServicioSeleccionadoNotificacion.dismiss();
            }
        }
    }

    //boton 'aceptar' en rapi radicado
    private class setClickSSRapiRadicado implements View.OnClickListener {
        /**
         * Aceptar for the service 16 dialog. The three fields are copied to AdmisionTransaccion
         * before any check, so they are stored even when the dialog stays open.
         */
        @Override
        public void onClick(View v) {
            AdmisionTransaccion.setNumeroFoliosRapiRapiradicado(txNumeroFoliosRapiRadicado.getText().toString());
            AdmisionTransaccion.setNumeroRapiRadicado(txNumeroRapiRadicado.getText().toString());
            AdmisionTransaccion.setDireccionDestinoRapiRadicado(txDireccionDestinoRapiRadicado.getText().toString());

            // A new address needs number, folios and address; other destination types need only
            // number and folios. The values are not trimmed, so a field that holds only spaces
            // passes.
            if (AdmisionTransaccion.getTipoDestino_tarRapiRapidacado().getId().equals(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                if (!AdmisionTransaccion.getNumeroRapiRadicado().matches("") && !AdmisionTransaccion.getNumeroFoliosRapiRapiradicado().matches("") && !AdmisionTransaccion.getDireccionDestinoRapiRadicado().matches("")) {
                    AlertDialogServicioSeleccionadoRapiRadicado.dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.txtAsegurese), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!AdmisionTransaccion.getNumeroFoliosRapiRapiradicado().matches("") && !AdmisionTransaccion.getNumeroRapiRadicado().matches("")) {
                    AlertDialogServicioSeleccionadoRapiRadicado.dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.txtAsegurese), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Destination type for service 16. A new address shows the extra section and any other type
     * hides it; unlike the notification listener, it does not change any locality.
     */
    public class TDestinoRapiRadicadoSelect implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TipoDestino_TAR tipoDestino_tar = (TipoDestino_TAR) parent.getAdapter().getItem(position);
            AdmisionTransaccion.setTipoDestino_tarRapiRapidacado(tipoDestino_tar);
            if (tipoDestino_tar.getId().equals(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                esEnviarNuevoDireccion = true;
                linearLayoutRapiRadicado.setVisibility(View.VISIBLE);
            } else {
                esEnviarNuevoDireccion = false;
                if (linearLayoutRapiRadicado.isShown()) {
                    linearLayoutRapiRadicado.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TipoDestino_TAR tipoDestino_tar = (TipoDestino_TAR) parent.getSelectedItem();
            AdmisionTransaccion.setTipoDestino_tarRapiRapidacado(tipoDestino_tar);
        }
    }

    private class OnClickCancelarAdmision implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Confirmation prompt; Cancelar closes only the prompt and leaves the admission as it
            // was.
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("Advertencia")
                    .setMessage(getString(R.string.txtDeseaCancelarAdmision))
                    .setCancelable(false)
                    .setNegativeButton("Cancelar", null)
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishes the hosting activity and opens NavigationActivity, leaving
                            // the admission flow.
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), NavigationActivity.class));
                        }
                    })
                    .create().show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time this screen resumes, ComunDAO is asked whether a record exists, and only then
        // is ObtenerAplicacionInfo called. Its return value is not used here, so any effect comes
        // from inside that call.
        ComunDAO comunDAO = new ComunDAO(getActivity());
        if (comunDAO.ExisteRegistroAplicacionInfo()) {
            comunDAO.ObtenerAplicacionInfo();
        }
    }
}
