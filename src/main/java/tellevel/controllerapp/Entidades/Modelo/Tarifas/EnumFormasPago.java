/*
 * Four payment forms, each with a fixed integer code that getValue returns as text, e.g. AL_COBRO
 * gives "3".
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public enum EnumFormasPago {
    CONTADO(1),
    CREDITO(2),
    AL_COBRO(3),
    PREPAGO(4);

    private int value;

    EnumFormasPago(int value) {
        this.value = value;
    }
    public String getValue() {
        return String.valueOf(value);
    }
    }
