/*
 * Three severity levels, each carrying an integer code one higher than its ordinal; for example,
 * GRAVE has ordinal 2 and value 3.
 */
package tellevel.controllerapp.Entidades.Modelo.Fallas;

public enum EnumTipoFallas {

    LEVE(1),
    MODERADA(2),
    GRAVE(3);

    private int value;

    private EnumTipoFallas(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
