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

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * En cada disparo de la alarma pide una posicion al proveedor de red y la guarda como posicion
 * actual del mensajero y como posicion sin enviar.
 */
public class AlarmReceiverPosicionMensajero extends BroadcastReceiver {

    private Context contexto;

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

                POUbicacionMensajero poUbicacionMensajero = new POUbicacionMensajero();
                poUbicacionMensajero.setIdMensajero(AplicacionInfo.getIdMensajero());
                poUbicacionMensajero.setIdDispositivo(AplicacionInfo.getIdDispositivo());
                poUbicacionMensajero.setIdLocalidad(AplicacionInfo.getIdCiudad());
                poUbicacionMensajero.setLatitud(location.getLatitude());
                poUbicacionMensajero.setLongitud(location.getLongitude());
                poUbicacionMensajero.setFechaRegistro(fechaActual);

                ParametrosDAO parametrosDAO = new ParametrosDAO(contexto);
                parametrosDAO.ValidarInsertarPosicionMensajero(poUbicacionMensajero);
                parametrosDAO.InsertarPosicionSinEnviar(poUbicacionMensajero);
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
}
