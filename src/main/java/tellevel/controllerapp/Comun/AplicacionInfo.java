/*
 * Keeps app-wide session and navigation state (device, courier, user, service centre, sync
 * progress, selected guide or pickup, camera callbacks) in static fields with plain getters and
 * setters, so any screen or service can read what another one wrote without passing objects
 * around. Because everything is static, the values are shared by the whole process, last only as
 * long as it does, and have no locking, so concurrent writers can overwrite each other. The camera
 * callback dictionary is created lazily by InsertarOrigenesDiccionario. Three helpers query
 * Android system services for network, mobile data and location status.
 */
package tellevel.controllerapp.Comun;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import tellevel.controllerapp.Comun.Interfaces.ICamaraResult;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.Aplicacion;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.SECredencialUsuario;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.EsquemaDB;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class AplicacionInfo {
    /**
     * Starts at 0 until setIdDispositivo is called, so a 0 here means nothing was stored yet.
     */
    private static long IdDispositivo;
    private static long IdMensajero = 0;

    /**
     * A capitalised field name, not the Java synchronized keyword; it is only a flag read and
     * written through isSynchronized and setSynchronized.
     */
    private static boolean Synchronized = false;

    private static int IdCentroServicio;
    private static String NombreCentroServicio;

    private static String IdUsuario;
    private static String NombreUsuario;

    private static int IdCaja;

    private static String IdCiudad;
    private static String NombreCiudadOrigen;

    private static int IdListaPrecios;

    private static String NombreCentroServiciosDestino;
    private static int IdCentroServicioDestino;

    /**
     * Int status of an insertion; defaults to 0, and only setEstadoInsercion changes it.
     */
    private static int EstadoInsercion = 0;
    /**
     * Counter of offline admissions; callers set it directly, and
     * setReiniciarContadorAdmisionesPendientes sets it back to 0.
     */
    private static int CantidadAdmisionesOffline = 0;

    /**
     * These five fields hold sync progress: table name, first and last package, schema size and
     * schema list. They are only stored here, and nothing checks that the first package is not
     * above the last.
     */
    private static String NombreTabla;
    private static int PaqueteInicial;
    private static int PaqueteFinal;
    private static int TamanoEsquema;
    private static List<EsquemaDB> Esquema;
    private static boolean PermisosAprobados;
    private static Aplicacion permisosUsuario;
    private static boolean SuministroAsignado = false;
    /**
     * The getter returns this same list object, so a caller that adds or removes bitmaps changes
     * the shared state for everyone.
     */
    private static ArrayList<Bitmap> imagenesSolicitudRecogida;
    private static boolean DesdeEntregasPorGestionar = false;
    private static boolean DesdeEntregasEntregadas = false;
    private static OUGuiaIngresadaAppDC GuiaSeleccionada;
    private static String Rol;
    private static List<OUGuiaIngresadaAppDC> GuiasEnZona;
    private static String IdentificacionUsuario;
    private static String ContrasenaUsuario;
    private static RGRecogidasDC RecogidaReservada;

    private static String TokenDispositivo;

    private static SECredencialUsuario CredencialUsuario;
    private static int PesoMinimoRotuloParametrosAdmision;
    private static int NumPiezasMinRotuloParametrosAdmision;

    private static boolean DesdeExploradorRastreoEnvio = false;

    /**
     * Calendar is mutable and the getter returns the same instance, so calling add or set on the
     * result changes the stored date.
     */
    private static Calendar fechaActualServer;

    /**
     * Null until the first InsertarOrigenesDiccionario or setOrigenesCameraIntent call. When it is
     * built here it is a Hashtable, which throws NullPointerException for null keys or values.
     */
    private static Dictionary<EnumOrigenAccionCamara, ICamaraResult> OrigenesCameraIntent;

    private static boolean DesdeRecogidasReservadas = false;

    /**
     * Defaults to 0 until a screen sets it.
     */
    private static int IdServicioGuiaEntregas = 0;

    private static String NombreMensajero;

    private static String NumeroGuiaManual;

    private static boolean AdmisionOnline;
    private static boolean AdmisionAutomatica;

    /**
     * Returns null when no callback was stored for this origin. Throws NullPointerException if the
     * dictionary was never created, so an insert must run first.
     */
    public static ICamaraResult getOrigenesCameraIntent(EnumOrigenAccionCamara origen) {
        return OrigenesCameraIntent.get(origen);
    }

    /**
     * Builds the Hashtable on the first call and then stores the pair. A second call with the same
     * origin replaces the earlier callback, so each origin keeps only its latest callback.
     */
    public static void InsertarOrigenesDiccionario(EnumOrigenAccionCamara origen, ICamaraResult camaraResult) {
        if (OrigenesCameraIntent != null){
            OrigenesCameraIntent.put(origen, camaraResult);
        }
        else{
            OrigenesCameraIntent = new Hashtable<EnumOrigenAccionCamara, ICamaraResult>();
            OrigenesCameraIntent.put(origen, camaraResult);
        }
    }

    /**
     * All state is static, so an instance carries nothing of its own.
     */
    public AplicacionInfo() {
    }

    public static boolean isPermisosAprobados() {
        return PermisosAprobados;
    }

    public static void setPermisosAprobados(boolean permisosAprobados) {
        PermisosAprobados = permisosAprobados;
    }

    public static long getIdDispositivo() {
        return IdDispositivo;
    }

    public static void setIdDispositivo(long idDispositivo) {
        IdDispositivo = idDispositivo;
    }

    public static boolean isDesdeExploradorRastreoEnvio() {
        return DesdeExploradorRastreoEnvio;
    }

    public static void setDesdeExploradorRastreoEnvio(boolean desdeExploradorRastreoEnvio) {
        DesdeExploradorRastreoEnvio = desdeExploradorRastreoEnvio;
    }

    public static Dictionary<EnumOrigenAccionCamara, ICamaraResult> getOrigenesCameraIntent() {
        return OrigenesCameraIntent;
    }

    /**
     * Replaces the whole dictionary. Passing null makes later lookups throw until the next insert
     * creates a new Hashtable.
     */
    public static void setOrigenesCameraIntent(Dictionary<EnumOrigenAccionCamara, ICamaraResult> origenesCameraIntent) {
        OrigenesCameraIntent = origenesCameraIntent;
    }

    public static RGRecogidasDC getRecogidaReservada() {
        return RecogidaReservada;
    }

    public static void setRecogidaReservada(RGRecogidasDC recogidaReservada) {
        RecogidaReservada = recogidaReservada;
    }

    public static boolean isDesdeRecogidasReservadas() {
        return DesdeRecogidasReservadas;
    }

    public static void setDesdeRecogidasReservadas(boolean desdeRecogidasReservadas) {
        DesdeRecogidasReservadas = desdeRecogidasReservadas;
    }

    public static int getIdServicioGuiaEntregas() {
        return IdServicioGuiaEntregas;
    }

    public static void setIdServicioGuiaEntregas(int idServicioGuiaEntregas) {
        IdServicioGuiaEntregas = idServicioGuiaEntregas;
    }

    public static String getNombreTabla() {
        return NombreTabla;
    }

    public static int getPaqueteInicial() {
        return PaqueteInicial;
    }

    public static int getPaqueteFinal() {
        return PaqueteFinal;
    }

    public static int getEstadoInsercion() {
        return EstadoInsercion;
    }

    public static void setCantidadAdmisionesOffline(int cantidadAdmisionesOffline) {
        CantidadAdmisionesOffline = cantidadAdmisionesOffline;
    }

    public static boolean isDesdeEntregasEntregadas() {
        return DesdeEntregasEntregadas;
    }

    public static List<OUGuiaIngresadaAppDC> getGuiasEnZona() {
        return GuiasEnZona;
    }

    public static void setGuiasEnZona(List<OUGuiaIngresadaAppDC> guiasEnZona) {
        GuiasEnZona = guiasEnZona;
    }

    public static String getContrasenaUsuario() {
        return ContrasenaUsuario;
    }

    public static void setContrasenaUsuario(String contrasenaUsuario) {
        ContrasenaUsuario = contrasenaUsuario;
    }

    public static void setDesdeEntregasEntregadas(boolean desdeEntregasEntregadas) {
        DesdeEntregasEntregadas = desdeEntregasEntregadas;
    }

    public static String getIdentificacionUsuario() {
        return IdentificacionUsuario;
    }

    public static void setIdentificacionUsuario(String identificacionUsuario) {
        IdentificacionUsuario = identificacionUsuario;
    }

    public static boolean isDesdeEntregasPorGestionar() {
        return DesdeEntregasPorGestionar;
    }

    public static void setDesdeEntregasPorGestionar(boolean desdeEntregasPorGestionar) {
        DesdeEntregasPorGestionar = desdeEntregasPorGestionar;
    }

    public static OUGuiaIngresadaAppDC getGuiaSeleccionada() {
        return GuiaSeleccionada;
    }

    public static void setGuiaSeleccionada(OUGuiaIngresadaAppDC _guiaSeleccionada) {
        GuiaSeleccionada = _guiaSeleccionada;
    }

    public static String getRol() {
        return Rol;
    }

    public static void setRol(String rol) {
        Rol = rol;
    }

    public static List<EsquemaDB> getEsquema() {
        return Esquema;
    }

    public static void setEsquema(List<EsquemaDB> esquema) {
        Esquema = esquema;
    }

    public static void setPaqueteInicial(int paqueteInicial) {
        PaqueteInicial = paqueteInicial;
    }

    public static void setPaqueteFinal(int paqueteFinal) {
        PaqueteFinal = paqueteFinal;
    }

    public static void setNombreTabla(String nombreTabla) {
        NombreTabla = nombreTabla;
    }

    public static int getTamanoEsquema() {
        return TamanoEsquema;
    }

    public static void setTamanoEsquema(int tamanoEsquema) {
        TamanoEsquema = tamanoEsquema;
    }

    public static void setEstadoInsercion(int estadoInsercion) {
        EstadoInsercion = estadoInsercion;
    }

    public static String getNombreMensajero() {
        return NombreMensajero;
    }

    public static void setNombreMensajero(String nombreMensajero) {
        NombreMensajero = nombreMensajero;
    }

    public static String getNumeroGuiaManual() {
        return NumeroGuiaManual;
    }

    public static void setNumeroGuiaManual(String numeroGuiaManual) {
        NumeroGuiaManual = numeroGuiaManual;
    }

    public static boolean isSuministroAsignado() {
        return SuministroAsignado;
    }

    public static void setSuministroAsignado(boolean suministroAsignado) {
        SuministroAsignado = suministroAsignado;
    }

    public static ArrayList<Bitmap> getImagenesSolicitudRecogida() {
        return imagenesSolicitudRecogida;
    }

    public static void setImagenesSolicitudRecogida(ArrayList<Bitmap> imagenesSolicitudRecogida) {
        AplicacionInfo.imagenesSolicitudRecogida = imagenesSolicitudRecogida;
    }

    public static SECredencialUsuario getCredencialUsuario() {
        return CredencialUsuario;
    }

    public static void setCredencialUsuario(SECredencialUsuario credencialUsuario) {
        CredencialUsuario = credencialUsuario;
    }

    public static int getPesoMinimoRotuloParametrosAdmision() {
        return PesoMinimoRotuloParametrosAdmision;
    }

    public static void setPesoMinimoRotuloParametrosAdmision(int pesoMinimoRotuloParametrosAdmision) {
        PesoMinimoRotuloParametrosAdmision = pesoMinimoRotuloParametrosAdmision;
    }

    public static int getNumPiezasMinRotuloParametrosAdmision() {
        return NumPiezasMinRotuloParametrosAdmision;
    }

    public static void setNumPiezasMinRotuloParametrosAdmision(int numPiezasMinRotuloParametrosAdmision) {
        NumPiezasMinRotuloParametrosAdmision = numPiezasMinRotuloParametrosAdmision;
    }

    public static int getCantidadAdmisionesOffline() {
        return CantidadAdmisionesOffline;
    }

    public static boolean isAdmisionOnline() {
        return AdmisionOnline;
    }

    public static void setAdmisionOnline(boolean admisionOnline) {
        AdmisionOnline = admisionOnline;
    }

    public static boolean isAdmisionAutomatica() {
        return AdmisionAutomatica;
    }

    public static void setAdmisionAutomatica(boolean admisionAutomatica) {
        AdmisionAutomatica = admisionAutomatica;
    }

    /**
     * Same effect as setCantidadAdmisionesOffline(0).
     */
    public static void setReiniciarContadorAdmisionesPendientes() {
        CantidadAdmisionesOffline = 0;
    }

    /**
     * Método donde se indica si hay una conexión de red activa
     * @param context contexto de la aplicación
     * */
    public static boolean getNetworkState(Context context) {
        // Gets the connectivity service from the given context and casts it.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network object exists; it does not call isConnected on it.
        return connManager.getActiveNetworkInfo() != null;
    }

    /**
     * Método donde se indica si el servicio de los datos móviles está disponible
     * @param context contexto de la aplicación
     * */
    public static boolean getMobileDataAvailable(Context context) {
        // Reads the secure setting with 1 as the fallback, so a missing setting counts as
        // available. For example, missing gives 1 and true, while a stored 0 gives false.
        return Settings.Secure.getInt(context.getContentResolver(), "mobile_data", 1) == 1;
    }

    /**
     * Método donde se valida si la geolocalización está habilitada en el dispositivo
     * @param context contexto de la aplicación
     * */
    public static boolean getGeolocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both flags start false but are overwritten by the next two calls.
        boolean gps_enabled = false;
        boolean network_enabled = false;

        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Needs both providers on; GPS on with the network provider off gives false.
        if (gps_enabled && network_enabled){
            return true;
        } else{
            return false;
        }
    }

    public static String getTokenDispositivo() {
        return TokenDispositivo;
    }

    public static void setTokenDispositivo(String tokenDispositivo) {
        TokenDispositivo = tokenDispositivo;
    }

    public static Calendar getFechaActualServer() {
        return fechaActualServer;
    }

    public static void setFechaActualServer(Calendar _fechaActualServer) {
        fechaActualServer = _fechaActualServer;
    }

    public static int getIdListaPrecios() {
        return IdListaPrecios;
    }

    public static void setIdListaPrecios(int idListaPrecios) {
        IdListaPrecios = idListaPrecios;
    }

    public static String getNombreCentroServiciosDestino() {
        return NombreCentroServiciosDestino;
    }

    public static void setNombreCentroServiciosDestino(String nombreCentroServiciosDestino) {
        NombreCentroServiciosDestino = nombreCentroServiciosDestino;
    }

    public static int getIdCentroServicioDestino() {
        return IdCentroServicioDestino;
    }

    public static void setIdCentroServicioDestino(int idCentroServicioDestino) {
        IdCentroServicioDestino = idCentroServicioDestino;
    }

    public static long getIdMensajero() {
        return IdMensajero;
    }

    public static void setIdMensajero(long idMensajero) {
        IdMensajero = idMensajero;
    }

    public static boolean isSynchronized() {
        return Synchronized;
    }

    public static void setSynchronized(boolean aSynchronized) {
        Synchronized = aSynchronized;
    }

    public static void setIdCentroServicio(int _idCentroServicio) {
        IdCentroServicio = _idCentroServicio;
    }

    public static int getIdCentroServicio() {
        return IdCentroServicio;
    }

    public static void setNombreCentroServicio(String _nombreCentroServicio){
        NombreCentroServicio = _nombreCentroServicio;
    }

    public static String getNombreCentroServicio() {
        return NombreCentroServicio;
    }

    public static String getIdUsuario() {
        return IdUsuario;
    }

    public static void setIdUsuario(String idUsuario) {
        IdUsuario = idUsuario;
    }

    public static String getNombreUsuario() {
        return NombreUsuario;
    }

    public static void setNombreUsuario(String nombreUsuario) {
        NombreUsuario = nombreUsuario;
    }

    public static int getIdCaja() {
        return IdCaja;
    }

    public static void setIdCaja(int idCaja) {
        IdCaja = idCaja;
    }

    public static String getIdCiudad() {
        return IdCiudad;
    }

    public static void setIdCiudad(String idCiudad) {
        IdCiudad = idCiudad;
    }

    public static String getNombreCiudadOrigen() {
        return NombreCiudadOrigen;
    }

    public static void setNombreCiudadOrigen(String nombreCiudadOrigen) {
        NombreCiudadOrigen = nombreCiudadOrigen;
    }

    public static void setPermisosUsuario(Aplicacion permisos) {
        permisosUsuario = permisos;
    }

    public static Aplicacion getPermisosUsuario(){
        return permisosUsuario;
    }
}
