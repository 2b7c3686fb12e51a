/*
 * Shows how many offline admissions are waiting and, when the button is tapped with a network
 * available, uploads them on a background thread behind a progress dialog. The worker reads the
 * pending list from MensajeriaDAO, passes it to the DAO's sync call, and sends the resulting
 * status code to a main-looper Handler through threadMsg. The Handler turns the code into a toast
 * and, on success, resets the pending counter and redraws it. The statusSync and
 * misAdmisionesPendientes fields are written by the worker thread.
 */
package tellevel.controllerapp.Vistas.SincronizacionOffline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.NavigationActivity;

import java.util.ArrayList;

public class SincronizacionAdmisionesOffline extends AppCompatActivity
{
    MensajeriaDAO mensajeriaDAO;
    private ProgressDialog progressDialog;
    private TextView cantidadAdmisionesOfflinePendientes;
    private Button btnSincronizacionOffline;
    ArrayList<String> misAdmisionesPendientes = new ArrayList<>();
    /**
     * Holds the last sync status code; 1 is this class's own marker for an empty queue.
     */
    private int statusSync = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sincronizacion_admisiones_offline);

        // The worker thread uses this same DAO instance for both the read and the upload.
        mensajeriaDAO = new MensajeriaDAO(SincronizacionAdmisionesOffline.this);

        //----- PROGRESSDIALOG --------------------------------------------------------------------
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage("Sincronizando admisiones offline...");
        // The dialog cannot be cancelled, so it stays up until the worker dismisses it.
        progressDialog.setCancelable(false);

        cantidadAdmisionesOfflinePendientes = findViewById(R.id.cantidadPendientesAdmisionesOffline);
        // The count is read once, on the main thread, when the screen is created, and is padded
        // with two spaces on each side.
        cantidadAdmisionesOfflinePendientes.setText(String.valueOf("  " + mensajeriaDAO.ObtenerTotalAdmisionesOfflineSinSincronizar() + "  "));

        btnSincronizacionOffline = findViewById(R.id.btnSincronizacionOffline);
        btnSincronizacionOffline.setOnClickListener(new SincronizacionOfflineOnClickListener());

        //----- CONSULTA WEB ENCURSORADA ----------------------------------------------------------
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // With permitAll, StrictMode no longer flags network or disk access made on the main
        // thread.
        StrictMode.setThreadPolicy(policy);
    }

    private class SincronizacionOfflineOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // If getNetworkState reports no network, the tap does nothing: no dialog is shown and
            // no message is sent.
            if(AplicacionInfo.getNetworkState(SincronizacionAdmisionesOffline.this))
                startProgress();
        }
    }

    //Logica del hilo ejecucion.
    public class CustomRunnable implements Runnable
    {
        @Override
        public void run()
        {
            misAdmisionesPendientes = mensajeriaDAO.ObtenerAdmisionesOffline();
            // The DAO returns null when nothing is pending.
            if(misAdmisionesPendientes != null && misAdmisionesPendientes.size() > 0)
            {
                // The DAO receives the activity as its context, and its return value is the status
                // code that the handler interprets.
                statusSync = mensajeriaDAO.SincronizacionAdmisionesOffline(SincronizacionAdmisionesOffline.this, misAdmisionesPendientes);
                threadMsg(statusSync);
                progressDialog.dismiss();
            }
            else
            {
                // For example, an empty queue sets the status to 1, which makes the handler show
                // the "no offline admissions" toast.
                statusSync = 1;
                threadMsg(statusSync);
                progressDialog.dismiss();
            }
        }
    }

    public void startProgress()
    {
        // The dialog is shown before the thread starts, so it is already visible when the worker
        // dismisses it.
        progressDialog.show();
        new Thread(new CustomRunnable()).start();
    }

    private void threadMsg(int msg)
    {
        // A status of 0 posts no message, so the dialog closes without any toast.
        if (msg != 0)
        {
            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            // The key "statusSync" must match the key that handleMessage reads.
            b.putInt("statusSync",msg);
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }
    }

    // Define el comportamiento Thread.
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            int sResponse = msg.getData().getInt("statusSync");
            // The codes are checked in order: SUCCESS, then 412 for duplicate data, then 1 for an
            // empty queue; any other code shows the generic error toast.
            if(sResponse == EnumHttpStatusCodes.SUCCESS)
            {
                Toast.makeText(SincronizacionAdmisionesOffline.this, "Sincronizacion exitosa.",  Toast.LENGTH_LONG).show();
                AplicacionInfo.setReiniciarContadorAdmisionesPendientes();
                // After a success, the label shows the count held by AplicacionInfo, not a new
                // count from the DAO.
                cantidadAdmisionesOfflinePendientes.setText(String.valueOf(AplicacionInfo.getCantidadAdmisionesOffline()));
            }
            else if(sResponse == 412)
                Toast.makeText(SincronizacionAdmisionesOffline.this, "Se encontro información duplicada en la base de datos, por favor verifique los datos ingresados.",  Toast.LENGTH_LONG).show();
            else if(sResponse == 1)
                Toast.makeText(SincronizacionAdmisionesOffline.this, "No hay admisiones offline para sincronizar.",  Toast.LENGTH_LONG).show();
            else
                Toast.makeText(SincronizacionAdmisionesOffline.this, "Error en la sincronización. Contacte con soporte técnico..",  Toast.LENGTH_LONG).show();
        }
    };

    //Evento para redireccionar el menu principal.
    @Override
    public void onBackPressed()
    {
        // super is not called, so this activity is not finished; NavigationActivity is started on
        // top of it.
        startActivity(new Intent(SincronizacionAdmisionesOffline.this, NavigationActivity.class));
    }
}
