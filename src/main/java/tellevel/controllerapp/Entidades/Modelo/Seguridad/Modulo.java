/*
 * Holds one module record: its id, the id of its application, short and full names, a boolean
 * state, a copy of the application name, and the list of Menu objects under it. Members are plain
 * fields with getters and setters and no checks.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

import java.util.List;

public class Modulo {
    private int MODIdModulo;
    private int MODIdAplicacion;
    private String MODNombreCorto;
    private String MODNombre;
    private boolean MODEstado;
    private String APLNombreAplicacion;
    /**
     * Null until setMenus runs. The setter keeps the given list reference, so the caller and this
     * object share one list.
     */
    private List<Menu> Menus;

    public int getMODIdModulo() {
        return MODIdModulo;
    }

    public void setMODIdModulo(int MODIdModulo) {
        this.MODIdModulo = MODIdModulo;
    }

    public int getMODIdAplicacion() {
        return MODIdAplicacion;
    }

    public void setMODIdAplicacion(int MODIdAplicacion) {
        this.MODIdAplicacion = MODIdAplicacion;
    }

    public String getMODNombreCorto() {
        return MODNombreCorto;
    }

    public void setMODNombreCorto(String MODNombreCorto) {
        this.MODNombreCorto = MODNombreCorto;
    }

    public String getMODNombre() {
        return MODNombre;
    }

    public void setMODNombre(String MODNombre) {
        this.MODNombre = MODNombre;
    }

    public boolean getMODEstado() {
        return MODEstado;
    }

    public void setMODEstado(boolean MODEstado) {
        this.MODEstado = MODEstado;
    }

    public String getAPLNombreAplicacion() {
        return APLNombreAplicacion;
    }

    public void setAPLNombreAplicacion(String APLNombreAplicacion) {
        this.APLNombreAplicacion = APLNombreAplicacion;
    }

    public List<Menu> getMenus() {
        return Menus;
    }

    public void setMenus(List<Menu> menus) {
        Menus = menus;
    }
}
