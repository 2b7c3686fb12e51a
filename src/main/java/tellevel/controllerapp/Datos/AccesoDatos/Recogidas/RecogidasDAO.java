/*
 * Keeps pickup requests, their offline management records and state-reason lists in SQLite, each
 * object stored as Gson JSON next to its id. Recogida_CP rows hold the pickup id, its JSON and a
 * separate state integer that overrides the state inside the JSON whenever a row is read.
 * Recording an offline management adds a RecogidaOffline_CP row and rewrites the local pickup with
 * state 1. After synchronisation, EliminarRecogidaSincronizada removes both rows in one
 * transaction. The helper shares its database name and version with RapsDAO and creates no schema
 * itself.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Recogidas;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGMotivoEstadoSolRecogidaDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidaOffline;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;

import java.util.ArrayList;
import java.util.List;

/**
 * Most public methods open the database and close it before returning; ObtenerRecogida instead
 * uses the connection it is given and leaves it open.
 */
public class RecogidasDAO extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    private static final String TABLA_RECOGIDAS = "Recogida_CP";

    private static final String TABLA_RECOGIDASOFFLINE = "RecogidaOffline_CP";
    private static final String TABLA_MOTIVOS_ESTADO_SOLICITUD = "MotivosEstadoSolicitud_RG";

    public RecogidasDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Returns every stored pickup with its state taken from R_Estado, or null when the table is
     * empty.
     */
    public List<RGRecogidasDC> ConsultarRecogidasFijas() {
        List<RGRecogidasDC> lstRecogidas = null;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String query = "SELECT R_Objeto, R_Estado FROM " + TABLA_RECOGIDAS;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            lstRecogidas = new ArrayList<>();
            do {
                RGRecogidasDC rgRecogidasDC = new Gson().fromJson(cursor.getString(0), RGRecogidasDC.class);
                int estado = cursor.getInt(1);
                // The column value replaces whatever state the JSON carried, so state changes are
                // kept in the column rather than rewritten into the JSON.
                rgRecogidasDC.setEstado(estado);
                lstRecogidas.add(rgRecogidasDC);
            } while (cursor.moveToNext());
        }

        cursor.close();
        sqLiteDatabase.close();

        return lstRecogidas;
    }

    /**
     * Deletes the local pickup whose id matches, comparing against the id as a quoted string.
     */
    public void EliminarRecogidaFijaLocal(RGRecogidasDC recogidasDC) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        {
            String query = "DELETE FROM " + TABLA_RECOGIDAS + " WHERE R_IdSolicitudRecogida = '" + recogidasDC.getId() + "'";
            sqLiteDatabase.execSQL(query);
            sqLiteDatabase.close();
        }
    }

    /**
     * Refreshes the local pickups from a downloaded list while keeping any state already recorded
     * for each id.
     */
    public void InsertaRecogidasFijasDisponibles(List<RGRecogidasDC> lstRecogidas) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        for (RGRecogidasDC item : lstRecogidas) {
            // Passing the open database lets the lookup run on the same connection without opening
            // or closing another.
            RGRecogidasDC recogida = ObtenerRecogida(item.getId(), sqLiteDatabase);

            // An existing row is always deleted, even when the item is not re-inserted below.
            if (recogida != null) {
                String query = "DELETE FROM " + TABLA_RECOGIDAS + " WHERE R_IdSolicitudRecogida = '" +
                        item.getId() + "'";

                sqLiteDatabase.execSQL(query);
            }

            // Only pickup types 1 and 3 are stored; an existing type-2 pickup, for example, is
            // deleted and not written back.
            if (item.getTipoRecogida() == 3 || item.getTipoRecogida() == 1) {
                String stringRecogida = new Gson().toJson(item);
                // Carries over the previous state: a pickup stored with state 1 is re-inserted
                // with 1, while a pickup new to the table starts at 0.
                int i = recogida != null ? recogida.getEstado() : 0;
                String queryInsert = "INSERT INTO " + TABLA_RECOGIDAS + " VALUES" +
                        "('" + item.getId() + "',?," + i + ")";

                sqLiteDatabase.execSQL(queryInsert, new Object[]{stringRecogida});
            }
        }
        sqLiteDatabase.close();

    }

    /**
     * Looks up a pickup by id on the caller's connection; returns null if no row matches, and if
     * several match, the last one read wins.
     */
    public RGRecogidasDC ObtenerRecogida(int idSolicitudRecogida, SQLiteDatabase sqLiteDatabase) {
        RGRecogidasDC recogida = null;
        String query = "SELECT * FROM " + TABLA_RECOGIDAS + " WHERE R_IdSolicitudRecogida = '" + idSolicitudRecogida + "'";
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // SELECT * is read by position, so the table must keep the order id, JSON, state.
                recogida = new Gson().fromJson(cursor.getString(1), RGRecogidasDC.class);
                recogida.setEstado(cursor.getInt(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return recogida;
    }

    /**
     * Returns every offline management record as stored, or null when there are none.
     */
    public List<RGRecogidaOffline> ObtenerRecogidasOfflineRealizadas() {
        List<RGRecogidaOffline> lstRecogidasOffline = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "SELECT RO_Objeto FROM " + TABLA_RECOGIDASOFFLINE;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            lstRecogidasOffline = new ArrayList<>();
            do {
                RGRecogidaOffline rgRecogidaOffline = new Gson().fromJson(cursor.getString(0), RGRecogidaOffline.class);
                lstRecogidasOffline.add(rgRecogidaOffline);

            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return lstRecogidasOffline;
    }

    /**
     * Both deletes run in one transaction, so the offline record and the local pickup are removed
     * together or not at all.
     */
    public void EliminarRecogidaSincronizada(RGRecogidaOffline rgRecogidaOffline) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        String queryDelete = "DELETE FROM " + TABLA_RECOGIDASOFFLINE +
                " WHERE RO_IdSolicitudRecogida = '" + rgRecogidaOffline.getIdSolicitudRecogida() + "'";

        sqLiteDatabase.execSQL(queryDelete);

        String query = "DELETE FROM " + TABLA_RECOGIDAS + " WHERE R_IdSolicitudRecogida = '" + rgRecogidaOffline.getIdSolicitudRecogida() + "'";
        sqLiteDatabase.execSQL(query);
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        sqLiteDatabase.close();
    }

    /**
     * Precondition: a Recogida_CP row must exist for this id, because the lookup result is
     * dereferenced when the pickup is written back.
     */
    public void InsertarGestionRecogidaOffline(RGRecogidaOffline rgRecogidaOffline) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String stringRecogidaOffline = new Gson().toJson(rgRecogidaOffline);
        String queryInsert = "INSERT INTO " + TABLA_RECOGIDASOFFLINE + " VALUES" +
                "('" + rgRecogidaOffline.getIdSolicitudRecogida() + "',?)";

        // The offline insert, the delete and the re-insert of the pickup all commit together.
        sqLiteDatabase.beginTransaction();

        sqLiteDatabase.execSQL(queryInsert, new Object[]{stringRecogidaOffline});


        // Read after the offline insert but on the same connection, so the lookup still sees the
        // pickup row that is about to be replaced.
        RGRecogidasDC recogida = ObtenerRecogida(rgRecogidaOffline.getIdSolicitudRecogida(), sqLiteDatabase);
        // The JSON comes from the current row with its state already applied from the column, and
        // is then stored again with the state column set to 1.
        String stringRecogida = new Gson().toJson(recogida);

        String query = "DELETE FROM " + TABLA_RECOGIDAS + " WHERE R_IdSolicitudRecogida = '" + rgRecogidaOffline.getIdSolicitudRecogida() + "'";
        sqLiteDatabase.execSQL(query);

        // The local pickup is stored again marked as managed (state 1)
        query = "INSERT INTO " + TABLA_RECOGIDAS + " VALUES" +
                "('" + recogida.getId() + "',?,1)";

        sqLiteDatabase.execSQL(query, new Object[]{stringRecogida});

        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        sqLiteDatabase.close();
    }

    /**
     * Returns true when any offline management row exists for the given id, false otherwise; both
     * branches close the cursor and the database before returning.
     */
    public boolean ValidarGestionRecogidaOffline(int idRecogida) {
        boolean respuesta = false;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLA_RECOGIDASOFFLINE + " WHERE RO_IdSolicitudRecogida = " + idRecogida;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            cursor.close();
            sqLiteDatabase.close();
            respuesta = true;
        } else {
            cursor.close();
            sqLiteDatabase.close();
        }

        return respuesta;
    }

    /**
     * Returns all stored state reasons, or null when the table has no rows.
     */
    public List<RGMotivoEstadoSolRecogidaDC> ConsultarMotivosEstadoSolicitud() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        List<RGMotivoEstadoSolRecogidaDC> misMotivos = null;
        String query = "SELECT MES_Objeto FROM " + TABLA_MOTIVOS_ESTADO_SOLICITUD;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            misMotivos = new ArrayList<>();
            do {
                RGMotivoEstadoSolRecogidaDC rgMotivoEstadoSolRecogidaDC = new Gson().fromJson(cursor.getString(0), RGMotivoEstadoSolRecogidaDC.class);
                misMotivos.add(rgMotivoEstadoSolRecogidaDC);
            } while (cursor.moveToNext());
        }

        cursor.close();
        sqLiteDatabase.close();

        return misMotivos;
    }

    /**
     * Appends one row per reason, with the id as text and the object as JSON; nothing is deleted
     * first.
     */
    public void InsertarMotivosEstadoSolicitud(List<RGMotivoEstadoSolRecogidaDC> motivos) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // There is no transaction, so if an insert throws, rows written before it remain and the
        // exception is only printed.
        try {
            for (RGMotivoEstadoSolRecogidaDC motivo : motivos) {
                String objeto = new Gson().toJson(motivo, RGMotivoEstadoSolRecogidaDC.class);
                String query = "INSERT INTO " + TABLA_MOTIVOS_ESTADO_SOLICITUD +
                        " (MES_IdMotivo, MES_Objeto) VALUES (?,?)";

                sqLiteDatabase.execSQL(query, new Object[]{String.valueOf(motivo.getIdMotivo()), objeto});
            }
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The isOpen check skips a second close when the try block already closed the
            // database.
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }
}
