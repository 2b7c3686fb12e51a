/*
 * Pairs a locality type id with its description; PALocalidadDC holds a list of these in
 * TiposLocalidades, and both fields stay null until set.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class PATipoLocalidad {
    private String IdTipoLocalidad;
    private String Descripcion;

    public String getIdTipoLocalidad() {
        return IdTipoLocalidad;
    }

    public void setIdTipoLocalidad(String idTipoLocalidad) {
        this.IdTipoLocalidad = idTipoLocalidad;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.Descripcion = descripcion;
    }
}
