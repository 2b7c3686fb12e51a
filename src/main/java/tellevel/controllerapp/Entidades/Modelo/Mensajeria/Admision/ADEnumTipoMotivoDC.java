package tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision;

/**
 * Codes are not contiguous, and 8 and 9 are unused. Persist getValue(), not ordinal():
 * DescargueEntregaMaestraAuditor has ordinal 7 but value 10.
 */
public enum ADEnumTipoMotivoDC {
    /**
     * Devoluciones por mensajero
     */
    DevolucionesMensajero(1),

    /**
     * Devoluciones por supervisor
     */
    DevolucionesSupervisor(2),

    /**
     * Devoluciones por agencia
     */
    DevolucionesAgencia(3),

    /**
     * Disposicion final
     */
    DisposicionFinal(4),

    /**
     * Devolucion
     */
    Devolucion(5),

    /**
     * Devoluciones por mensajero (WPF)
     */
    DevolucionWPFMensajero(6),

    /**
     * Devoluciones por agencia (WPF)
     */
    DevolucionWPFAgencia(7),

    /**
     * Descargue de entrega maestra por auditor
     */
    DescargueEntregaMaestraAuditor(10);


    ADEnumTipoMotivoDC(int tipoMotivoDC) {
        this.value = tipoMotivoDC;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
