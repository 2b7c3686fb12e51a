/*
 * Stores and looks up customer rows in the ClienteContado_CLI table of the shared local SQLite
 * database. Lookups match on identification number or phone together with document type using
 * LIKE, and they copy columns 1 to 8 of SELECT * into a CLClienteContadoDC. The field
 * clClienteContadoDC gets a new instance on each lookup, so a later call does not alter an object
 * already returned. onCreate and onUpgrade do nothing, so the table must already exist.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Clientes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tellevel.controllerapp.Entidades.Modelo.Clientes.CLClienteContadoDC;

public class ClienteContadoDAO extends SQLiteOpenHelper {

    private static final String TABLA_CLIENTE_CONTADO = "ClienteContado_CLI";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";

    /**
     * Holds the result of the most recent lookup. Each lookup assigns a fresh instance before
     * filling it.
     */
    private CLClienteContadoDC clClienteContadoDC;

    public ClienteContadoDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts one row with all twelve given values, and a null argument is stored as NULL in its
     * column. The database is closed after the insert.
     */
    public void InsertarClienteContado(String tipoIdentificacion,
                                       String identificacion,
                                       String nombre,
                                       String apellido1,
                                       String apellido2,
                                       String telefono,
                                       String direccion,
                                       String email,
                                       String ocupacion,
                                       String ultimaCedulaEscaneada,
                                       String fechaGrabacion,
                                       String creadoPor){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CLC_TipoId", tipoIdentificacion);
        values.put("CLC_Identificacion", identificacion);
        values.put("CLC_Nombre", nombre);
        values.put("CLC_Apellido1", apellido1);
        values.put("CLC_Apellido2", apellido2);
        values.put("CLC_Telefono", telefono);
        values.put("CLC_Direccion", direccion);
        values.put("CLC_Email", email);
        values.put("CLC_Ocupacion", ocupacion);
        values.put("CLC_UltimaCedulaEscaneada", ultimaCedulaEscaneada);
        values.put("CLC_FechaGrabacion", fechaGrabacion);
        values.put("CLC_CreadoPor", creadoPor);

        // Inserting Row
        db.insert(TABLA_CLIENTE_CONTADO, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Finds rows whose CLC_Identificacion and CLC_TipoId match the arguments under LIKE. This
     * means % and _ in the arguments act as wildcards, and ASCII letters match regardless of case.
     * With several matches each row overwrites the previous one, so the last row read wins. With
     * none, an empty CLClienteContadoDC is returned.
     */
    public CLClienteContadoDC ConsultarClienteContado(String numeroIdentificacion, String tipoIdentificacion){
        clClienteContadoDC = new CLClienteContadoDC();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLA_CLIENTE_CONTADO +
                " WHERE CLC_Identificacion LIKE ?" +
                " AND CLC_TipoId LIKE ?",
                new String[]{String.valueOf(numeroIdentificacion), String.valueOf(tipoIdentificacion)});

        if (cursor.moveToFirst()){
            do {
                // The code relies on the table's column order: index 0 is not read, and indexes 1
                // through 8 map to type, number, name, both surnames, phone, address and email.
                clClienteContadoDC.setTipoId(cursor.getString(1));
                clClienteContadoDC.setIdentificacion(cursor.getString(2));
                clClienteContadoDC.setNombre(cursor.getString(3));
                clClienteContadoDC.setApellido1(cursor.getString(4));
                clClienteContadoDC.setApellido2(cursor.getString(5));
                clClienteContadoDC.setTelefono(cursor.getString(6));
                clClienteContadoDC.setDireccion(cursor.getString(7));
                clClienteContadoDC.setEmail(cursor.getString(8));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return clClienteContadoDC;
    }

    /**
     * Same mapping as ConsultarClienteContado, but it matches on CLC_Telefono instead of the
     * identification number. Two customers sharing a phone and document type therefore resolve to
     * the last row read.
     */
    public CLClienteContadoDC ConsultarClienteContadoSegunTelefono(String telefono, String tipoDocumento){
        clClienteContadoDC = new CLClienteContadoDC();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLA_CLIENTE_CONTADO +
                " WHERE CLC_Telefono LIKE ?" +
                " AND CLC_TipoId LIKE ?",
                new String[]{String.valueOf(telefono), String.valueOf(tipoDocumento)});

        if (cursor.moveToFirst()){
            do {
                clClienteContadoDC.setTipoId(cursor.getString(1));
                clClienteContadoDC.setIdentificacion(cursor.getString(2));
                clClienteContadoDC.setNombre(cursor.getString(3));
                clClienteContadoDC.setApellido1(cursor.getString(4));
                clClienteContadoDC.setApellido2(cursor.getString(5));
                clClienteContadoDC.setTelefono(cursor.getString(6));
                clClienteContadoDC.setDireccion(cursor.getString(7));
                clClienteContadoDC.setEmail(cursor.getString(8));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return clClienteContadoDC;
    }

    /**
     * Returns true when at least one row matches both number and type under LIKE. SQLite column
     * names are case-insensitive, so CLC_TIpoId resolves to CLC_TipoId.
     */
    public boolean ConsultarExisteClienteContado(String txtNumeroIdentificacion, String txtTipoIdentificacion) {
        boolean existe = false;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT CLC_Identificacion " +
                "FROM " + TABLA_CLIENTE_CONTADO +
                " WHERE CLC_Identificacion LIKE ?" +
                " AND CLC_TIpoId LIKE ?",
                new String[]{String.valueOf(txtNumeroIdentificacion), String.valueOf(txtTipoIdentificacion)});

        if (cursor.moveToFirst()){
            existe = true;
        }

        cursor.close();

        return existe;
    }

    /**
     * Updates every row matching number and type under LIKE. CLC_Identificacion is not changed,
     * and CLC_TipoId is rewritten with the same value used to find the row. When nothing matches,
     * no row changes and no error is raised.
     */
    public void ActualizarClienteContado(String txtTipoIdentificacion,
                                         String txtNumeroIdentificacion,
                                         String txtRazonSocial,
                                         String apellido1,
                                         String apellido2,
                                         String telefono,
                                         String direccion,
                                         String email){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CLC_TipoId", txtTipoIdentificacion);
        values.put("CLC_Nombre", txtRazonSocial);
        values.put("CLC_Apellido1", apellido1);
        values.put("CLC_Apellido2", apellido2);
        values.put("CLC_Telefono", telefono);
        values.put("CLC_Direccion", direccion);
        values.put("CLC_Email", email);

        // Updating Row
        db.update(TABLA_CLIENTE_CONTADO, values, "CLC_Identificacion LIKE ? AND CLC_TipoId LIKE ?",
                new String[]{String.valueOf(txtNumeroIdentificacion), String.valueOf(txtTipoIdentificacion)});
    }
}
