/*
 * Result of one batch for a table: the InsertUpdate text, the table name, the anchor reached, the
 * batch number out of the total, and an error text. Only the implicit no-argument constructor
 * exists, so an instance starts with null strings and zero counts and is filled through its
 * setters.
 */
package tellevel.controllerapp.Servicios.Sincronizacion.Entidades;

public class Registros {
    private String InsertUpdate;
    private String NombreTabla;
    private String ActualAnchor;
    /**
     * Both counts stay 0 until set, so a batch reported as 0 of 0 looks the same as an object
     * never filled.
     */
    private int    BatchActual;
    private int    TotalBatch;
    private String Error;

    public String getInsertUpdate() {
        return InsertUpdate;
    }

    public void setInsertUpdate(String insertUpdate) {
        InsertUpdate = insertUpdate;
    }

    public String getNombreTabla() {
        return NombreTabla;
    }

    public void setNombreTabla(String nombreTabla) {
        NombreTabla = nombreTabla;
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

    public int getTotalBatch() {
        return TotalBatch;
    }

    public void setTotalBatch(int totalBatch) {
        TotalBatch = totalBatch;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }
}
