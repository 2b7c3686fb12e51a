/*
 * Reads and writes the local SQLite database for messaging data: delivery types, service centers,
 * admission parameters copied into AplicacionInfo, route times and the offline admission queue.
 * Methods that use the database open it, run one query or write, and close the cursor and the
 * database before returning, so no connection is held between calls. The offline path reserves a
 * guide number with ObtenerNumeroGuiaSuministro and queues the request JSON with
 * RegistrarAdmisionOffline. ObtenerAdmisionesOffline then reads the pending requests, and
 * SincronizacionAdmisionesOffline posts each one and marks the accepted ones through
 * ActualizarEstadoAdmisionOffline.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Mensajeria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Entidades.Modelo.CentroServicios.PUCentroServiciosDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ValidacionServicioTrayectoDestino;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.TipoEntrega_MEN;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TiempoTrayectoDestino;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MensajeriaDAO extends SQLiteOpenHelper {

    /**
     * Version 1 with an empty onUpgrade, so raising the version changes no table through this
     * helper.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    private static final String TABLA_ADMISIONOFFLINE = "AdmisionMensajeriaOffLine";
    private static final String TABLA_SUMINISTROS_OFFLINE = "SuministrosMensajeriaOffLine";
    private static final String TABLA_IMPRESION_ADMISIONES = "ImpresionAdmision_MEN";
    private static final String TABLA_TIEMPO_TRAYECTO = "TiempoTrayectoDestino_TAR";

    public MensajeriaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates no tables, so every query here relies on tables already present in the database
     * file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<TipoEntrega_MEN> ObtenerTipoEntregas() {
        return ObtenerTipoEntregas("", null);
    }

    /**
     * Keeps only the delivery types that have a price in the given price list. The subquery joins
     * PrecioTipoEntrega_TAR to ListaPrecioServicio_TAR on the price service id and filters by
     * LPS_IdListaPrecios. TRIM on both sides lets ids padded with spaces still match.
     */
    public List<TipoEntrega_MEN> ObtenerTipoEntregas(int idListaPrecios) {
        return ObtenerTipoEntregas(" WHERE TRIM(TIE_IdTipoEntrega) IN (SELECT TRIM(PrecioTipoEntrega_TAR.PTE_IdTipoEntrega) FROM PrecioTipoEntrega_TAR" +
                " INNER JOIN ListaPrecioServicio_TAR ON ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioTipoEntrega_TAR.PTE_IdListaPrecioServicio" +
                " WHERE ListaPrecioServicio_TAR.LPS_IdListaPrecios = ?)", new String[]{String.valueOf(idListaPrecios)});
    }

    /**
     * filtro is appended straight after the table name, so it must be empty or start with a space.
     * parametros binds its ? marks and is null when there are none. Returns an empty list, not
     * null, when no row matches.
     */
    private List<TipoEntrega_MEN> ObtenerTipoEntregas(String filtro, String[] parametros) {
        List<TipoEntrega_MEN> misTipoEntrega = new ArrayList<TipoEntrega_MEN>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT TIE_IdTipoEntrega, TIE_Descripcion, TIE_FechaGrabacion, TIE_CreadoPor, anchor FROM TipoEntrega_MEN" + filtro, parametros);
        if (cursor.moveToFirst()) {
            do {
                misTipoEntrega.add(new TipoEntrega_MEN(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return misTipoEntrega;
    }

    /**
     * Active centers only (CES_Estado 'ACT') of the municipality idLocalidad. The result is empty
     * when none exist.
     */
    public List<PUCentroServiciosDC> ObtenerDireccionesReclameOficina(String idLocalidad) {
        PUCentroServiciosDC centroServiciosDC;
        List<PUCentroServiciosDC> misCentrosServicios = new ArrayList<PUCentroServiciosDC>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT CES_IdCentroServicios, CES_Direccion, CES_Nombre FROM CentroServicios_PUA" +
                " WHERE CES_IdMunicipio = ? AND CES_Estado = 'ACT'", new String[]{idLocalidad});
        if (cursor.moveToFirst()) {
            do {
                centroServiciosDC = new PUCentroServiciosDC();
                centroServiciosDC.setIdCentroServicio(cursor.getLong(0));
                centroServiciosDC.setDireccion(cursor.getString(1));
                centroServiciosDC.setNombre(cursor.getString(2));
                misCentrosServicios.add(centroServiciosDC);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return misCentrosServicios;
    }

    /**
     * Copies parameter NumPiezasApliRotulo into AplicacionInfo as an int. When the row is missing,
     * the value in AplicacionInfo is left unchanged.
     */
    public void ObtenerParametrosNumeroPiezasRotulo() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT PAM_ValorParametro FROM ParametrosAdmisiones_MEN WHERE PAM_IdParametro = ?", new String[]{"NumPiezasApliRotulo"});
        if (cursor.moveToFirst()) {
            AplicacionInfo.setNumPiezasMinRotuloParametrosAdmision(cursor.getInt(0));
        }
        cursor.close();
        db.close();
    }

    /**
     * Same pattern for PesoMinimoRotulo, also read as an int.
     */
    public void ObtenerParametrosAdmisionPesoMinimoRotulo() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT PAM_ValorParametro FROM ParametrosAdmisiones_MEN WHERE PAM_IdParametro = ?", new String[]{"PesoMinimoRotulo"});
        if (cursor.moveToFirst()) {
            AplicacionInfo.setPesoMinimoRotuloParametrosAdmision(cursor.getInt(0));
        }
        cursor.close();
        db.close();
    }

    /**
     * Takes the first row for origin, destination and service. It throws when there is none, so
     * callers get either a filled object or an exception, never null.
     */
    private TiempoTrayectoDestino ObtenerTiempoTrayectoDestino(String idLocalidadOrigen, String idLocalidadDestino, int idServicio) throws Exception {
        TiempoTrayectoDestino tiempoTrayectoDestino = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT TTD_TiempoEntrega, TTD_TiempoDigitalizacion, TTD_TiempoArchivo FROM " + TABLA_TIEMPO_TRAYECTO +
                " WHERE TTD_IdLocalidadOrigen = ? AND TTD_IdLocalidadDestino = ? AND TTD_IdServicio = ?",
                new String[]{idLocalidadOrigen, idLocalidadDestino, String.valueOf(idServicio)});
        if (cursor.moveToFirst()) {
            tiempoTrayectoDestino = new TiempoTrayectoDestino();
            tiempoTrayectoDestino.setTiempoEntrega(cursor.getInt(0));
            tiempoTrayectoDestino.setTiempoDigitalizacion(cursor.getFloat(1));
            tiempoTrayectoDestino.setTiempoArchivo(cursor.getFloat(2));
        }
        cursor.close();
        db.close();
        // Thrown only after the cursor and the database are closed.
        if (tiempoTrayectoDestino == null) {
            throw new Exception("No existe el servicio para este trayecto");
        }
        return tiempoTrayectoDestino;
    }

    /**
     * Fills delivery, digitization and archive hours from the route row. A missing route
     * propagates the exception from ObtenerTiempoTrayectoDestino.
     */
    public ValidacionServicioTrayectoDestino ValidarServicioTrayectoDestino(String idCiudadOrigen, String idLocalidadDestino, TAServicioDC servicio, int idCentroServicioOrigen, Context context) throws Exception {
        TiempoTrayectoDestino tiempo = ObtenerTiempoTrayectoDestino(idCiudadOrigen, idLocalidadDestino, servicio.getIdServicio());
        ValidacionServicioTrayectoDestino validacion = new ValidacionServicioTrayectoDestino();
        validacion.setDuracionTrayectoEnHoras(tiempo.getTiempoEntrega());
        validacion.setDuracionTrayectoDigitalizacionEnHoras(tiempo.getTiempoDigitalizacion());
        validacion.setDuracionTrayectoArchivoEnHoras(tiempo.getTiempoArchivo());
        return validacion;
    }

    /**
     * Quote variant: only the delivery hours are filled. The other durations keep the defaults of
     * a new ValidacionServicioTrayectoDestino.
     */
    public ValidacionServicioTrayectoDestino ValidarServicioTrayectoDestinoCotizador(String idLocalidadOrigen, String idLocalidadDestino, TAServicioDC servicio, String idTipoEntrega) throws Exception {
        ValidacionServicioTrayectoDestino validacion = new ValidacionServicioTrayectoDestino();
        validacion.setDuracionTrayectoEnHoras(ObtenerTiempoTrayectoDestino(idLocalidadOrigen, idLocalidadDestino, servicio.getIdServicio()).getTiempoEntrega());
        return validacion;
    }

    /**
     * True only when the route row exists and TTD_EsDestinoCosta equals 1. A missing route gives
     * false rather than an exception.
     */
    public boolean ValidarDestinoCosta(String idLocalidadOrigen, String idLocalidadDestino, String idServicio) {
        boolean esCosta = false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT TTD_EsDestinoCosta FROM " + TABLA_TIEMPO_TRAYECTO +
                " WHERE TTD_IdLocalidadOrigen = ? AND TTD_IdLocalidadDestino = ? AND TTD_IdServicio = ?",
                new String[]{idLocalidadOrigen, idLocalidadDestino, idServicio});
        if (cursor.moveToFirst()) {
            esCosta = cursor.getInt(0) == 1;
        }
        cursor.close();
        db.close();
        return esCosta;
    }

    /**
     * Reserves a free supply guide number. It reads one row with Utilizado = 0 and sets Utilizado
     * = 1 on that number before returning, so successive calls get different numbers. Throws when
     * no free number is left.
     */
    public String ObtenerNumeroGuiaSuministro() throws Exception {
        String numeroGuia = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT NumeroGuia FROM " + TABLA_SUMINISTROS_OFFLINE + " WHERE Utilizado = 0 LIMIT 1", null);
        if (cursor.moveToFirst()) {
            numeroGuia = cursor.getString(0);
        }
        cursor.close();
        // Closes the database before throwing, so the empty case does not leave it open.
        if (numeroGuia == null) {
            db.close();
            throw new Exception("No hay guias disponibles para admision offline");
        }
        ContentValues values = new ContentValues();
        values.put("Utilizado", 1);
        db.update(TABLA_SUMINISTROS_OFFLINE, values, "NumeroGuia = ?", new String[]{numeroGuia});
        db.close();
        return numeroGuia;
    }

    /**
     * Queues one admission. Passing estaSincronizado 0 makes it visible to
     * ObtenerAdmisionesOffline and to the pending count.
     */
    public void RegistrarAdmisionOffline(String numeroGuia, String jsonAdmisionRequest, String jsonGuiaImpresion, int estaSincronizado) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NumeroGuia", numeroGuia);
        values.put("ObjetoMensajeriaRequest", jsonAdmisionRequest);
        // The manual admission passes no print data here; the column is NOT NULL.
        values.put("ObjetoADGuiaImpresion", jsonGuiaImpresion == null ? "" : jsonGuiaImpresion);
        values.put("EstaSincronizado", estaSincronizado);
        db.insert(TABLA_ADMISIONOFFLINE, null, values);
        db.close();
    }

    /**
     * Stores the print JSON of a guide. ConsultarUltimaGuiaAdmitida reads back the row with the
     * highest rowid.
     */
    public void RegistrarImpresionGuia(String numeroGuia, String jsonGuiaImpresion) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NumeroGuia_IMP", numeroGuia);
        values.put("ObjetoImpresion_IMP", jsonGuiaImpresion);
        db.insert(TABLA_IMPRESION_ADMISIONES, null, values);
        db.close();
    }

    /**
     * Returns null when the table is empty.
     */
    public String ConsultarUltimaGuiaAdmitida() {
        String objetoImpresion = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT ObjetoImpresion_IMP FROM " + TABLA_IMPRESION_ADMISIONES + " ORDER BY rowid DESC LIMIT 1", null);
        if (cursor.moveToFirst()) {
            objetoImpresion = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return objetoImpresion;
    }

    // null when none is pending (NavigationActivity relies on it).
    public ArrayList<String> ObtenerAdmisionesOffline() {
        ArrayList<String> misAdmisiones = null;
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the JSON column is returned. Later updates find each row by this exact text, not by
        // a row id.
        Cursor cursor = db.rawQuery("SELECT ObjetoMensajeriaRequest FROM " + TABLA_ADMISIONOFFLINE + " WHERE EstaSincronizado = 0", null);
        if (cursor.moveToFirst()) {
            misAdmisiones = new ArrayList<String>();
            do {
                misAdmisiones.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return misAdmisiones;
    }

    /**
     * Marks as synced every pending or synced row whose request JSON equals the given text and
     * stamps the local time. Two identical queued requests are both marked by one call.
     */
    public void ActualizarEstadoAdmisionOffline(String jsonAdmisionRequest) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("EstaSincronizado", 1);
        values.put("FechaSincronizacion", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        db.update(TABLA_ADMISIONOFFLINE, values, "ObjetoMensajeriaRequest = ?", new String[]{jsonAdmisionRequest});
        db.close();
    }

    /**
     * Counts pending rows and returns 0 when there are none.
     */
    public int ObtenerTotalAdmisionesOfflineSinSincronizar() {
        int cantidad = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLA_ADMISIONOFFLINE + " WHERE EstaSincronizado = 0", null);
        if (cursor.moveToFirst()) {
            cantidad = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return cantidad;
    }

    // Synchronous; 200 when every admission was accepted, else the status of the last failure.
    public int SincronizacionAdmisionesOffline(Context context, ArrayList<String> admisionesPendientes) {
        // A one-element array lets the anonymous handler write the status. Because it starts at
        // 200, an empty list returns 200.
        final int[] estado = {200};
        for (final String admision : admisionesPendientes) {
            StringEntity se = new StringEntity(admision, "UTF-8");
            se.setContentType(new BasicHeader("Content-Type", "application/json"));

            // Posts one admission per loop pass, in list order. A success marks that admission
            // synced immediately, so a later failure does not undo the earlier ones.
            ServiciosHandler.postSyncCustom(context, "AdmisionMensajeria/RegistrarGuiaManualOffLine", "application/json", se, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The admission stays at EstaSincronizado 0 and is returned again by the next
                    // ObtenerAdmisionesOffline.
                    estado[0] = statusCode;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Matches the row by the same JSON string that was read from the table.
                    ActualizarEstadoAdmisionOffline(admision);
                }
            }, 20);
        }
        return estado[0];
    }
}
