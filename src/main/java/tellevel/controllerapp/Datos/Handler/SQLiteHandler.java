/*
 * Owns the app's local SQLite file. It builds and migrates a fixed set of tables, runs
 * caller-built SQL against any table, keeps a single saved credential row, and turns a JSON schema
 * into table definitions. The helper's onCreate is empty, so nothing exists until
 * CrearTablasPreferencias runs. That method uses isFieldExist to detect older layouts, then drops
 * a table or adds the missing columns before its CREATE IF NOT EXISTS statements. The schema
 * methods fill the static lstEsquema and pass it to AplicacionInfo, and CrearTablasSegunEsquema
 * then creates each listed table through CrearTablas.
 */
package tellevel.controllerapp.Datos.Handler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.UsuarioCA;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.EsquemaDB;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SQLiteHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    private static final String TABLA_CREDENCIALES = "Credenciales_CA";
    private static final String TABLA_CLIENTE_CONTADO = "ClienteContado_CLI";
    private static final String TABLA_APLICACION_INFO = "AplicacionInfo_CO";
    private static final String TABLA_GUIASPLANILLADAS_MASIVOS = "GuiasPlanilladasMasivos_LO";
    private static final String TABLA_DESCARGUEOFFLINE_MASIVOS = "DescargueOfflineMasivos_LO";
    private static final String TABLA_MOTIVOSDEVOLUCION_MASIVOS = "MotivosDevolucionOfflineMasivos_LOI";
    private static final String TABLA_SUMINISTROSPORMENSAJERO = "SuministroPorMensajero_SUM";
    private static final String TABLA_POSICION = "PosicionMensajero_CPO";
    private static final String TABLA_DESCARGUEOFFLINE = "DescargueOffline_LO";
    private static final String TABLA_GUIASPLANILLADAS = "GuiasPlanilladas_LO";
    private static final String TABLA_MOTIVOSDEVOLUCIONMA = "MotivosDevolucionOffline_LOI";
    private static final String TABLA_MOTIVOSENTREGAMAESTRA = "EntregaMaestraAuditor_LOI";
    private static final String TABLA_RECOGIDAS = "Recogida_CP";
    private static final String TABLA_RECOGIDASOFFLINE = "RecogidaOffline_CP";
    private static final String TABLA_MISFALLAS = "MisFallas_RAPS";
    private static final String TABLA_ADMISIONOFFLINE = "AdmisionMensajeriaOffLine";
    private static final String TABLA_MOTIVOS_ESTADO_SOLICITUD = "MotivosEstadoSolicitud_RG";
    private static final String TABLA_POSICIONES_SIN_ENVIAR = "PosicionMensajeroSinEnviar_CPO";
    private static final String TABLA_IMPRESION_ADMISIONES = "ImpresionAdmision_MEN";
    private static final String TABLA_PARAMETRIZACION_FALSA_DEVOLUCION = "ParametrizacionMotivoFalsaDev_RAP";
    private static final String TABLA_PARAMETRIZACION_CLIENTE_CREDITO = "ParametrizacionClienteCredito_RAP";
    private static final String TABLA_PARAMETRIZACION_CENTRO_SERVICIOS = "ParametrizacionCentroServicio_RAP";



    /**
     * Set by both schema methods and handed to AplicacionInfo. Each call replaces the list rather
     * than adding to it.
     */
    static List<EsquemaDB> lstEsquema;

    public SQLiteHandler(Context context) {
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Left empty: tables are created on demand by CrearTablasPreferencias and the schema methods,
     * not when the file is first opened.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegates to the empty onCreate, so a version change neither drops nor creates anything.
        onCreate(db);
    }



    // <editor-fold desc="Metodos Tabla Preferencia">
    public void  CrearTablasPreferencias(){
        // Can run on every start. Each table uses CREATE TABLE IF NOT EXISTS, and isFieldExist
        // returns false both for a missing column and for a missing table. On a fresh install the
        // DROP IF EXISTS that follows such a check therefore does nothing.
        SQLiteDatabase db = this.getWritableDatabase();

        // A credentials table from before CA_IdCaja existed is dropped and recreated, so the saved
        // credential row is lost and must be written again.
        if (!isFieldExist(TABLA_CREDENCIALES, "CA_IdCaja"))
            db.execSQL("DROP TABLE IF EXISTS " + TABLA_CREDENCIALES);
        String CREATE_TABLA_CREDENCIALES = "CREATE TABLE IF NOT EXISTS " + TABLA_CREDENCIALES + " (CA_Usuario TEXT PRIMARY KEY, CA_Password TEXT, CA_Precarga INTEGER, CA_IdLocalidadAutorizada TEXT," +
                "CA_NombreLocalidadAutorizada TEXT,CA_IdCentroServicioAutorizado TEXT,CA_NombreCentroServicioA TEXT,CA_IdCaja TEXT)";
        db.execSQL(CREATE_TABLA_CREDENCIALES);
        String CREATE_TABLA_CLIENTE_CONTADO = "CREATE TABLE IF NOT EXISTS " + TABLA_CLIENTE_CONTADO + "(CLC_IdClienteContado INTEGER PRIMARY KEY, CLC_TipoId TEXT, CLC_Identificacion TEXT, CLC_Nombre TEXT, CLC_Apellido1 TEXT, CLC_Apellido2 TEXT, CLC_Telefono TEXT, CLC_Direccion TEXT, CLC_Email TEXT, CLC_Ocupacion TEXT, CLC_UltimaCedulaEscaneada TEXT , CLC_FechaGrabacion TEXT, CLC_CreadoPor TEXT)";
        db.execSQL(CREATE_TABLA_CLIENTE_CONTADO);

        // The same rule applies to the application info table, keyed on CO_IdDispositivo.
        if (!isFieldExist(TABLA_APLICACION_INFO, "CO_IdDispositivo"))
            db.execSQL("DROP TABLE IF EXISTS " + TABLA_APLICACION_INFO);
        String CREATE_TABLA_APLICACION_INFO = "CREATE TABLE IF NOT EXISTS " + TABLA_APLICACION_INFO + "(CO_IdUsuario TEXT PRIMARY KEY, CO_IdMensajero TEXT, CO_NombreMensajero TEXT,CO_Rol TEXT,CO_IdCaja TEXT,CO_IdentificacionUsuario TEXT,CO_NombreCentroServicio TEXT," +
                "CO_IdCentroServicio TEXT,CO_NombreUsuario TEXT,CO_Aplicacion TEXT,CO_IdCiudad TEXT,CO_IdDispositivo TEXT)";
        db.execSQL(CREATE_TABLA_APLICACION_INFO);

        String CREATE_TABLA_GUIASPLANILLADAS_MASIVOS = "CREATE TABLE IF NOT EXISTS " + TABLA_GUIASPLANILLADAS_MASIVOS + " (GP_NumeroGuia TEXT, GP_Objeto VARCHAR,GP_Estado INT)";
        db.execSQL(CREATE_TABLA_GUIASPLANILLADAS_MASIVOS);
        // Only an older table created without GP_Estado reaches this ALTER; a freshly created
        // table already has the column.
        if (!isFieldExist(TABLA_GUIASPLANILLADAS_MASIVOS, "GP_Estado")) {
            db.execSQL("ALTER TABLE " + TABLA_GUIASPLANILLADAS_MASIVOS + " ADD COLUMN GP_Estado INT NULL");
        }

        String CREATE_TABLA_DESCARGUEOFFLINE_MASIVOS = "CREATE TABLE IF NOT EXISTS " + TABLA_DESCARGUEOFFLINE_MASIVOS + " (DEO_NumeroGuia TEXT, DEO_TipoDescargue TEXT, DEO_Objeto VARCHAR)";
        db.execSQL(CREATE_TABLA_DESCARGUEOFFLINE_MASIVOS);

        String CREATE_TABLA_MOTIVOSDEVOLUCION_MASIVOS = "CREATE TABLE IF NOT EXISTS " + TABLA_MOTIVOSDEVOLUCION_MASIVOS + " (MD_IdMotivo TEXT PRIMARY KEY, MD_Descripcion TEXT, MD_EsEscaneo TEXT, MD_ObservacionesMotivo TEXT)";
        db.execSQL(CREATE_TABLA_MOTIVOSDEVOLUCION_MASIVOS);

        String CREATE_TABLA_SUMINISTROSPORMENSAJERO = "CREATE TABLE IF NOT EXISTS " + TABLA_SUMINISTROSPORMENSAJERO + " (SUM_NumeroGuia TEXT PRIMARY KEY)";
        db.execSQL(CREATE_TABLA_SUMINISTROSPORMENSAJERO);

        String CREATE_TABLA_POSICION = "CREATE TABLE IF NOT EXISTS " + TABLA_POSICION + " (PM_IdMensajero TEXT PRIMARY KEY, PM_LatitudMensajero TEXT, PM_LongitudMensajero TEXT, PM_FechaRegistro TEXT, PM_Localidad TEXT)";
        db.execSQL(CREATE_TABLA_POSICION);

        String CREATE_TABLA_DESCARGUEOFFLINE = "CREATE TABLE IF NOT EXISTS " + TABLA_DESCARGUEOFFLINE + " (DEO_NumeroGuia TEXT, DEO_TipoDescargue TEXT, DEO_Objeto VARCHAR)";
        db.execSQL(CREATE_TABLA_DESCARGUEOFFLINE);

        String CREATE_TABLA_GUIASPLANILLADAS = "CREATE TABLE IF NOT EXISTS " + TABLA_GUIASPLANILLADAS + " (GP_NumeroGuia TEXT, GP_Objeto VARCHAR)";
        db.execSQL(CREATE_TABLA_GUIASPLANILLADAS);

        String CREATE_TABLA_MOTIVOSDEVOLUCIONMA = "CREATE TABLE IF NOT EXISTS " + TABLA_MOTIVOSDEVOLUCIONMA + " (MD_IdMotivo TEXT PRIMARY KEY, MD_Descripcion TEXT, MD_EsEscaneo TEXT, MD_ObservacionesMotivo TEXT,MD_CapturaPredio TEXT,MD_CapturaContador TEXT,MD_CapturaObservacion TEXT)";
        db.execSQL(CREATE_TABLA_MOTIVOSDEVOLUCIONMA);
        // The absence of MD_ObservacionesMotivo is taken to mean all three of these columns are
        // missing. MD_CapturaObservacion is checked separately because an older table can have the
        // first three without it.
        if(!isFieldExist(TABLA_MOTIVOSDEVOLUCIONMA,"MD_ObservacionesMotivo")){
            db.execSQL("ALTER TABLE "+ TABLA_MOTIVOSDEVOLUCIONMA +" ADD COLUMN MD_ObservacionesMotivo text");
            db.execSQL("ALTER TABLE "+ TABLA_MOTIVOSDEVOLUCIONMA +" ADD COLUMN MD_CapturaPredio text");
            db.execSQL("ALTER TABLE "+ TABLA_MOTIVOSDEVOLUCIONMA +" ADD COLUMN MD_CapturaContador text");
        }
        if(!isFieldExist(TABLA_MOTIVOSDEVOLUCIONMA,"MD_CapturaObservacion")){
            db.execSQL("ALTER TABLE "+ TABLA_MOTIVOSDEVOLUCIONMA +" ADD COLUMN MD_CapturaObservacion text");
        }

        String CREATE_TABLA_MOTIVOSENTREGAMAESTRA = "CREATE TABLE IF NOT EXISTS " + TABLA_MOTIVOSENTREGAMAESTRA + "(MD_IdMotivo TEXT PRIMARY KEY, MD_Descripcion TEXT, MD_EsEscaneo TEXT, MD_ObservacionesMotivo TEXT)";
        db.execSQL(CREATE_TABLA_MOTIVOSENTREGAMAESTRA);

        String CREATE_TABLA_RECOGIDAS = "CREATE TABLE IF NOT EXISTS " + TABLA_RECOGIDAS + "(R_IdSolicitudRecogida TEXT PRIMARY KEY, R_Objeto TEXT, R_Estado INT NULL)";
        db.execSQL(CREATE_TABLA_RECOGIDAS);
        // Same pattern for a recogidas table created before R_Estado.
        if(!isFieldExist(TABLA_RECOGIDAS,"R_Estado")){
            db.execSQL("ALTER TABLE "+ TABLA_RECOGIDAS +" ADD COLUMN R_Estado INT NULL");
        }
        String CREATE_TABLA_RECOGIDASOFFLINE = "CREATE TABLE IF NOT EXISTS " + TABLA_RECOGIDASOFFLINE + "(RO_IdSolicitudRecogida TEXT PRIMARY KEY, RO_Objeto TEXT)";
        db.execSQL(CREATE_TABLA_RECOGIDASOFFLINE);

        // No primary key: one guide can have several faults.
        String CREATE_TABLA_MISFALLAS = "CREATE TABLE IF NOT EXISTS " + TABLA_MISFALLAS + "(MF_NumeroGuia TEXT, MF_Objeto TEXT)";
        db.execSQL(CREATE_TABLA_MISFALLAS);

        // AUTOINCREMENT gives each offline admission a key that SQLite does not reuse after rows
        // are deleted.
        String CREATE_TABLA_ADMISIONOFFLINE = "CREATE TABLE IF NOT EXISTS " + TABLA_ADMISIONOFFLINE + " (" +
                "IdAdmisionOffline INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "NumeroGuia TEXT NOT NULL," +
                "ObjetoMensajeriaRequest TEXT NOT NULL," +
                "ObjetoADGuiaImpresion TEXT NOT NULL," +
                "EstaSincronizado NUMERIC NOT NULL," +
                "FechaSincronizacion NUMERIC NULL" +
                ");";
        db.execSQL(CREATE_TABLA_ADMISIONOFFLINE);
        String CREATE_TABLA_MOTIVOS_ESTADO_SOLICITUD = "CREATE TABLE IF NOT EXISTS " + TABLA_MOTIVOS_ESTADO_SOLICITUD + "(MES_IdMotivo TEXT PRIMARY KEY, MES_Objeto TEXT)";
        db.execSQL(CREATE_TABLA_MOTIVOS_ESTADO_SOLICITUD);

        // SuministrosDAO counts this table's rows with Utilizado = 0 using the same literal name,
        // so a rename must change both places.
        String CREATE_TABLA_SUMINISTROS_OFFLINE = "CREATE TABLE IF NOT EXISTS " + "SuministrosMensajeriaOffLine" + "(" +
                " NumeroGuia INTEGER NOT NULL," +
                " FechaSincronizacion NUMERIC NOT NULL," +
                " Utilizado NUMERIC NOT NULL" +
                ");";
        db.execSQL(CREATE_TABLA_SUMINISTROS_OFFLINE);

        // The table is dropped if either column is missing. If the first check already dropped it,
        // the second check finds no table, returns false, and its DROP IF EXISTS does nothing.
        // Unsent positions stored in the old layout are discarded.
        if (!isFieldExist(TABLA_POSICIONES_SIN_ENVIAR, "PSE_Localidad")) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLA_POSICIONES_SIN_ENVIAR);
        }
        if (!isFieldExist(TABLA_POSICIONES_SIN_ENVIAR, "PSE_IdDispositivo")) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLA_POSICIONES_SIN_ENVIAR);
        }
        String CREATE_TABLA_POSICIONES_SIN_ENVIAR = "CREATE TABLE IF NOT EXISTS " + TABLA_POSICIONES_SIN_ENVIAR + " (PSE_Id INTEGER PRIMARY KEY AUTOINCREMENT, PSE_IdMensajero TEXT, PSE_LatitudMensajero TEXT, PSE_LongitudMensajero TEXT, PSE_FechaRegistro TEXT, PSE_Localidad TEXT,PSE_IdDispositivo TEXT)";
        db.execSQL(CREATE_TABLA_POSICIONES_SIN_ENVIAR);

        String CREATE_TABLA_IMPRESION_ADMISIONES = "CREATE TABLE IF NOT EXISTS " + TABLA_IMPRESION_ADMISIONES + " (NumeroGuia_IMP TEXT, ObjetoImpresion_IMP TEXT)";
        db.execSQL(CREATE_TABLA_IMPRESION_ADMISIONES);

        String CREATE_TABLA_PARAMETRIZACION_CENTRO_SERVICIOS = "CREATE TABLE IF NOT EXISTS " + TABLA_PARAMETRIZACION_CENTRO_SERVICIOS + " (Objeto TEXT)";
        db.execSQL(CREATE_TABLA_PARAMETRIZACION_CENTRO_SERVICIOS);

        String CREATE_TABLA_PARAMETRIZACION_CLIENTE_CREDITO = "CREATE TABLE IF NOT EXISTS " + TABLA_PARAMETRIZACION_CLIENTE_CREDITO + " (Objeto TEXT)";
        db.execSQL(CREATE_TABLA_PARAMETRIZACION_CLIENTE_CREDITO);

        String CREATE_TABLA_PARAMETRIZACION_FALSA_DEVOLUCION = "CREATE TABLE IF NOT EXISTS " + TABLA_PARAMETRIZACION_FALSA_DEVOLUCION + " (Objeto TEXT)";
        db.execSQL(CREATE_TABLA_PARAMETRIZACION_FALSA_DEVOLUCION);

    }
    public int ObtenerNumeroCamposTabla(String nombreTabla){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("PRAGMA table_info('" +nombreTabla+ "')", null);
        int contador = cursor.getCount();
        cursor.close();
        db.close();

        return  contador;

    }

    /**
     * Runs whatever single statement it is given, usually a CREATE from the schema. A failure is
     * printed and swallowed, so the caller cannot tell whether the table was made.
     */
    public void CrearTablas(String query){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(query);
            db.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The caller builds the full statement, which runs as given. The handle is closed on both
     * success and failure, and an error is only printed.
     */
    public void InsertarRegistroEnTabla(String query, String nombreTabla){

        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL(query);
            db.close();
        }
        catch(Exception e){
            db.close();
            e.printStackTrace();
        }

    }

    /**
     * DROP IF EXISTS means an absent table is not an error. Both the rows and the definition are
     * gone, so the table must be recreated before use.
     */
    public void BorrarTabla(String nombreTabla){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + nombreTabla);
        db.close();
    }


    /**
     * Looks the name up in sqlite_master, which lists tables, indexes and views; the type filter
     * keeps only tables. A null name returns false without querying. A name with no entry, such as
     * "Recogida_CP" before CrearTablasPreferencias has run, gives a count of 0 and returns false.
     */
    public boolean isTableExists( String tableName) {

        boolean existe = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});

        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
        }
        else {
            int count = cursor.getInt(0);
            cursor.close();
            db.close();
             existe = count > 0;
        }

        return existe;
    }


    /**
     * Returns the live cursor without closing it, so the caller must close it after reading. If
     * the query throws, the handle is closed and null is returned, so callers must check for null.
     */
    public Cursor ConsultarAnchorTabla(String query)
    {
        Cursor cursor= null;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
           cursor = db.rawQuery(query,null);
        }catch (Exception ex){
            db.close();
            ex.printStackTrace();
        }
        return cursor;
    }
    /**
     * Nothing is deleted when where is exactly one space, because matches needs the whole string
     * to equal the pattern. Otherwise every "WHERE" is removed so that db.delete can add its own;
     * for example, "WHERE id = 5" becomes " id = 5". A null where throws inside the try and is
     * only printed.
     */
    public void EliminarFilas(String tabla,String where){

        try{
            if(!where.matches(" ")){
                String whereSinWhere = where.replace("WHERE","");
                SQLiteDatabase db = this.getWritableDatabase();

                db.delete(tabla,whereSinWhere, null);
                db.close();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads only the first row and maps columns by position, so the order must match the CREATE in
     * CrearTablasPreferencias. The password comes back as the stored "salt:hash" string, not the
     * typed one. CA_Precarga holds the text "true" or "false", which Boolean.valueOf turns back
     * into the flag; any other text reads as false. Returns null when the table is empty.
     */
    public UsuarioCA ConsultarUsuarioCredenciales() {
        UsuarioCA respuesta = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLA_CREDENCIALES;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            respuesta = new UsuarioCA();
            respuesta.setUsuario(cursor.getString(0));
            respuesta.setPassword(cursor.getString(1));
            respuesta.setEstaActivo(Boolean.valueOf(cursor.getString(2)));
            respuesta.setIdLocalidadAutorizada(cursor.getString(3));
            respuesta.setNombreLocalidadAutorizada(cursor.getString(4));
            respuesta.setIdCentroServicioAutotizado(cursor.getString(5));
            respuesta.setNombreCentroServicioAutorizado(cursor.getString(6));
            respuesta.setIdCaja(cursor.getString(7));
        }
        cursor.close();
        db.close();
        return respuesta;
    }

    /**
     * The password is stored only as a salted PBKDF2 hash, "salt:hash" in Base64, never as typed.
     */
    private static String HashPassword(String password) {
        try {
            // A fresh 16-byte random salt makes two hashes of the same password differ. A 16-byte
            // salt and a 256-bit (32-byte) key give 24 and 44 characters in NO_WRAP Base64, so the
            // stored value is 69 characters long. A null password throws from toCharArray.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Through this method the table holds at most one credential row. It inserts only when the
     * table is empty; otherwise the UPDATE, which has no WHERE, overwrites every existing row.
     * Both paths store the password through HashPassword and the active flag as its text form.
     */
    public void InsertarValidarCredencialUsuario(UsuarioCA usuarioCA) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean creacionFila = false;
        String selectQuery = "SELECT * FROM " + TABLA_CREDENCIALES;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            creacionFila = true;
        }
        if (creacionFila == false) {
            cursor.close();
            String query = "INSERT INTO " + TABLA_CREDENCIALES + " VALUES(?,?,?,?,?,?,?,?)";
            db.execSQL(query, new Object[] { usuarioCA.getUsuario(), HashPassword(usuarioCA.getPassword()), String.valueOf(usuarioCA.isEstaActivo()), usuarioCA.getIdLocalidadAutorizada(),
                    usuarioCA.getNombreLocalidadAutorizada(), usuarioCA.getIdCentroServicioAutotizado(), usuarioCA.getNombreCentroServicioAutorizado(), usuarioCA.getIdCaja()});
        } else {
            db.execSQL("UPDATE " + TABLA_CREDENCIALES + " SET CA_Usuario = ?, CA_Password = ?, CA_Precarga = ?, CA_IdLocalidadAutorizada = ?,CA_NombreLocalidadAutorizada = ?,CA_IdCentroServicioAutorizado = ?,CA_NombreCentroServicioA = ?,CA_IdCaja = ? ",
                    new String[] { usuarioCA.getUsuario(), HashPassword(usuarioCA.getPassword()), String.valueOf(usuarioCA.isEstaActivo()),usuarioCA.getIdLocalidadAutorizada(),
                            usuarioCA.getNombreLocalidadAutorizada(),usuarioCA.getIdCentroServicioAutotizado(),usuarioCA.getNombreCentroServicioAutorizado(),usuarioCA.getIdCaja()});
            cursor.close();
            db.close();
        }
    }

    /**
     * Counts by loading every row with SELECT * and taking the cursor count. Any error, such as a
     * missing table, is printed and leaves the result at 0.
     */
    public int ConsultarRegistrosTabla(String nombreTabla) {
        int cantidadRegistros = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String selectQuery = "SELECT * FROM " + nombreTabla;
            Cursor cursor = db.rawQuery(selectQuery, null);
            cantidadRegistros = cursor.getCount();
            cursor.close();
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cantidadRegistros;
    }

    /**
     * Check if a field exists in a database table.
     *
     * @param tableName The name of the table.
     * @param fieldName The name of the field to check.
     * @return True if the field exists, false otherwise.
     */
    private boolean isFieldExist(String tableName, String fieldName) {
        boolean estado = false;
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Query the table with a LIMIT 1 clause to check the field
            Cursor res = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
            // getColumnIndex returns -1 for a name not in the result, and the column list is known
            // even when the table has no rows. If the table does not exist, rawQuery throws, the
            // exception is ignored, and the result is false.
            int value = res.getColumnIndex(fieldName);
            res.close();
            if (value != -1) {
                estado = true;
            }
        } catch (Exception ignored) {
        }

        return estado;
    }

    /**
     * Each JSON entry must carry QueryCreacion, NombreTabla, BatchSize, Error, Filtro,
     * NumeroCampos and Pk. An entry that is missing one of these, or has the wrong type, throws
     * JSONException and is skipped while the rest are still read. BatchSize is capped at 500, so
     * 1200 becomes 500 and 300 stays 300. The new list then replaces the schema in AplicacionInfo,
     * and each table is created through CrearTablas.
     */
    public void CrearTablasSegunEsquema(JSONArray jsonArray) {
        SQLiteDatabase db = this.getWritableDatabase();

        lstEsquema = new ArrayList<EsquemaDB>();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {

                JSONObject values = (JSONObject) jsonArray.get(i);
                String backQueryCrea = values.getString("QueryCreacion");

                // matches needs the whole name to equal the pattern, so only this exact table name
                // has its accents stripped.
                if (values.getString("NombreTabla").matches("ServicioMensajeria_TAR")) {

                    backQueryCrea = stripAccents(backQueryCrea);

                }
                EsquemaDB tabla = new EsquemaDB(
                        values.getInt("BatchSize") > 500 ? 500 : values.getInt("BatchSize"),
                        values.getString("Error"),
                        values.getString("Filtro"),
                        values.getString("NombreTabla"),
                        values.getInt("NumeroCampos"),
                        values.getString("Pk"),
                        backQueryCrea
                );

                lstEsquema.add(tabla);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AplicacionInfo.setTamanoEsquema(lstEsquema.size());
        AplicacionInfo.setEsquema(lstEsquema);
        for (EsquemaDB item : AplicacionInfo.getEsquema()) {
            String query = item.get_queryCreacion();
            // For ServicioMensajeria_TAR, CRLF line breaks become spaces and accents are stripped
            // again, but its CREATE is not rewritten with IF NOT EXISTS. When that table already
            // exists, the failure is printed inside CrearTablas. Other statements gain IF NOT
            // EXISTS only where the text contains "CREATE TABLE" with exactly that case and
            // spacing.
            if (item.get_nombreTabla().matches("ServicioMensajeria_TAR")) {
                query = query.replaceAll("\r\n", " ");
                query = stripAccents(query);
            } else
                query = item.get_queryCreacion().replace("CREATE TABLE", "CREATE TABLE IF NOT EXISTS");
            CrearTablas(query);
        }
        db.close();
    }


    /**
     * Does the same parsing, 500 cap and AplicacionInfo update as CrearTablasSegunEsquema, but
     * creates no tables.
     */
    public void AlmacenarEsquema(JSONArray jsonArray) {
        SQLiteDatabase db = this.getWritableDatabase();

        lstEsquema = new ArrayList<EsquemaDB>();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {

                JSONObject values = (JSONObject) jsonArray.get(i);
                String backQueryCrea = values.getString("QueryCreacion");

                if (values.getString("NombreTabla").matches("ServicioMensajeria_TAR")) {

                    backQueryCrea = stripAccents(backQueryCrea);

                }
                EsquemaDB tabla = new EsquemaDB(
                        values.getInt("BatchSize") > 500 ? 500 : values.getInt("BatchSize"),
                        values.getString("Error"),
                        values.getString("Filtro"),
                        values.getString("NombreTabla"),
                        values.getInt("NumeroCampos"),
                        values.getString("Pk"),
                        backQueryCrea
                );

                lstEsquema.add(tabla);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AplicacionInfo.setTamanoEsquema(lstEsquema.size());
        AplicacionInfo.setEsquema(lstEsquema);

        db.close();
    }
    private static String stripAccents(String s)
    {
        // NFD splits an accented letter into its base letter plus a combining mark, and the regex
        // then removes the marks. For example, "Categoría" becomes "Categoria" and "ñ" becomes
        // "n".
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

}
