/*
 * Maps four record states to fixed integer codes spaced two apart, which callers read back through
 * getValue.
 */
package tellevel.controllerapp.Entidades.Modelo.Comun;

public enum EnumEstadoRegistro
{

    /**
     * getValue returns these codes, not the ordinal. For example, MODIFICADO has ordinal 2 but
     * value 6, so storing ordinal() in place of getValue() gives a different number.
     */
    SIN_CAMBIOS(2),
    ADICIONADO(4),
    MODIFICADO(6),
    BORRADO(8);

    private int value;

    private EnumEstadoRegistro(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
