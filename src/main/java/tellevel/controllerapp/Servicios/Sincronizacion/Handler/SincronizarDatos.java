/*
 * Keeps local SQLite tables in step with a remote sync service through static helpers. Schema
 * entries from AplicacionInfo drive the table work. ActualizacionEsquema drops and recreates any
 * table whose column count differs, BorrarDatosActuales pulls tombstone batches and deletes the
 * matching local rows, and InsercionRegistroPorRegistro pulls insert batches for one table. Both
 * batch loops share the static batchActual, totalBatch and actualAnchor fields: the HTTP callbacks
 * write them and the do-while conditions read them, so running two loops at the same time would
 * mix their counters. Other helpers request offline and courier-assigned guide numbers, store them
 * locally, and load admission parameters through MensajeriaDAO.
 */
package tellevel.controllerapp.Servicios.Sincronizacion.Handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Suministros.SuministrosDAO;
import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.EsquemaDB;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.Registros;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.RegistrosForDelete;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SincronizarDatos
{
    /**
     * Batch paging counters shared by both batch loops. They are reset to 0 before each table and
     * then overwritten from each server response, and a loop stops once batchActual is no longer
     * below totalBatch.
     */
    private static int totalBatch = 0;
    private static int batchActual = 0;
    private static int numeroCamposActual;
    /**
     * Anchor sent in the sync URL. It is taken from MAX(Anchor) of the local table with '/' and
     * '+' replaced, or is "_" when the table has no anchor.
     */
    private static String actualAnchor;
    /**
     * Anchor reported back by the server with the latest batch; it is cleared to empty when the
     * local table has no anchor.
     */
    private static String verificadorAnchor = "";

    public static List<EsquemaDB> lstEsquemaPublic;
    private static int contador = 0;
    public static SuministrosDAO suministrosDAO;
    public static ParametrosDAO parametrosDAO;
    private static int batchMax = 0;
    private static ProgressDialog progressDialogGeneral;

    /**
     * {@summary Genera un filtro cuando la entidad lo tiene configurado.}
     *
     * @param nombreTabla    Nombre de la Tabla
     * @param filtro         Filtro establecido
     *
     * @return Retorna el filtro cuando posee uno.
     **/
    public static String EstablecerFiltro(String nombreTabla, String filtro){
        // Tables listed here get their %s placeholder filled with the city id or the
        // service-centre id, and any other table gets its filter back untouched. For example, a
        // filter "IdCiudad = %s" for Trayecto_TAR with city id 5 becomes "IdCiudad = 5". Callers
        // turn "{0}" into %s first so String.format has a placeholder to fill.
        switch (nombreTabla)
        {
            case "ServicioTrayecto_TAR":
                filtro = String.format(filtro, AplicacionInfo.getIdCiudad());
                break;
            case "Trayecto_TAR":
                filtro = String.format(filtro, AplicacionInfo.getIdCiudad());
                break;
            case "CentroServicioServicio_PUA":
                filtro = String.format(filtro, AplicacionInfo.getIdCentroServicio());
                break;
            case "CentroServicioServicioDia_PUA":
                filtro = String.format(filtro, AplicacionInfo.getIdCentroServicio());
                break;
            case "PrecioServicioExcepcionTrayecto_TAR":
                filtro = String.format(filtro, AplicacionInfo.getIdCiudad());
                break;
            case "TrayectoCasillero_OPN":
                filtro = String.format(filtro, AplicacionInfo.getIdCiudad());
                break;
            case "HorarioRecogidaCentroSvc_PUA":
                filtro = String.format(filtro, AplicacionInfo.getIdCentroServicio());
                break;
        }
        return filtro;
    }

    /**
     * {@summary Crea la tabla localmente dependiendo del esquema enviado.}
     *
     * @param item       Esquema de la entidad.
     * @param context    Contexto de la app
     **/
    private static void CrearTablaEspecifica(EsquemaDB item, Context context)
    {
        SQLiteHandler db = new SQLiteHandler(context);

        String query;
        // For every table, CREATE TABLE becomes CREATE TABLE IF NOT EXISTS, so an existing table
        // is left as it is. For ServicioMensajeria_TAR alone, a character sequence in the script
        // is also replaced by a plain "i".
        if (item.get_nombreTabla().matches("ServicioMensajeria_TAR"))
            query = item.get_queryCreacion().replace("CREATE TABLE", "CREATE TABLE IF NOT EXISTS").replace("\u00c3\u00ad", "i");
        else
            query = item.get_queryCreacion().replace("CREATE TABLE","CREATE TABLE IF NOT EXISTS");

        // A handler is opened for this one script and closed right after it runs.
        db.CrearTablas(query);
        db.close();
    }

    /**
     * {@summary Elimina las tablas actuales mediante el llamado a un servicio para posterior re-carga.}
     *@return Retorna la operaciÃ³n realizada.
     * @param context    Contexto de la app`
     **/
    public static boolean BorrarDatosActuales(final Context context)
    {
        try {
            // For each schema entry, reads the local anchor, pages through tombstone batches from
            // the server and deletes each listed row by primary key. Any exception ends the whole
            // pass with false, and later tables are not processed.
            for (final EsquemaDB item : AplicacionInfo.getEsquema())
            {
                final String pk_item = item.get_pk();
                final String nombreTabla = item.get_nombreTabla();

                // Counters restart per table, so the first request asks for batch 0 of a total
                // that is not yet known.
                batchActual = 0;
                totalBatch = 0;

                //Conexión a la base de datos local
                SQLiteHandler db = new SQLiteHandler(context);
                //"{0}" pasa a "%s" para que EstablecerFiltro lo llene, como en la descarga de datos
                String modificacionFiltro = item.get_filtro().replace("{0}", "%s");
                //Estable filtro si existe
                modificacionFiltro = SincronizarDatos.EstablecerFiltro(item.get_nombreTabla(), modificacionFiltro);
                // An empty filter is sent as "_" so the URL path segment is never empty.
                final String filtro= modificacionFiltro.isEmpty() ? "_" : modificacionFiltro;
                String contenidoAnchor = "";

                //Obtenemos el actual Anchor para Tombstone
                Cursor cursor = db.ConsultarAnchorTabla(("SELECT MAX(" + "Anchor" + ") FROM " + item.get_nombreTabla()));
                // On an empty table MAX returns one row holding null, so contenidoAnchor becomes
                // null and is handled by the check below.
                if(cursor.moveToFirst())
                {
                    contenidoAnchor = cursor.getString(0);
                    cursor.close();
                    db.close();
                }

                //Valida si Anchor es distinto a Nulo
                if(contenidoAnchor == null || contenidoAnchor.matches("") || contenidoAnchor.isEmpty())
                {
                    // "_" marks a missing anchor in the URL path.
                    actualAnchor = "_";
                    verificadorAnchor = "";
                }
                else
                    actualAnchor = contenidoAnchor.replace("/", "SLASH").replace("+", "SUMA");

                // The anchor has '/' replaced by SLASH and '+' by SUMA so it fits in one path
                // segment; for example, "ab/c+d" becomes "abSLASHcSUMAd". Each pass requests the
                // next tombstone batch, and the loop condition reads counters that only the
                // callbacks change.
                do
                {
                    // The path carries the table name with _TombStone, then batch size, filter,
                    // anchor, current batch and total batch, in that order.
                    ServiciosHandler.getSync("SincronizadorDatos/ObtenerDatosTabla/" + item.get_nombreTabla() + "_TombStone/"
                            + item.get_batchSize() + "/" + filtro + "/" + actualAnchor + "/" + batchActual + "/" + totalBatch
                            , null
                            , new JsonHttpResponseHandler()
                            {
                                //Los tombstones llegan como lista: responde el callback de JSONArray
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                                {
                                    super.onSuccess(statusCode, headers, response);
                                    Gson gson = new Gson();

                                    // The TypeToken keeps the generic element type, so Gson builds
                                    // RegistrosForDelete objects rather than plain maps.
                                    Type listType = new TypeToken<List<RegistrosForDelete>>(){}.getType();
                                    List<RegistrosForDelete> lstXTabla = gson.fromJson(response.toString(), listType);

                                    RegistrosForDelete reg = null;

                                    //Obtenemos el tamaño real del lst para ubicar el último elemento
                                    if (lstXTabla.size() > 0 )
                                    {
                                        int tamanoTabla = lstXTabla.size() - 1;
                                        reg = lstXTabla.get(tamanoTabla);
                                    }

                                    // The last element carries the paging state for the batch. An
                                    // empty list instead sets batchActual past totalBatch (a total
                                    // of 3 gives 4), which ends the loop for this table.
                                    if (reg != null)
                                    {
                                        batchActual = reg.getBatchActual();
                                        totalBatch = reg.getTotalBatch();
                                        verificadorAnchor = reg.getActualAnchor();
                                    }
                                    else
                                    {
                                        batchActual = (totalBatch + 1);
                                    }

                                    if (lstXTabla.size() > 0)
                                    {
                                        for ( RegistrosForDelete r : lstXTabla)
                                        {
                                            String where = " WHERE ";

                                            // The primary key may be composite and
                                            // comma-separated. Each name is matched exactly
                                            // against column names, with no trimming, so only
                                            // columns with identical names contribute.
                                            String[] pk = pk_item.split(",");

                                            for (String p : pk)
                                            {
                                                try
                                                {
                                                    for (int i = 0; i < r.getColumnas().size(); i++)
                                                    {
                                                            // Each matching column adds an escaped equality. For
                                                            // example, key "A,B" with A=1 and B=x builds " WHERE
                                                            // A = '1' AND B = 'x' AND ".
                                                            if (r.getColumnas().get(i).getNombreColumna().equals(p))
                                                            {
                                                                where +=  p + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(r.getColumnas().get(i).getValor())) + " AND ";
                                                            }
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    // A bad column list resets the clause and stops the
                                                    // key loop, so that row is skipped rather than
                                                    // deleted with a partial condition.
                                                    e.printStackTrace();
                                                    where = " WHERE ";
                                                    break;
                                                }
                                            }

                                            // No key column matched this row, so nothing is
                                            // deleted for it.
                                            if (where.equals(" WHERE "))
                                                continue;

                                            //Quita el último " AND " (5 caracteres)
                                            where = where.substring(0,(where.length() - 5));

                                            //EjecucuciÃ³n del query
                                            SQLiteHandler db = new SQLiteHandler(context);
                                            // Rows are deleted one by one inside the callback,
                                            // each through its own handler.
                                            db.EliminarFilas(nombreTabla, where);
                                            db.close();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    super.onFailure(statusCode, headers, responseString, throwable);
                                    // A failed request ends the loop for this table by making
                                    // batchActual equal to totalBatch, and the next schema entry
                                    // still runs.
                                    batchActual = totalBatch;
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    // A failure that comes with a JSON error body ends the loop
                                    // the same way.
                                    batchActual = totalBatch;
                                }
                            }
                    );
                }while (batchActual < totalBatch);
            }
        }
        catch (Exception ex)
        {
            // Exceptions from the cursor, the database or the request setup all end up here and
            // turn into false.
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Tops up the locally stored offline guide numbers from the server, using the
     * MaximoGuiasOffLine and MinGuiasOffLine parameters. The result comes from what the callback
     * wrote before return, so it stays false unless the success path stored true.
     */
    public static boolean ActualizarSuministrosAdmisionOffLine(final Context context)
    {
        // A one-element array lets the anonymous handler write a result that this method can
        // return; it starts as false.
        final boolean[] respuesta = new boolean[1];
        parametrosDAO = new ParametrosDAO(context);

        int maximoGuias = parametrosDAO.ValidarValoresMaxyMinGuiasOffLine("MaximoGuiasOffLine");
        int minimoGuias = parametrosDAO.ValidarValoresMaxyMinGuiasOffLine("MinGuiasOffLine");

        // A maximum of 0 means no guides are requested and the method returns false.
        if (maximoGuias != 0)
        {
            int cantidadGuiasLocales = parametrosDAO.ObtenerCantidadGuiasDisponibles();
            int numGuiasSolicitar = maximoGuias;

            // With no local guides the full maximum is requested. Otherwise guides are requested
            // only when stock is at or below the minimum, and then only the shortfall. Example
            // with max 50 and min 10: 0 local asks for 50, 8 local asks for 42, and 20 local asks
            // for none.
            if (cantidadGuiasLocales != 0)
            {
                if (cantidadGuiasLocales <=  minimoGuias)
                {
                    numGuiasSolicitar = numGuiasSolicitar - cantidadGuiasLocales;
                }
                else
                {
                    numGuiasSolicitar = 0;
                }
            }

            if (numGuiasSolicitar > 0)
            {
                ServiciosHandler.getSyncCustom("Suministros/GenerarRangoGuiaManualOffline/" + AplicacionInfo.getIdCentroServicio() +"/" + numGuiasSolicitar, null,
                        new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString)
                            {
                                String guias = "";
                                String query;

                                // An empty list such as "[]" or "[ ]" means no guides were given;
                                // the result is set to false and nothing is inserted.
                                if (responseString.replace("[", "").replace("]", "").trim().isEmpty())
                                {
                                    respuesta[0] = false;
                                    return;
                                }

                                // Splitting on commas leaves the brackets on the first and last
                                // items, so each number is stripped of them below.
                                String[] arrayGuiasoffLine = responseString.split(",");

                                //Obtenemos fecha y hora actual
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String currentDateandTime = sdf.format(new Date());

                                for (String numero : arrayGuiasoffLine)
                                {
                                    String numeroGuia = numero.replace("[", "").replace("]", "");
                                    // Each guide becomes a value tuple of the escaped number, the
                                    // current timestamp and 0, followed by " ),(" to open the next
                                    // tuple.
                                    guias += DatabaseUtils.sqlEscapeString(numeroGuia) + "," + "'" + currentDateandTime + "'" + "," + 0 + " ),(";

                                }

                                // Dropping the last two characters removes the trailing ",(". For
                                // guides 101 and 102 with timestamp T, this leaves "'101','T',0
                                // ),('102','T',0 )", and the INSERT below supplies the first "(".
                                guias = guias.substring(0,(guias.length() - 2));

                                // The values are positional, so the table's columns must be in the
                                // order guide number, timestamp, then the third value.
                                query = "INSERT INTO " + "SuministrosMensajeriaOffLine" + "  VALUES " + "(" + guias;

                                SQLiteHandler db = new SQLiteHandler(context);
                                db.InsertarRegistroEnTabla(query,"SuministrosMensajeriaOffLine");
                                db.close();

                                respuesta[0] = true;

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                respuesta[0] = false;
                            }

                        }, 20);
            }

        }

        return respuesta[0];
    }

    /**
     * Calls the two admission-parameter methods of a new MensajeriaDAO in sequence and returns
     * nothing.
     */
    public static void ObtenerParametrosAdmision(Context context)
    {
        MensajeriaDAO mensajeriaDAO = new MensajeriaDAO(context);
        mensajeriaDAO.ObtenerParametrosAdmisionPesoMinimoRotulo();
        mensajeriaDAO.ObtenerParametrosNumeroPiezasRotulo();
    }

    /**
     * {@summary MÃ©todo encargado de insertar registro por registro sobre la base de datos local (SQLite)}
     *
     * @param item      Esquema de la entidad.
     * @param context    Contexto de la app
     **/
    private static void InsercionRegistroPorRegistro(final EsquemaDB item, final Context context)
    {
        // Pages through insert batches for one table until batchActual reaches totalBatch. Any
        // exception is printed and ends the load without a result.
        try
        {
            // Publishes the table name without its last four characters, so "Trayecto_TAR" becomes
            // "Trayecto". A name shorter than four characters throws here and ends the method.
            AplicacionInfo.setNombreTabla(item.get_nombreTabla().substring(0, (item.get_nombreTabla().length() - 4)));
            batchActual = 0;
            totalBatch = 0;

            // contador is published as the insertion state and is not changed by this method.
            AplicacionInfo.setEstadoInsercion((contador));

            do {
                String modificarfiltro;
                String contenidoAnchor = "";
                String estado;
                final String filtro;

                // The filter and anchor are rebuilt on every pass, so each request uses the newest
                // MAX(Anchor) after the previous batch was inserted.
                modificarfiltro = item.get_filtro().replace("{0}", "%s");
                estado = SincronizarDatos.EstablecerFiltro(item.get_nombreTabla(), modificarfiltro);
                filtro = estado.isEmpty() ? "_" : estado;

                //Conexión a la base de datos local
                SQLiteHandler db = new SQLiteHandler(context);

                //Obtenemos el actual Anchor
                String query = "SELECT MAX(" + "Anchor" + ") FROM " + item.get_nombreTabla();
                Cursor cursor = db.ConsultarAnchorTabla(query);

                if (cursor.moveToFirst()) {
                    contenidoAnchor = cursor.getString(0);
                    cursor.close();
                    db.close();
                }

                //Valida si Anchor es distinto a Nulo
                if (contenidoAnchor == null || contenidoAnchor.matches("") || contenidoAnchor.isEmpty()) {
                    actualAnchor = "_";
                    verificadorAnchor = "";
                } else
                    actualAnchor = contenidoAnchor.replace("/", "SLASH").replace("+", "SUMA");


                // The path follows the same order as the tombstone request, but uses
                // ObtenerDatosTablaString and the bare table name.
                ServiciosHandler.getSync("SincronizadorDatos/ObtenerDatosTablaString/"
                                + item.get_nombreTabla()
                                + "/" + item.get_batchSize() + "/" + filtro
                                + "/" + actualAnchor + "/" + batchActual
                                + "/" + totalBatch
                        , null
                        , new JsonHttpResponseHandler()
                        {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                            {
                                super.onSuccess(statusCode, headers, response);
                                Gson gson = new Gson();
                                Registros registros = gson.fromJson(response.toString(), Registros.class);

                                // An error in the payload, empty insert text or a missing table
                                // name sets batchActual to totalBatch, which ends the loop.
                                if (registros.getError() == null)
                                {
                                    if (registros.getInsertUpdate().length() > 0 && registros.getNombreTabla() != null)
                                    {
                                        // The server's paging values also feed the initial and
                                        // final package numbers in AplicacionInfo.
                                        batchActual = registros.getBatchActual();
                                        AplicacionInfo.setPaqueteInicial(batchActual);
                                        totalBatch = registros.getTotalBatch();
                                        AplicacionInfo.setPaqueteFinal(totalBatch);
                                        verificadorAnchor = registros.getActualAnchor();

                                        //Evianado inserción a base de datos
                                        SQLiteHandler db = new SQLiteHandler(context);
                                        // The insert text from the response is passed straight to
                                        // the handler together with the table name it belongs to.
                                        db.InsertarRegistroEnTabla(registros.getInsertUpdate(), registros.getNombreTabla());
                                        db.close();

                                    }
                                    else
                                    {
                                        batchActual = totalBatch;
                                        AplicacionInfo.setPaqueteInicial(batchActual);
                                    }
                                }
                                else
                                {
                                    batchActual = totalBatch;
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                // Any failure ends the loop for this table.
                                batchActual = totalBatch;
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                batchActual = totalBatch;
                            }

                            @Override
                            public void onProgress(long bytesWritten, long totalSize)
                            {
                                // Progress reports only go to the base handler.
                                super.onProgress(bytesWritten, totalSize);
                            }
                        }
                );
            } while (batchActual < totalBatch);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@summary MÃ©todo para actualizaciÃ³n de esquema local}
     * @return Resultado de la operaciÃ³n.
     * @param context    Contexto de la app
     **/
    public static boolean ActualizacionEsquema(final Context context)
    {
        try
        {
            // A table whose local column count differs from the schema's field count is dropped
            // and recreated from the schema script, which discards its rows. Tables whose count
            // matches are left as they are.
            for (EsquemaDB item : AplicacionInfo.getEsquema())
            {
                SQLiteHandler db = new SQLiteHandler(context);
                numeroCamposActual = db.ObtenerNumeroCamposTabla(item.get_nombreTabla());

                if (numeroCamposActual != item.get_numeroCampos())
                {
                    SQLiteHandler db2 = new SQLiteHandler(context);

                    //Borrado de tabla para creacion
                    db2.BorrarTabla(item.get_nombreTabla().trim());

                    db2.close();

                    // The recreation uses CREATE TABLE IF NOT EXISTS, which still builds the table
                    // because it was just dropped.
                    CrearTablaEspecifica(item, context);
                }

            }
            return true;
        }
        catch (Exception e)
        {
            // Any exception stops the pass and returns false, and tables rebuilt before it stay
            // rebuilt.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * {@summary Sincroniza las guÃ­as de mensajerÃ­a cuando hago admisiÃ³n manual}
     * @return Resultado de la operaciÃ³n.
     * @param context    Contexto de la app
     **/
    public static boolean ActualizarSuministrosAdmisionManualMensajero(final Context context)
    {
            // Requests the guides available to the current courier id.
            ServiciosHandler.getSync("Suministros/GenerarSuministrosDisponiblesMensajero/"+ AplicacionInfo.getIdMensajero() +"/9", null, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString)
                {
                    // Brackets are stripped before splitting, so "[1,2]" gives "1" and "2", while
                    // "[]" gives one empty string rather than a zero-length array.
                    String[] guiasSuministradas = responseString.replace("[", "").replace("]", "").split(",");

                    if (guiasSuministradas.length > 0)
                    {
                        // An empty first item means no guides came back, so the assigned flag is
                        // cleared instead of inserting anything.
                        if(!guiasSuministradas[0].matches(""))
                        {
                            suministrosDAO = new SuministrosDAO(context);
                            suministrosDAO.InsertarSuministrosAsignadosMensajero(guiasSuministradas);
                            Log.i("Suministros: ", android.text.TextUtils.join(" - ", guiasSuministradas));
                        }
                        else
                        {
                            AplicacionInfo.setSuministroAsignado(false);
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }
            });

        // Returns true whatever the outcome of the request.
        return true;
    }

}
