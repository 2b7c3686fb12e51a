/*
 * Keeps three local SQLite tables for offline bulk deliveries: pending discharge requests stored
 * as JSON by guide number, the guides assigned to the courier with their current state, and the
 * list of return reasons. Discharges written by InsertarDescargueOffline are read back by
 * ConsultarDescarguesOfflinePendientes, deleted once synchronized, and also override guide states
 * when InsertGuiasEnZonaOfflineSincro reloads the guide table. Each method opens the database
 * through getWritableDatabase, and several close it afterwards. onCreate and onUpgrade run no SQL,
 * so every query here depends on the three tables already existing in the database file.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Masivos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LITipoDescargueOfflineDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;

import java.util.ArrayList;
import java.util.List;

public class MasivosDAO extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    private static final String TABLA_DESCARGUEOFFLINE_MASIVOS = "DescargueOfflineMasivos_LO";
    private static final String TABLA_GUIASPLANILLADAS_MASIVOS = "GuiasPlanilladasMasivos_LO";
    private static final String TABLA_MOTIVOSDEVOLUCION_MASIVOS = "MotivosDevolucionOfflineMasivos_LOI";

    public MasivosDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates nothing, so a fresh database has none of the three tables and the first query
     * against any of them fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true as soon as one discharge row exists for the guide, meaning it still waits to be
     * synchronized.
     */
    public boolean ConsultarDescargueGuiaPendiente(long numeroGuia) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLA_DESCARGUEOFFLINE_MASIVOS + " WHERE DEO_NumeroGuia = " + String.valueOf(numeroGuia);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Builds the IN list from the List's toString, so [12, 34] becomes "12, 34" and the result is
     * a comma-joined string of the pending guide numbers found, empty when none match.
     */
    public String ConsultarDescargueGuiasPendientes(List<Long> numerosGuias) {
        String retorna = "";
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLA_DESCARGUEOFFLINE_MASIVOS + " WHERE DEO_NumeroGuia in (" + numerosGuias.toString().replace("[", "").replace("]", "") + ")";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // Column 0 is DEO_NumeroGuia: the rows' guide numbers, joined with commas.
            do {
                if (retorna != "") {
                    retorna += "," + cursor.getString(0);
                } else {
                    retorna = cursor.getString(0);
                }
            } while (cursor.moveToNext());

        }
        cursor.close();
        return retorna;

    }

    /**
     * Reads every pending discharge as raw strings (guide number, discharge type, serialized
     * request), without parsing the JSON; an empty table gives an empty list, not null.
     */
    public List<LITipoDescargueOfflineDC> ConsultarDescarguesOfflinePendientes() {
        List<LITipoDescargueOfflineDC> descarguesPendientes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT DEO_NumeroGuia, DEO_TipoDescargue, DEO_Objeto FROM " + TABLA_DESCARGUEOFFLINE_MASIVOS;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                descarguesPendientes.add(new LITipoDescargueOfflineDC(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return descarguesPendientes;
    }

    /**
     * Stores the request as Gson JSON next to its guide number and discharge type, in that column
     * order. A null type is written as the text "null", since String.valueOf of a null object
     * returns that. The method returns true only after the insert is committed; on an exception
     * the open transaction is ended without being marked successful, which rolls it back, and
     * false is returned.
     */
    public boolean InsertarDescargueOffline(DescargueControllerAppRequest descargueControllerAppRequest, String liEnumTipoDescargueDC) {
        SQLiteDatabase db = this.getWritableDatabase();
        String objetoSrializado;
        String query;
        boolean retorna = false;
        Gson gson = new Gson();
        objetoSrializado = gson.toJson(descargueControllerAppRequest, DescargueControllerAppRequest.class);

        try {
            query = "INSERT INTO " + TABLA_DESCARGUEOFFLINE_MASIVOS +
                    " VALUES(?, ?, ?)";
            db.beginTransaction();
            db.execSQL(query, new Object[]{String.valueOf(descargueControllerAppRequest.getNumeroGuia()),
                    String.valueOf(liEnumTipoDescargueDC), objetoSrializado});
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            retorna = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }

        return retorna;
    }

    /**
     * Deletes every discharge row for the guide, so more than one pending discharge for the same
     * number is removed at once.
     */
    public void EliminarDescargueSincronizado(LITipoDescargueOfflineDC liTipoDescargueOfflineDC) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL("DELETE FROM " + TABLA_DESCARGUEOFFLINE_MASIVOS + " WHERE DEO_NumeroGuia = ?",
                    new Object[]{String.valueOf(liTipoDescargueOfflineDC.getNumeroGuia())});
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Deserializes every stored guide in ascending guide-number order; returns null, not an empty
     * list, when the table has no rows.
     */
    public List<OUGuiaIngresadaAppDC> ObtenerGuiasPlanillas() {
        List<OUGuiaIngresadaAppDC> lsGuias = null;
        OUGuiaIngresadaAppDC ouGuiaIngresadaAppDC;
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT GP_Objeto FROM " + TABLA_GUIASPLANILLADAS_MASIVOS + " ORDER BY GP_NumeroGuia ASC";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            lsGuias = new ArrayList<>();
            do {
                Gson gson = new Gson();
                ouGuiaIngresadaAppDC = gson.fromJson(cursor.getString(0), OUGuiaIngresadaAppDC.class);
                lsGuias.add(ouGuiaIngresadaAppDC);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lsGuias;
    }

    /**
     * The page index starts at zero: pagina 2 with cantidad 20 gives limit 20 offset 40, that is
     * rows 41 to 60 by guide number. A page past the end returns null.
     */
    public List<OUGuiaIngresadaAppDC> ObtenerGuiasPlanillasPaginado(int pagina, int cantidad) {
        List<OUGuiaIngresadaAppDC> lsGuias = null;
        OUGuiaIngresadaAppDC ouGuiaIngresadaAppDC;
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT GP_Objeto FROM " + TABLA_GUIASPLANILLADAS_MASIVOS + " ORDER BY GP_NumeroGuia ASC limit " + cantidad + " offset " + (pagina * cantidad);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            lsGuias = new ArrayList<>();
            do {
                Gson gson = new Gson();
                ouGuiaIngresadaAppDC = gson.fromJson(cursor.getString(0), OUGuiaIngresadaAppDC.class);
                lsGuias.add(ouGuiaIngresadaAppDC);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lsGuias;
    }

    /**
     * The number is placed in the SQL without quotes, so it is compared as a numeric literal. With
     * several matching rows the loop keeps the last one; with none the result is null.
     */
    public OUGuiaIngresadaAppDC ObtenerGuiaPlanilla(String numeroGuia) {
        OUGuiaIngresadaAppDC guia = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT GP_Objeto FROM " + TABLA_GUIASPLANILLADAS_MASIVOS + " WHERE GP_NumeroGuia = " + numeroGuia;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            guia = new OUGuiaIngresadaAppDC();
            do {
                Gson gson = new Gson();
                guia = gson.fromJson(cursor.getString(0), OUGuiaIngresadaAppDC.class);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return guia;
    }

    /**
     * All rows are inserted in one transaction, so an exception on any item rolls back the whole
     * batch. The columns are bound in table order: guide number, JSON object, state.
     */
    public void InsertarGuiasEnZonaOffline(List<OUGuiaIngresadaAppDC> lstGuias) {
        String stringGuiaEnZona;
        String queryInsert;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            for (OUGuiaIngresadaAppDC item : lstGuias) {
                Gson gson = new Gson();
                stringGuiaEnZona = gson.toJson(item);
                queryInsert = "INSERT INTO " + TABLA_GUIASPLANILLADAS_MASIVOS + " VALUES(?, ?, ?)";
                db.execSQL(queryInsert, new Object[]{String.valueOf(item.getNumeroGuia()),
                        stringGuiaEnZona, String.valueOf(item.getIdEstadoGuia())});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Counts guides whose state is 0, 1 or unset. COUNT returns a single row, so the loop runs
     * once, and any exception leaves the result at 0.
     */
    public int CountGuiasEnZonaOffline() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor;
        int guiasEnZona = 0;
        try {

            String query = "SELECT COUNT(1) FROM " + TABLA_GUIASPLANILLADAS_MASIVOS + " WHERE GP_Estado in (0,1) OR GP_Estado is null";
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    guiasEnZona = cursor.getInt(0);
                } while (cursor.moveToNext());
                cursor.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return guiasEnZona;
    }

    /**
     * Works like InsertarGuiasEnZonaOffline but first replaces each guide's state with the one
     * inside any pending discharge for the same number. For example, a pending discharge for guide
     * 500 whose request has IdEstado 3 makes guide 500 be saved with state 3. The items in the
     * caller's list are modified in place.
     */
    public void InsertGuiasEnZonaOfflineSincro(List<OUGuiaIngresadaAppDC> lstGuias) {
        String stringGuiaEnZona;
        String queryInsert;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Guides with a pending offline discharge take the state stored in that discharge
            List<LITipoDescargueOfflineDC> listaOffLine = ConsultarDescarguesOfflinePendientes();
            db.beginTransaction();
            if (listaOffLine != null)
            {
                for (LITipoDescargueOfflineDC offline : listaOffLine)
                {
                    for (OUGuiaIngresadaAppDC item : lstGuias) {
                        // A guide number that cannot be parsed throws inside the try, so the
                        // transaction is rolled back and nothing is inserted.
                        if (Long.parseLong(offline.getNumeroGuia()) == item.getNumeroGuia())
                        {
                            DescargueControllerAppRequest ob  =  new Gson().fromJson(offline.getObjeto(), DescargueControllerAppRequest.class);
                            item.setIdEstadoGuia( ob.getIdEstado());
                        }
                    }
                }
            }


            for (OUGuiaIngresadaAppDC item : lstGuias) {
                Gson gson = new Gson();
                stringGuiaEnZona = gson.toJson(item);
                queryInsert = "INSERT INTO " + TABLA_GUIASPLANILLADAS_MASIVOS + " VALUES(?, ?, ?)";
                db.execSQL(queryInsert, new Object[]{String.valueOf(item.getNumeroGuia()),
                        stringGuiaEnZona, String.valueOf(item.getIdEstadoGuia())});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Replaces the row by deleting and re-inserting it, writing the new state both into the JSON
     * and into GP_Estado so CountGuiasEnZonaOffline sees it. The passed object is also changed.
     * The two statements run without a transaction, so a failed insert leaves the guide deleted.
     */
    public void ActualizarGuiaEnZona(OUGuiaIngresadaAppDC guiaSeleccionada, int nuevoEstado) {
        String queryInsert;
        String queryDelete;
        SQLiteDatabase db = this.getWritableDatabase();
        queryDelete = "DELETE FROM " + TABLA_GUIASPLANILLADAS_MASIVOS + " WHERE GP_NumeroGuia = ?";
        db.execSQL(queryDelete, new Object[]{String.valueOf(guiaSeleccionada.getNumeroGuia())});
        guiaSeleccionada.setIdEstadoGuia(nuevoEstado);
        Gson gson = new Gson();
        String stringGuia = gson.toJson(guiaSeleccionada);
        queryInsert = "INSERT INTO " + TABLA_GUIASPLANILLADAS_MASIVOS + " VALUES(?, ?, ?)";
        db.execSQL(queryInsert, new Object[]{String.valueOf(guiaSeleccionada.getNumeroGuia()),
                stringGuia, String.valueOf(guiaSeleccionada.getIdEstadoGuia())});
        db.close();
    }

    /**
     * Empties the guide table completely, without touching pending discharges.
     */
    public void ElminarGuiasEnZona() {

        SQLiteDatabase db = this.getWritableDatabase();
        String queryDelete;
        queryDelete = "DELETE FROM " + TABLA_GUIASPLANILLADAS_MASIVOS;
        db.execSQL(queryDelete);
    }

    /**
     * Column 2 holds the scan flag as 0 or 1 and any nonzero value is read as true. Returns null
     * when the table is empty.
     */
    public List<ADMotivoGuiaDC> ObtenerMotivosDevolucion() {
        List<ADMotivoGuiaDC> misMotivos = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String queryConsulta = "SELECT * FROM " + TABLA_MOTIVOSDEVOLUCION_MASIVOS;
        Cursor cursor = db.rawQuery(queryConsulta, null);
        if (cursor.moveToFirst()) {
            misMotivos = new ArrayList<>();
            do {

                misMotivos.add(new ADMotivoGuiaDC(cursor.getShort(0),
                        cursor.getString(1),
                        0,
                        cursor.getInt(2) == 0 ? false : true, cursor.getString(3), false, false, false));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return misMotivos;
    }

    /**
     * A null list leaves the table unchanged; otherwise all existing reasons are deleted and the
     * list is written in their place, with null description or observation stored as an empty
     * string and the flag as "1" or "0".
     */
    public void InsertarMotivosDevolucion(List<ADMotivoGuiaDC> motivos) {
        if (motivos != null){
            SQLiteDatabase db = this.getWritableDatabase();
            String queryConsultarExistencia = "SELECT * FROM  " + TABLA_MOTIVOSDEVOLUCION_MASIVOS;
            Cursor cursor = db.rawQuery(queryConsultarExistencia, null);
            if (cursor.moveToFirst()) {
                String query = "DELETE FROM " + TABLA_MOTIVOSDEVOLUCION_MASIVOS;
                db.execSQL(query);
            }
            cursor.close();
            for (ADMotivoGuiaDC item : motivos) {
                // Values are bound as text so descriptions with quotes are stored safely
                db.execSQL("INSERT INTO " + TABLA_MOTIVOSDEVOLUCION_MASIVOS + " VALUES (?, ?, ?, ?)",
                        new Object[]{String.valueOf(item.getIdMotivoGuia()), item.getDescripcion() == null ? "" : String.valueOf(item.getDescripcion()),
                                item.isEsEscaneo() ? "1" : "0", item.getObservacionMotivo() == null ? "" : String.valueOf(item.getObservacionMotivo())});
            }
            db.close();
        }

    }



}
