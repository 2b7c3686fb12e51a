/*
 * One per-concept row of a cash closing summary. There are only getters, so a new instance reads
 * null text and 0.0 amounts. Cantidad is held as text.
 */
package tellevel.controllerapp.Entidades.Modelo.Cajas;

public class CAResumenCierreCajaPrincipalDC {
    private String IdConceptoCaja;
    private String NombreConceptoCaja;
    private String Cantidad;
    private double ValorIngreso;
    private double ValorEgreso;

    public String getIdConceptoCaja() {
        return IdConceptoCaja;
    }

    public String getNombreConceptoCaja() {
        return NombreConceptoCaja;
    }

    public String getCantidad() {
        return Cantidad;
    }

    public double getValorIngreso() {
        return ValorIngreso;
    }

    public double getValorEgreso() {
        return ValorEgreso;
    }
}
