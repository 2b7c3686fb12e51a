/*
 * Collects the result of an admission: guide prefix, guide number, recording date as text, an
 * error text, a row number, a credit-limit warning flag, and agency addresses for the origin and
 * destination cities. Every field and accessor is static, so there is one copy for the whole class
 * loader rather than one per result. Each set call replaces the value every other reader sees, and
 * the values stay until something overwrites them.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision;

public class ADRetornoAdmision {

    public static String PrefijoGuia;
    public static String FechaGrabacion;
    public static String NumeroGuia;
    public static String Error;
    /**
     * Starts at 0 before any setNoFila call, so a reader cannot tell an unset row number from a
     * row number that really is 0.
     */
    public static int NoFila;
    /**
     * Defaults to false until setAdvertenciaPorcentajeCupoSuperadoClienteCredito is called.
     */
    public static boolean AdvertenciaPorcentajeCupoSuperadoClienteCredito;
    public static String DireccionAgenciaCiudadDestino;

    public static String getNumeroGuia() {
        return NumeroGuia;
    }

    public static void setNumeroGuia(String numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public static String getFechaGrabacion() {
        return FechaGrabacion;
    }

    public static void setFechaGrabacion(String fechaGrabacion) {
        FechaGrabacion = fechaGrabacion;
    }

    public static String getPrefijoGuia() {
        return PrefijoGuia;
    }

    public static void setPrefijoGuia(String prefijoGuia) {
        PrefijoGuia = prefijoGuia;
    }

    public static String getError() {
        return Error;
    }

    public static void setError(String error) {
        Error = error;
    }

    public static int getNoFila() {
        return NoFila;
    }

    public static void setNoFila(int noFila) {
        NoFila = noFila;
    }

    public static boolean isAdvertenciaPorcentajeCupoSuperadoClienteCredito() {
        return AdvertenciaPorcentajeCupoSuperadoClienteCredito;
    }

    public static void setAdvertenciaPorcentajeCupoSuperadoClienteCredito(boolean advertenciaPorcentajeCupoSuperadoClienteCredito) {
        AdvertenciaPorcentajeCupoSuperadoClienteCredito = advertenciaPorcentajeCupoSuperadoClienteCredito;
    }

    public static String getDireccionAgenciaCiudadOrigen() {
        return DireccionAgenciaCiudadOrigen;
    }

    public static void setDireccionAgenciaCiudadOrigen(String direccionAgenciaCiudadOrigen) {
        DireccionAgenciaCiudadOrigen = direccionAgenciaCiudadOrigen;
    }

    public static String getDireccionAgenciaCiudadDestino() {
        return DireccionAgenciaCiudadDestino;
    }

    public static void setDireccionAgenciaCiudadDestino(String direccionAgenciaCiudadDestino) {
        DireccionAgenciaCiudadDestino = direccionAgenciaCiudadDestino;
    }

    /**
     * Declared after the methods that use it; with no initializer, its position in the class has
     * no effect and it starts null like the other String fields.
     */
    public static String DireccionAgenciaCiudadOrigen;
}
