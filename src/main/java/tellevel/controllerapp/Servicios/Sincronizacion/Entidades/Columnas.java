/*
 * One column value for synchronization: the column name, its data type given as text, and the
 * value as an untyped Object; RegistrosForDelete carries lists of these.
 */
package tellevel.controllerapp.Servicios.Sincronizacion.Entidades;

public class Columnas {
    private String NombreColumna;
    private String TipoDato;
    /**
     * Stored as Object with no conversion, so the reader must cast it according to TipoDato.
     */
    private Object Valor;

    public  Columnas(String nombrecolumna,String tipodato, Object valor) {
        this.NombreColumna = nombrecolumna;
        this.TipoDato = tipodato;
        this.Valor=valor;
    }
    public  Columnas(){}

    public String getNombreColumna() {
        return NombreColumna;
    }

    public void setNombreColumna(String nombreColumna) {
        NombreColumna = nombreColumna;
    }

    public String getTipoDato() {
        return TipoDato;
    }

    public void setTipoDato(String tipoDato) {
        TipoDato = tipoDato;
    }

    public Object getValor() {
        return Valor;
    }

    public void setValor(Object valor) {
        Valor = valor;
    }

}
