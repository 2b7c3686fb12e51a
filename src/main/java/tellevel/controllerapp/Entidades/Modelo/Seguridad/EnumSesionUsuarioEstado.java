/*
 * Gives the two session states the numbers 0 and 1 via getValue; SesionUsuario keeps a field of
 * this type, null until set.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public enum EnumSesionUsuarioEstado {
    Inactiva(0),
    Activa(1);

    private int value;

    EnumSesionUsuarioEstado(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
