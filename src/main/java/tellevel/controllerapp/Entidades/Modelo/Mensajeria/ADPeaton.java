/*
 * Holds one person's identification and contact data as eight strings that are set only through
 * the constructor. With no getters or setters, other classes cannot read or change them by plain
 * calls.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public class ADPeaton {
    private String TipoIdentificacion;
    private String Identificacion;
    private String Nombre;
    private String Apellido1;
    private String Apellido2;
    private String Telefono;
    private String Direccion;
    private String Email;

    /**
     * Copies the eight arguments into the fields of the same name, in order, with no checks.
     */
    public ADPeaton(String TipoIdentificacion, String Identificacion, String Nombre, String Apellido1, String Apellido2, String Telefono, String Direccion, String Email) {
        this.TipoIdentificacion = TipoIdentificacion;
        this.Identificacion = Identificacion;
        this.Nombre = Nombre;
        this.Apellido1 = Apellido1;
        this.Apellido2 = Apellido2;
        this.Telefono = Telefono;
        this.Direccion = Direccion;
        this.Email = Email;
    }
}
