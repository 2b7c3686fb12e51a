/*
 * Pickup states, each with a fixed int code from 1 to 5. getValue returns that code, not the
 * ordinal, so reordering the constants does not change it.
 */
package tellevel.controllerapp.Comun;

public enum EnumTipoRecogida
{
    RECOGIDA_EN_CURSO(1),
    RECOGIDA_EFECTUADA(2),
    RECOGIDA_VENCIDA(3),
    RECOGIDA_CANCELADA_POR_PAM(4),
    RECOGIDA_CANCELADA_POR_CLIENTE(5);

    private int value;

    private EnumTipoRecogida(int value)
    {
            this.value = value;
    }

    public int getValue()
    {
            return this.value;
    }
}
