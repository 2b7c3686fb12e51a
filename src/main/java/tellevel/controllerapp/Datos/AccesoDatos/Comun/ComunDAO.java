/*
 * Keeps the session data held in the static AplicacionInfo in step with a one-row table in the
 * shared SQLite file, and checks login credentials against a local table. InsertarAplicacionInfo
 * writes AplicacionInfo out, inserting on the first save and updating afterwards, and uses
 * ExisteRegistroAplicacionInfo to choose. ObtenerAplicacionInfo reads the row back into
 * AplicacionInfo, and ActualizarIdDispositivo rewrites only the device id. The permissions object
 * travels as a Gson JSON string in the CO_Aplicacion column. onCreate and onUpgrade are empty, so
 * this helper creates no tables and every query relies on them already existing in the file.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Comun;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.Aplicacion;

/**
 * Clase encargada de guardar registros en la base de datos de la aplicacion
 */
public class ComunDAO extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SQLiteControllerAndroid";

    //Nombre de las tablas de la base de datos
    private static final String TABLA_APLICACION_INFO = "AplicacionInfo_CO";
    private static final int DATABASE_VERSION = 1;

    /**
     * Credential lookups go through this handler, not through this helper's own connection.
     */
    private SQLiteHandler sqLiteHandler;

    public ComunDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteHandler = new SQLiteHandler(context);
    }


    /**
     * Metodo encargado de realizar el insert de datos de usuario inicio sesion
     * en la base de datos interna
     */
    public void InsertarAplicacionInfo() {
        // The existence check below runs on the same helper and returns before any transaction is
        // started on this handle.
        SQLiteDatabase database = this.getWritableDatabase();
        if(!ExisteRegistroAplicacionInfo()){
            database.beginTransaction();
            String stringAplicacion;
            stringAplicacion = new Gson().toJson(AplicacionInfo.getPermisosUsuario());
            // Positional insert: the twelve values must follow the table's column order, with the
            // permissions JSON tenth, then city id and device id.
            String query = "INSERT INTO " + TABLA_APLICACION_INFO + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            database.execSQL(query, comoTexto(AplicacionInfo.getIdUsuario(), AplicacionInfo.getIdMensajero(), AplicacionInfo.getNombreMensajero(),
                    AplicacionInfo.getRol(), AplicacionInfo.getIdCaja(), AplicacionInfo.getIdentificacionUsuario(),
                    AplicacionInfo.getNombreCentroServicio(), AplicacionInfo.getIdCentroServicio(), AplicacionInfo.getNombreUsuario(), stringAplicacion,
                    AplicacionInfo.getIdCiudad(), AplicacionInfo.getIdDispositivo()));
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }else{
            database.beginTransaction();
            String stringAplicacion;
            stringAplicacion = new Gson().toJson(AplicacionInfo.getPermisosUsuario());
            // There is no WHERE clause, so every row is overwritten; the table stays at one row as
            // long as rows are only added through the insert branch above.
            String query = "UPDATE " + TABLA_APLICACION_INFO + " SET " +
                    "CO_IdUsuario = ?, " +
                    "CO_IdMensajero = ?, " +
                    "CO_NombreMensajero = ?, " +
                    "CO_Rol = ?, " +
                    "CO_IdCaja = ?, " +
                    "CO_IdentificacionUsuario = ?, " +
                    "CO_NombreCentroServicio = ?, " +
                    "CO_IdCentroServicio = ?, " +
                    "CO_NombreUsuario = ?, " +
                    "CO_Aplicacion = ?, " +
                    "CO_IdCiudad  = ?, " +
                    "CO_IdDispositivo  = ?";

            database.execSQL(query, comoTexto(AplicacionInfo.getIdUsuario(), AplicacionInfo.getIdMensajero(), AplicacionInfo.getNombreMensajero(),
                    AplicacionInfo.getRol(), AplicacionInfo.getIdCaja(), AplicacionInfo.getIdentificacionUsuario(),
                    AplicacionInfo.getNombreCentroServicio(), AplicacionInfo.getIdCentroServicio(), AplicacionInfo.getNombreUsuario(), stringAplicacion,
                    AplicacionInfo.getIdCiudad(), AplicacionInfo.getIdDispositivo()));
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Rewrites the device id in every row from AplicacionInfo, and returns true whenever execSQL
     * does not throw.
     */
    public boolean ActualizarIdDispositivo(){
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        String query = "UPDATE " + TABLA_APLICACION_INFO + " SET " +
                "CO_IdDispositivo  = '" + AplicacionInfo.getIdDispositivo() + "'";;

        database.execSQL(query);
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
        return true;
    }

    /**
     * Metodo encargado validar si existen los datos del usuario inicio sesion
     * en la base de datos interna
     */
    public boolean ObtenerAplicacionInfo(){
        // Loads the first stored row into AplicacionInfo and returns true; on an empty table
        // AplicacionInfo is left untouched and false is returned.
        boolean result;
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT CO_IdUsuario, CO_IdMensajero, CO_NombreMensajero, CO_Rol, CO_IdCaja, CO_IdentificacionUsuario, CO_NombreCentroServicio, CO_IdCentroServicio," +
                "CO_NombreUsuario, CO_Aplicacion, CO_IdCiudad, CO_IdDispositivo FROM " + TABLA_APLICACION_INFO;

        Cursor cursorData = database.rawQuery(query, null);
        if (cursorData.moveToFirst()) {
            result = true;
            // Cursor indexes follow the SELECT column order; for example, index 9 is
            // CO_Aplicacion, whose JSON is parsed back into an Aplicacion.
            AplicacionInfo.setIdUsuario(cursorData.getString(0));
            AplicacionInfo.setIdMensajero(cursorData.getLong(1));
            AplicacionInfo.setNombreMensajero(cursorData.getString(2));
            AplicacionInfo.setRol(cursorData.getString(3));
            AplicacionInfo.setIdCaja(cursorData.getInt(4));
            AplicacionInfo.setIdentificacionUsuario(cursorData.getString(5));
            AplicacionInfo.setNombreCentroServicio(cursorData.getString(6));
            AplicacionInfo.setIdCentroServicio(cursorData.getInt(7));
            AplicacionInfo.setNombreUsuario(cursorData.getString(8));
            Aplicacion aplicacion = new Gson().fromJson(cursorData.getString(9), Aplicacion.class);
            AplicacionInfo.setPermisosUsuario(aplicacion);
            AplicacionInfo.setIdCiudad(cursorData.getString(10));
            AplicacionInfo.setIdDispositivo(cursorData.getLong(11));
            // Marks the in-memory session as loaded from local storage.
            AplicacionInfo.setSynchronized(true);
            cursorData.close();
            database.close();
        }else{
            cursorData.close();
            database.close();
            result = false;
        }
        return result;
    }

    /**
     * Metodo encargado validar si existen los datos del usuario inicio sesion
     * en la base de datos interna
     */
    public boolean ExisteRegistroAplicacionInfo(){
        boolean result;
        // Only the cursor is closed here, never the connection, because getWritableDatabase hands
        // back the helper's cached database, which InsertarAplicacionInfo keeps using after this
        // call.
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLA_APLICACION_INFO;

        Cursor cursorData = database.rawQuery(query, null);
        if (cursorData.moveToFirst()) {
            result = true;
            cursorData.close();
        }else{
            result = false;
            cursorData.close();
        }
        return result;
    }

    /**
     * Returns true when at least one CredencialUsuarioPOS row matches both user and key exactly;
     * both values are embedded as SQL literals after escaparTexto doubles their single quotes.
     */
    public boolean ExisteUsuario(String usuario, String clave){
        boolean result;
        String sql = "SELECT Usuario, ClaveAcceso, IdMensajero  FROM CredencialUsuarioPOS WHERE Usuario = '"+escaparTexto(usuario)+"' AND ClaveAcceso = '"+escaparTexto(clave)+"' ";

        Cursor temp = sqLiteHandler.ConsultarAnchorTabla(sql);
        if (temp.moveToFirst()) {
            do {
                // A match sets IdMensajero only while the stored value is negative, so once a row
                // supplies a non-negative id, later matches and later calls leave it unchanged.
                if (AplicacionInfo.getIdMensajero() < 0){
                    AplicacionInfo.setIdMensajero(temp.getLong(2));
                }
            }while (temp.moveToNext());
            result = true;
        }else{
            result = false;
        }
        temp.close();
        return result;
    }

    /**
     * Duplica las comillas simples para usar el valor dentro de un literal SQL
     */
    private static String escaparTexto(String valor){
        // Example: O'Brien becomes O''Brien, which SQLite reads inside quotes as O'Brien; null
        // passes through as null.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Convierte los valores a texto para enlazarlos como parametros de la sentencia
     */
    private static Object[] comoTexto(Object... valores){
        // Each value becomes String.valueOf of itself, so an int 5 binds as "5" and a null value
        // as the text "null".
        Object[] texto = new Object[valores.length];
        for (int i = 0; i < valores.length; i++) {
            texto[i] = String.valueOf(valores[i]);
        }
        return texto;
    }

    /**
     * Empty: this helper does no schema creation or upgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
