/*
 * Mutable price-list record with an int id, a start and end Date, a String state and a full-rate
 * flag, one getter and setter per field and no checks, so nothing keeps LIP_Inicio before LIP_Fin.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.Date;

public class ListaPrecios_TAR {
    /**
     * Dates are held by reference; mutating the Date passed to a setter or returned by a getter
     * changes this record too.
     */
    private Date LIP_Inicio;
    private Date LIP_Fin;
    private String LIP_Estado;
    private boolean LIP_EsTarifaPlena;
    private int LIP_IdListaPrecios;

    public Date getLIP_Inicio() {
        return LIP_Inicio;
    }

    public void setLIP_Inicio(Date LIP_Inicio) {
        this.LIP_Inicio = LIP_Inicio;
    }

    public Date getLIP_Fin() {
        return LIP_Fin;
    }

    public void setLIP_Fin(Date LIP_Fin) {
        this.LIP_Fin = LIP_Fin;
    }

    public String getLIP_Estado() {
        return LIP_Estado;
    }

    public void setLIP_Estado(String LIP_Estado) {
        this.LIP_Estado = LIP_Estado;
    }

    public boolean isLIP_EsTarifaPlena() {
        return LIP_EsTarifaPlena;
    }

    public void setLIP_EsTarifaPlena(boolean LIP_EsTarifaPlena) {
        this.LIP_EsTarifaPlena = LIP_EsTarifaPlena;
    }

    public int getLIP_IdListaPrecios() {
        return LIP_IdListaPrecios;
    }

    public void setLIP_IdListaPrecios(int LIP_IdListaPrecios) {
        this.LIP_IdListaPrecios = LIP_IdListaPrecios;
    }
}
