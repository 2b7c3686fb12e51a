/*
 * Mutable holder for a price breakdown: float amounts for range bounds, kilo values, insurance
 * premium, service, return, ContraPago and Valor, plus a list of TAValorAdicional and a list of
 * Impuestos. Only setValor and setValorPrimaSeguro change their input, rounding it to a whole
 * number; every other setter stores its argument as is.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.List;

public class PrecioServicio {
    private float PrecioTrayectoRangoFinal;
    private float PrecioTrayectoRangoInicial;
    private float Valor;
    private float ValorContraPago;
    private float ValorKiloAdicional;
    private float ValorKiloInicial;
    private float ValorPrimaSeguro;
    private float ValorServicio;
    private float ValorServicioRetorno;
    /**
     * Both lists are stored by reference and start null, so iterating them before their setter
     * runs throws NullPointerException, and later changes to the passed list show up here.
     */
    private List<TAValorAdicional> ValoresAdicionales;
    private List<Impuestos> Impuestos;

    public List<Impuestos> getImpuestos() {
        return Impuestos;
    }

    public void setImpuestos(List<Impuestos> impuestos) {
        Impuestos = impuestos;
    }

    public float getPrecioTrayectoRangoFinal() {
        return PrecioTrayectoRangoFinal;
    }

    public void setPrecioTrayectoRangoFinal(float precioTrayectoRangoFinal) {
        PrecioTrayectoRangoFinal = precioTrayectoRangoFinal;
    }

    public float getPrecioTrayectoRangoInicial() {
        return PrecioTrayectoRangoInicial;
    }

    public void setPrecioTrayectoRangoInicial(float precioTrayectoRangoInicial) {
        PrecioTrayectoRangoInicial = precioTrayectoRangoInicial;
    }

    public float getValor() {
        return Valor;
    }

    public void setValor(float valor) {
        // Rounded half up through Math.round(float): setValor(1234.5f) stores 1235.0, while
        // setValorServicio(1234.5f) keeps 1234.5.
        Valor = (float) Math.round(valor);
    }

    public float getValorContraPago() {
        return ValorContraPago;
    }

    public void setValorContraPago(float valorContraPago) {
        ValorContraPago = valorContraPago;
    }

    public float getValorKiloAdicional() {
        return ValorKiloAdicional;
    }

    public void setValorKiloAdicional(float valorKiloAdicional) {
        ValorKiloAdicional = valorKiloAdicional;
    }

    public float getValorKiloInicial() {
        return ValorKiloInicial;
    }

    public void setValorKiloInicial(float valorKiloInicial) {
        ValorKiloInicial = valorKiloInicial;
    }

    public float getValorPrimaSeguro() {
        return ValorPrimaSeguro;
    }

    public void setValorPrimaSeguro(float valorPrimaSeguro) {
        // Same rounding as setValor, so 99.4 stores 99.0 and 99.5 stores 100.0; amounts beyond int
        // range saturate at Integer.MAX_VALUE or MIN_VALUE.
        ValorPrimaSeguro = (float) Math.round(valorPrimaSeguro);
    }

    public float getValorServicio() {
        return ValorServicio;
    }

    public void setValorServicio(float valorServicio) {
        ValorServicio = valorServicio;
    }

    public float getValorServicioRetorno() {
        return ValorServicioRetorno;
    }

    public void setValorServicioRetorno(float valorServicioRetorno) {
        ValorServicioRetorno = valorServicioRetorno;
    }

    public List<TAValorAdicional> getValoresAdicionales() {
        return ValoresAdicionales;
    }

    public void setValoresAdicionales(List<TAValorAdicional> valoresAdicionales) {
        ValoresAdicionales = valoresAdicionales;
    }
}
