package tellevel.controllerapp.Comun.CamaraOrigenes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Interfaces.ICamaraResult;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.Explorador.Auditor.ExploradorEntregasAuditor;
import tellevel.controllerapp.Vistas.Explorador.Mensajeria.ExploradorEntregasMensajeria;

import java.util.List;

/**
 * Responsable de redirigir al explorador de la guia.
 * */
public class COEntregasPorGestionar implements ICamaraResult {

    private EditText txtNumeroGuia;

    /**
     * Guias cargadas en la solicitud de planilla.
     * */
    private List<OUGuiaIngresadaAppDC> lstGuiasEnZona;

    /**
     * Administrador de los datos en la aplicación, propios del concepto logística inversa.
     * */
    private LogisticaInversaDAO logisticaInversaDAO;

    /**
     * The EditText form has no effect here; this class only acts on the scanned text passed as a
     * String.
     */
    @Override
    public void AccionCamara(Context contexto, ProgressDialog progressDialog, EditText _txtNumeroGuia) {

    }

    /**
     * Looks up the scanned guide among the guides stored for the route sheet and opens the
     * explorer that matches the user's role.
     */
    @Override
    public void AccionCamara(Context contexto, ProgressDialog progressDialog, String txtNumeroGuia) {

        //Inicializar clases.
        logisticaInversaDAO = new LogisticaInversaDAO(contexto);

        boolean siEncontrada = false;
        OUGuiaIngresadaAppDC ouGuiaIngresada = null;
        // A null list means no route sheet guides are stored locally, so the user is asked to
        // force a sync instead.
        lstGuiasEnZona = logisticaInversaDAO.ObtenerGuiasPlanillas();


        if (lstGuiasEnZona != null) {
            //Recorrer los lstGuiasEnZona:
            for (OUGuiaIngresadaAppDC item : lstGuiasEnZona) {
                // The scanned text must be exactly equal to the whole guide
                // number. The loop does not stop at a hit, so if several guides match, the last
                // one in the list wins.
                if (String.valueOf(item.getNumeroGuia()).equals(txtNumeroGuia)) {//Encontro la guia.
                    siEncontrada = true;
                    ouGuiaIngresada = item;//Guia encontrada.
                }
            }

            if (siEncontrada) {
                //Intent al nuevo explorador.
                //Agregar la guia a la propiedad estática.
                AplicacionInfo.setGuiaSeleccionada(ouGuiaIngresada);


                Bundle bundleExplorador = new Bundle();
                // The explorer gets the guide as JSON under the key "Objeto", in addition to the
                // static copy set above.
                bundleExplorador.putString("Objeto", new Gson().toJson(ouGuiaIngresada, OUGuiaIngresadaAppDC.class));
                Intent intento = null;


                // Only the roles "MEN" and "AUD" have a target screen; each gets the same bundle.
                if (AplicacionInfo.getRol().equals("MEN")) {
                    intento = new Intent(contexto, ExploradorEntregasMensajeria.class);
                    intento.putExtras(bundleExplorador);
                } else if (AplicacionInfo.getRol().equals("AUD")) {
                    intento = new Intent(contexto, ExploradorEntregasAuditor.class);
                    intento.putExtras(bundleExplorador);
                }


                contexto.startActivity(intento);

                //No se encontro la guia.
            } else {
                Toast.makeText(contexto, contexto.getString(R.string.GuiaNoPlanillada), Toast.LENGTH_SHORT).show();
            }

            //No hay guias.
        } else {
            Toast.makeText(contexto, contexto.getString(R.string.DebeForzarSincronizacion), Toast.LENGTH_SHORT).show();
        }

    }
}
