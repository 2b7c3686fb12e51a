/*
 * Describes an identification type with four String fields: an id, a description and two state
 * values. Estado and EstadoRegistro are set independently and nothing keeps them consistent.
 * EstadoRegistro here is plain text, unlike the enum of the same name in PALocalidadDC, so values
 * cannot be copied between the two without conversion.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class PATipoIdentificacion {

    private String Estado;
    private String IdTipoIdentificacion;
    private String DescripcionIdentificacion;
    private String EstadoRegistro;

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        this.Estado = estado;
    }

    public String getDescripcionIdentificacion() {
        return DescripcionIdentificacion;
    }

    public void setDescripcionIdentificacion(String descripcionIdentificacion) {
        this.DescripcionIdentificacion = descripcionIdentificacion;
    }

    public String getIdTipoIdentificacion() {
        return IdTipoIdentificacion;
    }

    public void setIdTipoIdentificacion(String idTipoIdentificacion) {
        this.IdTipoIdentificacion = idTipoIdentificacion;
    }

    public String getEstadoRegistro() {
        return EstadoRegistro;
    }

    public void setEstadoRegistro(String estadoRegistro) {
        this.EstadoRegistro = estadoRegistro;
    }

}
