/*
 * A mutable bean for one integration parameter: a ClaveTipoFalla string, an int id, a name, a
 * description, a TipoDato code and a Longitud int. Each is read and set through its own accessor
 * with no validation.
 */
package tellevel.controllerapp.Entidades.Modelo.Raps;

public class LIParametrizacionIntegracionRAPSDC {
    public int getLongitud() {
        return Longitud;
    }

    public void setLongitud(int longitud) {
        Longitud = longitud;
    }

    public int getTipoDato() {
        return TipoDato;
    }

    public void setTipoDato(int tipoDato) {
        TipoDato = tipoDato;
    }

    public String getDescripcionParametro() {
        return DescripcionParametro;
    }

    public void setDescripcionParametro(String descripcionParametro) {
        DescripcionParametro = descripcionParametro;
    }

    public String getNombreParametro() {
        return NombreParametro;
    }

    public void setNombreParametro(String nombreParametro) {
        NombreParametro = nombreParametro;
    }

    public int getIdParametro() {
        return IdParametro;
    }

    public void setIdParametro(int idParametro) {
        IdParametro = idParametro;
    }

    public String getClaveTipoFalla() {
        return ClaveTipoFalla;
    }

    public void setClaveTipoFalla(String claveTipoFalla) {
        ClaveTipoFalla = claveTipoFalla;
    }

    /**
     * The fields are declared below their accessors. The strings default to null and the ints
     * IdParametro, TipoDato and Longitud default to 0 until set.
     */
    private String ClaveTipoFalla;
    private int IdParametro;
    private String NombreParametro;
    private String DescripcionParametro;
    private int TipoDato;
    private int Longitud;
}
