/*
 * Holds a service center record: a long id, short and full descriptions, a cost-center id string,
 * a box number and a POS printing flag, each with plain accessors.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class SECentroServicio {
    private long Id;
    private String Descripcion;
    private String FullDescripcion;
    private String IdCentroCostos;
    /**
     * This is an int, while UbicacionUsuario.IdCaja is a long. Copying from there needs a cast,
     * which drops the high bits of values outside the int range.
     */
    private int Caja;
    private boolean ImpresionPos;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getFullDescripcion() {
        return FullDescripcion;
    }

    public void setFullDescripcion(String fullDescripcion) {
        FullDescripcion = fullDescripcion;
    }

    public String getIdCentroCostos() {
        return IdCentroCostos;
    }

    public void setIdCentroCostos(String idCentroCostos) {
        IdCentroCostos = idCentroCostos;
    }

    public int getCaja() {
        return Caja;
    }

    public void setCaja(int caja) {
        Caja = caja;
    }

    public boolean isImpresionPos() {
        return ImpresionPos;
    }

    public void setImpresionPos(boolean impresionPos) {
        ImpresionPos = impresionPos;
    }
}
