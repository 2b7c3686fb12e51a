/*
 * Data holder linking three long ids with a client document, an address, a locality id and a
 * person's name and identification, all kept as Strings. Every field is private and reached only
 * through a getter and setter that store or return the value unchanged.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

public class OUAsignacionRecogidaMensajeroDC {

    public String getNumeroDocumentoCliente() {
        return NumeroDocumentoCliente;
    }

    public void setNumeroDocumentoCliente(String numeroDocumentoCliente) {
        NumeroDocumentoCliente = numeroDocumentoCliente;
    }

    /**
     * Each field here is declared after its accessors. Java resolves fields regardless of order,
     * so moving them changes nothing.
     */
    private String NumeroDocumentoCliente;

    public String getDireccionRecogida() {
        return DireccionRecogida;
    }

    public void setDireccionRecogida(String direccionRecogida) {
        DireccionRecogida = direccionRecogida;
    }

    private String DireccionRecogida;

    public String getIdLocalidadRecogida() {
        return IdLocalidadRecogida;
    }

    public void setIdLocalidadRecogida(String idLocalidadRecogida) {
        IdLocalidadRecogida = idLocalidadRecogida;
    }

    /**
     * This locality id is text, not a number, so no numeric conversion or check is applied to it.
     */
    private String IdLocalidadRecogida ;
    /**
     * The long ids read 0 until set, so 0 cannot be told apart from a value that was never
     * assigned.
     */
    private long IdMensajero ;

    public long getIdMensajero() {
        return IdMensajero;
    }

    public void setIdMensajero(long idMensajero) {
        IdMensajero = idMensajero;
    }

    public long getIdSolicitudRecogida() {
        return IdSolicitudRecogida;
    }

    public void setIdSolicitudRecogida(long idSolicitudRecogida) {
        IdSolicitudRecogida = idSolicitudRecogida;
    }

    private long IdSolicitudRecogida ;

    public long getIdAsignacion() {
        return IdAsignacion;
    }

    public void setIdAsignacion(long idAsignacion) {
        IdAsignacion = idAsignacion;
    }

    private long IdAsignacion ;

    public String getNombreApellidoMensajero() {
        return NombreApellidoMensajero;
    }

    public void setNombreApellidoMensajero(String nombreApellidoMensajero) {
        NombreApellidoMensajero = nombreApellidoMensajero;
    }

    public String getIdentificacionMensajero() {
        return IdentificacionMensajero;
    }

    public void setIdentificacionMensajero(String identificacionMensajero) {
        IdentificacionMensajero = identificacionMensajero;
    }

    /**
     * The name and identification are separate Strings and are not checked against IdMensajero.
     */
    private String NombreApellidoMensajero;
    private String IdentificacionMensajero;
}
