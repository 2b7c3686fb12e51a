/*
 * Plain data holder for a fault type, made of two text fields, a creation date kept as text, a
 * long id and an int level. Each has a getter and setter that neither validate nor transform the
 * value.
 */
package tellevel.controllerapp.Entidades.Modelo.Fallas;

public class TipoFallaDC {

    private String TipoFalla;
    private String ValorDeParametro;
    /**
     * Kept as a String, so this class enforces no date format; whoever reads it must parse it.
     */
    private String FechaCrecionSolicitud;
    /**
     * A primitive long that stays 0 until set.
     */
    private long IdParametrizacionRaps;
    /**
     * A plain int with no range check, and nothing in this class ties it to the EnumTipoFallas
     * codes.
     */
    private int NivelGravedad;

    public String getTipoFalla() {
        return TipoFalla;
    }

    public void setTipoFalla(String tipoFalla) {
        TipoFalla = tipoFalla;
    }

    public String getValorDeParametro() {
        return ValorDeParametro;
    }

    public void setValorDeParametro(String valorDeParametro) {
        ValorDeParametro = valorDeParametro;
    }

    public String getFechaCrecionSolicitud() {
        return FechaCrecionSolicitud;
    }

    public void setFechaCrecionSolicitud(String fechaCrecionSolicitud) {
        FechaCrecionSolicitud = fechaCrecionSolicitud;
    }

    public long getIdParametrizacionRaps() {
        return IdParametrizacionRaps;
    }

    public void setIdParametrizacionRaps(long idParametrizacionRaps) {
        IdParametrizacionRaps = idParametrizacionRaps;
    }

    public int getNivelGravedad() {
        return NivelGravedad;
    }

    public void setNivelGravedad(int nivelGravedad) {
        NivelGravedad = nivelGravedad;
    }
}
