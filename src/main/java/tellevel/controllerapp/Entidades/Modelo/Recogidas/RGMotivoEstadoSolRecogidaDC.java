/*
 * A reason option with an id, a description and an EsFija flag, held in a plain mutable bean.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public class RGMotivoEstadoSolRecogidaDC {
    private boolean EsFija;

    public boolean isEsFija() {
        return EsFija;
    }

    public void setEsFija(boolean esFija) {
        EsFija = esFija;
    }

    private long IdMotivo;

    public long getIdMotivo() {
        return IdMotivo;
    }

    public void setIdMotivo(long idMotivo) {
        IdMotivo = idMotivo;
    }

    private String DescripcionMotivo;

    public String getDescripcionMotivo() {
        return DescripcionMotivo;
    }

    public void setDescripcionMotivo(String descripcionMotivo) {
        DescripcionMotivo = descripcionMotivo;
    }

    /**
     * Returns only the description, so any text rendering of the object shows it; the result is
     * null until setDescripcionMotivo runs.
     */
    @Override
    public String toString() {
        return this.DescripcionMotivo;
    }
}
