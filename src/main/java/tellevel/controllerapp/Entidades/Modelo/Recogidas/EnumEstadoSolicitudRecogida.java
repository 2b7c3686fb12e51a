/*
 * Pickup request states with explicit codes. Because the codes skip 7 and 8, getValue and
 * ordinal() differ: Forzada has ordinal 7 but value 9.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public enum EnumEstadoSolicitudRecogida {
    None(0),
    Creado(1),
    Reservado(2),
    ParaForzar(3),
    CanceladoPorElCliente(4),
    Realizada(5),
    Cancelada(6),
    Forzada(9);

    private EnumEstadoSolicitudRecogida(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
