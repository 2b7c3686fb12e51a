/*
 * OkHttp interceptor that rebuilds each outgoing request with identity headers before passing it
 * on. It copies the request's headers and appends user id, centre id and name, origin application
 * and identification, taken from AplicacionInfo. Header names and the origin value come from
 * string resources. It then forces the JSON Content-Type and Accept values and proceeds with the
 * rebuilt request.
 */
package tellevel.controllerapp.Servicios.Retrofit;

import android.content.res.Resources;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.App;

public class AppInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Resources are looked up on every request through the application context, so
        // App.getContext() must already be set when the first call goes out.
        Resources recursos = App.getContext().getResources();
        Request request = chain.request();
        // The same headers ServiciosHandler puts on every loopj call; addUnsafeNonAscii lets accented centre names through.
        Headers encabezados = request.headers().newBuilder()
                .addUnsafeNonAscii(recursos.getString(R.string.EncabezadoUsuario), AplicacionInfo.getIdUsuario())
                .addUnsafeNonAscii(recursos.getString(R.string.EncabezadoIdUsuario), AplicacionInfo.getIdUsuario())
                .addUnsafeNonAscii(recursos.getString(R.string.EncabezadoIdCentroServicio), String.valueOf(AplicacionInfo.getIdCentroServicio()))
                .addUnsafeNonAscii(recursos.getString(R.string.EncabezadoNombreCentroServicio), String.valueOf(AplicacionInfo.getNombreCentroServicio()))
                .addUnsafeNonAscii(recursos.getString(R.string.EncabezadoIdAplicativoOrigen), recursos.getString(R.string.EncabezadoAplicacionOrigen))
                .addUnsafeNonAscii(recursos.getString(R.string.EncabezadoIdentificacion), AplicacionInfo.getIdentificacionUsuario())
                .set("Content-Type", "application/json")
                .set("Accept", "text/json")
                .build();
        // The added headers are appended, so a name the request already carried gets a second
        // value. Only Content-Type and Accept replace earlier values. The response from the chain
        // is returned untouched.
        return chain.proceed(request.newBuilder().headers(encabezados).build());
    }
}
