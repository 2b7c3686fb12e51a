/*
 * Gathers a user's credential data in one object: role name, locality id and name, user name,
 * identification type and number, given name, two surnames, position and code. It also holds a
 * list of UbicacionUsuario entries, a result code and one Aplicacion. Through that Aplicacion, its
 * Modulos and their Menus, the object reaches a whole menu tree. All members are plain fields with
 * getters and setters; none is checked or derived.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

import java.util.List;

public class SECredencialUsuario {
    private String NomRol;
    private String IdLocalidad;
    private String NombreLocalidad;
    private String Usuario;
    private String TipoIdentificacion;
    private String Identificacion;
    private String Nombre;
    private String Apellido1;
    private String Apellido2;
    private String Cargo;
    private String Codigo;
    /**
     * Null until set. setUbicaciones keeps the caller's list reference rather than a copy.
     */
    private List<UbicacionUsuario> Ubicaciones;
    /**
     * A plain int, so nothing restricts it to the EnumLoginEstados codes. Left unset it reads 0,
     * the same as UsuarioOPasswordInvalido.
     */
    private int MensajeResultado;
    /**
     * Holds one Aplicacion, not a list; the lists lie inside it, in its Modulos and their Menus.
     */
    private Aplicacion Aplicaciones;

    public String getNomRol() {
        return NomRol;
    }

    public void setNomRol(String nomRol) {
        NomRol = nomRol;
    }

    public String getIdLocalidad() {
        return IdLocalidad;
    }

    public void setIdLocalidad(String idLocalidad) {
        IdLocalidad = idLocalidad;
    }

    public String getNombreLocalidad() {
        return NombreLocalidad;
    }

    public void setNombreLocalidad(String nombreLocalidad) {
        NombreLocalidad = nombreLocalidad;
    }

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public String getTipoIdentificacion() {
        return TipoIdentificacion;
    }

    public void setTipoIdentificacion(String tipoIdentificacion) {
        TipoIdentificacion = tipoIdentificacion;
    }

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

    public String getCargo() {
        return Cargo;
    }

    public void setCargo(String cargo) {
        Cargo = cargo;
    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public List<UbicacionUsuario> getUbicaciones() {
        return Ubicaciones;
    }

    public void setUbicaciones(List<UbicacionUsuario> ubicaciones) {
        Ubicaciones = ubicaciones;
    }

    public int getMensajeResultado() {
        return MensajeResultado;
    }

    public void setMensajeResultado(int mensajeResultado) {
        MensajeResultado = mensajeResultado;
    }

    public Aplicacion getAplicaciones() {
        return Aplicaciones;
    }

    public void setAplicaciones(Aplicacion aplicaciones) {
        Aplicaciones = aplicaciones;
    }
}
