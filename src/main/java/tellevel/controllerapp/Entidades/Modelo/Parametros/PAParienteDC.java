/*
 * Holds a relative's short id and name in public fields, with accessors that only read or assign
 * them; Java's implicit constructor leaves them at 0 and null.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class PAParienteDC {
    public short IdPariente;
    public String NombrePariente;

    public short getIdPariente() {
        return IdPariente;
    }

    public void setIdPariente(short idPariente) {
        this.IdPariente = idPariente;
    }

    public String getNombrePariente() {
        return NombrePariente;
    }

    public void setNombrePariente(String nombrePariente) {
        this.NombrePariente = nombrePariente;
    }
}
