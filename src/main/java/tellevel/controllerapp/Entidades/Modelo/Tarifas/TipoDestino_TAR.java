/*
 * Pairs a string id with a description. toString returns only the description, so a list or
 * spinner bound to these objects shows that text, or null if it is unset.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class TipoDestino_TAR {
    private String Id;
    private String Descripcion;

    public TipoDestino_TAR() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    @Override
    public String toString() {
        return Descripcion;
    }
}
