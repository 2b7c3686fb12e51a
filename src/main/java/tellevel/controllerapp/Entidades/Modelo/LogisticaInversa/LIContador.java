/*
 * Pairs an int meter-type id with a description. toString returns the description, so anything
 * that renders the object through toString shows that text.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public class LIContador {

    /**
     * A primitive int, so it reads 0 until set.
     */
    private int IdTipoContador;
    private String Descripcion;

    public int getIdTipoContador() {
        return IdTipoContador;
    }

    public void setIdTipoContador(int idTipoContador) {
        IdTipoContador = idTipoContador;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getDescripcion()
    {
        return Descripcion;
    }

    /**
     * Returns the raw field, which is null when setDescripcion was never called; string
     * concatenation would then show "null".
     */
    @Override
    public String toString() {
        return  Descripcion;
    }
}
