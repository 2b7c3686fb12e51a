/*
 * Wraps a RGAsignarRecogidaDC with an IdSistema code, a TipoNovedad code, a string-to-string
 * Parametros map and an IdCiudad string, forming one request around a pickup.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

import java.util.Map;

public class RecogidaRequest {
    private RGAsignarRecogidaDC Recogida;

    public RGAsignarRecogidaDC getRecogida() {
        return Recogida;
    }

    public void setRecogida(RGAsignarRecogidaDC recogida) {
        Recogida = recogida;
    }

    private int IdSistema;

    public int getIdSistema() {
        return IdSistema;
    }

    public void setIdSistema(int idSistema) {
        IdSistema = idSistema;
    }

    /**
     * An int, the same type as the constants in EnumTipoNovedadRapsDC, but any int is accepted.
     */
    private int TipoNovedad;

    public int getTipoNovedad() {
        return TipoNovedad;
    }

    public void setTipoNovedad(int tipoNovedad) {
        TipoNovedad = tipoNovedad;
    }

    /**
     * Null until set. The getter returns the same map object, so entries added through it land in
     * this request.
     */
    private Map<String, String> Parametros;

    public Map<String, String> getParametros() {
        return Parametros;
    }

    public void setParametros(Map<String, String> parametros) {
        Parametros = parametros;
    }

    private String IdCiudad;

    public String getIdCiudad() {
        return IdCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        IdCiudad = idCiudad;
    }
}
