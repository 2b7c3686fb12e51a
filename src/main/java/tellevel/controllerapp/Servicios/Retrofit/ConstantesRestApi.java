/*
 * Relative endpoint paths that Retrofit appends to the base URL; each brace segment is filled from
 * the same-named @Path argument in EndPointsApi.
 */
package tellevel.controllerapp.Servicios.Retrofit;

public class ConstantesRestApi {

    //ENDPOINTS
    public static final String URL_GET_SUPropietarioGuiaAPP = "Suministros/ObtenerPropietarioGuia/{numeroSuministro}";
    public static final String URL_GET_GuiasEnZona = "OperacionUrbanaController/ObtenerGuiasMensajeroEnZona/{idMensajero}";
    public static final String URL_GET_DetalleRecogida="Recogidas/ObtenerDetalleRecogidasEfectivasMensajero/{idSolicitudRecogida}";
    /**
     * Has no placeholder: the caller's input travels as a form field in the request body.
     */
    public static final String URL_GET_MotivosDevolucionMensajero="LogisticaInversa/ObtenerMotivosGuias";

}
