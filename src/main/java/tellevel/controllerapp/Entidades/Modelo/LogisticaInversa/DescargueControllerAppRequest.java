/*
 * Request body for discharging a delivery guide. It gathers the messenger, planilla, service and
 * guide ids, who received the item, the discharge reason, location, dates, evidence list, meter
 * and property details, free-form parameters and a phone number. Every field is private and
 * reached only through a getter/setter pair, and no method validates or converts anything. Numeric
 * and boolean fields are primitives, so any field never set reads as 0 or false. The setters for
 * the list and map keep the caller's reference, so later changes the caller makes to that
 * collection show up here.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

import java.util.List;
import java.util.Map;

public class DescargueControllerAppRequest {

    private long IdMensajero;

    private long IdPlanilla;

    /**
     * A short, so the setter only accepts values from -32768 to 32767.
     */
    private short IdServicio;

    private long NumeroGuia;

    private String Observaciones;

    /**
     * Held as a number, so leading zeros in an identification are not kept.
     */
    private long IdentificacionQuienRecibe;

    private String NombreQuienRecibe;

    /**
     * A short, like IdServicio, with the same range limit.
     */
    private short IdEstado;

    /**
     * The reason type here is MotivoDescargueRequest, while LIDescargueControllerAppDC uses
     * ADMotivoGuiaDC, so a reason cannot be assigned from one class to the other directly.
     */
    private MotivoDescargueRequest MotivoGuia;

    private String IdCiudad;

    /**
     * A primitive long, so a request built without setting it reports 0 failed attempts.
     */
    private long NumeroIntentoFallidoEntrega;

    /**
     * Coordinates are kept as text; this class does no parsing or range checking.
     */
    private String Latitud;

    private String Longitud;

    /**
     * Both dates are plain Strings with no format enforced here.
     */
    private String FechaEntrega;

    private String FechaGrabacion;

    /**
     * setTipoEvidencia stores the given list reference itself, so the caller and this request
     * share one list.
     */
    private List<LITipoEvidenciaControllerAppDC> TipoEvidencia;

    private String NombreCiudad;

    private RecibidoGuiaRequest RecibidoGuia;

    private String Usuario;

    /**
     * TipoContador and TipoPredio are plain ints with no range check; unset, they read 0.
     */
    private int TipoContador;

    private String NumeroContador;

    private int TipoPredio;

    private int TipoNovedad;

    private String DescripcionPredio;

    private int IdSistema;

    /**
     * The setter keeps the caller's map instance rather than a copy; it is null until set.
     */
    private Map<String, String> Parametros;

    private String Telefono;


    /**
     * Defaults to false, so a request that never sets it states that no delivery attempt occurred.
     */
    private boolean TieneIntentoEntrega;


    public boolean isTieneIntentoEntrega() {
        return TieneIntentoEntrega;
    }

    public void setTieneIntentoEntrega(boolean tieneIntentoEntrega) {
        TieneIntentoEntrega = tieneIntentoEntrega;
    }


    public int getIdSistema() {
        return IdSistema;
    }

    public void setIdSistema(int idSistema) {
        IdSistema = idSistema;
    }

    public int getTipoNovedad() {
        return TipoNovedad;
    }

    public void setTipoNovedad(int tipoNovedad) {
        TipoNovedad = tipoNovedad;
    }

    public Map<String, String> getParametros() {
        return Parametros;
    }

    public void setParametros(Map<String, String> parametros) {
        Parametros = parametros;
    }

    public String getFechaEntrega() {
        return FechaEntrega;
    }

    public void setFechaEntrega(String fechaEntrega) {
        FechaEntrega = fechaEntrega;
    }

    public long getIdPlanilla() {
        return IdPlanilla;
    }

    public void setIdPlanilla(long idPlanilla) {
        IdPlanilla = idPlanilla;
    }

    public short getIdServicio() {
        return IdServicio;
    }

    public void setIdServicio(short idServicio) {
        IdServicio = idServicio;
    }

    public RecibidoGuiaRequest getRecibidoGuia() {
        return RecibidoGuia;
    }

    public void setRecibidoGuia(RecibidoGuiaRequest recibidoGuia) {
        RecibidoGuia = recibidoGuia;
    }

    public long getIdMensajero() {
        return IdMensajero;
    }

    public void setIdMensajero(long idMensajero) {
        IdMensajero = idMensajero;
    }

    public String getIdCiudad() {
        return IdCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        IdCiudad = idCiudad;
    }

    public String getNombreCiudad() {
        return NombreCiudad;
    }

    public void setNombreCiudad(String nombreCiudad) {
        NombreCiudad = nombreCiudad;
    }

    public String getNombreQuienRecibe() {
        return NombreQuienRecibe;
    }

    public void setNombreQuienRecibe(String nombreQuienRecibe) {
        NombreQuienRecibe = nombreQuienRecibe;
    }

    public MotivoDescargueRequest getMotivoGuia() {
        return MotivoGuia;
    }

    public void setMotivoGuia(MotivoDescargueRequest motivoGuia) {
        MotivoGuia = motivoGuia;
    }

    public String getObservaciones() {
        return Observaciones;
    }

    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    public long getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(long numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public long getIdentificacionQuienRecibe() {
        return IdentificacionQuienRecibe;
    }

    public void setIdentificacionQuienRecibe(long identificacionQuienRecibe) {
        IdentificacionQuienRecibe = identificacionQuienRecibe;
    }

    public String getLatitud() {
        return Latitud;
    }

    public void setLatitud(String latitud) {
        Latitud = latitud;
    }

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    public String getFechaGrabacion() {
        return FechaGrabacion;
    }

    public void setFechaGrabacion(String fechaGrabacion) {
        FechaGrabacion = fechaGrabacion;
    }

    public List<LITipoEvidenciaControllerAppDC> getTipoEvidencia() {
        return TipoEvidencia;
    }

    public void setTipoEvidencia(List<LITipoEvidenciaControllerAppDC> tipoEvidencia) {
        TipoEvidencia = tipoEvidencia;
    }

    public long getNumeroIntentoFallidoEntrega() {
        return NumeroIntentoFallidoEntrega;
    }

    public void setNumeroIntentoFallidoEntrega(long numeroIntentoFallidoEntrega) {
        NumeroIntentoFallidoEntrega = numeroIntentoFallidoEntrega;
    }

    public short getIdEstado() {
        return IdEstado;
    }

    public void setIdEstado(short idEstado) {
        IdEstado = idEstado;
    }

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String idEstado) {
        Usuario = idEstado;
    }

    public void setTipoContador(int tipo) {
        TipoContador = tipo;
    }

    public int getTipoContador() {
        return TipoContador;
    }

    public void setNumeroContador(String numero) {
        NumeroContador = numero;
    }

    public String getNumeroContador() {
        return NumeroContador;
    }

    public void setTipoPredio(int tipoPredio) {
        TipoPredio = tipoPredio;
    }

    public int getTipoPredio() {
        return TipoPredio;
    }

    public void setDescripcionPredio(String descripcionPredio) {
        DescripcionPredio = descripcionPredio;
    }

    public String getDescripcionPredio() {
        return DescripcionPredio;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }
}
