/*
 * Carries the same batch metadata as Registros, but in place of the InsertUpdate text it holds a
 * list of Columnas, each naming a column with its type and value.
 */
package tellevel.controllerapp.Servicios.Sincronizacion.Entidades;

import java.util.List;

public class RegistrosForDelete {
    /**
     * The list is kept and returned as the same reference the caller passed in, so outside changes
     * show through; it stays null until set.
     */
    private List<Columnas> Columnas;
    private String NombreTabla;
    private String ActualAnchor;
    private int    BatchActual;
    private int    TotalBatch;
    private String Error;

    public List<Columnas> getColumnas() {
        return Columnas;
    }

    public void setColumnas(List<Columnas> columnas) {
        Columnas = columnas;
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
