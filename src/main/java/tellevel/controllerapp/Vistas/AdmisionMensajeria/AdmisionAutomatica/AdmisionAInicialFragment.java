/*
 * Runs the first step of an automatic admission. It collects the destination city, piece count,
 * scale and volumetric weight, declared value, payment method and delivery type, and writes most
 * choices into the static AdmisionTransaccion and AplicacionInfo state as soon as the user makes
 * them. Choosing a city reloads the delivery types and payment methods. Weight changes derive a
 * final weight and a declared value through the tariff DAO, and changing the value or the delivery
 * type clears the service chosen elsewhere in the activity. The start button checks the fields in
 * a fixed order, then gets the current date (from the server on a worker thread when online,
 * otherwise from the device clock) and moves the ViewPager to page 1.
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
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.CentroServicios.CentroServiciosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Tarifas.TarifasDAO;
import tellevel.controllerapp.Entidades.Modelo.CentroServicios.PUCentroServiciosDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.TipoEntrega_MEN;
import tellevel.controllerapp.Entidades.Modelo.Parametros.Localidad_PAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.FormasPago;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.ReclameEnOficinaAdapter;
import tellevel.controllerapp.Vistas.NavigationActivity;
import tellevel.controllerapp.Vistas.Validador.ServicioSeleccionado;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Nearly every listener here reads or writes shared static state in AdmisionTransaccion and
 * AplicacionInfo. The order in which the user acts therefore decides what the later pages see.
 */
public class AdmisionAInicialFragment extends Fragment
{
    //OBJETOS VISTA
    private LayoutInflater layoutInflaterPrincipal;
    private View viewPrincipal;
    //OBJETOS VISTA
    private List<FormasPago> lstFormasPago;
    /**
     * Replaced with a new adapter each time a destination city is chosen, so it always reflects
     * the latest payment list.
     */
    private ArrayAdapter<FormasPago> myAdapterFormasPago;

    /**
     * Passed to ObtenerFormasPago when payment methods are loaded for a chosen city.
     */
    private boolean AplicaConvenio = false;
    private EditText txNumPiezas;
    private EditText txPesoTotal;
    private AutoCompleteTextView txCiudadDestino;
    private ArrayAdapter<Localidad_PAR> adapterLocalidades;
    private ImageButton bCancelarAdmision;
    private ImageButton bAceptarPesoCubico;
    private Button btnIniciarAdmision;
    private EditText txPesoBascula;
    private EditText txValorComercial;
    private EditText txAlto,txAncho,txLargo;
    private EditText txtPesoVolumetricoAAI;
    private Spinner formasPago;
    private Spinner spTipoEntrega;
    private AlertDialog AlertDialogPesoCubico;
    private AlertDialog.Builder AlertDialogBuilderPesoCubico;
    private AlertDialog.Builder AlertDialogBuilderReclameEnOficina;
    private AlertDialog AlertDialogReclameEnOficina;
    private ProgressDialog pDialogAdmisionAInicial;
    private GridView gridViewDireccionReclameOficina;
    private List<TipoEntrega_MEN> lstTipoEntrega;
    private ArrayAdapter<TipoEntrega_MEN> myAdapterTipoEntrega;

    /**
     * Becomes true on the first change to the scale field and is never reset here. Until then,
     * losing focus does not recalculate the weight.
     */
    private boolean PesoBasculaIngresado = false;
    /**
     * Volumetric weight from the last accepted dimensions dialog. Zero means no dimensions were
     * given, and the start button treats zero as missing when the scale field is also blank.
     */
    private double PesoVolumetrico = 0;
    private ParametrosDAO parametrosDAO;
    private TarifasDAO tarifasDAO;
    private CentroServiciosDAO centroServiciosDAO;
    private MensajeriaDAO mensajeriaDAO;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        viewPrincipal = inflater.inflate(R.layout.layout_admisiona_inicial_fragment, container, false);
        parametrosDAO = new ParametrosDAO(getActivity());
        tarifasDAO = new TarifasDAO(getActivity());
        centroServiciosDAO = new CentroServiciosDAO(getActivity());
        mensajeriaDAO = new MensajeriaDAO(getActivity());
        // Stores the price list in force today, which the delivery type, weight and value lookups
        // later read through AplicacionInfo.getIdListaPrecios.
        AplicacionInfo.setIdListaPrecios(CalcularIdListaPreciosVigente());
        AdmisionTransaccion.setNotificacionReclameEnPunto(false);
        // Each admission starts with its first page not done and no office picked.
        AdmisionTransaccion.setEstadoProgresoAdmisionInicial(false);
        AdmisionTransaccion.setIsSeleccionReclameEnOficina(false);

        DOM();
        return viewPrincipal;
    }
    /**
     * Binds the views of the inflated layout and wires every listener. It also installs the
     * placeholder rows with id "-1" that the start button rejects, and sets the piece count to 1
     * by default.
     */
    private void DOM()
    {
        /***
         * DOM : Document Object Model, o Modelo en Objetos de Documento: es una estructura de datos con funciones para
         * acceder y actualizar partes del documento XML.
         **/
        txCiudadDestino = (AutoCompleteTextView) viewPrincipal.findViewById(R.id.txtCiudadDestino);
        txNumPiezas = (EditText) viewPrincipal.findViewById(R.id.txtNumeroPiezas);
        txPesoBascula = (EditText) viewPrincipal.findViewById(R.id.txtPesoBascula);
        txValorComercial = (EditText) viewPrincipal.findViewById(R.id.txtValorComercial);
        formasPago = (Spinner) viewPrincipal.findViewById(R.id.spinFormasPago);
        txtPesoVolumetricoAAI = (EditText) viewPrincipal.findViewById(R.id.txtPesoVolumetricoAAI);
        bCancelarAdmision = (ImageButton) viewPrincipal.findViewById(R.id.btnCancelarAdmision);
        txPesoTotal = (EditText) viewPrincipal.findViewById(R.id.txtPesoTotal);
        spTipoEntrega = (Spinner) viewPrincipal.findViewById(R.id.spinnerTipoEntrega);
        btnIniciarAdmision = (Button) viewPrincipal.findViewById(R.id.btnIniciarAdmision);

        // Marks the shared state as an automatic admission before any listener runs.
        AplicacionInfo.setAdmisionAutomatica(true);
        lstFormasPago = new ArrayList<>();
        // Placeholder at position 0 so the spinner starts on a row whose id "-1" means that no
        // payment method has been chosen yet.
        lstFormasPago.add(new FormasPago("-1","SELECCIONE FORMA DE PAGO","",false,false));

        myAdapterFormasPago = new ArrayAdapter<FormasPago>(getActivity(),R.layout.admision_custom_spinner,lstFormasPago);
        formasPago.setAdapter(myAdapterFormasPago);
        formasPago.setOnItemSelectedListener(new setOnItemSelectedListener_FormaPago());

        // The whole city list comes from the local parameters DAO, and the AutoCompleteTextView
        // filters it as the user types.
        List<Localidad_PAR> ciudades = parametrosDAO.ConsultarCiudades();
        adapterLocalidades = new ArrayAdapter<Localidad_PAR>(getActivity(), R.layout.support_simple_spinner_dropdown_item, ciudades);
        txCiudadDestino.requestFocus();
        txCiudadDestino.setAdapter(adapterLocalidades);
        txCiudadDestino.setOnItemClickListener(new setOnItemClickListener_CiudadDestino());
        bCancelarAdmision.setOnClickListener(new setOnClickListener_BtnCancelar());
        txtPesoVolumetricoAAI.setOnClickListener(new setOnClickListener_PesoCubico());
        txPesoTotal.setOnClickListener(new LimpiarFocoGeneral());
        txPesoBascula.addTextChangedListener(new TextWatcherPesoBascula());
        txValorComercial.addTextChangedListener(new TextWatcherValorComercial());
        txPesoBascula.setOnFocusChangeListener(new txtPesoBasculaOnFocusChange());
        // Called here, before the start button compares the piece count against
        // AplicacionInfo.getNumPiezasMinRotuloParametrosAdmision.
        mensajeriaDAO.ObtenerParametrosNumeroPiezasRotulo();
        spTipoEntrega.setOnItemSelectedListener(new setOnClickListener_TipoEntrega());
        btnIniciarAdmision.setOnClickListener(new setOnClickIniciarTipoServicio());

        lstTipoEntrega = new ArrayList<TipoEntrega_MEN>();
        // Same placeholder pattern as payment methods. Real delivery types are loaded only after a
        // city is picked.
        lstTipoEntrega.add(0,new TipoEntrega_MEN("-1","SELECCIONE TIPO DE ENTREGA","","",null));
        myAdapterTipoEntrega = new ArrayAdapter<TipoEntrega_MEN>(getActivity(),R.layout.admision_custom_spinner,lstTipoEntrega);
        spTipoEntrega.setAdapter(myAdapterTipoEntrega);
        spTipoEntrega.setSelection(0);
        txNumPiezas.setText("1");
    }
    /**
     * Copies the selected payment method into the transaction. When nothing is selected it stores
     * a fresh placeholder, so the start button's "-1" check still reports that no payment method
     * was chosen.
     */
    private class setOnItemSelectedListener_FormaPago implements Spinner.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            FormasPago formaPago = (FormasPago) parent.getItemAtPosition(position);
            AdmisionTransaccion.setFormasPago(formaPago);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
            FormasPago formaPago = new FormasPago("-1","SELECCIONE FORMA DE PAGO","",false,false);
            AdmisionTransaccion.setFormasPago(formaPago);
        }
    }
    /**
     * On return to the fragment, re-reads application info and recreates any DAO that is null. It
     * then clears the city and weight fields when the transaction shows those values were reset,
     * with a null city or a final weight of 0.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();
        if (parametrosDAO == null) parametrosDAO = new ParametrosDAO(getActivity());
        if (tarifasDAO == null) tarifasDAO = new TarifasDAO(getActivity());
        if (centroServiciosDAO == null) centroServiciosDAO = new CentroServiciosDAO(getActivity());
        if (mensajeriaDAO == null) mensajeriaDAO = new MensajeriaDAO(getActivity());

        // Recomputed on each resume, so a date change while paused picks the price list valid now.
        AplicacionInfo.setIdListaPrecios(CalcularIdListaPreciosVigente());
        AdmisionTransaccion.setNotificacionReclameEnPunto(false);
        if (AdmisionTransaccion.getLocalidad_par()==null) txCiudadDestino.setText("");
        // Clearing the scale field fires its TextWatcher, which sets PesoBasculaIngresado even
        // though the user typed nothing.
        if (AdmisionTransaccion.getPesoFinal()==0) { txPesoBascula.setText(""); txtPesoVolumetricoAAI.setText(""); txPesoTotal.setText("");}
    }

    /**
     * Looks up the price list id for the current device date and time. tarifasDAO must already be
     * assigned.
     */
    public int CalcularIdListaPreciosVigente()
    {
        Calendar fechaActual = Calendar.getInstance();
        return tarifasDAO.ObtenerListaPreciosVigente(fechaActual);
    }
    /**
     * Handles a picked city. It stores the city, sets a default destination centre, reloads
     * delivery types with the placeholder back at position 0, and rebuilds the payment list for
     * that city.
     */
    private class setOnItemClickListener_CiudadDestino implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Localidad_PAR localidadPAR = (Localidad_PAR) parent.getItemAtPosition(position);
            AdmisionTransaccion.setLocalidad_par(localidadPAR);
            // The city's centre is the destination until an office is picked, so an ordinary
            // delivery has a centre name too.
            List<PUCentroServiciosDC> centrosDestino = mensajeriaDAO.ObtenerDireccionesReclameOficina(localidadPAR.getLOC_IdLocalidad());
            // With no centres for the city, the destination id becomes 0 and the name becomes an
            // empty string.
            AplicacionInfo.setIdCentroServicioDestino(centrosDestino.isEmpty() ? 0 : (int) centrosDestino.get(0).getIdCentroServicio());
            AplicacionInfo.setNombreCentroServiciosDestino(centrosDestino.isEmpty() ? "" : centrosDestino.get(0).getNombre());
            // Delivery types depend on the current price list, so the list is fetched again rather
            // than reused.
            lstTipoEntrega = mensajeriaDAO.ObtenerTipoEntregas(AplicacionInfo.getIdListaPrecios());
            lstTipoEntrega.add(0,new TipoEntrega_MEN("-1","SELECCIONE TIPO DE ENTREGA","","",null));
            myAdapterTipoEntrega = new ArrayAdapter<TipoEntrega_MEN>(getActivity(),R.layout.admision_custom_spinner,lstTipoEntrega);
            spTipoEntrega.setAdapter(myAdapterTipoEntrega);
            // Resetting to the placeholder fires the delivery type listener, and that clears any
            // service already chosen if a different type was stored.
            spTipoEntrega.setSelection(0);

            // Payment methods are reloaded for each city, and the result depends on whether the
            // city can take collect-on-delivery payments.
            lstFormasPago = tarifasDAO.ObtenerFormasPago(AplicaConvenio);
            if (!centroServiciosDAO.ValidarCiudadRecibeAlCobros(localidadPAR.getLOC_IdLocalidad()))
            {
                List<FormasPago> lstFormasPagoFiltrada = new ArrayList<FormasPago>();
                for (FormasPago formasPago_ : lstFormasPago)
                {
                    // Only a description exactly equal to "Al Cobro" (case and spacing included)
                    // is dropped for cities that fail ValidarCiudadRecibeAlCobros.
                    if (!formasPago_.getFOP_Descripcion().equals("Al Cobro")) lstFormasPagoFiltrada.add(formasPago_);
                }

                myAdapterFormasPago= new ArrayAdapter<FormasPago>(getActivity(), R.layout.admision_custom_spinner, lstFormasPagoFiltrada);
                formasPago.setAdapter(myAdapterFormasPago);
                myAdapterFormasPago.notifyDataSetChanged();
            }
            else
            {
                myAdapterFormasPago= new ArrayAdapter<FormasPago>(getActivity(), R.layout.admision_custom_spinner, lstFormasPago);
                formasPago.setAdapter(myAdapterFormasPago);
                myAdapterFormasPago.notifyDataSetChanged();
            }
        }
    }
    /**
     * Asks for confirmation before leaving. Accept opens NavigationActivity and finishes the host
     * activity, dropping this admission. Cancel only closes the dialog.
     */
    private class setOnClickListener_BtnCancelar implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("Advertencia")
                    .setMessage(AdmisionAInicialFragment.this.getString(R.string.txtDeseaCancelarAdmision))
                    .setCancelable(false)
                    .setNegativeButton("Cancelar", null)
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            startActivity(new Intent(getActivity(), NavigationActivity.class));
                            getActivity().finish();
                        }
                    })
                    .create()
                    .show();
        }
    }
    /**
     * Builds a new dimensions dialog on each tap and reassigns txLargo, txAncho and txAlto. The
     * accept listener therefore always reads the fields of the dialog now showing.
     */
    private class setOnClickListener_PesoCubico implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            layoutInflaterPrincipal = LayoutInflater.from(getActivity());
            View viewPesoCubico = layoutInflaterPrincipal.inflate(R.layout.admision_pesocubico, null);

            txLargo = (EditText) viewPesoCubico.findViewById(R.id.txtLargo);
            txAncho = (EditText) viewPesoCubico.findViewById(R.id.txtAncho);
            txAlto = (EditText) viewPesoCubico.findViewById(R.id.txtAlto);
            bAceptarPesoCubico = (ImageButton) viewPesoCubico.findViewById(R.id.btnAceptarMedidaCubica);
            bAceptarPesoCubico.setOnClickListener(new setOnClickListener_AceptarPesoCubico());

            AlertDialogBuilderPesoCubico = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_DARK);
            AlertDialogBuilderPesoCubico.setView(viewPesoCubico);
            AlertDialogPesoCubico = AlertDialogBuilderPesoCubico.create();
            AlertDialogPesoCubico.show();
        }
    }
    /**
     * Reads the three dimensions (a blank field counts as 0), stores them in the transaction,
     * computes the volumetric weight, shows it and recalculates the final weight before closing
     * the dialog.
     */
    private class setOnClickListener_AceptarPesoCubico implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {

            float alto, ancho, largo;
            alto = txAlto.getText().toString().trim().equals("") ? 0 : Float.parseFloat(txAlto.getText().toString().trim());
            AdmisionTransaccion.setAlto(alto);
            ancho = txAncho.getText().toString().trim().equals("") ? 0 : Float.parseFloat(txAncho.getText().toString().trim());
            AdmisionTransaccion.setAncho(ancho);
            largo = txLargo.getText().toString().trim().equals("") ? 0 : Float.parseFloat(txLargo.getText().toString().trim());
            AdmisionTransaccion.setLargo(largo);
            // Divides the product by 6000 and rounds up. For example, 50 × 40 × 30 = 60000, and
            // 60000 / 6000 = 10, giving 10.0. Likewise 30 × 30 × 30 = 27000, and 27000 / 6000 =
            // 4.5, giving 5.0. Any blank dimension makes the result 0.
            PesoVolumetrico = Math.ceil((largo * ancho * alto) / 6000);
            // A result above 1000 is replaced by 999 before it is shown or used.
            if (PesoVolumetrico>1000) PesoVolumetrico=999;
            // String.valueOf on a double shows a trailing ".0", for example "10.0".
            txtPesoVolumetricoAAI.setText(String.valueOf(PesoVolumetrico));
            // Runs before the dialog closes, so the total weight and the declared value are
            // already updated when the toast appears.
            CalcularPesoFinal();
            AlertDialogPesoCubico.dismiss();
            Toast.makeText(getActivity(), getString(R.string.PesoVolumetricoAsignado), Toast.LENGTH_SHORT).show();
        }
    }
    private class txtPesoBasculaOnFocusChange implements View.OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // The weight is recalculated only when the scale field loses focus and has been edited
            // at least once. Typing alone never recalculates.
            if (!hasFocus && PesoBasculaIngresado)
            {
                CalcularPesoFinal();
            }
        }
    }
    /**
     * Only afterTextChanged does any work: it marks the scale field as edited, whatever the new
     * text is.
     */
    private class TextWatcherPesoBascula implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            PesoBasculaIngresado = true;
        }
    }
    /**
     * Chooses the larger of scale and volumetric weight as the final weight, rounds it, shows it
     * and fills the declared value from the tariff DAO. Writing the value field fires
     * TextWatcherValorComercial, which clears the selected service.
     */
    private void CalcularPesoFinal()
    {
        // With a blank scale field and no volumetric weight, nothing changes.
        if (txPesoBascula.getText().toString().matches(""))
        {
            if(PesoVolumetrico!=0)
            {
                AdmisionTransaccion.setPesoVolumetrico(PesoVolumetrico);
                AdmisionTransaccion.setPesoFinal(Math.round(PesoVolumetrico));
                txPesoTotal.setText(String.valueOf(Math.round(PesoVolumetrico)));
                txValorComercial.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo.getIdListaPrecios(),String.valueOf(PesoVolumetrico)));
            }
        }
        else if (Double.parseDouble(txPesoBascula.getText().toString())>=PesoVolumetrico)
        {
            AdmisionTransaccion.setPesoBascula(Float.valueOf(txPesoBascula.getText().toString()));
            AdmisionTransaccion.setPesoFinal(Math.round(Float.valueOf(txPesoBascula.getText().toString())));
            txPesoTotal.setText(String.valueOf(Math.round(Float.valueOf(txPesoBascula.getText().toString()))));
            // The declared value is computed from the stored scale weight, not from the rounded
            // total shown in the field.
            txValorComercial.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo.getIdListaPrecios(),String.valueOf(AdmisionTransaccion.getPesoBascula())));
        }
        else
        {
            AdmisionTransaccion.setPesoVolumetrico(PesoVolumetrico);
            // Reached when the scale weight is lower. For example, a scale weight of 3 against a
            // volumetric weight of 4.5 gives Math.round(4.5) = 5 as the final weight.
            AdmisionTransaccion.setPesoFinal(Math.round(PesoVolumetrico));
            txPesoTotal.setText(String.valueOf(Math.round(PesoVolumetrico)));
            txValorComercial.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo.getIdListaPrecios(),String.valueOf(PesoVolumetrico)));
        }
    }
    /**
     * Any change to the commercial value clears the service selection, whether the user typed it
     * or CalcularPesoFinal wrote it.
     */
    private class TextWatcherValorComercial implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){}
        @Override
        public void afterTextChanged(Editable s)
        {
            // These views are looked up through the activity, not viewPrincipal, because they
            // belong to the host activity's layout.
            EditText nombreServicioSeleccionado = (EditText) getActivity().findViewById(R.id.nombreServicioSeleccionado);
            TextInputLayout tilServicio = (TextInputLayout) getActivity().findViewById(R.id.tilServicio);
            ServicioSeleccionado.setNullServicioSeleccionado();
            nombreServicioSeleccionado.setText("");
            tilServicio.setHint("SERVICIO: NINGUNO");
        }
    }

    /**
     * Tapping the total weight field takes focus from the scale field, which triggers
     * txtPesoBasculaOnFocusChange and so recalculates the weight.
     */
    private class LimpiarFocoGeneral implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (txPesoBascula.isFocused()) txPesoBascula.clearFocus();
        }
    }

    /**
     * Stores the chosen delivery type and clears the chosen service when it differs from the
     * stored one. When a city is set and the type id is 2, it opens a dialog of offices where the
     * package can be picked up.
     */
    private class setOnClickListener_TipoEntrega implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            TipoEntrega_MEN tipoEntrega = (TipoEntrega_MEN) parent.getItemAtPosition(position);
            if (AdmisionTransaccion.getTipoEntrega_men()!=null && !AdmisionTransaccion.getTipoEntrega_men().equals(tipoEntrega))
            {
                EditText nombreServicioSeleccionado = (EditText) getActivity().findViewById(R.id.nombreServicioSeleccionado);
                TextInputLayout tilServicio = (TextInputLayout) getActivity().findViewById(R.id.tilServicio);
                ServicioSeleccionado.setNullServicioSeleccionado();
                nombreServicioSeleccionado.setText("");
                tilServicio.setHint("SERVICIO: NINGUNO");
            }
            AdmisionTransaccion.setTipoEntrega_men(tipoEntrega);

            if (AdmisionTransaccion.getLocalidad_par()!=null)
            {
                // The placeholder id "-1" parses to -1, so selecting it never opens the office
                // dialog. The id is trimmed before parsing.
                if (Integer.valueOf(tipoEntrega.getTIE_IdTipoEntrega().trim()).equals(2))
                {
                    List<PUCentroServiciosDC> miListaDireccion = mensajeriaDAO.ObtenerDireccionesReclameOficina(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad());
                    if (miListaDireccion.size() > 0)
                    {
                        layoutInflaterPrincipal = LayoutInflater.from(getActivity());
                        View viewReclameOficina = layoutInflaterPrincipal.inflate(R.layout.admision_reclameoficina, null);
                        gridViewDireccionReclameOficina = (GridView) viewReclameOficina.findViewById(R.id.gridViewDireccionesReclameOficina);
                        // The grid lists every office returned for the chosen city.
                        ArrayAdapter<PUCentroServiciosDC> myAdapterDireccionesReclameOficina = new ReclameEnOficinaAdapter(getActivity(), R.layout.admision_custom_reclameoficina, miListaDireccion);
                        gridViewDireccionReclameOficina.setAdapter(myAdapterDireccionesReclameOficina);
                        myAdapterDireccionesReclameOficina.notifyDataSetChanged();
                        gridViewDireccionReclameOficina.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                PUCentroServiciosDC centroServiciosDC = (PUCentroServiciosDC) parent.getAdapter().getItem(position);
                                AplicacionInfo.setIdCentroServicioDestino((int) centroServiciosDC.getIdCentroServicio());
                                AplicacionInfo.setNombreCentroServiciosDestino(centroServiciosDC.getDireccion());
                                AdmisionTransaccion.setCentroServiciosDC_DireccionReclameEnOficina(centroServiciosDC);
                                AdmisionTransaccion.setIsSeleccionReclameEnOficina(true);
                                // The grid position is kept in the transaction together with the
                                // selected office.
                                AdmisionTransaccion.setPosicionAnteriorReclameEnOficina(position);
                            }
                        });

                        AlertDialogBuilderReclameEnOficina = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                        AlertDialogBuilderReclameEnOficina.setPositiveButton("Aceptar", null);
                        AlertDialogBuilderReclameEnOficina.setView(viewReclameOficina);
                        AlertDialogReclameEnOficina = AlertDialogBuilderReclameEnOficina.create();
                        AlertDialogReclameEnOficina.setCancelable(false);
                        // Reset just before showing, so only a pick made in this dialog counts.
                        AdmisionTransaccion.setIsSeleccionReclameEnOficina(false);
                        AlertDialogReclameEnOficina.show();
                        // AlertDialog buttons exist only after show. The default click handler is
                        // replaced so that Aceptar keeps the dialog open until an office has been
                        // picked.
                        AlertDialogReclameEnOficina.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (!AdmisionTransaccion.isSeleccionReclameEnOficina())
                                {
                                    Toast.makeText(getActivity(), getString(R.string.txtDebeSeleccionarDireccion), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    AlertDialogReclameEnOficina.dismiss();
                                }
                            }
                        });
                    }
                    else
                    {
                        Toast.makeText(getActivity(), getString(R.string.txtElDestinoNoTieneReclameEnOficina), Toast.LENGTH_SHORT).show();
                        // Falls back to the placeholder, which fires this listener again with id
                        // -1 and leaves no delivery type chosen.
                        spTipoEntrega.setSelection(0);
                    }
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }

    /**
     * Shows a non-cancelable warning whose only button closes it.
     */
    public void MostrarAdvertencia(String texto)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 5);
        builder.setMessage(texto).setTitle("Advertencia").setCancelable(false).setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    /**
     * Validates the form in a fixed order: city, piece count, value, weight, payment method,
     * delivery type, then the piece range. Only the first failure is reported. If every check
     * passes, it records the piece count and value and gets a current date before moving on.
     */
    private class setOnClickIniciarTipoServicio implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
          // Clearing focus first lets the focus listener recalculate the weight from a scale value
          // that was still being edited.
          if (txPesoBascula.isFocused()) txPesoBascula.clearFocus();
          if (AdmisionTransaccion.getLocalidad_par()==null)
          {
              txCiudadDestino.setError("Ingrese la ciudad de destino");
          }
              else  if (txNumPiezas.getText().toString().matches(""))
                {
                    txNumPiezas.setError(getString(R.string.txtNumeroPiezas));
                }
                    else if (txValorComercial.getText().toString().matches(""))
                    {
                        txValorComercial.setError("Ingrese el valor comercial");
                    }
                        else if(txPesoBascula.getText().toString().matches("") && PesoVolumetrico == 0)
                        {
                            MostrarAdvertencia(getString(R.string.txtDiligenciarBascula));
                        }
                                    else if(AdmisionTransaccion.getFormasPago().getFOP_IdFormaPago().equals("-1"))
                                    {
                                        MostrarAdvertencia("Debe seleccionar una forma de pago");
                                    }
                                        else if (AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().matches("-1"))
                                        {
                                            MostrarAdvertencia("Debe seleccionar un tipo de entrega");
                                        }
                                            else if (Integer.parseInt(txNumPiezas.getText().toString()) > AplicacionInfo.getNumPiezasMinRotuloParametrosAdmision() || Integer.parseInt(txNumPiezas.getText().toString()) < 1) MostrarAdvertencia(getString(R.string.DeAcuerdoALaConfiguracion));
                                                else
                                                {
                                                    // The first-step progress flag is set before the
                                                    // date is fetched, even if the server call fails
                                                    // later.
                                                    AdmisionTransaccion.setEstadoProgresoAdmisionInicial(true);
                                                    AdmisionTransaccion.setNumeroPiezas(Integer.valueOf(txNumPiezas.getText().toString().trim()));
                                                    AdmisionTransaccion.setValorComercial(Integer.valueOf(txValorComercial.getText().toString().trim()));
                                                                    // When online, the server date is fetched on a
                                                                    // worker thread behind a non-cancelable progress
                                                                    // dialog. When offline, the device clock is used and
                                                                    // the next page opens at once.
                                                                    if (AplicacionInfo.getNetworkState(getActivity()))
                                                                    {

                                                                        pDialogAdmisionAInicial = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
                                                                        pDialogAdmisionAInicial.setMessage("Procesando información...");
                                                                        pDialogAdmisionAInicial.setCancelable(false);
                                                                        pDialogAdmisionAInicial.show();
                                                                        new Thread(new RunnableConsultandoFechaServidor()).start();
                                                                    }
                                                                    else
                                                                    {
                                                                        Calendar calendar = Calendar.getInstance();
                                                                        AplicacionInfo.setFechaActualServer(calendar);
                                                                        IniciarAdmisionAutomatica();
                                                                    }

                                                }
        }
    }
    /**
     * Makes the server date request off the UI thread. Both callbacks pass their outcome to
     * threadMsgConsultarHoraServidor instead of touching views.
     */
    private class RunnableConsultandoFechaServidor implements Runnable
    {
        @Override
        public void run()
        {
            ServiciosHandler.getSyncCustom("ParametrosFramework/ConsultarFechaServidor", null, new TextHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    threadMsgConsultarHoraServidor(false, "Error", statusCode);
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString)
                {
                    String horaServidor = responseString;
                    try
                    {
                        // Quotes are removed from the response text before it is parsed in the
                        // day/month/year hour:minute:second form.
                        horaServidor = horaServidor.replaceAll("\"", "");
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        Calendar laFecha = Calendar.getInstance();
                        laFecha.setTime(formatter.parse(horaServidor));
                        AplicacionInfo.setFechaActualServer(laFecha);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    threadMsgConsultarHoraServidor(true, "Exitoso", statusCode);
                }
            }, 5);
        }
    }
    /**
     * Packs the outcome (status flag, HTTP code, message) into a Bundle and posts it to the
     * main-thread handler, which is the only place that touches the dialog and the pager.
     */
    public void threadMsgConsultarHoraServidor(boolean estado, String mensaje, int statusCode)
    {
        Message msgObj = HandlerConsultaHoraServidor.obtainMessage();
        Bundle b = new Bundle();
        msgObj.setData(b);
        b.putBoolean("estadoRespuesta", estado);
        b.putInt("statusCode", statusCode);
        b.putString("mensaje", mensaje);
        HandlerConsultaHoraServidor.sendMessage(msgObj);
    }
    /**
     * Runs on the main looper. It closes the progress dialog, then starts the next page on
     * success. On either timeout code it falls back to the device clock and continues. On any
     * other failure it shows a connectivity warning and stays on this page.
     */
    private final Handler HandlerConsultaHoraServidor = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            boolean respuesta = msg.getData().getBoolean("estadoRespuesta");
            int statusCode = msg.getData().getInt("statusCode");

            pDialogAdmisionAInicial.dismiss();
            if (respuesta)
            {
                IniciarAdmisionAutomatica();
            }
            else
            {
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER)
                {
                    Calendar calendar = Calendar.getInstance();
                        AplicacionInfo.setFechaActualServer(calendar);
                        IniciarAdmisionAutomatica();
                }
                else
                {
                    pDialogAdmisionAInicial.dismiss();
                    MostrarAdvertencia(getString(R.string.txtErrorConectividad));
                }
            }
        }
    };
    /**
     * Must run on the main thread, because it changes views that belong to the host activity. It
     * is called from the start button and from the handler.
     */
    public void IniciarAdmisionAutomatica()
    {
        ViewPager viewPagerViewpagerAdmisionAutomatica = (ViewPager) getActivity().findViewById(R.id.view_pagerViewpagerAdmisionAutomatica);
        // Page 1's shipment types are loaded here, for the weight just entered.
        Spinner spTipoEnvio = (Spinner) getActivity().findViewById(R.id.spTipoEnvio);
        // The final weight is passed as text; a final weight of 7, for example, queries shipment
        // types for "7".
        spTipoEnvio.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.admision_custom_spinner, tarifasDAO.ConsultarTiposEnvio(String.valueOf(AdmisionTransaccion.getPesoFinal()))));
        // Index 1 is the second page of the ViewPager.
        viewPagerViewpagerAdmisionAutomatica.setCurrentItem(1);
    }

}
