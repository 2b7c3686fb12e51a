/*
 * Two compile-time int constants: FALLA_VEHICULO_ACCIDENTE is 11 and HURTO_ROBO is 12.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public class EnumMotivoEstadoSolRecogidaDC {
    public static final int FALLA_VEHICULO_ACCIDENTE = 11;
    public static final int HURTO_ROBO = 12;
}
