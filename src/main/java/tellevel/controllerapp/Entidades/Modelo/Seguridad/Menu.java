/*
 * Describes one menu entry: its ids, names, state, URL, note and icon, copies of its application
 * and module names, and two lists. SubMenu holds child Menu objects, so entries nest into a tree,
 * and AccionesMenu holds MenuAccion items for the entry. All members are plain fields with getters
 * and setters and no checks.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

import java.util.List;

public class Menu {
    private int MENIdMenu;
    private int MENIdModulo;
    /**
     * The parent id and the SubMenu list describe the same nesting from two sides. No setter here
     * keeps them in step, and an unset parent id reads 0.
     */
    private int MENIdMenuPadre;
    private String MENNombre;
    private String MENNombreCorto;
    private boolean MENEstado;
    private String MENUrl;
    private String MENObservacion;
    private String MENIcono;
    /**
     * These names are also held by Aplicacion and Modulo; nothing here keeps the copies in step
     * with those objects.
     */
    private String APLNombreAplicacion;
    private String MODNombre;
    /**
     * Both lists are null until set, and their setters keep the caller's list reference. Code
     * walking the tree must handle a null child list.
     */
    private List<Menu> SubMenu;
    private List<MenuAccion> AccionesMenu;

    public int getMENIdMenu() {
        return MENIdMenu;
    }

    public void setMENIdMenu(int MENIdMenu) {
        this.MENIdMenu = MENIdMenu;
    }

    public int getMENIdModulo() {
        return MENIdModulo;
    }

    public void setMENIdModulo(int MENIdModulo) {
        this.MENIdModulo = MENIdModulo;
    }

    public int getMENIdMenuPadre() {
        return MENIdMenuPadre;
    }

    public void setMENIdMenuPadre(int MENIdMenuPadre) {
        this.MENIdMenuPadre = MENIdMenuPadre;
    }

    public String getMENNombre() {
        return MENNombre;
    }

    public void setMENNombre(String MENNombre) {
        this.MENNombre = MENNombre;
    }

    public String getMENNombreCorto() {
        return MENNombreCorto;
    }

    public void setMENNombreCorto(String MENNombreCorto) {
        this.MENNombreCorto = MENNombreCorto;
    }

    public boolean getMENEstado() {
        return MENEstado;
    }

    public void setMENEstado(boolean MENEstado) {
        this.MENEstado = MENEstado;
    }

    public String getMENUrl() {
        return MENUrl;
    }

    public void setMENUrl(String MENUrl) {
        this.MENUrl = MENUrl;
    }

    public String getMENObservacion() {
        return MENObservacion;
    }

    public void setMENObservacion(String MENObservacion) {
        this.MENObservacion = MENObservacion;
    }

    public String getMENIcono() {
        return MENIcono;
    }

    public void setMENIcono(String MENIcono) {
        this.MENIcono = MENIcono;
    }

    public String getAPLNombreAplicacion() {
        return APLNombreAplicacion;
    }

    public void setAPLNombreAplicacion(String APLNombreAplicacion) {
        this.APLNombreAplicacion = APLNombreAplicacion;
    }

    public String getMODNombre() {
        return MODNombre;
    }

    public void setMODNombre(String MODNombre) {
        this.MODNombre = MODNombre;
    }

    public List<Menu> getSubMenu() {
        return SubMenu;
    }

    public void setSubMenu(List<Menu> subMenu) {
        SubMenu = subMenu;
    }

    public List<MenuAccion> getAccionesMenu() {
        return AccionesMenu;
    }

    public void setAccionesMenu(List<MenuAccion> accionesMenu) {
        AccionesMenu = accionesMenu;
    }
}
