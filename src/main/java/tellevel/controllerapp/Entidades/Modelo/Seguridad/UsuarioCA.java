/*
 * Mutable holder for one user's authorization data: authorized locality and service-centre ids and
 * names, a till id (IdCaja), the login name and password, and an active flag. Every member is a
 * plain getter or setter with no checks, so values come back exactly as last set, or as null and
 * false before any setter runs.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class UsuarioCA {

    private String IdLocalidadAutorizada;
    private String NombreLocalidadAutorizada;
    private String NombreCentroServicioAutorizado;
    private String IdCaja;
    private String IdCentroServicioAutotizado;
    private String Usuario;
    private String Password;
    /**
     * Starts false, so a freshly built instance reads as inactive until setEstaActivo(true) is
     * called.
     */
    private boolean EstaActivo;

    public String getIdLocalidadAutorizada() {
        return IdLocalidadAutorizada;
    }

    public void setIdLocalidadAutorizada(String idLocalidadAutorizada) {
        // Fields begin upper-case and parameters lower-case, so the bare name on the left is the
        // field; giving a parameter its field's exact name would turn each such assignment into a
        // self-assignment.
        IdLocalidadAutorizada = idLocalidadAutorizada;
    }

    public String getNombreLocalidadAutorizada() {
        return NombreLocalidadAutorizada;
    }

    public void setNombreLocalidadAutorizada(String nombreLocalidadAutorizada) {
        NombreLocalidadAutorizada = nombreLocalidadAutorizada;
    }

    public String getNombreCentroServicioAutorizado() {
        return NombreCentroServicioAutorizado;
    }

    public void setNombreCentroServicioAutorizado(String nombreCentroServicioAutorizado) {
        NombreCentroServicioAutorizado = nombreCentroServicioAutorizado;
    }

    public String getIdCaja() {
        return IdCaja;
    }

    public void setIdCaja(String idCaja) {
        IdCaja = idCaja;
    }

    public String getIdCentroServicioAutotizado() {
        return IdCentroServicioAutotizado;
    }

    public void setIdCentroServicioAutotizado(String idCentroServicioAutotizado) {
        IdCentroServicioAutotizado = idCentroServicioAutotizado;
    }

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public boolean isEstaActivo() {
        return EstaActivo;
    }

    public void setEstaActivo(boolean estaActivo) {
        EstaActivo = estaActivo;
    }
}
