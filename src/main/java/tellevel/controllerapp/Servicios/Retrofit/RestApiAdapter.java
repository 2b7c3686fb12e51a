/*
 * Builds a Retrofit implementation of EndPointsApi over an OkHttp client that runs every request
 * through AppInterceptor and decodes JSON with Gson.
 */
package tellevel.controllerapp.Servicios.Retrofit;

import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiAdapter {

    public RestApiAdapter() {
    }

   /**
    * Each call builds a new client and Retrofit instance, so repeated calls do not share
    * connection pools.
    */
   public EndPointsApi EstablecerConexion(){
       OkHttpClient.Builder okHttpbuilder= new OkHttpClient().newBuilder();
       okHttpbuilder.addInterceptor(new AppInterceptor());
       // A failed connection reaches the caller at once instead of being retried silently.
       okHttpbuilder.retryOnConnectionFailure(false);
       OkHttpClient client=okHttpbuilder.build();

       // Retrofit rejects a base URL that does not end in a slash, because the relative endpoint
       // paths are resolved against it.
       Retrofit retrofit=new Retrofit.Builder().baseUrl(ServiciosHandler.BASE_URL).addConverterFactory(GsonConverterFactory.create()).client(client).build();
       return  retrofit.create(EndPointsApi.class);

    }
}
