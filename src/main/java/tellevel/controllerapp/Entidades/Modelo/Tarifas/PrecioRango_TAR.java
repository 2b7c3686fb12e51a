/*
 * Mutable record for one range, keyed by a long id and the int PRA_IdListaPrecioServicio, holding
 * bounds PRA_Inicial and PRA_Final plus a value and a percentage, all floats stored exactly as
 * set.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class PrecioRango_TAR {
    private long PRA_IdPrecioRango;
    private int PRA_IdListaPrecioServicio;
    /**
     * The bounds are independent fields; nothing here orders them or says whether either end is
     * inclusive.
     */
    private float PRA_Inicial;
    private float PRA_Final;
    /**
     * No rounding happens here, so 1234.5 stays 1234.5, whereas PrecioServicio.setValor would
     * store 1235.0.
     */
    private float PRA_Valor;
    private float PRA_Porcentaje;

    public long getPRA_IdPrecioRango() {
        return PRA_IdPrecioRango;
    }

    public void setPRA_IdPrecioRango(long PRA_IdPrecioRango) {
        this.PRA_IdPrecioRango = PRA_IdPrecioRango;
    }

    public int getPRA_IdListaPrecioServicio() {
        return PRA_IdListaPrecioServicio;
    }

    public void setPRA_IdListaPrecioServicio(int PRA_IdListaPrecioServicio) {
        this.PRA_IdListaPrecioServicio = PRA_IdListaPrecioServicio;
    }

    public float getPRA_Inicial() {
        return PRA_Inicial;
    }

    public void setPRA_Inicial(float PRA_Inicial) {
        this.PRA_Inicial = PRA_Inicial;
    }

    public float getPRA_Final() {
        return PRA_Final;
    }

    public void setPRA_Final(float PRA_Final) {
        this.PRA_Final = PRA_Final;
    }

    public float getPRA_Valor() {
        return PRA_Valor;
    }

    public void setPRA_Valor(float PRA_Valor) {
        this.PRA_Valor = PRA_Valor;
    }

    public float getPRA_Porcentaje() {
        return PRA_Porcentaje;
    }

    public void setPRA_Porcentaje(float PRA_Porcentaje) {
        this.PRA_Porcentaje = PRA_Porcentaje;
    }
}
