/*
 * Collects five credential and device strings through setters only. With no getters, the values
 * leave the object only by reflection, such as a serializer, and any field not set stays null.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class CredencialRequest {
    private String Usuario;
    private String Password;
    private String Path;
    private String Mac;
    private String NomAplicacion;

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPath(String path) {
        Path = path;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public void setNomAplicacion(String nomAplicacion) {
        NomAplicacion = nomAplicacion;
    }
}
