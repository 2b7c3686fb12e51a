/*
 * Service-type codes 1 to 23 with no gaps, held as static final ints. As compile-time constants
 * they are inlined into the classes that use them, so changing a value means recompiling every
 * caller. Because they are plain ints, the compiler cannot stop any other int from being passed
 * where a service type is expected.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public class EnumTipoServicio
{
    /**
     * Codes start at 1, so 0 matches no service here.
     */
    public static final int SERVICIO_RAPI_HOY = 1;
    public static final int SERVICIO_RAPI_AM = 2;
    public static final int SERVICIO_MENSAJERIA = 3;
    public static final int SERVICIO_RAPI_MASIVOS = 4;
    public static final int SERVICIO_RAPI_PROMOCIONAL = 5;
    public static final int SERVICIO_RAPI_CARGA_TERRESTRE = 6;
    public static final int SERVICIO_RAPI_CARGA_CONTRA_PAGO = 7;
    public static final int SERVICIO_GIRO = 8;
    public static final int SERVICIO_INTER_VIAJES = 9;
    public static final int SERVICIO_TRAMITES = 10;
    public static final int SERVICIO_INTERNACIONAL = 11;
    public static final int SERVICIO_CENTRO_CORRESPONDENCIA = 12;
    public static final int SERVICIO_RAPI_PERSONALIZADO = 13;
    public static final int SERVICIO_RAPI_ENVIOS_CONTRAPAGO = 14;
    public static final int SERVICIO_NOTIFICACIONES = 15;
    public static final int SERVICIO_RAPIRADICADO = 16;
    public static final int SERVICIO_RAPI_CARGA = 17;
    public static final int SERVICIO_KOMPRECH = 18;
    public static final int SERVICIO_RAPI_TULAS = 19;
    public static final int SERVICIO_RAPI_VALORES_MENSAJERIA = 20;
    public static final int SERVICIO_RAPI_VALORES_CARGA = 21;
    public static final int SERVICIO_RAPI_CARGA_CONSOLIDADA = 22;
    public static final int SERVICIO_RAPI_VALIJAS = 23;
}
