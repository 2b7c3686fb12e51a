/*
 * Holds one cash client's identification, names, phone, address and email as strings. The setters
 * check nothing and keep null or empty values as given. Every field except TipoId has both a
 * getter and a setter; TipoId can be set but not read through this class.
 */
package tellevel.controllerapp.Entidades.Modelo.Clientes;

public class CLClienteContadoDC {
    private String TipoId;
    private String Identificacion;
    private String Nombre;
    private String Apellido1;
    private String Apellido2;
    private String Telefono;
    private String Direccion;
    private String Email;

    /**
     * There is no matching getter, so code outside the class cannot read the id type back.
     */
    public void setTipoId(String tipoId) {
        TipoId = tipoId;
    }

    /**
     * Returns null for any field not yet set, since no constructor supplies defaults.
     */
    public String getIdentificacion() {
        return Identificacion;
    }

    public void setIdentificacion(String identificacion) {
        Identificacion = identificacion;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getApellido1() {
        return Apellido1;
    }

    public void setApellido1(String apellido1) {
        Apellido1 = apellido1;
    }

    public String getApellido2() {
        return Apellido2;
    }

    public void setApellido2(String apellido2) {
        Apellido2 = apellido2;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
