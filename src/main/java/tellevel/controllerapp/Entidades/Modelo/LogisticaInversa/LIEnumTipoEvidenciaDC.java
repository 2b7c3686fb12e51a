/*
 * Evidence types for a discharge, each with an integer code one higher than its ordinal; for
 * example, DEVOLUCION_MENSAJERO has ordinal 1 and value 2.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public enum LIEnumTipoEvidenciaDC {

    DESCARGUE_ENTREGA_MENSAJERO(1),
    DEVOLUCION_MENSAJERO(2),
    DESCARGUE_ENTREGA_AUDITOR(3),
    DEVOLUCION_RATIFICADA_AUDITOR(4),
    DESCARGUE_ENTREGA_MAESTRA_AUDITOR(5);

    private int value;

    private LIEnumTipoEvidenciaDC(int value) {
        this.value = value;
    }

    /**
     * Returns the declared code, which callers should use in place of ordinal() when sending or
     * storing the type.
     */
    public int getValue() {
        return value;
    }
}
