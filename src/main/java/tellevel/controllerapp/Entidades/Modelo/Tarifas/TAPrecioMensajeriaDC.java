/*
 * Carries the parts of a messaging price. It has the same shape as TAPrecioCargaDC without
 * ValorServicioRetorno, plus ValorKiloInicial and ValorTransporte. Each float is stored and
 * returned unchanged and none is derived from another, so an unset Valor reads 0 whatever the
 * parts hold.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.List;

public class TAPrecioMensajeriaDC {
    private float Valor;
    /**
     * Kept separate from ValorKiloAdicional: a price with, for example, 8000 as its initial value
     * and 2000 per additional kilo keeps the two apart, and no total is formed here.
     */
    private float ValorKiloInicial;
    private float ValorKiloAdicional;
    private float ValorPrimaSeguro;
    private float ValorContraPago;
    private float ValorTransporte;
    /**
     * Null until set; the setter keeps the caller's own list, so later changes to that list show
     * through the getter.
     */
    private List<Impuestos> Impuestos;

    public List<Impuestos> getImpuestos() {
        return Impuestos;
    }

    public void setImpuestos(List<Impuestos> impuestos) {
        Impuestos = impuestos;
    }

    public float getValorKiloInicial() {
        return ValorKiloInicial;
    }

    public void setValorKiloInicial(float valorKiloInicial) {
        ValorKiloInicial = valorKiloInicial;
    }

    public float getValorKiloAdicional() {
        return ValorKiloAdicional;
    }

    public void setValorKiloAdicional(float valorKiloAdicional) {
        ValorKiloAdicional = valorKiloAdicional;
    }

    public float getValor() {
        return Valor;
    }

    public void setValor(float valor) {
        Valor = valor;
    }

    public float getValorContraPago() {
        return ValorContraPago;
    }

    public void setValorContraPago(float valorContraPago) {
        ValorContraPago = valorContraPago;
    }

    public float getValorPrimaSeguro() {
        return ValorPrimaSeguro;
    }

    public void setValorPrimaSeguro(float valorPrimaSeguro) {
        ValorPrimaSeguro = valorPrimaSeguro;
    }

    public float getValorTransporte() {
        return ValorTransporte;
    }

    public void setValorTransporte(float valorTransporte) {
        ValorTransporte = valorTransporte;
    }
}
