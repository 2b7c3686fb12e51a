/*
 * Holds one application record: a numeric id, long and short names, a version string, an on/off
 * state, a path string, and the list of Modulo objects under it. Every member is a plain field
 * with a getter and setter, and nothing is checked or computed. A fresh instance therefore has id
 * 0, state false, and null strings and list.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

import java.util.List;

public class Aplicacion {
    private int APLIdAplicacion;
    private String APLNombreAplicacion;
    private String APLNombreCorto;
    private String APLVersion;
    private boolean APLEstado;
    private String APLRutaAplicacion;

    /**
     * Null until setModulos is called. The setter stores the caller's list reference itself, so
     * later changes to that list show through getModulos.
     */
    private List<Modulo> Modulos;

    public int getAPLIdAplicacion() {
        return APLIdAplicacion;
    }

    public void setAPLIdAplicacion(int APLIdAplicacion) {
        this.APLIdAplicacion = APLIdAplicacion;
    }

    public String getAPLNombreAplicacion() {
        return APLNombreAplicacion;
    }

    public void setAPLNombreAplicacion(String APLNombreAplicacion) {
        this.APLNombreAplicacion = APLNombreAplicacion;
    }

    public String getAPLNombreCorto() {
        return APLNombreCorto;
    }

    public void setAPLNombreCorto(String APLNombreCorto) {
        this.APLNombreCorto = APLNombreCorto;
    }

    public String getAPLVersion() {
        return APLVersion;
    }

    public void setAPLVersion(String APLVersion) {
        this.APLVersion = APLVersion;
    }

    public boolean getAPLEstado() {
        return APLEstado;
    }

    public void setAPLEstado(boolean APLEstado) {
        this.APLEstado = APLEstado;
    }

    public String getAPLRutaAplicacion() {
        return APLRutaAplicacion;
    }

    public void setAPLRutaAplicacion(String APLRutaAplicacion) {
        this.APLRutaAplicacion = APLRutaAplicacion;
    }

    public List<Modulo> getModulos() {
        return Modulos;
    }

    public void setModulos(List<Modulo> modulos) {
        Modulos = modulos;
    }
}
