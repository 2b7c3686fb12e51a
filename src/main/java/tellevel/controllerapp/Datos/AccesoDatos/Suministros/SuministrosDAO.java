/*
 * Keeps the local list of guide numbers assigned to the courier, and a count of unused offline
 * numbers, in the same SQLite file that SQLiteHandler opens under the same name and version. Its
 * create and upgrade callbacks do nothing, so the tables it reads must already exist, made by
 * SQLiteHandler.CrearTablasPreferencias. An assignment replaces the whole list, each admission
 * deletes one guide from it, and the lookups check whether a guide is listed or count what is
 * left.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Suministros;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SuministrosDAO extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    private static final String TABLA_SUMINISTROSPORMENSAJERO = "SuministroPorMensajero_SUM";

    public SuministrosDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * All earlier rows are deleted first, so afterwards the table holds only the guides passed in.
     * Each insert runs in its own transaction. SUM_NumeroGuia is the primary key, so a guide
     * repeated in the array makes its insert throw after the delete has already run. An empty
     * array just empties the table.
     */
    public void InsertarSuministrosAsignadosMensajero(String[] guias) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "DELETE FROM " + TABLA_SUMINISTROSPORMENSAJERO;
        db.execSQL(query);

        for (String x: guias) {
            query = "INSERT INTO " + TABLA_SUMINISTROSPORMENSAJERO + "  VALUES (?)";
            db.beginTransaction();
            db.execSQL(query, new Object[]{x});
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Becomes true as soon as one row matches. The loop only sets the flag, so how many rows match
     * beyond one does not matter.
     */
    public boolean ConsultarSuministroAsignadoMensajero(String numeroGuia) {
        boolean siExiste = false;
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT * FROM " + TABLA_SUMINISTROSPORMENSAJERO + " WHERE SUM_NumeroGuia = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{numeroGuia});
        if (cursor.moveToFirst()) {
            do {
                siExiste = true;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return siExiste;
    }

    /**
     * Deletes the guide so it no longer counts as available. An unknown guide deletes nothing and
     * raises no error.
     */
    public void ConsumirSuministroAdmision(String numeroGuia) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "DELETE FROM " + TABLA_SUMINISTROSPORMENSAJERO + " WHERE SUM_NumeroGuia = ?";
        db.execSQL(query, new Object[]{numeroGuia});
        db.close();
    }

    /**
     * Any failure, such as the table not existing yet, is swallowed and gives 0.
     */
    public int ConsultarCantidadSuministrosDisponibles() {
        int cantidad = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT count(*) FROM " + TABLA_SUMINISTROSPORMENSAJERO;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                cantidad = cursor.getInt(0);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return cantidad;
    }

    /**
     * Counts rows of SuministrosMensajeriaOffLine rather than the per-courier table. As above, any
     * failure gives 0.
     */
    public int ConsultarSuministrosParaAdmisionOffline() {
        int cantidad = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Only unused numbers count, so with none left the supply is requested again.
            String query = "SELECT count(*) FROM " + "SuministrosMensajeriaOffLine" + " WHERE Utilizado = 0";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                cantidad = cursor.getInt(0);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return cantidad;
    }
}
