/*
 * Lists application origins, each with an explicit integer code that, for these six constants,
 * equals its ordinal (None 0 through Masivos 5).
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public enum LIEnumOrigenAplicacion
{

    None(0),
    SilverLight(1),
    POS(2),
    WEB(3),
    PAM(4),
    Masivos(5);

    private int value;

    private LIEnumOrigenAplicacion(int value) {
        this.value = value;
    }

    /**
     * Returns the declared code. It matches ordinal() only because the constants are listed in
     * code order, so inserting a constant out of sequence would break that match.
     */
    public int getValue() {
        return value;
    }

}
