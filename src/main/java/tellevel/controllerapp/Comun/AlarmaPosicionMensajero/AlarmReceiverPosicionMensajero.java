package tellevel.controllerapp.Comun.AlarmaPosicionMensajero;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajeroSinEnviar;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * En cada disparo de la alarma pide una posicion al proveedor de red y la guarda como posicion
 * actual del mensajero y como posicion sin enviar, despues de enviar al servidor las posiciones
 * sin enviar de las alarmas anteriores.
 */
public class AlarmReceiverPosicionMensajero extends BroadcastReceiver {

    private Context contexto;

    // Un solo envio e insercion a la vez entre alarmas.
    private static final Object BLOQUEO_ENVIO = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        contexto = context.getApplicationContext();

        if (ActivityCompat.checkSelfPermission(contexto, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(contexto, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            LocationManager locationManager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mLocationListener, Looper.getMainLooper());
        }
    }

    /**
     * Guarda la posicion recibida. Una posicion en 0,0 se toma como sin posicion y no se guarda.
     **/
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                // Si el proceso se reinicio, se recargan los datos del usuario en sesion.
                if (AplicacionInfo.getIdMensajero() == 0)
                    new ComunDAO(contexto).ObtenerAplicacionInfo();

                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String fechaActual = df.format(Calendar.getInstance().getTime());

                final POUbicacionMensajero poUbicacionMensajero = new POUbicacionMensajero();
                poUbicacionMensajero.setIdMensajero(AplicacionInfo.getIdMensajero());
                poUbicacionMensajero.setIdDispositivo(AplicacionInfo.getIdDispositivo());
                poUbicacionMensajero.setIdLocalidad(AplicacionInfo.getIdCiudad());
                poUbicacionMensajero.setLatitud(location.getLatitude());
                poUbicacionMensajero.setLongitud(location.getLongitude());
                poUbicacionMensajero.setFechaRegistro(fechaActual);

                final ParametrosDAO parametrosDAO = new ParametrosDAO(contexto);
                parametrosDAO.ValidarInsertarPosicionMensajero(poUbicacionMensajero);

                // La red no va en el hilo principal. La nueva posicion se guarda despues del envio,
                // asi queda como la ultima sin enviar, la que leen los descargues.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (BLOQUEO_ENVIO) {
                            EnviarPosicionesSinEnviar(parametrosDAO);
                            parametrosDAO.InsertarPosicionSinEnviar(poUbicacionMensajero);
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Envia las posiciones sin enviar y las borra cuando el servidor las recibe. Sin red o con un
     * error quedan guardadas para la proxima alarma.
     */
    private void EnviarPosicionesSinEnviar(final ParametrosDAO parametrosDAO) {
        List<POUbicacionMensajeroSinEnviar> posiciones = parametrosDAO.ConsultarCoordenadasSinEnviar();

        if (posiciones != null && AplicacionInfo.getNetworkState(contexto)) {
            StringEntity se = new StringEntity(new Gson().toJson(posiciones), "UTF-8");

            ServiciosHandler.postSyncCustom(contexto, "OperacionUrbanaController/RegistrarUbicacionesMensajero", "application/json", se, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    parametrosDAO.EliminarPosicionesSinEnviar();
                }
            }, 60);
        }
    }
}
