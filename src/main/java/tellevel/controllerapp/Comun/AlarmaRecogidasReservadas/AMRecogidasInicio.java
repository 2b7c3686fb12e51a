/*
 * Runs at the daily 06:00 alarm and, when a messenger position is stored, starts the repeating
 * sync alarm, which fires at once and then every 60 seconds.
 */
package tellevel.controllerapp.Comun.AlarmaRecogidasReservadas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;

public class AMRecogidasInicio extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ParametrosDAO parametrosDAO = new ParametrosDAO(context);

        try {
            parametrosDAO.ObtenerParametroFramework("EsperaAlertAndroid");

            if (parametrosDAO.ConsultarPosicionMensajero() != null) {
                AMRecogidasAdministrador.InicializarAlarmaSincronizacionRecogidas(60, context);
            }

        } catch (Exception e) {
            // Any failure reading the parameters is logged and sync is not started until the next
            // start alarm.
            e.printStackTrace();
        }
    }

}
