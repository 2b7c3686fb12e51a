/*
 * Holds two float values, ValorKiloInicial and ValorKiloAdicional, with plain accessors. Nothing
 * here combines them, so any arithmetic using them happens in the caller.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class ValorKilo {

    private float ValorKiloInicial;
    private float ValorKiloAdicional;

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
}
