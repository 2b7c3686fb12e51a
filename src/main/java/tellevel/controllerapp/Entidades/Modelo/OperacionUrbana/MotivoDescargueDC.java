/*
 * Reason record with an int id, a String description and two boolean flags, each with a getter and
 * setter.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

public class MotivoDescargueDC {

    /**
     * These fields are package-private, so code in the same package can bypass the accessors.
     */
    String DescripcionMotivo;
    int IdMotivo;
    boolean PermiteReprogramar;
    boolean visibleMensajero;

    public boolean isVisibleMensajero() {
        return visibleMensajero;
    }

    public void setVisibleMensajero(boolean visibleMensajero) {
        this.visibleMensajero = visibleMensajero;
    }

    /**
     * Leaves the description null, the id 0 and both flags false.
     */
    public MotivoDescargueDC(){
    }

    /**
     * Sets three of the four fields. visibleMensajero is not set, so it stays false until its
     * setter is called.
     */
    public MotivoDescargueDC(int idMotivo, String descripcionMotivo, boolean motivoPermiteReprogramar){
        this.DescripcionMotivo = descripcionMotivo;
        this.IdMotivo = idMotivo;
        this.PermiteReprogramar = motivoPermiteReprogramar;
    }

    public String getDescripcionMotivo() {
        return DescripcionMotivo;
    }

    public void setDescripcionMotivo(String descripcionMotivo) {
        DescripcionMotivo = descripcionMotivo;
    }

    public int getIdMotivo() {
        return IdMotivo;
    }

    public void setIdMotivo(int idMotivo) {
        IdMotivo = idMotivo;
    }

    public boolean isPermiteReprogramar() {
        return PermiteReprogramar;
    }

    public void setPermiteReprogramar(boolean permiteReprogramar) {
        PermiteReprogramar = permiteReprogramar;
    }

    @Override
    public String toString() {
        // Returns only the description, so string conversion shows that text, or null if it was
        // never set.
        return DescripcionMotivo;
    }
}
