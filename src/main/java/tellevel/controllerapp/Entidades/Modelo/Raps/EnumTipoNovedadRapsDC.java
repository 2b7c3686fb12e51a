/*
 * Groups three compile-time int constants; as static finals, their values are compiled directly
 * into the callers.
 */
package tellevel.controllerapp.Entidades.Modelo.Raps;

public class EnumTipoNovedadRapsDC
{
    public static final int CLIENTE_CORPORATIVO_SIN_CODIGO_QR = 25929;
    public static final int CENTRO_DE_SERVICIOS_SIN_CODIGO_QR = 25931;
    public static final int MAL_MOTIVO_DEVOLUCION = 2067;
}
