/*
 * Stores and reads fault types and three sets of integration parameters as JSON text in a SQLite
 * database, using Gson to turn each object into a string column and back. Every writer opens the
 * database, optionally clears the target table, then inserts one row per list element. Every
 * reader selects the JSON column and rebuilds the objects. Readers return null rather than an
 * empty list when the table has no rows. The callbacks create no schema, so the named tables must
 * already exist in the database file for any method to succeed.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Raps;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import tellevel.controllerapp.Entidades.Modelo.Fallas.EnumTipoFallas;
import tellevel.controllerapp.Entidades.Modelo.Fallas.TipoFallaDC;
import tellevel.controllerapp.Entidades.Modelo.Raps.LIParametrizacionIntegracionRAPSDC;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the same database name and version as RecogidasDAO, so both helpers read and write one
 * shared file.
 */
public class RapsDAO extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLA_MISFALLAS = "MisFallas_RAPS";
    private static final String TABLA_PARAMETRIZACION_CENTRO_SERVICIOS = "ParametrizacionCentroServicio_RAP";
    private static final String TABLA_PARAMETRIZACION_CLIENTE_CREDITO = "ParametrizacionClienteCredito_RAP";
    private static final String TABLA_PARAMETRIZACION_FALSA_DEVOLUCION = "ParametrizacionMotivoFalsaDev_RAP";

    public RapsDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Empty, so opening the helper on a new file creates no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * Empty, so a version change performs no migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Appends without clearing first, so calling it twice stores each fault twice; pair it with
     * EliminarMisFallas to replace the contents.
     */
    public void InsertarFallasTotales(List<TipoFallaDC> misFallasTotales) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String mytableMis = TABLA_MISFALLAS;
        String query;
        for (TipoFallaDC tipoFalla : misFallasTotales) {
            String objeto = new Gson().toJson(tipoFalla);
            // With no column list, SQLite requires MisFallas_RAPS to have exactly two columns,
            // filled in table order: the parameter value as text, then the whole object as JSON.
            query = "INSERT INTO " + mytableMis + " VALUES(?,?)";
            // A parameter value of 7, for example, is bound as the string "7" in the first column.
            sqLiteDatabase.execSQL(query, new Object[]{String.valueOf(tipoFalla.getValorDeParametro()), objeto});
        }
    }

    /**
     * Removes every stored fault.
     */
    public void EliminarMisFallas() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String mytableMis = TABLA_MISFALLAS;
        String query = "SELECT * FROM " + mytableMis;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        // The DELETE runs only if the probe finds at least one row; on an empty table nothing is
        // executed.
        if (cursor.moveToFirst()) {
            String queryMisFallas = "DELETE FROM " + mytableMis;
            sqLiteDatabase.execSQL(queryMisFallas);
        }
        cursor.close();
    }

    /**
     * Returns every stored fault in cursor order, or null when the table is empty.
     */
    public List<TipoFallaDC> ConsultarMisFallasTotales() {
        List<TipoFallaDC> misFallasTotales = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "SELECT MF_Objeto FROM " + TABLA_MISFALLAS;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            misFallasTotales = new ArrayList<>();

            do {
                TipoFallaDC tipoFallaDC = new Gson().fromJson(cursor.getString(0), TipoFallaDC.class);
                misFallasTotales.add(tipoFallaDC);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return misFallasTotales;
    }

    /**
     * Keeps only faults whose severity equals EnumTipoFallas.MODERADA's value.
     */
    public List<TipoFallaDC> ConsultarMisFallasModeradas() {
        List<TipoFallaDC> misFallasModeradas = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "SELECT MF_Objeto FROM " + TABLA_MISFALLAS;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        // The list is created as soon as any row exists, so a table with rows but no moderate
        // faults yields an empty list, while an empty table yields null.
        if (cursor.moveToFirst()) {
            misFallasModeradas = new ArrayList<>();

            do {
                TipoFallaDC tipoFallaDC = new Gson().fromJson(cursor.getString(0), TipoFallaDC.class);
                if (tipoFallaDC.getNivelGravedad() == EnumTipoFallas.MODERADA.getValue())
                    misFallasModeradas.add(tipoFallaDC);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return misFallasModeradas;
    }

    /**
     * Same shape as the moderate query but filters on EnumTipoFallas.GRAVE; an empty table gives
     * null, a table without grave faults gives an empty list.
     */
    public List<TipoFallaDC> ConsultarMisFallasGraves() {
        List<TipoFallaDC> misFallasGraves = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "SELECT MF_Objeto FROM " + TABLA_MISFALLAS;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {

            misFallasGraves = new ArrayList<>();
            do {
                TipoFallaDC tipoFallaDC = new Gson().fromJson(cursor.getString(0), TipoFallaDC.class);
                if (tipoFallaDC.getNivelGravedad() == EnumTipoFallas.GRAVE.getValue())
                    misFallasGraves.add(tipoFallaDC);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return misFallasGraves;
    }

    /**
     * Replaces the whole contents of the service-centre table with the given list and then closes
     * the database.
     */
    public void InsertarParametrizacionPorCentroServicio(List<LIParametrizacionIntegracionRAPSDC> parametrizacion) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String mytableCentros = TABLA_PARAMETRIZACION_CENTRO_SERVICIOS;
        String queryConsulta = "SELECT * FROM " + mytableCentros;
        Cursor cursor = sqLiteDatabase.rawQuery(queryConsulta, null);
        // Clearing happens only when the table already has rows; an empty input list therefore
        // leaves the table empty.
        if (cursor.moveToFirst()) {
            queryConsulta = "DELETE FROM " + mytableCentros;
            sqLiteDatabase.execSQL(queryConsulta);
        }
        cursor.close();
        for (LIParametrizacionIntegracionRAPSDC item : parametrizacion) {

            String objeto = new Gson().toJson(item, LIParametrizacionIntegracionRAPSDC.class);
            // A single positional placeholder means the table must have exactly one column, which
            // holds the JSON.
            queryConsulta = "INSERT INTO " + mytableCentros + " VALUES (?)";

            sqLiteDatabase.execSQL(queryConsulta, new Object[]{objeto});

        }
        sqLiteDatabase.close();
    }

    /**
     * Same replace-all flow as the service-centre writer, applied to the credit-client table.
     */
    public void InsertarParametrizacionPorClienteCredito(List<LIParametrizacionIntegracionRAPSDC> parametrizacion) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String mytableCentros = TABLA_PARAMETRIZACION_CLIENTE_CREDITO;
        String queryConsulta = "SELECT * FROM " + mytableCentros;
        Cursor cursor = sqLiteDatabase.rawQuery(queryConsulta, null);
        if (cursor.moveToFirst()) {
            queryConsulta = "DELETE FROM " + mytableCentros;
            sqLiteDatabase.execSQL(queryConsulta);
        }
        cursor.close();
        for (LIParametrizacionIntegracionRAPSDC item : parametrizacion) {
            String objeto = new Gson().toJson(item, LIParametrizacionIntegracionRAPSDC.class);
            queryConsulta = "INSERT INTO " + mytableCentros + " VALUES (?)";
            sqLiteDatabase.execSQL(queryConsulta, new Object[]{objeto});

        }
        sqLiteDatabase.close();
    }

    /**
     * SELECT * reads column 0 as JSON, which relies on the JSON being the first (and here only)
     * column; returns null when the table is empty.
     */
    public List<LIParametrizacionIntegracionRAPSDC> ConsultarParametrizacionCentroServicio() {
        List<LIParametrizacionIntegracionRAPSDC> parametrizaciones = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLA_PARAMETRIZACION_CENTRO_SERVICIOS;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            parametrizaciones = new ArrayList<>();

            do {
                LIParametrizacionIntegracionRAPSDC lIParametrizacionIntegracionRAPSDC =
                        new Gson().fromJson(cursor.getString(0), LIParametrizacionIntegracionRAPSDC.class);

                parametrizaciones.add(lIParametrizacionIntegracionRAPSDC);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return parametrizaciones;
    }

    /**
     * Reads the credit-client table the same way, returning null on an empty table.
     */
    public List<LIParametrizacionIntegracionRAPSDC> ConsultarParametrizacionClienteCredito() {
        List<LIParametrizacionIntegracionRAPSDC> parametrizaciones = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLA_PARAMETRIZACION_CLIENTE_CREDITO;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            parametrizaciones = new ArrayList<>();

            do {
                LIParametrizacionIntegracionRAPSDC lIParametrizacionIntegracionRAPSDC =
                        new Gson().fromJson(cursor.getString(0), LIParametrizacionIntegracionRAPSDC.class);

                parametrizaciones.add(lIParametrizacionIntegracionRAPSDC);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return parametrizaciones;
    }

    /**
     * Replace-all writer for the false-return reason table: existing rows are deleted only if
     * present, each item is inserted as one JSON column, and the database is closed afterwards.
     */
    public void InsertarParametrosMalMotivoDevolucion(List<LIParametrizacionIntegracionRAPSDC> listaParametrosInterfaz) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String mytable = TABLA_PARAMETRIZACION_FALSA_DEVOLUCION;
        String queryConsulta = "SELECT * FROM " + mytable;
        Cursor cursor = sqLiteDatabase.rawQuery(queryConsulta, null);
        if (cursor.moveToFirst()) {
            queryConsulta = "DELETE FROM " + mytable;
            sqLiteDatabase.execSQL(queryConsulta);
        }
        cursor.close();
        for (LIParametrizacionIntegracionRAPSDC item : listaParametrosInterfaz) {
            String objeto = new Gson().toJson(item, LIParametrizacionIntegracionRAPSDC.class);
            queryConsulta = "INSERT INTO " + mytable + " VALUES (?)";
            sqLiteDatabase.execSQL(queryConsulta, new Object[]{objeto});

        }
        sqLiteDatabase.close();
    }

    /**
     * Reads the false-return reason table written by InsertarParametrosMalMotivoDevolucion,
     * returning null when it has no rows.
     */
    public List<LIParametrizacionIntegracionRAPSDC> ConsultarParametrosFalsaDev() {
        List<LIParametrizacionIntegracionRAPSDC> parametrizaciones = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLA_PARAMETRIZACION_FALSA_DEVOLUCION;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            parametrizaciones = new ArrayList<>();

            do {
                LIParametrizacionIntegracionRAPSDC lIParametrizacionIntegracionRAPSDC =
                        new Gson().fromJson(cursor.getString(0), LIParametrizacionIntegracionRAPSDC.class);

                parametrizaciones.add(lIParametrizacionIntegracionRAPSDC);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return parametrizaciones;
    }
}
