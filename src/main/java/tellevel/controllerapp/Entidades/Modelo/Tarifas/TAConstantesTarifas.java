/*
 * Holds tariff constants, all public static final: a float initial-kilo value, plus string codes
 * for additional-value types, a sub-route type, a special route type, an active state and a
 * parameter name.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

final public class TAConstantesTarifas {
   public final static float VALOR_KILO_INICIAL_EXCEPCION_NOTIFICACIONES = 1.00f;
   public final static String ID_TIPO_VALOR_ADICIONAL_RETORNO = "TSR";
   public final static String ID_TIPO_VALOR_ADICIONAL_SERVICIO_RAPIRADICADO = "SRR";
   public final static String ID_TIPO_SUBTRAYECTO_KILO_INICIAL = "SKI";
   public final static String ID_TIPO_TRAYECTO_ESPECIAL = "ESPECIAL";
   public final static String ID_TIPO_VALOR_ADICIONAL_RETORNO_RAPI_CARGA_CONTRAPAGO = "SRC";
   public final static String ID_ESTADO_ACTIVO="ACT";
   public static final String PARAMETRO_CONSULTA_VALOR_DOLAR="ValorDolar";
}
