/*
 * Parameters for requesting one table's rows in batches: table name, batch size, filter, the
 * current anchor, and the batch position out of the total. The fields are public as well as having
 * accessors, so code can bypass the setters.
 */
package tellevel.controllerapp.Servicios.Sincronizacion.Entidades;

public class DatosTablaRequest {
    public String NombreTabla;
    public int BatchSize;
    public String Filtro;
    /**
     * Registros and RegistrosForDelete carry the same anchor and batch fields, so a reply's values
     * can be copied into the next request; the total here is spelled Totalbatch with a lowercase
     * b, unlike TotalBatch there.
     */
    public String ActualAnchor;
    public int BatchActual;
    public int Totalbatch;

    public String getNombreTabla() {
        return NombreTabla;
    }

    public void setNombreTabla(String nombreTabla) {
        NombreTabla = nombreTabla;
    }

    public int getBatchSize() {
        return BatchSize;
    }

    public void setBatchSize(int batchSize) {
        BatchSize = batchSize;
    }

    public String getFiltro() {
        return Filtro;
    }

    public void setFiltro(String filtro) {
        Filtro = filtro;
    }

    public String getActualAnchor() {
        return ActualAnchor;
    }

    public void setActualAnchor(String actualAnchor) {
        ActualAnchor = actualAnchor;
    }

    public int getBatchActual() {
        return BatchActual;
    }

    public void setBatchActual(int batchActual) {
        BatchActual = batchActual;
    }

    public int getTotalbatch() {
        return Totalbatch;
    }

    public void setTotalbatch(int totalbatch) {
        Totalbatch = totalbatch;
    }

    /**
     * This is the only constructor, so every instance must be given all six values when it is
     * created.
     */
    public DatosTablaRequest(String nombreTabla, int batchSize, String filtro, String actualAnchor, int batchActual, int totalbatch) {
        NombreTabla = nombreTabla;
        BatchSize = batchSize;
        Filtro = filtro;
        ActualAnchor = actualAnchor;
        BatchActual = batchActual;
        Totalbatch = totalbatch;
    }
}
