/*
 * Declares the Retrofit service whose methods each return an unexecuted Call; RestApiAdapter
 * builds the implementation, callers run it with execute or enqueue, and Gson decodes the JSON
 * reply into the model types.
 */
package tellevel.controllerapp.Servicios.Retrofit;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.SUPropietarioGuiaAPP;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDetalleDC;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EndPointsApi {


    @GET(ConstantesRestApi.URL_GET_SUPropietarioGuiaAPP)
    Call<SUPropietarioGuiaAPP> getSUPropietarioGuiaAPP(@Path("numeroSuministro") long numeroSuministro);

    /**
     * The reply must be a JSON array, decoded element by element into OUGuiaIngresadaAppDC; the
     * messenger id fills {idMensajero}.
     */
    @GET(ConstantesRestApi.URL_GET_GuiasEnZona)
    Call<List<OUGuiaIngresadaAppDC>> getGuiasEnZona(@Path("idMensajero") long idMensajero);

    @GET(ConstantesRestApi.URL_GET_DetalleRecogida)
    Call<List<RGRecogidasDetalleDC>> getDetalleRecogida(@Path("idSolicitudRecogida") long idSolicitudRecogida);

    @FormUrlEncoded
    @POST(ConstantesRestApi.URL_GET_MotivosDevolucionMensajero)
    Call<List<ADMotivoGuiaDC>> postMotivosDevolucionMensajero(@Field("tipoMotivo") String tipoMotivo);
}
