/*
 * Checks a scanned QR text against the pickup currently reserved in AplicacionInfo. On a match it
 * saves a finished-pickup record for later offline sending and returns to NavigationActivity. The
 * EditText overload of AccionCamara first stores the context and builds both DAOs in fields,
 * because EfectuarRecogidaFijaOffline reads them from there; the String overload does nothing.
 * Mismatches, malformed codes and any exception raised while saving all end as toasts.
 */
package tellevel.controllerapp.Comun.CamaraOrigenes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Interfaces.ICamaraResult;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Recogidas.RecogidasDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGAsignarRecogidaDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGEnumTipoGestionOfflineDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidaOffline;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RecogidaRequest;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.NavigationActivity;

public class CORecogidasReservadas implements ICamaraResult {

    private EditText editText;
    private RecogidasDAO recogidasDAO;
    private ParametrosDAO parametrosDAO;
    private Context contexto;

    @Override
    public void AccionCamara(Context _contexto, ProgressDialog progressDialog, EditText _editText) {
        editText = _editText;
        contexto = _contexto;
        parametrosDAO = new ParametrosDAO(contexto);
        recogidasDAO = new RecogidasDAO(contexto);

        try {

            // The code text is expected as TYPE-ID: "PUNTO-25" gives tipoCodigo "PUNTO" and id
            // "25". Text with no dash makes index 1 throw, and a non-numeric id makes
            // Integer.valueOf throw; both land in the ErrorEstructuraQR toast.
            String idSucursalCentroServicio = editText.getText().toString().split("-")[1].trim();
            String tipoCodigo = editText.getText().toString().split("-")[0].trim();

            //Centro servicio.
            if (AplicacionInfo.getRecogidaReservada().getIdCentroServicio() != 0) {

                // matches with a plain word as the pattern requires the whole type text to equal
                // PUNTO exactly, so "PUNTOS" or "punto" is rejected.
                if ((AplicacionInfo.getRecogidaReservada().getIdCentroServicio() == Integer.valueOf(idSucursalCentroServicio)) && tipoCodigo.matches("PUNTO")) {
                    EfectuarRecogidaFijaOffline();
                } else {
                    Toast.makeText(contexto, contexto.getString(R.string.IdCentroServicioNO), Toast.LENGTH_SHORT).show();
                }

                //Para cliente.
            } else if (AplicacionInfo.getRecogidaReservada().getIdSucursal() != 0) {

                if ((AplicacionInfo.getRecogidaReservada().getIdSucursal() == Integer.valueOf(idSucursalCentroServicio)) && tipoCodigo.matches("CLIENTE")) {
                    EfectuarRecogidaFijaOffline();
                } else {
                    Toast.makeText(contexto, contexto.getString(R.string.ErrorIdSucursalNO), Toast.LENGTH_SHORT).show();
                }


            }


        } catch (Exception e) {


            // EfectuarRecogidaFijaOffline runs inside the try, so a failure while saving or
            // navigating also ends here and is reported as a QR structure error.
            Toast.makeText(contexto, contexto.getString(R.string.ErrorEstructuraQR), Toast.LENGTH_SHORT).show();


        }


    }

    @Override
    public void AccionCamara(Context contexto, ProgressDialog progressDialog, String txtEditText) {

    }

    //Registra la recogida reservada como terminada para su envio offline.
    private void EfectuarRecogidaFijaOffline() {

        RGAsignarRecogidaDC rgAsignarRecogidaDC = new RGAsignarRecogidaDC();
        rgAsignarRecogidaDC.setIdSolicitudRecogida(AplicacionInfo.getRecogidaReservada().getId());
        rgAsignarRecogidaDC.setLocalidadCambio(AplicacionInfo.getIdCiudad());
        rgAsignarRecogidaDC.setDocPersonaResponsable(AplicacionInfo.getIdentificacionUsuario());
        // A stored messenger position is required. When the DAO returns null, nothing is saved and
        // the ActiveSuPlan message is shown instead.
        POUbicacionMensajero poUbicacionMensajero = parametrosDAO.ConsultarPosicionMensajero();
        if (poUbicacionMensajero != null) {
            rgAsignarRecogidaDC.setLatitud(String.valueOf(poUbicacionMensajero.getLatitud()));
            rgAsignarRecogidaDC.setLongitud(String.valueOf(poUbicacionMensajero.getLongitud()));
            rgAsignarRecogidaDC.setPlacaVehiculo("");
            // Stored inside a RecogidaRequest, the shape AMRecogidasEjecucion parses and uploads.
            RecogidaRequest recogidaRequest = new RecogidaRequest();
            recogidaRequest.setRecogida(rgAsignarRecogidaDC);
            String stringEntrega = new Gson().toJson(recogidaRequest);

            // The offline row pairs the request id with the JSON text and is tagged with the
            // management type RECOGIDA_TERMINADA.
            RGRecogidaOffline rgRecogidaOffline = new RGRecogidaOffline();
            rgRecogidaOffline.setIdSolicitudRecogida((int) rgAsignarRecogidaDC.getIdSolicitudRecogida());
            rgRecogidaOffline.setObjeto(stringEntrega);
            rgRecogidaOffline.setTipoGestion(RGEnumTipoGestionOfflineDC.RECOGIDA_TERMINADA);
            recogidasDAO.InsertarGestionRecogidaOffline(rgRecogidaOffline);
            Toast.makeText(contexto, "Recogida finalizada.", Toast.LENGTH_SHORT).show();
            // Navigation follows the insert. If the insert throws, the caller's catch shows a
            // toast instead and no navigation happens.
            contexto.startActivity(new Intent(contexto, NavigationActivity.class));

        } else {
            Toast.makeText(contexto, contexto.getString(R.string.ActiveSuPlan), Toast.LENGTH_SHORT).show();
        }

    }
}
