/*
 * Camera action origins, each with a fixed int code; they are the keys of the camera callback
 * dictionary in AplicacionInfo.
 */
package tellevel.controllerapp.Comun;

public enum EnumOrigenAccionCamara {
    ENTREGAS_POR_GESTIONAR(1),
    RECOGIDAS_RESERVADAS(2);

    private int value;

    private EnumOrigenAccionCamara(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
