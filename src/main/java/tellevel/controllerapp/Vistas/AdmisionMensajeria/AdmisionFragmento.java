/*
 * Decides how the courier admission menu opens its two admission screens, syncing supplies from
 * the network first when needed. The automatic button opens its screen at once if local supplies
 * exist. Otherwise, when online, it shows a progress dialog and starts a worker thread for the
 * offline-admission supply sync. That thread posts its result to a main-looper handler, which
 * either opens the screen or chains a second sync whose handler closes the dialog and opens the
 * same screen. The manual button needs only connectivity. Both handlers share the dialog and
 * snackbar fields.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Datos.AccesoDatos.Suministros.SuministrosDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.Sincronizacion.Handler.SincronizarDatos;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica.AdmisionAutomaticaViewPager;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionManual.AdmisionMViewPager;

public class AdmisionFragmento extends Fragment {

    private View viewPrincipal;
    private Snackbar snackbarAdmisionFragmento;
    private CoordinatorLayout coordinatorLayoutAdmisionFragmento;
    /**
     * Created only by the automatic-admission click, just before the worker thread starts; both
     * handlers dismiss or update it, so they depend on that click having run first.
     */
    private ProgressDialogControllerApp progressDialogControllerApp;
    /**
     * Runs on the main thread, so it can touch the dialog and start activities. A false result
     * keeps the dialog open under a new message and starts the courier supply sync; a true result
     * closes it and opens automatic admission.
     */
    private final Handler handlerActualizarSuministrosAdmisionOffline = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean respuesta = msg.getData().getBoolean("actualizacionSuministros");
            if (!respuesta){
                progressDialogControllerApp.setMessage("Actualizando suministros...");
                new Thread(new RActualizarSuministroAManualMensajero()).start();
            } else {
                progressDialogControllerApp.dismiss();
                startActivity(new Intent(getActivity(), AdmisionAutomaticaViewPager.class));
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here because the fragment manager attaches the returned
        // view itself.
        viewPrincipal = inflater.inflate(R.layout.layout_admision_menu,container,false);
        DOM();
        return viewPrincipal;
    }

    private void DOM(){
        Button ibAdmisionAutomatica = viewPrincipal.findViewById(R.id.btnGuiasAutomaticasM);
        Button ibAdmisionManual = viewPrincipal.findViewById(R.id.btnGuiasManualesM);
        coordinatorLayoutAdmisionFragmento = viewPrincipal.findViewById(R.id.coordinatorLayoutMenuAdmision);
        // One snackbar is built with empty text and reused; each later use sets its type and text
        // before showing it.
        snackbarAdmisionFragmento = new SnackbarControllerApp().inicializarSnackBar(coordinatorLayoutAdmisionFragmento,"", 2);
        // The automatic-admission flag is reset to false every time this view is created.
        AplicacionInfo.setAdmisionAutomatica(false);
        ibAdmisionAutomatica.setOnClickListener(new AdmisionAutomaticaOnClickListener());
        ibAdmisionManual.setOnClickListener(new AdmisionManualOnClickListener());
    }

    /**
     * Packs the worker's result under the key the first handler reads and sends it through that
     * handler, moving it from the worker thread to the main thread.
     */
    private void threadMsgActualizacionSuministrosAdmisionOffline(boolean respuesta){
        Message msgObj = handlerActualizarSuministrosAdmisionOffline.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("actualizacionSuministros",respuesta);
        msgObj.setData(b);
        handlerActualizarSuministrosAdmisionOffline.sendMessage(msgObj);
    }

    /**
     * Closes the dialog, shows a type 2 snackbar saying supplies were updated, then opens
     * automatic admission.
     */
    private Handler handlerSuministrosAdmisionManual = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialogControllerApp.dismiss();
            SnackbarControllerApp.setearTipoSnackbar(snackbarAdmisionFragmento,2);
            snackbarAdmisionFragmento.setText("Suministros actualizados.");
            snackbarAdmisionFragmento.show();
            startActivity(new Intent(getActivity(), AdmisionAutomaticaViewPager.class));
        }
    };

    /**
     * Same hand-off as the first sync, but through the second handler under a different key.
     */
    private void threadMsgSuministrosAdmisionManual(boolean respuesta){
        Message msg = handlerSuministrosAdmisionManual.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("suministroExitoso",respuesta);
        msg.setData(b);
        handlerSuministrosAdmisionManual.sendMessage(msg);
    }

    private class AdmisionAutomaticaOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            SuministrosDAO suministrosDAO = new SuministrosDAO(getActivity());
            // With a local count of 5 the screen opens directly and no network is needed; with 0
            // the code falls through to the connectivity check and sync.
            if (suministrosDAO.ConsultarSuministrosParaAdmisionOffline() > 0){
                startActivity(new Intent(getActivity(),AdmisionAutomaticaViewPager.class));
            } else {
                if (AplicacionInfo.getNetworkState(getActivity())){
                    progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(),"Actualizando suministros...");
                    progressDialogControllerApp.show();
                    new Thread(new CustomRunnableActualizarSuministrosAdmisionOffline()).start();
                } else {
                    SnackbarControllerApp.setearTipoSnackbar(snackbarAdmisionFragmento,1);
                    snackbarAdmisionFragmento.setText(getString(R.string.txtErrorConectividad));
                    snackbarAdmisionFragmento.show();
                }
            }
        }
    }

    private class AdmisionManualOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Unlike the automatic path, no local supply check is made; connectivity alone
            // decides.
            if (AplicacionInfo.getNetworkState(getContext())){
                startActivity(new Intent(getActivity(), AdmisionMViewPager.class));
            } else {
                SnackbarControllerApp.setearTipoSnackbar(snackbarAdmisionFragmento,1);
                snackbarAdmisionFragmento.setText(getString(R.string.txtErrorConectividad));
                snackbarAdmisionFragmento.show();
            }
        }
    }

    private class CustomRunnableActualizarSuministrosAdmisionOffline implements Runnable{
        @Override
        public void run() {
            // The offline sync runs here on a worker thread, keeping it off the main thread; the
            // result goes back through the first handler.
            boolean respuesta = SincronizarDatos.ActualizarSuministrosAdmisionOffLine(getActivity());
            threadMsgActualizacionSuministrosAdmisionOffline(respuesta);
        }
    }

    private class RActualizarSuministroAManualMensajero implements Runnable{
        @Override
        public void run() {
            // This thread starts only from the first handler, after the offline sync returned
            // false.
            boolean respuesta = SincronizarDatos.ActualizarSuministrosAdmisionManualMensajero(getActivity());
            threadMsgSuministrosAdmisionManual(respuesta);
        }
    }

}
