/*
 * Printed-document types, each with an explicit integer code from 0 to 5.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public enum ADEnumTipoImpreso {
    SinImpreso(0),
    Planilla(1),
    Manifiesto(2),
    PlanillaGuiaInterna(3),
    PlanillaFacturas(4),
    ActaDisposicionFinal(5);


    private int value;

    private ADEnumTipoImpreso(int value) {
        this.value = value;
    }

    /**
     * Returns the explicit code. For now it equals ordinal(), for example Manifiesto gives 2 both
     * ways, but reordering the constants would change ordinal() and leave these values as they
     * are.
     */
    public int getValue() {
        return value;
    }
}
