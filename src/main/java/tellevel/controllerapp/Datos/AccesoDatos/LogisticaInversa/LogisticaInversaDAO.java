/*
 * Stores the offline working set of the reverse-logistics module in the shared SQLite file:
 * pending descargues of guides, the guides planned for the zone, and two catalogues of motivos.
 * Descargues are saved as JSON with their guide number and type, listed for sync, and deleted once
 * synchronized. Planned guides are kept as JSON keyed by guide number and are replaced by
 * delete-then-insert when their state changes. InsertarDescargueOfflineTransaction writes a
 * descargue and the guide's new state atomically. Most methods close the helper's cached
 * connection themselves, but some readers, ConsultarDescargueGuia among them, leave it open, which
 * lets InsertarGuiasEnZonaOffline call it inside its loop.
 */
package tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa;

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

/**
 * Clase encargada de atender todas las operaciones directas a la base de datos
 * para el modulo de logistica de inverso
 */
public class LogisticaInversaDAO extends SQLiteOpenHelper {

    //Base de datos
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    /**
     * Same file name and version as ComunDAO, so both helpers work on one database, and neither
     * creates tables because onCreate and onUpgrade do nothing.
     */
    private static final int DATABASE_VERSION = 1;

    //Tablas
    private static final String TABLA_DESCARGUEOFFLINE = "DescargueOffline_LO";
    /**
     * Planned guides have two columns: the guide number and the guide serialized as JSON.
     */
    private static final String TABLA_GUIASPLANILLADAS = "GuiasPlanilladas_LO";
    private static final String TABLA_MOTIVOSDEVOLUCIONMA = "MotivosDevolucionOffline_LOI";
    private static final String TABLA_MOTIVOSENTREGAMAESTRA = "EntregaMaestraAuditor_LOI";


    public LogisticaInversaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) { }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /**
     * Convierte los valores a texto para enlazarlos como parametros de la sentencia
     */
    private static Object[] comoTexto(Object... valores){
        // Same conversion as in ComunDAO: every value is bound as text, so a long guide number
        // 12345 binds as "12345".
        Object[] texto = new Object[valores.length];
        for (int i = 0; i < valores.length; i++) {
            texto[i] = String.valueOf(valores[i]);
        }
        return texto;
    }

    /**
     * Metodo encargado de verificar si existe un descargue pendiente por guardar
     */
    public boolean ConsultarDescargueGuiaPendientes(long numeroGuia) {
        // True when at least one descargue row exists for the guide; the connection is left open.
        boolean existe;
        SQLiteDatabase database = this.getWritableDatabase();

        String consulta = "SELECT * FROM " + TABLA_DESCARGUEOFFLINE + " WHERE DEO_NumeroGuia = " + String.valueOf(numeroGuia);
        Cursor temp = database.rawQuery(consulta, null);
        if(temp.moveToFirst()){
            existe = true;
        }else{
            existe = false;
        }
        temp.close();
        return existe;
    }

    /**
     * Metodo encargado de consultar el ultimo descargue de una guia en la tabla de descargue off
     */
    public DescargueControllerAppRequest ConsultarDescargueGuia(long numeroGuia){
        // The guide number is compared as a quoted literal, for example WHERE DEO_NumeroGuia =
        // '12345'.
        DescargueControllerAppRequest entRespuesta = null;
        String queryEntregaOff = "SELECT DEO_Objeto FROM " + TABLA_DESCARGUEOFFLINE + " WHERE DEO_NumeroGuia = '" + numeroGuia + "'";

        SQLiteDatabase database = null;

        try {
            database = this.getReadableDatabase();
            // The read runs inside a transaction that is never marked successful; nothing is
            // written, so endTransaction in the finally only ends it. The connection is not
            // closed, so a caller already holding the helper's database, such as
            // InsertarGuiasEnZonaOffline, can keep using it.
            database.beginTransaction();
            Cursor temp = database.rawQuery(queryEntregaOff, null);

            // Only the last matching row (the latest descargue) is deserialized. The method returns
            // null when no row matches.
            if(temp.moveToLast()){
                entRespuesta = (new Gson()).fromJson(temp.getString(0), DescargueControllerAppRequest.class);
            }
            temp.close();
        }finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return entRespuesta;
    }

    /**
     * Metodo encargado de obtener una lista de todos los descargue hechos durante
     * la jornada offline que aun no han sido sincronizados
     */
    public List<LITipoDescargueOfflineDC> ConsultarDescarguesOfflinePendientes(){
        // Returns an empty list, never null, when nothing is pending; each item carries the guide
        // number, descargue type and JSON as strings.
        List<LITipoDescargueOfflineDC> lstDescargues = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        String consulta = "SELECT DEO_NumeroGuia, DEO_TipoDescargue, DEO_Objeto FROM " + TABLA_DESCARGUEOFFLINE;
        Cursor temp = database.rawQuery(consulta, null);
        if(temp.moveToFirst()){
            do{
                lstDescargues.add(new LITipoDescargueOfflineDC(temp.getString(0), temp.getString(1), temp.getString(2)));
            }while (temp.moveToNext());
        }
        temp.close();
        return lstDescargues;
    }

    /**
     * Metodo encargado de insertar el descargue entrega offline
     */
    public boolean InsertarDescargueOffline(DescargueControllerAppRequest descargueControllerAppRequest, String liEnumTipoDescargueDC){
        // The row layout is guide number, type and JSON. Any Throwable from opening the database
        // or from the insert yields false, but the serialization above runs before the try and can
        // still throw.
        boolean resultado = true;
        SQLiteDatabase database = null;
        String entregaObj = new Gson().toJson(descargueControllerAppRequest);
        try {
            database = this.getWritableDatabase();
            String queryConsulta = "INSERT INTO " + TABLA_DESCARGUEOFFLINE + " VALUES(?,?,?)";
            database.execSQL(queryConsulta, comoTexto(descargueControllerAppRequest.getNumeroGuia(), liEnumTipoDescargueDC, entregaObj));
        }catch (Throwable e){
            resultado = false;
        }finally {
            if(database != null){
                if(database.isOpen()){
                    database.close();
                }
            }
        }
        return resultado;
    }

    /**
     * Metodo encargado de eliminar el descargue entrega offline una vez ha sido sincronizado
     */
    public void EliminarDescargueSincronizado(LITipoDescargueOfflineDC liTipoDescargueOfflineDC){
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.beginTransaction();
            // Deletes every descargue row with that guide number, so a guide with several pending
            // descargues is cleared at once.
            database.execSQL("DELETE FROM " + TABLA_DESCARGUEOFFLINE + " WHERE DEO_NumeroGuia = ?", comoTexto(liTipoDescargueOfflineDC.getNumeroGuia()));
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Metodo encargado de obtener un entero que indica la cantidad de guias que hay del dia de de proceso
     * y se encuentran cargadas en base de datos (segun la ultima actualziacion)
     */
    public long ObtenerCantidadGuiasPlanillas(){
        // COUNT always returns one row, so the result is the number of rows with a non-null guide
        // number, or 0 for an empty table.
        long cantidad = 0;
        SQLiteDatabase database = this.getWritableDatabase();
        String queryConsultaNoGuia = "SELECT COUNT(GP_NumeroGuia) FROM " + TABLA_GUIASPLANILLADAS;
        Cursor temp = database.rawQuery(queryConsultaNoGuia, null);
        if(temp.moveToFirst()){
            cantidad = temp.getLong(0);
        }
        temp.close();
        database.close();
        return cantidad;
    }

    /**
     * Metodo encargado de obtener la guia planillada de la base de datos Off
     */
    public OUGuiaIngresadaAppDC ObtenerGuiaPlanillada(String numeroGuia){
        OUGuiaIngresadaAppDC guiaPlanillada = null;
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
            // A bound parameter with LIMIT 1 means at most one guide is parsed; null is returned
            // when none matches or when any error occurs.
            String consulta = "SELECT GP_Objeto FROM "+ TABLA_GUIASPLANILLADAS + " WHERE GP_NumeroGuia = ? LIMIT 1";
            Cursor temp = database.rawQuery(consulta, new String[]{String.valueOf(numeroGuia)});
            if(temp.moveToFirst()){
                guiaPlanillada = new Gson().fromJson(temp.getString(0), OUGuiaIngresadaAppDC.class);
            }
            temp.close();
        }catch (Throwable e){
            //Ante un error se retorna lo obtenido hasta el momento
        }finally {
            if(database != null){
                database.close();
            }
        }
        return guiaPlanillada;
    }

    /**
     * Metodo encargado de obtener la lista de guias planilladas
     */
    public List<OUGuiaIngresadaAppDC> ObtenerGuiasPlanillas(){
        // Returns null, not an empty list, when the table is empty; otherwise it returns the
        // guides in ascending guide-number order.
        List<OUGuiaIngresadaAppDC> lsGuias = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String queryConsulta = "SELECT GP_Objeto FROM " + TABLA_GUIASPLANILLADAS + " ORDER BY GP_NumeroGuia ASC";
        Cursor temp = database.rawQuery(queryConsulta, null);
        if(temp.moveToFirst()){
            lsGuias = new ArrayList<>();
            do{
                OUGuiaIngresadaAppDC ouGuiaIngresadaAppDC = new Gson().fromJson(temp.getString(0), OUGuiaIngresadaAppDC.class);
                lsGuias.add(ouGuiaIngresadaAppDC);
            }while (temp.moveToNext());
        }
        temp.close();
        database.close();
        return lsGuias;
    }

    /**
     * Adds each downloaded guide to the planned table, with no transaction, so each insert commits
     * on its own. Rows are only inserted; existing rows for the same guide are not removed here.
     */
    public void InsertarGuiasEnZonaOffline(List<OUGuiaIngresadaAppDC> lstGuias){
        SQLiteDatabase database = this.getWritableDatabase();
        for(OUGuiaIngresadaAppDC item : lstGuias){

            // If a descargue was already recorded offline for this guide, its state overrides the
            // downloaded one. ConsultarDescargueGuia reuses this same cached connection and does
            // not close it, so database stays valid for the execSQL below.
            DescargueControllerAppRequest guiaConsultada = ConsultarDescargueGuia(item.getNumeroGuia());
            if(guiaConsultada != null){
                //Actualizar el estado de la guia que tenia en tabla de descargue de la app
                item.setIdEstadoGuia(guiaConsultada.getIdEstado());
            }

            String guiaJson = new Gson().toJson(item);
            String queryConsulta = "INSERT INTO " + TABLA_GUIASPLANILLADAS + " VALUES(?,?)";
            database.execSQL(queryConsulta, comoTexto(item.getNumeroGuia(), guiaJson));
        }
        database.close();
    }

    /**
     * Metodo encargado de insertar una transaccion que consiste en guardar un descargue offline
     * y reemplazar una guia en la tabla de guias planilladas
     */
    public boolean InsertarDescargueOfflineTransaction(DescargueControllerAppRequest descargueControllerAppRequest, String liEnumTipoDescargueDC, OUGuiaIngresadaAppDC guiaSeleccionada, int nuevoEstado){
        boolean resultado = true;
        SQLiteDatabase database = null;
        String entregaObj = new Gson().toJson(descargueControllerAppRequest);
        try {
            database = this.getWritableDatabase();
            String queryConsulta = "INSERT INTO " + TABLA_DESCARGUEOFFLINE + " VALUES(?,?,?)";

            String queryEliminar = "DELETE FROM " + TABLA_GUIASPLANILLADAS + " WHERE GP_NumeroGuia = ?";

            // The state is set on the caller's object before the transaction starts, so that
            // object changes even if the write later fails.
            guiaSeleccionada.setIdEstadoGuia(nuevoEstado);
            String guiaJson = new Gson().toJson(guiaSeleccionada);
            String queryInsertarGuiaZona = "INSERT INTO " + TABLA_GUIASPLANILLADAS + " VALUES(?,?)";

            // All three statements commit together: the descargue insert, then the delete and
            // re-insert that replace the guide's JSON. If any of them throws,
            // setTransactionSuccessful is skipped, endTransaction in the finally rolls all three
            // back, and false is returned. Example: guide 12345 moving to state 3 ends with one
            // new descargue row and one GP row whose JSON holds state 3.
            database.beginTransaction();

            database.execSQL(queryConsulta, comoTexto(descargueControllerAppRequest.getNumeroGuia(), liEnumTipoDescargueDC, entregaObj));
            database.execSQL(queryEliminar, comoTexto(guiaSeleccionada.getNumeroGuia()));
            database.execSQL(queryInsertarGuiaZona, comoTexto(guiaSeleccionada.getNumeroGuia(), guiaJson));

            database.setTransactionSuccessful();
        }catch (Throwable e){
            resultado = false;
        }finally {
            if(database != null){
                if(database.isOpen()){
                    database.endTransaction();
                    database.close();
                }
            }
        }
        return resultado;
    }

    /**
     * Metodo encargado de actualizar el status de una  guia planillada
     */
    public void ActualizarGuiaEnZona(OUGuiaIngresadaAppDC guiaSeleccionada, int nuevoEstado){
        // Same delete-then-insert replacement as the transactional descargue, without the
        // descargue row; exceptions are not caught, so after rollback and close they reach the
        // caller.
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();

            String queryEliminar = "DELETE FROM " + TABLA_GUIASPLANILLADAS + " WHERE GP_NumeroGuia = ?";

            guiaSeleccionada.setIdEstadoGuia(nuevoEstado);
            String guiaJson = new Gson().toJson(guiaSeleccionada);
            String queryInsertarGuiaZona = "INSERT INTO " + TABLA_GUIASPLANILLADAS + " VALUES(?,?)";

            database.beginTransaction();
            database.execSQL(queryEliminar, comoTexto(guiaSeleccionada.getNumeroGuia()));
            database.execSQL(queryInsertarGuiaZona, comoTexto(guiaSeleccionada.getNumeroGuia(), guiaJson));

            database.setTransactionSuccessful();
        }finally {
            if(database != null){
                if(database.isOpen()){
                    database.endTransaction();
                    database.close();
                }
            }
        }
    }

    /**
     * Metodo encargado de obtener la cantidad de motivos de devolucion con los cuales se cuenta
     */
    public long ObtenerCantidadMotivosDevolucion(){
        long resultado = 0;
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
            // Count(0) counts every row; on any error the method returns 0, or the count if it was
            // already read.
            String queryConsulta = "SELECT Count(0) FROM " + TABLA_MOTIVOSDEVOLUCIONMA;
            Cursor temp = database.rawQuery(queryConsulta, null);
            if(temp.moveToFirst()){
                resultado = temp.getLong(0);
            }
            temp.close();
        }catch (Throwable e){
            //Ante un error se retorna la cantidad obtenida hasta el momento
        }finally {
            if(database != null){
                if(database.isOpen()){
                    database.close();
                }
            }
        }
        return resultado;
    }

    /**
     * Metodo encargado de obtener todos los motivos de devolucion almacenados
     */
    public List<ADMotivoGuiaDC> ObtenerMotivosDevolucion(){
        List<ADMotivoGuiaDC> misMotivos = null;
        SQLiteDatabase database = this.getWritableDatabase();
        // SELECT * relies on the table's column order: id, description, scan flag, observation and
        // three capture flags.
        String sql = "SELECT * FROM " + TABLA_MOTIVOSDEVOLUCIONMA;
        Cursor temp = database.rawQuery(sql, null);
        if(temp.moveToFirst()){
            misMotivos = new ArrayList<>();
            do{
                // The scan flag is true for any non-zero value, while the capture flags are true
                // only for exactly 1; the third constructor argument is always 0. Returns null
                // when the table is empty.
                misMotivos.add(new ADMotivoGuiaDC(temp.getShort(0), temp.getString(1), 0, (temp.getInt(2) == 0 ? false : true),
                        temp.getString(3),( temp.getInt(4) == 1 ? true : false),( temp.getInt(5) == 1 ? true : false),( temp.getInt(6) == 1 ? true : false)));
            }while (temp.moveToNext());
        }
        temp.close();
        return misMotivos;
    }

    /**
     * Metodo encargado de insertar los motivos de devolucion
     */
    public void InsertarMotivosDevolucion(List<ADMotivoGuiaDC> motivos){
        // A null list leaves the table untouched and an empty list clears it; otherwise the whole
        // catalogue is replaced with no transaction, so each statement commits separately.
        if(motivos != null){
            SQLiteDatabase database = this.getWritableDatabase();

            String consulta = "SELECT * FROM " + TABLA_MOTIVOSDEVOLUCIONMA;
            Cursor temp = database.rawQuery(consulta, null);

            // The DELETE runs only when a row exists, which has the same result as deleting
            // unconditionally.
            if(temp.moveToFirst()){
                String sqlDelete = "DELETE FROM " + TABLA_MOTIVOSDEVOLUCIONMA;
                database.execSQL(sqlDelete);
            }
            temp.close();

            for(ADMotivoGuiaDC item : motivos){
                String insert = "INSERT INTO " + TABLA_MOTIVOSDEVOLUCIONMA + " VALUES (?, ?, ?, ?, ?, ?, ?)";
                // Booleans are written as "1" or "0" and null texts as empty strings, matching how
                // ObtenerMotivosDevolucion reads them back.
                database.execSQL(insert, comoTexto(item.getIdMotivoGuia(), item.getDescripcion() == null ? "" : item.getDescripcion(), item.isEsEscaneo()? "1" : "0",
                        item.getObservacionMotivo() == null ? "" : item.getObservacionMotivo(), item.CapturaPredio ? "1": "0", item.CapturaContador ? "1":"0",
                        item.CapturaObservacion ? "1":"0"));
            }

            database.close();
        }
    }

    /**
     * Metodo encargado de obtener todos los motivos de maestra auditor almacenados
     */
    public List<ADMotivoGuiaDC> ObtenerMotivosEntregaMaestraAuditor(){
        // Reads four columns; this table has no capture-flag columns, so those flags are always
        // false. Returns null when the table is empty.
        List<ADMotivoGuiaDC> misMotivos = null;
        SQLiteDatabase database = this.getWritableDatabase();
        String sql = "SELECT * FROM " + TABLA_MOTIVOSENTREGAMAESTRA;
        Cursor temp = database.rawQuery(sql, null);
        if(temp.moveToFirst()){
            misMotivos = new ArrayList<>();
            do{
                misMotivos.add(new ADMotivoGuiaDC(temp.getShort(0), temp.getString(1), 0, (temp.getInt(2) == 0 ? false : true),
                        temp.getString(3),false,false,false));
            }while (temp.moveToNext());
        }
        temp.close();
        return misMotivos;
    }

    /**
     * Metodo encargado de insertar los motivos de entrega maestra
     */
    public void InsertarMotivosEntregaMaestra(List<ADMotivoGuiaDC> motivos){
        // Same full replacement as InsertarMotivosDevolucion, but with four columns: id,
        // description, scan flag and observation.
        if(motivos != null){
            SQLiteDatabase database = this.getWritableDatabase();

            String consulta = "SELECT * FROM " + TABLA_MOTIVOSENTREGAMAESTRA;
            Cursor temp = database.rawQuery(consulta, null);

            if(temp.moveToFirst()){
                String sqlDelete = "DELETE FROM " + TABLA_MOTIVOSENTREGAMAESTRA;
                database.execSQL(sqlDelete);
            }
            temp.close();

            for(ADMotivoGuiaDC item : motivos){
                String insert = "INSERT INTO " + TABLA_MOTIVOSENTREGAMAESTRA + " VALUES (?, ?, ?, ?)";
                database.execSQL(insert, comoTexto(item.getIdMotivoGuia(), item.getDescripcion() == null ? "" : item.getDescripcion(), item.isEsEscaneo()? "1" : "0",
                        item.getObservacionMotivo() == null ? "" : item.getObservacionMotivo()));
            }
            database.close();
        }
    }

    /**
     * Metodo encargado de eliminar las guias en zona de la base de datos
     */
    public void ElminarGuiasEnZona(){
        // Clears all planned guides; an error propagates to the caller after the connection is
        // closed.
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            String queryEliminar = "DELETE FROM " + TABLA_GUIASPLANILLADAS;
            database.execSQL(queryEliminar);
        }finally {
            if(database != null){
                database.close();
            }
        }
    }
}
