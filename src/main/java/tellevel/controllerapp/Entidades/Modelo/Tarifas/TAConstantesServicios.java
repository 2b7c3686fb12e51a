/*
 * Gathers fixed values shared across the tariff model: int service ids, short payment-form ids,
 * payment-form description strings and three-letter unit codes. Every member is public static
 * final and set from a constant expression, so the compiler copies each value into the code that
 * reads it. Callers must be rebuilt after any value here changes.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

final public class TAConstantesServicios {

    /**
     * Service ids run from 1 to 24 with no gaps or repeats. Because they are plain ints, a value
     * such as 0 or 25 is still accepted wherever a service id is expected, even though nothing
     * here matches it.
     */
    public final static int SERVICIO_RAPI_HOY = 1;
    public final static int SERVICIO_RAPI_AM = 2;
    public final static int SERVICIO_MENSAJERIA = 3;
    public final static int SERVICIO_RAPI_MASIVOS = 4;
    public final static int SERVICIO_RAPI_PROMOCIONAL = 5;
    public final static int SERVICIO_RAPI_CARGA = 6;
    public final static int SERVICIO_RAPI_CARGA_CONTRA_PAGO = 7;
    public final static int SERVICIO_GIRO = 8;
    public final static int SERVICIO_INTER_VIAJES = 9;
    public final static int SERVICIO_TRAMITES = 10;
    public final static int SERVICIO_INTERNACIONAL = 11;
    public final static int SERVICIO_CENTRO_CORRESPONDENCIA = 12;
    public final static int SERVICIO_RAPI_PERSONALIZADO = 13;
    public final static int  SERVICIO_RAPI_ENVIOS_CONTRAPAGO = 14;
    public final static int  SERVICIO_NOTIFICACIONES = 15;
    public final static int  SERVICIO_RAPIRADICADO = 16;
    public final static int SERVICIO_CARGA_EXPRESS = 17;
    public final static int SERVICIO_KOMPRECH = 18;
    public final static int SERVICIO_RAPI_TULAS = 19;
    public final static int SERVICIO_RAPI_VALORES_MENSAJERIA = 20;
    public final static int SERVICIO_RAPI_VALORES_CARGA = 21;
    public final static int SERVICIO_RAPI_CARGA_CONSOLIDADA = 22;
    public final static int SERVICIO_RAPI_VALIJAS = 23;
    public final static int SERVICIO_CARGA_AEREA = 24;

    /**
     * These ids are shorts, the same type as IdFormaPago in TAFormaPago. Ids 0 to 4 are
     * consecutive, but the mixed form sits apart at -1, so a range test such as id >= 0 leaves it
     * out.
     */
    public final static short ID_FORMA_PAGO_DIF_DEMAS = 0;
    public final static short ID_FORMA_PAGO_CONTADO = 1;
    public final static short ID_FORMA_PAGO_CREDITO = 2;
    public final static short ID_FORMA_PAGO_AL_COBRO = 3;
    public final static short ID_FORMA_PAGO_PREPAGO = 4;
    public final static short ID_FORMA_PAGO_MIXTO = -1;

    /**
     * Descriptions exist for forms 1 to 4 and for mixed; id 0 has no matching description
     * constant.
     */
    public final static String DESCRIPCION_FORMA_PAGO_CONTADO = "Contado";
    public final static String DESCRIPCION_FORMA_PAGO_CREDITO = "Cr\u00ef\u00bf\u00bddito";
    public final static String DESCRIPCION_FORMA_PAGO_AL_COBRO = "AlCobro";
    public final static String DESCRIPCION_FORMA_PAGO_PREPAGO = "Prepago";
    public final static String DESCRIPCION_FORMA_PAGO_MIXTO = "Mixto";

    /**
     * Each unit code is exactly three uppercase letters.
     */
    public final static String UNIDAD_MASIVOS = "MAS";
    public final static String UNIDAD_CARGA = "CAR";
    public final static String UNIDAD_MENSAJERIA = "MEN";
    public final static String UNIDAD_INTERVIAJES = "INV";
    public final static String UNIDAD_GIROS = "GIR";
    public final static String UNIDAD_KOMPRECH = "KOM";
}
