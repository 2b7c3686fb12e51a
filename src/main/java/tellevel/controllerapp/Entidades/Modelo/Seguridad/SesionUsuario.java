/*
 * Holds one user session: a long session id, start, end and token dates kept as Strings, a token,
 * the user id, and an EnumSesionUsuarioEstado state. It also holds a MAC string, a path and the
 * long id of the application. Every member is a plain field with accessors, with no parsing,
 * validation or link between the fields.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class SesionUsuario {
    private long SEUIdSesion;
    /**
     * The dates are plain Strings, so their format is whatever the caller stores. Any ordering or
     * comparison must parse them first.
     */
    private String SEUFechaInicioSesion;
    private String SEUFechaFinSesion;
    private String SEUTokenSesion;
    private String SEUFechaToken;
    /**
     * A String user id, the same type as UBUIdUsuario in UbicacionUsuario, while the session and
     * application ids are longs.
     */
    private String SEUIdUsuario;
    /**
     * Null until set, rather than defaulting to Inactiva; read its number through getValue.
     */
    private EnumSesionUsuarioEstado SEUEstadoSesion;
    private String SEUMAC;
    private String SEURutaSesion;
    private long SEUIdAplicacion;

    public String getSEUFechaInicioSesion() {
        return SEUFechaInicioSesion;
    }

    public void setSEUFechaInicioSesion(String SEUFechaInicioSesion) {
        this.SEUFechaInicioSesion = SEUFechaInicioSesion;
    }

    public String getSEUFechaFinSesion() {
        return SEUFechaFinSesion;
    }

    public void setSEUFechaFinSesion(String SEUFechaFinSesion) {
        this.SEUFechaFinSesion = SEUFechaFinSesion;
    }

    public String getSEUFechaToken() {
        return SEUFechaToken;
    }

    public void setSEUFechaToken(String SEUFechaToken) {
        this.SEUFechaToken = SEUFechaToken;
    }

    public String getSEUTokenSesion() {
        return SEUTokenSesion;
    }

    public void setSEUTokenSesion(String SEUTokenSesion) {
        this.SEUTokenSesion = SEUTokenSesion;
    }

    public String getSEUIdUsuario() {
        return SEUIdUsuario;
    }

    public void setSEUIdUsuario(String SEUIdUsuario) {
        this.SEUIdUsuario = SEUIdUsuario;
    }

    public String getSEUMAC() {
        return SEUMAC;
    }

    public void setSEUMAC(String SEUMAC) {
        this.SEUMAC = SEUMAC;
    }

    public String getSEURutaSesion() {
        return SEURutaSesion;
    }

    public void setSEURutaSesion(String SEURutaSesion) {
        this.SEURutaSesion = SEURutaSesion;
    }

    public long getSEUIdSesion() {
        return SEUIdSesion;
    }

    public void setSEUIdSesion(long SEUIdSesion) {
        this.SEUIdSesion = SEUIdSesion;
    }

    public long getSEUIdAplicacion() {
        return SEUIdAplicacion;
    }

    public void setSEUIdAplicacion(long SEUIdAplicacion) {
        this.SEUIdAplicacion = SEUIdAplicacion;
    }

    public EnumSesionUsuarioEstado getSEUEstadoSesion() {
        return SEUEstadoSesion;
    }

    public void setSEUEstadoSesion(EnumSesionUsuarioEstado SEUEstadoSesion) {
        this.SEUEstadoSesion = SEUEstadoSesion;
    }
}
