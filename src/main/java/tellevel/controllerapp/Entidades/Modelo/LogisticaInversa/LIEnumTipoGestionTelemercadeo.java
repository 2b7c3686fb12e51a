/*
 * Telemarketing-management types with explicit integer codes: None is 2 and the rest run from 21
 * to 33. Ordinals start at 0, so getValue is the only way to get the code.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public enum LIEnumTipoGestionTelemercadeo {


    None(2),
    /**
     * From here on each code is ordinal + 20; for example, NuevaDireccion has ordinal 1 and value
     * 21, and EnEsperaConfirmacionCliente has ordinal 13 and value 33.
     */
    NuevaDireccion(21),
    Nohubocomunicaciondestinatario(22),
    Nohubocomunicacionremitente(23),
    Solicituddedevolucion(24),
    ClienteNoAceptaDevolucionDelAlcobro(25),
    RemitenteSolicitaUltimoReenvio(26),
    FalsoMotivoDevolucion(27),
    ReintentarLlamada(28),
    DevolucionRatificada(29),
    EnvioParaCustodia(30),
    ReclamoEnOficina(31),
    ModificacionCambioDeDestino(32),
    EnEsperaConfirmacionCliente(33);

    private int value;

    private LIEnumTipoGestionTelemercadeo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
