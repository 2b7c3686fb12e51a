/*
 * Links one action to a menu: MEAIdMenu holds the menu id, MEAIdAccion holds the action as an
 * EnumIdAccion, and ACCNombre holds its name. All members are plain fields with accessors.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class MenuAccion {
    private int MEAIdMenuAccion;
    private int MEAIdMenu;
    private String ACCNombre;
    /**
     * Null until set. The numeric action code comes from getValue, for example 30 for Eliminar.
     */
    private EnumIdAccion MEAIdAccion;
    private boolean MEAEstado;

    public int getMEAIdMenuAccion() {
        return MEAIdMenuAccion;
    }

    public void setMEAIdMenuAccion(int MEAIdMenuAccion) {
        this.MEAIdMenuAccion = MEAIdMenuAccion;
    }

    public int getMEAIdMenu() {
        return MEAIdMenu;
    }

    public void setMEAIdMenu(int MEAIdMenu) {
        this.MEAIdMenu = MEAIdMenu;
    }

    public String getACCNombre() {
        return ACCNombre;
    }

    public void setACCNombre(String ACCNombre) {
        this.ACCNombre = ACCNombre;
    }

    public EnumIdAccion getMEAIdAccion() {
        return MEAIdAccion;
    }

    public void setMEAIdAccion(EnumIdAccion MEAIdAccion) {
        this.MEAIdAccion = MEAIdAccion;
    }

    public boolean getMEAEstado() {
        return MEAEstado;
    }

    public void setMEAEstado(boolean MEAEstado) {
        this.MEAEstado = MEAEstado;
    }
}
