/*
 * Single constant RECOGIDA_TERMINADA: getValue returns its code 1, while ordinal() returns 0.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public enum RGEnumTipoGestionOfflineDC {
    RECOGIDA_TERMINADA(1);

    private RGEnumTipoGestionOfflineDC(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
