/*
 * Pairs an int property-type id with a description. toString returns the description, so anything
 * that renders the object through toString shows that text.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public class LIPredio {

    /**
     * A primitive int, so it reads 0 until set.
     */
    private int IdTipoPredio;
    private String Descripcion;

    public int getIdTipoPredio() {
        return IdTipoPredio;
    }

    public void setIdTipoPredio(int idTipoPredio) {
        IdTipoPredio = idTipoPredio;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getDescripcion()
    {
        return Descripcion;
    }

    /**
     * Returns the field as is, which is null when no description was set.
     */
    @Override
    public String toString() {
        return  Descripcion;
    }
}
