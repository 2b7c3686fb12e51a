/*
 * Holds the data of one admission in progress in static fields, so every caller in the process
 * reads and writes the same single record. Callers fill it step by step through the paired static
 * setters and read it back through the getters. Nothing here checks or converts the values. The
 * one setter with a side effect is setLocalidad_parNotificacion, which also raises the
 * isLocalidadDestinoNotificacionSet flag. No method clears the fields as a group, so values stay
 * from one admission to the next until each is overwritten.
 */
package tellevel.controllerapp.Comun;

import tellevel.controllerapp.Entidades.Modelo.CentroServicios.PUCentroServiciosDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.TipoEntrega_MEN;
import tellevel.controllerapp.Entidades.Modelo.Parametros.Localidad_PAR;
import tellevel.controllerapp.Entidades.Modelo.Parametros.TipoIdentificacion_PAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.FormasPago;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TipoDestino_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TipoEnvio_TAR;

/**
 * Has no instance state, so creating an object of this class gives access to nothing extra. Reads
 * from different threads see whatever the last setter stored, with no synchronization.
 */
public class AdmisionTransaccion {

    ///<editor-fold desc="Atributos">
    private static TipoIdentificacion_PAR tipoIdentificacion_parRemitente;
    private static TipoIdentificacion_PAR tipoIdentificacion_parDestinatario;

    /**
     * Destination, address, type, number and folio count for the RapiRadicado part. The folio
     * count is held as a String, so nothing here checks that it is numeric.
     */
    private static Localidad_PAR localidad_parRapiRadicado;
    private static String direccionDestinoRapiRadicado;
    private static TipoDestino_TAR tipoDestino_tarRapiRapidacado;

    private static String numeroRapiRadicado;
    private static String numeroFoliosRapiRapiradicado;
    /**
     * Destination type, delivery type, address and locality for the notification part, separate
     * from the RapiRadicado fields above.
     */
    private static TipoDestino_TAR tipoDestino_tarNotificacion;

    private static TipoEntrega_MEN tipoEntrega_men;
    private static String direccionDestinoNotificacion;
    private static Localidad_PAR localidad_parNotificacion;

    /**
     * Shipment type, general locality and payment form; all null until their setters are called.
     */
    private static TipoEnvio_TAR tipoEnvio_tar;
    private static Localidad_PAR localidad_par;
    private static FormasPago formasPago;

    /**
     * Final weight, piece count, commercial value and the three dimensions default to 0, so a
     * getter called before its setter returns 0 rather than failing.
     */
    private static float pesoFinal;
    private static int numeroPiezas;
    private static float valorComercial;

    private static float largo;
    private static float alto;
    private static float ancho;

    /**
     * Admission time and date are stored as plain Strings; no format is checked or parsed here.
     */
    private static String horaAdmision;
    private static String fechaAdmision;

    /**
     * Scale weight and volumetric weight start at zero. No method here derives pesoFinal from
     * them; each weight is stored on its own.
     */
    private static float pesoBascula = 0.0F;
    private static double pesoVolumetrico = 0.0;

    /**
     * Both office-pickup positions start at -1 until a caller sets them. Nothing here copies the
     * current position into the previous one, so the caller must do that before updating the
     * current one.
     */
    private static int posicionActualReclameEnOficina = -1;
    private static int posicionAnteriorReclameEnOficina = -1;

    private static PUCentroServiciosDC centroServiciosDC_DireccionReclameEnOficina;

    /**
     * isLocalidadDestinoNotificacionSet turns true whenever setLocalidad_parNotificacion runs, and
     * goes back to false only through its own setter.
     */
    private static boolean isLocalidadDestinoNotificacionSet = false;
    private static boolean isSeleccionReclameEnOficina = false;

    /**
     * These three flags have no initializer, so they start false by Java default.
     */
    private static boolean EstadoProgresoAdmisionInicial;

    private static boolean EstadoCambioTipoEntrega;

    private static boolean NotificacionReclameEnPunto;

    ///</editor-fold>

    ///<editor-fold desc="Metodos Getters/Setters">
    public static boolean isEstadoCambioTipoEntrega() {
        return EstadoCambioTipoEntrega;
    }

    public static void setEstadoCambioTipoEntrega(boolean estadoCambioTipoEntrega) {
        EstadoCambioTipoEntrega = estadoCambioTipoEntrega;
    }

    public static boolean isEstadoProgresoAdmisionInicial() {
        return EstadoProgresoAdmisionInicial;
    }

    public static void setEstadoProgresoAdmisionInicial(boolean estadoProgresoAdmisionInicial) {
        EstadoProgresoAdmisionInicial = estadoProgresoAdmisionInicial;
    }

    public static boolean isNotificacionReclameEnPunto() {
        return NotificacionReclameEnPunto;
    }

    public static void setNotificacionReclameEnPunto(boolean notificacionReclameEnPunto) {
        NotificacionReclameEnPunto = notificacionReclameEnPunto;
    }

    public static String getHoraAdmision() {
        return horaAdmision;
    }

    public static void setHoraAdmision(String horaAdmision) {
        AdmisionTransaccion.horaAdmision = horaAdmision;
    }

    public static String getFechaAdmision() {
        return fechaAdmision;
    }

    public static void setFechaAdmision(String fechaAdmision) {
        AdmisionTransaccion.fechaAdmision = fechaAdmision;
    }

    public static float getPesoBascula() {
        return pesoBascula;
    }

    public static void setPesoBascula(float pesoBascula) {
        AdmisionTransaccion.pesoBascula = pesoBascula;
    }

    public static double getPesoVolumetrico() {
        return pesoVolumetrico;
    }

    public static void setPesoVolumetrico(double pesoVolumetrico) {
        AdmisionTransaccion.pesoVolumetrico = pesoVolumetrico;
    }

    public static int getPosicionActualReclameEnOficina() {
        return posicionActualReclameEnOficina;
    }

    public static void setPosicionActualReclameEnOficina(int posicionActualReclameEnOficina) {
        AdmisionTransaccion.posicionActualReclameEnOficina = posicionActualReclameEnOficina;
    }

    public static int getPosicionAnteriorReclameEnOficina() {
        return posicionAnteriorReclameEnOficina;
    }

    public static void setPosicionAnteriorReclameEnOficina(int posicionAnteriorReclameEnOficina) {
        AdmisionTransaccion.posicionAnteriorReclameEnOficina = posicionAnteriorReclameEnOficina;
    }

    public static PUCentroServiciosDC getCentroServiciosDC_DireccionReclameEnOficina() {
        return centroServiciosDC_DireccionReclameEnOficina;
    }

    public static void setCentroServiciosDC_DireccionReclameEnOficina(PUCentroServiciosDC centroServiciosDC_DireccionReclameEnOficina) {
        AdmisionTransaccion.centroServiciosDC_DireccionReclameEnOficina = centroServiciosDC_DireccionReclameEnOficina;
    }

    public static boolean isSeleccionReclameEnOficina() {
        return isSeleccionReclameEnOficina;
    }

    /**
     * Stores the flag as given; it is independent of the stored pickup office and positions.
     */
    public static void setIsSeleccionReclameEnOficina(boolean isSeleccionado) {
        AdmisionTransaccion.isSeleccionReclameEnOficina = isSeleccionado;
    }

    public static boolean isLocalidadDestinoNotificacionSet() {
        return isLocalidadDestinoNotificacionSet;
    }

    /**
     * Can clear the flag while the notification locality stays stored, so after
     * setLocalidad_parNotificacion followed by this call with false, the getter still returns the
     * locality but the flag reads false.
     */
    public static void setIsLocalidadDestinoNotificacionSet(boolean isLocalidadDestinoNotificacionSet) {
        AdmisionTransaccion.isLocalidadDestinoNotificacionSet = isLocalidadDestinoNotificacionSet;
    }

    public static float getAlto() {
        return alto;
    }

    public static void setAlto(float alto) {
        AdmisionTransaccion.alto = alto;
    }

    public static float getAncho() {
        return ancho;
    }

    public static void setAncho(float ancho) {
        AdmisionTransaccion.ancho = ancho;
    }

    public static float getLargo() {
        return largo;
    }

    public static void setLargo(float largo) {
        AdmisionTransaccion.largo = largo;
    }

    ///</editor-fold>

    public static TipoIdentificacion_PAR getTipoIdentificacion_parRemitente() {
        return tipoIdentificacion_parRemitente;
    }

    public static void setTipoIdentificacion_parRemitente(TipoIdentificacion_PAR tipoIdentificacion_parRemitente) {
        AdmisionTransaccion.tipoIdentificacion_parRemitente = tipoIdentificacion_parRemitente;
    }

    public static TipoIdentificacion_PAR getTipoIdentificacion_parDestinatario() {
        return tipoIdentificacion_parDestinatario;
    }

    public static void setTipoIdentificacion_parDestinatario(TipoIdentificacion_PAR tipoIdentificacion_parDestinatario) {
        AdmisionTransaccion.tipoIdentificacion_parDestinatario = tipoIdentificacion_parDestinatario;
    }

    public static TipoDestino_TAR getTipoDestino_tarRapiRapidacado() {
        return tipoDestino_tarRapiRapidacado;
    }

    public static void setTipoDestino_tarRapiRapidacado(TipoDestino_TAR tipoDestino_tarRapiRapidacado) {
        AdmisionTransaccion.tipoDestino_tarRapiRapidacado = tipoDestino_tarRapiRapidacado;
    }

    public static Localidad_PAR getLocalidad_parRapiRadicado() {
        return localidad_parRapiRadicado;
    }

    public static void setLocalidad_parRapiRadicado(Localidad_PAR localidad_parRapiRadicado) {
        AdmisionTransaccion.localidad_parRapiRadicado = localidad_parRapiRadicado;
    }

    public static String getDireccionDestinoRapiRadicado() {
        return direccionDestinoRapiRadicado;
    }

    public static void setDireccionDestinoRapiRadicado(String direccionDestinoRapiRadicado) {
        AdmisionTransaccion.direccionDestinoRapiRadicado = direccionDestinoRapiRadicado;
    }

    public static String getNumeroRapiRadicado() {
        return numeroRapiRadicado;
    }

    public static void setNumeroRapiRadicado(String numeroRapiRadicado) {
        AdmisionTransaccion.numeroRapiRadicado = numeroRapiRadicado;
    }

    public static String getNumeroFoliosRapiRapiradicado() {
        return numeroFoliosRapiRapiradicado;
    }

    public static void setNumeroFoliosRapiRapiradicado(String numeroFoliosRapiRapiradicado) {
        AdmisionTransaccion.numeroFoliosRapiRapiradicado = numeroFoliosRapiRapiradicado;
    }

    public static TipoDestino_TAR getTipoDestino_tarNotificacion() {
        return tipoDestino_tarNotificacion;
    }

    public static void setTipoDestino_tarNotificacion(TipoDestino_TAR tipoDestino_tarNotificacion) {
        AdmisionTransaccion.tipoDestino_tarNotificacion = tipoDestino_tarNotificacion;
    }

    public static TipoEntrega_MEN getTipoEntrega_men() {
        return tipoEntrega_men;
    }

    public static void setTipoEntrega_men(TipoEntrega_MEN tipoEntrega_men) {
        AdmisionTransaccion.tipoEntrega_men = tipoEntrega_men;
    }

    public static String getDireccionDestinoNotificacion() {
        return direccionDestinoNotificacion;
    }

    public static void setDireccionDestinoNotificacion(String direccionDestinoNotificacion) {
        AdmisionTransaccion.direccionDestinoNotificacion = direccionDestinoNotificacion;
    }

    public static Localidad_PAR getLocalidad_parNotificacion() {
        return localidad_parNotificacion;
    }

    /**
     * Raises the flag on every call, even when the argument is null, so the flag records that the
     * setter ran, not that a locality is present.
     */
    public static void setLocalidad_parNotificacion(Localidad_PAR localidad_parNotificacion) {
        AdmisionTransaccion.localidad_parNotificacion = localidad_parNotificacion;
        isLocalidadDestinoNotificacionSet = true;
    }

    public static TipoEnvio_TAR getTipoEnvio_tar() {
        return tipoEnvio_tar;
    }

    /**
     * Plain store; the shipment type is not checked against the delivery or destination types.
     */
    public static void setTipoEnvio_tar(TipoEnvio_TAR tipoEnvio_tar) {
        AdmisionTransaccion.tipoEnvio_tar = tipoEnvio_tar;
    }

    public static Localidad_PAR getLocalidad_par() {
        return localidad_par;
    }

    public static void setLocalidad_par(Localidad_PAR localidad_par) {
        AdmisionTransaccion.localidad_par = localidad_par;
    }

    public static FormasPago getFormasPago() {
        return formasPago;
    }

    public static void setFormasPago(FormasPago formasPago) {
        AdmisionTransaccion.formasPago = formasPago;
    }

    public static float getPesoFinal() {
        return pesoFinal;
    }

    /**
     * Overwrites any earlier final weight; scale and volumetric weights are left as they were.
     */
    public static void setPesoFinal(float pesoFinal) {
        AdmisionTransaccion.pesoFinal = pesoFinal;
    }

    public static int getNumeroPiezas() {
        return numeroPiezas;
    }

    /**
     * Any int is accepted, including zero or negative counts.
     */
    public static void setNumeroPiezas(int numeroPiezas) {
        AdmisionTransaccion.numeroPiezas = numeroPiezas;
    }

    public static float getValorComercial() {
        return valorComercial;
    }

    /**
     * Stored as float, so large commercial values lose precision beyond about seven significant
     * digits.
     */
    public static void setValorComercial(float valorComercial) {
        AdmisionTransaccion.valorComercial = valorComercial;
    }
}
