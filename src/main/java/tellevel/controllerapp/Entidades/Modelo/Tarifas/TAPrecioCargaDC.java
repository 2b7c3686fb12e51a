/*
 * Carries the parts of a cargo price: a total Valor, ValorKiloAdicional, ValorPrimaSeguro,
 * ValorContraPago, ValorServicioRetorno and a list of Impuestos. Valor is not computed from the
 * other parts here; each setter stores its number on its own, so the caller must keep them
 * consistent.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.List;

public class TAPrecioCargaDC {
    private float Valor;
    private float ValorKiloAdicional;
    private float ValorPrimaSeguro;
    private float ValorContraPago;
    private float ValorServicioRetorno;
    /**
     * The field shares its name with its element type Impuestos, and Java tells them apart by
     * context, so the declaration compiles. The list stays null until set and is kept as the
     * caller's own object.
     */
    private List<Impuestos> Impuestos;

    public List<Impuestos> getImpuestos() {
        return Impuestos;
    }

    public void setImpuestos(List<Impuestos> impuestos) {
        Impuestos = impuestos;
    }

    public float getValorServicioRetorno() {
        return ValorServicioRetorno;
    }

    public void setValorServicioRetorno(float valorServicioRetorno) {
        ValorServicioRetorno = valorServicioRetorno;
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
}
