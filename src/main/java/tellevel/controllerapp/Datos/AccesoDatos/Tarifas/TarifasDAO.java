/*
 * Reads tariff data from the local SQLite file and turns it into picker lists, service lists and
 * shipment prices. Every method opens the database through the inherited helper, runs one raw
 * query, maps cursor columns by position and closes the cursor, and most also close the database.
 * Pricing starts from the id returned by ObtenerListaPreciosVigente. ObtenerPrecioMensajeria,
 * ObtenerPrecioRapiCarga and ObtenerPrecioRapiPromocional pass that id to
 * ObtenerListaPreciosServicio, and then to the lookups for additional values, kilo prices, route
 * exceptions, taxes and the insurance premium. The fields formasPago and idLista keep values
 * between calls on the same instance.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Tarifas;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tellevel.controllerapp.Entidades.Modelo.Tarifas.ExcepcionPrecioTrayectoRS_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.FormasPago;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.Impuestos;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.PrecioRango_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.PrecioServicio;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.PrecioTipoEntregaListaPrecios_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.PrecioTrayectoRS_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.PrecioTrayecto_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAPrecioTrayecto;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioPesoDC;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAValorAdicional;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TipoDestino_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TipoEnvio_TAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.ValorKilo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Subclasses SQLiteOpenHelper only to reach the database file. Every query lists its columns in a
 * fixed order, and the cursor reads that follow use numeric indices, so the SELECT list and those
 * index numbers must change together.
 */
public class TarifasDAO extends SQLiteOpenHelper {

    //No se ocupan en TarifasDAO
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The file name and version passed to the helper; while the version stays 1 and the file
     * records 1, neither onCreate nor onUpgrade runs against existing data.
     */
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    private static final int    DATABASE_VERSION = 1;

    public TarifasDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Replaced with a new list on each call of ObtenerFormasPago, so a list returned earlier is
     * never changed by a later call.
     */
    private List<FormasPago> formasPago;

    /**
     * Builds the payment-method choices as a placeholder followed by the rows that pass the query
     * filter. The placeholder goes in first, so a picker bound to this list shows it at position 0
     * and real methods start at position 1.
     */
    public  List<FormasPago> ObtenerFormasPago(boolean aplicaConvenio){

        formasPago = new ArrayList<FormasPago>();

        // The id "-1" marks the entry that is not a real payment method; the two booleans are
        // false and the third value is null.
        formasPago.add(0, new FormasPago("-1", "SELECCIONE FORMA DE PAGO", null,false, false));

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor;

        // The billing flag is stored as the text 'False', so it is compared as text; ids 2 and 4
        // are left out, and the rows come sorted by description in descending order.
        cursor = db.rawQuery("SELECT FOP_IdFormaPago, FOP_Descripcion,FOP_AceptaMixto, FOP_AplicaFacturacion FROM FormasPago_TAR WHERE FOP_AplicaFacturacion = 'False' AND FOP_IdFormaPago <> 2 AND FOP_IdFormaPago <> 4 ORDER BY FOP_Descripcion DESC" ,null);

        if (cursor.moveToFirst()) {
            do {


                FormasPago formasPago_ = new FormasPago();

                formasPago_.setFOP_IdFormaPago(cursor.getString(0));
                formasPago_.setFOP_Descripcion(cursor.getString(1));
                // Boolean.valueOf(String) gives true only for the text "true" in any case, so a
                // stored 'True' maps to true and 'False', '1' or NULL map to false.
                formasPago_.setFOP_AceptaMixto(Boolean.valueOf(cursor.getString(2)));
                formasPago_.setFOP_AplicaFacturacion(Boolean.valueOf(cursor.getString(3)));
                formasPago.add(formasPago_);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return formasPago;
    }

    /**
     * Holds the last id found by ObtenerListaPreciosVigente; when a later query finds no row, that
     * method returns this earlier value, or 0 if no list was ever found on this instance.
     */
    private int idLista;

    /**
     * Finds the active full-tariff price list whose start and end dates enclose the given day. The
     * Calendar is formatted to text and bound twice, once for each end of the range.
     */
    public int  ObtenerListaPreciosVigente(Calendar fechaActual){

        // SQLite DATE() keeps only the yyyy-MM-dd part of the bound text, so the time fields in
        // the pattern do not affect which list matches; both range ends are inclusive.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String fechaString = sdf.format(fechaActual.getTime());


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(" SELECT LIP_IdListaPrecios FROM ListaPrecios_TAR  WHERE " +
                        "(DATE(?) >= DATE(LIP_Inicio) AND DATE(?) <= DATE(LIP_Fin) )  " +
                        "AND LIP_Estado = 'ACT' AND LIP_EsTarifaPlena = 'True' "
                ,new String[]{ fechaString, fechaString});

        // If several lists match, each row overwrites idLista, so the last row read wins; with no
        // ORDER BY, that row's position is whatever SQLite returns.
        if (cursor.moveToFirst()) {
            do {

                idLista = cursor.getInt(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        return idLista;
    }

    /**
     * Returns the services that a service centre offers on a weekday, that are active in the given
     * price list, whose messaging weight band holds the weight, and whose hours for that day
     * include the device's current time. Any failure gives an empty list.
     */
    public List<TAServicioDC> ObtenerServiciosHabilitados(
            int idListaPreciosVigente,
            String idCentroServicios,
            Calendar fechaActualServidor,
            float peso,
            String diaSemana
    ){
        List<TAServicioDC> serviciosHabilitados = new ArrayList<TAServicioDC>();
        // The first pattern formats the server date for the query and also parses the stored
        // opening and closing times, so those columns must hold the same full date-time layout;
        // the second pattern reduces times to 24-hour HH:mm for comparison.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm");
        String fechaServidor = format.format(fechaActualServidor.getTime());

        // These start at the moment of the call; if parsing a row's hours fails, the last
        // successfully parsed values (or this moment, on the first row) are compared instead.
        Date dateInicial = new Date();
        Date dateFinal = new Date();
        Date dateNow = new Date();
        Cursor cursor = null;

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            // The three ? marks bind in order to diaSemana, fechaServidor and idCentroServicios.
            // The price list id and the weight are written into the SQL text. Because the weight
            // filter and the price-list join use ServicioMensajeria_TAR columns, only services
            // that have a messaging row survive, even though it is joined with LEFT OUTER JOIN.
            // DISTINCT merges identical rows that the several joins can produce.
            cursor = db.rawQuery(
                    " SELECT DISTINCT SER_IdServicio, " +
                            " SER_Nombre, " +
                            " SER_IdConceptoCaja, " +
                            " SME_PesoMinimo, " +
                            " SME_PesoMaximo, " +
                            " SER_IdUnidadNegocio, " +
                            " CSD_HoraFinal, " +
                            " CSD_HoraInicial FROM " +
                            " CentroServicios_PUA " +
                            "  JOIN CentroServicioServicio_PUA  " +
                            "   ON CentroServicios_PUA.CES_IdCentroServicios = CentroServicioServicio_PUA.CSS_IdCentroServicios " +
                            "  JOIN Servicio_TAR     ON CentroServicioServicio_PUA.CSS_IdServicio = Servicio_TAR.SER_IdServicio "  +
                            " JOIN CentroServicioServicioDia_PUA   " +
                            "   ON CentroServicioServicio_PUA.CSS_IdCentroServicioServicio = CentroServicioServicioDia_PUA.CSD_IdCentroServicioServicio " +
                            " JOIN UnidadNegocio_TAR  " +
                            "  ON Servicio_TAR.SER_IdUnidadNegocio = UnidadNegocio_TAR.UNE_IdUnidad " +
                            " LEFT OUTER JOIN ServicioMensajeria_TAR   " +
                            "  ON Servicio_TAR.SER_IdServicio = ServicioMensajeria_TAR.SME_IdServicio " +
                            " JOIN ListaPrecioServicio_TAR  " +
                            "  ON ListaPrecioServicio_TAR.LPS_IdServicio = ServicioMensajeria_TAR.SME_IdServicio " +
                            " WHERE TRIM(CentroServicioServicioDia_PUA.CSD_IdDia) = ?" +
                            "  AND (TRIM(Servicio_TAR.SER_IdUnidadNegocio) = 'MEN' OR TRIM(Servicio_TAR.SER_IdUnidadNegocio) = 'CAR') " +
                            "  AND TRIM(Servicio_TAR.SER_IdServicio) != '11' " +
                            "  AND ListaPrecioServicio_TAR.LPS_IdListaPrecios = '" + idListaPreciosVigente + "' " +
                            "  AND TRIM(ListaPrecioServicio_TAR.LPS_Estado) = 'ACT' " +
                            "  AND TRIM(CentroServicios_PUA.CES_Estado) = 'ACT' " +
                            "  AND TRIM(CentroServicioServicio_PUA.CSS_Estado) = 'ACT' " +
                            "  AND DATE(CentroServicioServicio_PUA.CSS_FechaInicioVenta) <= DATE(?) " +
                            "  AND CentroServicioServicio_PUA.CSS_IdCentroServicios = CAST(? AS NUMERIC)" +
                            " AND "+ peso +" between ServicioMensajeria_TAR.SME_PesoMinimo and ServicioMensajeria_TAR.SME_PesoMaximo " ,
                    new String[]{ diaSemana, fechaServidor, idCentroServicios });

            // Each row becomes a TAServicioDC whose fields come from the SELECT positions: id,
            // name, cash concept, minimum and maximum weight, then business unit.
            if (cursor.moveToFirst()) {
                do{
                    TAServicioDC taServicioDC= new TAServicioDC();
                    taServicioDC.setIdServicio(cursor.getInt(0));
                    taServicioDC.setNombre(cursor.getString(1));
                    taServicioDC.setIdConceptoCaja(cursor.getInt(2));
                    taServicioDC.setPesoMinimo(cursor.getFloat(3));
                    taServicioDC.setPesoMaximo(cursor.getFloat(4));
                    taServicioDC.setIdUnidadNegocio(cursor.getString(5));

                    try {
                        // Column 7 is CSD_HoraInicial and column 6 is CSD_HoraFinal, because of
                        // their order in the SELECT list, so the start time is read from the
                        // higher index.
                        dateInicial = format.parse(cursor.getString(7));
                        taServicioDC.setHoraInicial(dateInicial);
                        dateFinal = format.parse(cursor.getString(6));
                        taServicioDC.setHoraFinal(dateFinal);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The date parts are dropped here: only hour and minute of the stored values
                    // and of the current device time take part in the window check.
                    String horaInicial = formatHour.format(dateInicial);
                    String horaFinal = formatHour.format(dateFinal);
                    String horaActual = formatHour.format(dateNow);

                    // Solo se habilita el servicio dentro de su horario de atencion
                    if(horaActual.compareTo(horaInicial) < 0){

                    } else if (horaActual.compareTo(horaFinal) > 0){

                    } else {
                        serviciosHabilitados.add(taServicioDC);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex){
            ex.getMessage();
            if (cursor != null) cursor.close();
            serviciosHabilitados.clear();
        }

        return serviciosHabilitados;
    }


    /**
     * Scans the declared-value bands of a price list in ascending start weight and returns the
     * minimum declared value, as text, of the first band whose inclusive range holds the weight.
     * It returns "" when no band matches. For example, with bands 0–5 and 5–10 and a weight of
     * "5", the 0–5 band wins because it is read first.
     */
    public String CalcularValorPesoDeclarado(int idListaPreciosVigente, String peso) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT VMD_PesoInicial,VMD_PesoFinal,VMD_ValorMinimoDeclarado,VMD_ValorMaximoDeclarado FROM ValorPesoDeclarado_TAR WHERE VMD_IdListaPrecios = ? ORDER BY VMD_PesoInicial"
                , new String[]{String.valueOf(idListaPreciosVigente)});

        if (cursor.moveToFirst()) {

            do {

                // The band limits and the weight are parsed on every row, so a non-numeric weight
                // throws NumberFormatException as soon as one band exists.
                if (Float.valueOf(cursor.getString(0)) <= Float.valueOf(peso) && Float.valueOf(cursor.getString(1)) >= Float.parseFloat(peso)) {
                    String valor = cursor.getString(2);
                    // The cursor and database are closed before the early return, because the
                    // closing code after the loop is skipped on this path.
                    cursor.close();
                    db.close();
                    return valor;

                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return  "";
    }

    /**
     * Lists shipment types whose weight range includes the current weight, with a "-1" placeholder
     * first. The bound text is cast to NUMERIC so it compares as a number against both limits.
     */
    public List<TipoEnvio_TAR> ConsultarTiposEnvio (String pesoActual) {
        List<TipoEnvio_TAR> misEnvios = new ArrayList<TipoEnvio_TAR>();
        misEnvios.add(new TipoEnvio_TAR("-1","SELECCIONE TIPO ENVIO", "SELECCIONE TIPO ENVIO", "ACT",null,null,0,0,0,null));

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * is read by position (id, name, description, minimum weight, maximum weight,
        // ministry code, state), so the order of the table's columns must stay the same.
        Cursor cursor = db.rawQuery("SELECT * FROM TipoEnvio_TAR WHERE TipoEnvio_TAR.TEN_PesoMaximo >= CAST(? AS NUMERIC) AND TipoEnvio_TAR.TEN_PesoMinimo <= CAST(? AS NUMERIC)",
                new String[]{pesoActual, pesoActual});

        if (cursor.moveToFirst()) {
            do {

                TipoEnvio_TAR tipoEnvio_tar = new TipoEnvio_TAR();
                tipoEnvio_tar.setTEN_IdTipoEnvio(cursor.getString(0));
                tipoEnvio_tar.setTEN_Nombre(cursor.getString(1));
                tipoEnvio_tar.setTEN_Descripcion(cursor.getString(2));
                // The numeric columns are read as text and parsed, so a NULL in any of them
                // throws, and the whole call fails.
                tipoEnvio_tar.setTEN_PesoMinimo(Float.valueOf(cursor.getString(3)));
                tipoEnvio_tar.setTEN_PesoMaximo(Float.valueOf(cursor.getString(4)));
                tipoEnvio_tar.setTEN_CodigoMinisterio(Float.valueOf(cursor.getString(5)));
                tipoEnvio_tar.setTEN_Estado(cursor.getString(6));
                misEnvios.add(tipoEnvio_tar);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return misEnvios;
    }

    /**
     * Computes a kilo-based price: the additional values, then a kilo-price pair from the first
     * source that has one, then the total weight charge and the insurance premium. The sources are
     * tried in this order: the delivery-type price, the exact route exception, and the per-route
     * sub-route prices.
     */
    public PrecioServicio ObtenerPrecioMensajeria(int idServicio, int idListaPreciosVigente, String idCiudadOrigen, String ciudadDestino, String peso, String valorComercial, String idTipoEntrega) throws Exception {
        // String.matches needs the whole string to match, so only exactly "3" or "4" switch the
        // service to id 17; " 3" or "03" do not. Every lookup after this uses the switched id.
        if (idTipoEntrega.matches("3") || idTipoEntrega.matches("4")) {
            idServicio = 17;
        }
        PrecioServicio precioServicio=new PrecioServicio();
        int idListaprecioServicio = ObtenerListaPreciosServicio(idServicio, idListaPreciosVigente);
        // Taken from the list-service row of the possibly switched service.
        precioServicio.setValoresAdicionales(ObtenerValoresAdicionales(idServicio, idListaprecioServicio));

        ValorKilo valorKilo = ObtenerPrecioTipoEntregaListaPrecio(idServicio, idListaPreciosVigente, idTipoEntrega);
        // Both the initial and the additional kilo values must be non-zero to use this source; one
        // zero is enough to move on to the route exceptions.
        if (valorKilo.getValorKiloInicial() != 0 && valorKilo.getValorKiloAdicional() != 0) {
            precioServicio.setValorKiloInicial(valorKilo.getValorKiloInicial());
            precioServicio.setValorKiloAdicional(valorKilo.getValorKiloAdicional());
        } else {
            // Origin and destination are passed unchanged; ObtenerExcepcionesPorTrayecto binds
            // them to its own placeholders in its own order.
            PrecioServicio excepcion = ObtenerExcepcionesPorTrayecto(idServicio, idListaPreciosVigente, idCiudadOrigen, ciudadDestino);
            if (excepcion.getValorKiloInicial() != 0 && excepcion.getValorKiloAdicional() != 0) {
                precioServicio.setValorKiloAdicional(excepcion.getValorKiloAdicional());
                precioServicio.setValorKiloInicial(excepcion.getValorKiloInicial());
            } else {
                // This lookup throws "No existe precio para este trayecto" when the route has no
                // price rows, so that message reaches the caller first.
                PrecioServicio precioServicio1 = ObtenerExcepcionesPorTrayectoAdicional(idServicio, idListaPreciosVigente, idCiudadOrigen, ciudadDestino);
                if (precioServicio1.getValorKiloInicial() != 0 || precioServicio.getValorKiloAdicional() != 0) {
                    precioServicio.setValorKiloInicial(precioServicio1.getValorKiloInicial());
                    precioServicio.setValorKiloAdicional(precioServicio1.getValorKiloAdicional());
                } else {
                    throw new Exception("El kilo inicial no esta configurado");
                }
            }
        }
        // The first kilo is charged at the initial value and every other kilo, fractions included,
        // at the additional value. For example, a weight of 3 with 8000 initial and 2000
        // additional gives 8000 + 2 × 2000 = 12000. A weight of 0.5 gives 8000 + (−0.5 × 2000) =
        // 7000.
        float totalAdicional = (Float.valueOf(peso) - 1) * precioServicio.getValorKiloAdicional();
        // The premium is stored on its own field and is not added into the value set next;
        // valorComercial must parse as a float or NumberFormatException is thrown.
        precioServicio.setValorPrimaSeguro(ObtenerPrimaSeguro(idListaPreciosVigente, Float.parseFloat(valorComercial), idServicio));
        precioServicio.setValor(precioServicio.getValorKiloInicial() + totalAdicional);
        return precioServicio;
    }

    /**
     * Delegates the kilo pricing to ObtenerPrecioMensajeria and then adds the service's taxes. The
     * additional values are set again from this method's own service id, and that id is never
     * switched to 17, so for delivery types 3 and 4 the taxes and additional values belong to the
     * caller's service while the kilo prices belong to service 17.
     */
    public PrecioServicio ObtenerPrecioGenerico(int idServicio, int idListaPreciosVigente, String idLocalidadOrigen, String idLocalidadDestino, String peso, String valorDeclarado, String idTipoEntrega) throws Exception {
        PrecioServicio precio;
        int idListaprecioServicio = ObtenerListaPreciosServicio(idServicio, idListaPreciosVigente);
        precio = ObtenerPrecioMensajeria(idServicio,idListaPreciosVigente,idLocalidadOrigen,idLocalidadDestino,peso,valorDeclarado,idTipoEntrega);
        precio.setImpuestos(ObtenerValorImpuestosServicio(idServicio));
        precio.setValoresAdicionales(ObtenerValoresAdicionales(idServicio,idListaprecioServicio));
        return precio;
    }

    /**
     * Loads the taxes linked to a service. The inner joins drop a tax when its service or the
     * service's business unit row is missing. Of the sixteen selected columns, only the tax id
     * (1), description (9) and value (10) are copied.
     */
    public List<Impuestos> ObtenerValorImpuestosServicio(int idservicio) {
        SQLiteDatabase db = this.getWritableDatabase();
        List<Impuestos> impuestosServicio = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT " +
                "ServicioImpuesto_TAR.SEI_IdServicio, ServicioImpuesto_TAR.SEI_IdImpuesto, Servicio_TAR.SER_Nombre, Servicio_TAR.SER_Descripcion, " +
                " Servicio_TAR.SER_IdCuentaExterna, Servicio_TAR.SER_HoraInicioVenta, Servicio_TAR.SER_HoraFinVenta, Servicio_TAR.SER_IdentificadorInterno, " +
                "  Servicio_TAR.SER_AplicaRetenciones, Impuesto_TAR.IMP_Descripcion, Impuesto_TAR.IMP_Valor, Impuesto_TAR.IMP_IdCuentaExterna, " +
                "  UnidadNegocio_TAR.UNE_IdUnidad, UnidadNegocio_TAR.UNE_Nombre, UnidadNegocio_TAR.UNE_Descripcion, UnidadNegocio_TAR.UNE_IdCuentaExterna " +
                " FROM " +
                " ServicioImpuesto_TAR " +
                " INNER JOIN " +
                " Impuesto_TAR " +
                " ON ServicioImpuesto_TAR.SEI_IdImpuesto = Impuesto_TAR.IMP_IdImpuesto" +
                " INNER JOIN " +
                " Servicio_TAR " +
                " ON ServicioImpuesto_TAR.SEI_IdServicio = Servicio_TAR.SER_IdServicio" +
                " INNER JOIN " +
                " UnidadNegocio_TAR " +
                " ON Servicio_TAR.SER_IdUnidadNegocio = UnidadNegocio_TAR.UNE_IdUnidad" +
                " WHERE SEI_IdServicio = ?", new String[]{String.valueOf(idservicio)});

        if (cursor.moveToFirst()) {
            do {
                Impuestos impuestos = new Impuestos();
                impuestos.setIdentificador(cursor.getInt(1));
                impuestos.setDescripcion(cursor.getString(9));
                impuestos.setValor(cursor.getFloat(10));
                impuestosServicio.add(impuestos);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return impuestosServicio;
    }

    /**
     * Maps a service and price list to the id of their ListaPrecioServicio_TAR row. It returns 0
     * when there is no row, and the last row's id when there are several. The later lookups use
     * this id to find additional values and ranges.
     */
    public int ObtenerListaPreciosServicio(int idServicio, int idListaPrecio) {
        int idListaPrecioServicio = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "LPS_IdListaPrecioServicio" +
                "," +
                "LPS_IdServicio" +
                "," +
                "LPS_IdListaPrecios" +
                "," +
                "LPS_PrimaSeguros" +
                "," +
                "LPS_FechaGrabacion" +
                "," +
                "LPS_CreadoPor" +
                "," +
                "LPS_Estado" +
                "," +
                "LPS_IgnorarPrima " +
                "FROM ListaPrecioServicio_TAR WHERE LPS_IdServicio =  " + idServicio + " AND LPS_IdListaPrecios = " + idListaPrecio, null);
        if (cursor.moveToFirst()) {
            do {
                idListaPrecioServicio = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return idListaPrecioServicio;
    }

    /**
     * Loads the additional charges priced for a service in one list-service row. A "Ninguno" entry
     * with id "-1" and value 0 is always appended last, so the list is never empty and the neutral
     * choice comes after the real ones.
     */
    private List<TAValorAdicional> ObtenerValoresAdicionales(int idServicio, int idListaprecioServicio) {
        List<TAValorAdicional> valoresAdicionales = new ArrayList<TAValorAdicional>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "TipoValorAdicional_TAR.TVA_IdTipoValorAdicional" +
                "," +
                "TipoValorAdicional_TAR.TVA_Descripcion" +
                "," +
                "TipoValorAdicional_TAR.TVA_IdServicio" +
                "," +
                "PrecioValorAdicional_TAR.PVA_IdPrecioServicio" +
                "," +
                "PrecioValorAdicional_TAR.PVA_IdTipoValorAdicional" +
                "," +
                "PrecioValorAdicional_TAR.PVA_Valor" +
                "," +
                "TipoValorAdicional_TAR.TVA_EsEmbalaje" +
                "," +
                "ListaPrecioServicio_TAR.LPS_IdListaPrecios " +
                "FROM TipoValorAdicional_TAR " +
                " INNER JOIN PrecioValorAdicional_TAR ON TipoValorAdicional_TAR.TVA_IdTipoValorAdicional = PrecioValorAdicional_TAR.PVA_IdTipoValorAdicional" +
                " INNER JOIN ListaPrecioServicio_TAR ON PrecioValorAdicional_TAR.PVA_IdPrecioServicio = ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio " +
                "WHERE TVA_IdServicio = " + idServicio + " AND PVA_IdPrecioServicio = " + idListaprecioServicio, null);
        if (cursor.moveToFirst()) {
            do {
                TAValorAdicional taValorAdicional = new TAValorAdicional();
                taValorAdicional.setIdTipoValorAdicional(cursor.getString(0));
                taValorAdicional.setDescripcion(cursor.getString(1));
                // PVA_Valor is read as text and parsed with Float.valueOf, so a non-numeric or
                // NULL value in any row makes the whole call throw.
                taValorAdicional.setPrecioValorAdicional(Float.valueOf(cursor.getString(5)));
                valoresAdicionales.add(taValorAdicional);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        valoresAdicionales.add(new TAValorAdicional("-1", "Ninguno", 0));

        return valoresAdicionales;
    }

    /**
     * Reads the initial and additional kilo prices set for a delivery type, service and price
     * list. The second argument is compared with LPS_IdListaPrecios, the price list id, which is
     * what ObtenerPrecioMensajeria passes.
     */
    private ValorKilo ObtenerPrecioTipoEntregaListaPrecio(int idServicio, int idListaPreciosServicio, String idTipoEntrega) {
        int i;
        // An empty delivery type falls back to type 1; any other text is trimmed and parsed, so
        // non-numeric text throws NumberFormatException before the query runs.
        if (idTipoEntrega.matches("")) {
            i = 1;
        } else {
            i = Integer.valueOf(String.valueOf(idTipoEntrega).trim());
        }
        ValorKilo valorKilo = new ValorKilo();
        SQLiteDatabase db = this.getReadableDatabase();
        // Every filter compares trimmed column text with quoted text, so stored numbers padded
        // with spaces still match. The LEFT OUTER JOIN to the range table can repeat one
        // delivery-price row once per range, but the kilo columns are the same on each copy.
        Cursor cursor = db.rawQuery("SELECT " +
                "PrecioTipoEntrega_TAR.PTE_ValorKiloInicial" +
                "," +
                "PrecioTipoEntrega_TAR.PTE_ValorKiloAdicional" +
                " FROM ListaPrecioServicio_TAR" +
                " INNER JOIN PrecioTipoEntrega_TAR" +
                " ON ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioTipoEntrega_TAR.PTE_IdListaPrecioServicio" +
                " LEFT OUTER JOIN PrecioTipoEntRango_TAR" +
                " ON PrecioTipoEntrega_TAR.PTE_IdPrecioTipoEntrega = PrecioTipoEntRango_TAR.PTR_IdPrecioTipoEntrega" +
                " WHERE trim(PrecioTipoEntrega_TAR.PTE_IdTipoEntrega) = '" + i + "'" +
                " AND trim(LPS_IdListaPrecios ) = '" + idListaPreciosServicio + "'" +
                " AND trim(LPS_IdServicio ) = '" + idServicio + "'", null);
        // Each row overwrites both values, so the last row decides. With no row, the ValorKilo
        // keeps its constructor values, which ObtenerPrecioMensajeria checks against zero.
        if (cursor.moveToFirst()) {
            do {
                valorKilo.setValorKiloInicial(cursor.getFloat(0));
                valorKilo.setValorKiloAdicional(cursor.getFloat(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return valorKilo;
    }

    /**
     * Reads the kilo prices of the route exceptions for a service and price list. It joins three
     * SELECTs with UNION ALL: the exact origin and destination pair, the same pair limited to rows
     * flagged destination-all-country, and the same pair limited to rows flagged
     * origin-all-country. A flagged row can therefore appear twice.
     */
    public PrecioServicio ObtenerExcepcionesPorTrayecto(int idServicio, int idListaPrecios, String idLocalidadOrigen, String idLocalidadDestino) {
        PrecioServicio precioServicio = new PrecioServicio();
        SQLiteDatabase db = this.getReadableDatabase();
        // The trailing numbers give the cursor index of each selected column; the two later
        // SELECTs list the same columns in the same order, as UNION ALL needs.
        Cursor cursor = db.rawQuery("SELECT " +
                "PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto, "+//0
                "PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio," +//1
                "PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen" +//2
                ", PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino," +//3
                "PrecioServicioExcepcionTrayecto_TAR.SET_FechaGrabacion" + //4
                ", PrecioServicioExcepcionTrayecto_TAR.SET_CreadoPor," +// 5
                "PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloInicial" +//6
                ", PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloAdicional," +//7
                "PrecioServicioExcepcionTrayecto_TAR.SET_EsOrigenTodoElPais" +//8
                ", PrecioServicioExcepcionTrayecto_TAR.SET_EsDestinoTodoElPais," +//9
                "ListaPrecioServicio_TAR.LPS_IdListaPrecios" + "," +//10
                " ListaPrecioServicio_TAR.LPS_PrimaSeguros" + "," +//11
                " ListaPrecioServicio_TAR.LPS_IdServicio," +//12
                "PrecioSvExcepTrayRango_TAR.PTR_Inicial" + "," +//13
                " PrecioSvExcepTrayRango_TAR.PTR_Final" +//14
                " FROM ListaPrecioServicio_TAR INNER JOIN PrecioServicioExcepcionTrayecto_TAR " +
                "ON ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio " +
                "LEFT OUTER JOIN PrecioSvExcepTrayRango_TAR" +
                " ON PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto = PrecioSvExcepTrayRango_TAR.PTR_IdPrecioSvcExcTrayecto" +
                " WHERE(ListaPrecioServicio_TAR.LPS_IdServicio = " + idServicio + ") AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino = CAST(? AS NUMERIC))" +
                " AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen = ?) AND (ListaPrecioServicio_TAR.LPS_IdListaPrecios = '" + idListaPrecios + "')" +
                " UNION ALL SELECT PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto, PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio," +
                "PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen, PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino,PrecioServicioExcepcionTrayecto_TAR.SET_FechaGrabacion, " +
                "PrecioServicioExcepcionTrayecto_TAR.SET_CreadoPor,PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloInicial, PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloAdicional," +
                "PrecioServicioExcepcionTrayecto_TAR.SET_EsOrigenTodoElPais, PrecioServicioExcepcionTrayecto_TAR.SET_EsDestinoTodoElPais,ListaPrecioServicio_TAR.LPS_IdListaPrecios, " +
                "ListaPrecioServicio_TAR.LPS_PrimaSeguros, ListaPrecioServicio_TAR.LPS_IdServicio,PrecioSvExcepTrayRango_TAR.PTR_Inicial, PrecioSvExcepTrayRango_TAR.PTR_Final FROM " +
                "ListaPrecioServicio_TAR INNER JOIN PrecioServicioExcepcionTrayecto_TAR ON ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio" +
                " LEFT OUTER JOIN PrecioSvExcepTrayRango_TAR ON PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto = PrecioSvExcepTrayRango_TAR.PTR_IdPrecioSvcExcTrayecto" +
                " WHERE (ListaPrecioServicio_TAR.LPS_IdServicio = " + idServicio + ") AND (ListaPrecioServicio_TAR.LPS_IdListaPrecios = " + idListaPrecios + ") " +
                "AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen = ?) " +
                "AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino = ?) AND SET_EsDestinoTodoElPais = 1 UNION ALL " +
                "SELECT PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto, PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio," +
                "PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen, PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino," +
                "PrecioServicioExcepcionTrayecto_TAR.SET_FechaGrabacion, PrecioServicioExcepcionTrayecto_TAR.SET_CreadoPor,PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloInicial, " +
                "PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloAdicional,PrecioServicioExcepcionTrayecto_TAR.SET_EsOrigenTodoElPais, PrecioServicioExcepcionTrayecto_TAR.SET_EsDestinoTodoElPais," +
                "ListaPrecioServicio_TAR.LPS_IdListaPrecios, ListaPrecioServicio_TAR.LPS_PrimaSeguros, ListaPrecioServicio_TAR.LPS_IdServicio," +
                "PrecioSvExcepTrayRango_TAR.PTR_Inicial, PrecioSvExcepTrayRango_TAR.PTR_Final FROM ListaPrecioServicio_TAR" +
                " INNER JOIN PrecioServicioExcepcionTrayecto_TAR ON ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio" +
                " LEFT OUTER JOIN PrecioSvExcepTrayRango_TAR ON PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto = PrecioSvExcepTrayRango_TAR.PTR_IdPrecioSvcExcTrayecto " +
                "WHERE  (ListaPrecioServicio_TAR.LPS_IdServicio = " + idServicio + ") AND (ListaPrecioServicio_TAR.LPS_IdListaPrecios = '" + idListaPrecios + "') AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen = ?) AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino = ?) AND SET_EsOrigenTodoElPais = 1 ",
                new String[]{idLocalidadDestino, idLocalidadOrigen, idLocalidadOrigen, idLocalidadDestino, idLocalidadOrigen, idLocalidadDestino});
        // Every row overwrites both kilo values, so the last row decides. The range columns come
        // from a LEFT OUTER JOIN, so they are NULL when no range exists; getFloat returns 0 for
        // them, and the non-zero checks keep the earlier range values in that case.
        if (cursor.moveToFirst()) {
            do {
                precioServicio.setValorKiloAdicional(cursor.getFloat(7));
                precioServicio.setValorKiloInicial(cursor.getFloat(6));
                if (cursor.getFloat(13)!=0) {
                    precioServicio.setPrecioTrayectoRangoInicial(cursor.getFloat(13));
                }
                if (cursor.getFloat(14)!=0) {
                    precioServicio.setPrecioTrayectoRangoFinal(cursor.getFloat(14));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return precioServicio;
    }

    /**
     * Prices a route from its sub-route rows. A row with sub-route type "SKI" gives the initial
     * kilo value from PTR_ValorFijo, and any other type gives the additional one. For example,
     * rows (SKI, 9000) and (another type, 3000) give 9000 initial and 3000 additional. When there
     * are several rows of one kind, the last one wins.
     */
    public PrecioServicio ObtenerExcepcionesPorTrayectoAdicional(int idServicio, int idListaPrecios, String idLocalidadOrigen, String idLocalidadDestino) throws Exception {
        PrecioServicio precioServicio = new PrecioServicio();
        SQLiteDatabase db = this.getReadableDatabase();
        // Origin and destination bind to the two ? marks in that order, and the service and price
        // list ids are written into the SQL text.
        Cursor cursor = db.rawQuery("SELECT Trayecto_TAR.TRA_IdTrayecto, Trayecto_TAR.TRA_IdLocalidadOrigen, Trayecto_TAR.TRA_IdTrayectoSubTrayecto," +
                "Trayecto_TAR.TRA_IdLocalidadDestino, TrayectoSubTrayecto_TAR.TRS_IdTipoSubTrayecto,TrayectoSubTrayecto_TAR.TRS_IdTipoTrayecto, ServicioTrayecto_TAR.STR_IdTrayecto," +
                "ServicioTrayecto_TAR.STR_IdServicio, PrecioTrayecto_TAR.PTR_IdTrayectoSubTrayecto,PrecioTrayecto_TAR.PTR_ValorFijo, PrecioTrayecto_TAR.PTR_IdListaPrecioServicio " +
                "FROM Trayecto_TAR  JOIN TrayectoSubTrayecto_TAR ON Trayecto_TAR.TRA_IdTrayectoSubTrayecto = TrayectoSubTrayecto_TAR.TRS_IdTrayectoSubTrayecto " +
                "JOIN ServicioTrayecto_TAR  ON Trayecto_TAR.TRA_IdTrayecto = ServicioTrayecto_TAR.STR_IdTrayecto JOIN PrecioTrayecto_TAR  ON TrayectoSubTrayecto_TAR." +
                "TRS_IdTrayectoSubTrayecto = PrecioTrayecto_TAR.PTR_IdTrayectoSubTrayecto" +
                " JOIN ListaPrecioServicio_TAR  ON PrecioTrayecto_TAR.PTR_IdListaPrecioServicio = ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio" +
                " WHERE (ServicioTrayecto_TAR.STR_IdServicio = " + idServicio + ") AND (Trayecto_TAR.TRA_IdLocalidadOrigen = ?)" +
                " AND (Trayecto_TAR.TRA_IdLocalidadDestino = ?) AND LPS_IdListaPrecios = " + idListaPrecios + " " +
                "AND LPS_IdServicio = " + idServicio, new String[]{idLocalidadOrigen, idLocalidadDestino});
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(4).equals("SKI")) {
                    precioServicio.setValorKiloInicial(cursor.getFloat(9));
                } else {
                    precioServicio.setValorKiloAdicional(cursor.getFloat(9));
                }
            } while (cursor.moveToNext());
        } else {
            // No matching row means the route has no price at all, so the resources are closed
            // before throwing.
            cursor.close();
            db.close();
            throw new Exception("No existe precio para este trayecto");
        }
        cursor.close();
        db.close();
        return precioServicio;
    }

    /**
     * Reads the premium percentage of the service's list-service row, from the first row only, and
     * applies it to the commercial value. For example, a rate of 1.5 and a value of 200000 give
     * 1.5 / 100 × 200000 = 3000. A zero rate, or no row at all, gives 0.
     */
    public float ObtenerPrimaSeguro(int idListaPrecios, float valorComercial, int idServicio) {
        float valorPrimaSeguro = 0;
        float totalPrimaSeguro = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT LPS_PrimaSeguros, LPS_IdServicio, LPS_IdListaPrecios FROM ListaPrecioServicio_TAR " +
                "WHERE LPS_IdServicio = " + idServicio + " AND LPS_IdListaPrecios = " + idListaPrecios, null);
        if (cursor.moveToFirst()) {
            valorPrimaSeguro = cursor.getFloat(0);
        }
        cursor.close();
        db.close();
        // Dividing by 100 turns the stored percentage into a fraction before multiplying.
        if(valorPrimaSeguro != 0) {
            totalPrimaSeguro = (valorPrimaSeguro/100)*valorComercial;
        }
        else
        { totalPrimaSeguro = 0; }
        return totalPrimaSeguro;
    }

    /**
     * Checks the declared value against the minimum for the weight band and reports whether a
     * premium applies. The first band that holds the weight is used. For example, with a minimum
     * of 10000: 5000 throws "Valor declarado menor que el minimo declarado", 10000 returns false,
     * and 15000 returns true. Service 6 with exactly 300000 also returns false. A weight outside
     * every band throws.
     */
    public boolean SumarPrecioPesoValorDeclarado(int idListaPrecios, String peso, String valorComercial, int idServicio) throws Exception {
        boolean sumaPrima = false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT VMD_ValorMinimoDeclarado FROM ValorPesoDeclarado_TAR " +
                "WHERE VMD_IdListaPrecios = " + idListaPrecios + " AND VMD_PesoInicial <= CAST(? AS NUMERIC) AND VMD_PesoFinal >= CAST(? AS NUMERIC)",
                new String[]{peso, peso});
        if (cursor.moveToFirst())
        {
            // These are exact float comparisons, so a value that differs from the stored minimum
            // only by rounding counts as above or below it, not equal.
            if (Float.valueOf(valorComercial) < cursor.getFloat(0))
            {
                cursor.close();
                db.close();
                throw new Exception("Valor declarado menor que el minimo declarado");
            }
            else if (Float.valueOf(valorComercial) == cursor.getFloat(0))
            {
                sumaPrima = false;
            }
            else if (idServicio == 6 && Float.valueOf(valorComercial) == 300000 )
            {
                sumaPrima = false;
            }
            else sumaPrima = true;
        }
        else
        {
            // An empty cursor means no band covers the weight; resources are closed before
            // throwing, as on the other throwing path.
            cursor.close();
            db.close();
            throw new Exception("Peso fuera del rango");
        }
        cursor.close();
        db.close();

        return sumaPrima;
    }

    /**
     * Prices a load shipment through the route-range method, after loading this service's
     * additional values. Only the value, taxes, additional kilo price, premium and additional
     * values come from that result, and the additional values replace the ones loaded at the
     * start.
     */
    public PrecioServicio ObtenerPrecioRapiCarga(int idServicio, int idListaPrecios, String idLocalidadOrigen, String idLocalidadDestino, String peso, float valorComercial, String tipoEntrega) throws Exception {

        PrecioServicio precioServicio = new PrecioServicio();
        int idListaPrecioServicio = ObtenerListaPreciosServicio(idServicio, idListaPrecios);
        precioServicio.setValoresAdicionales(ObtenerValoresAdicionales(idServicio, idListaPrecioServicio));

        PrecioServicio precioServicio1 = ObtenerPrecioTrayectoRango(idServicio, idLocalidadOrigen, idLocalidadDestino, idListaPrecioServicio, idListaPrecios, peso, valorComercial, tipoEntrega);
        precioServicio.setValor(precioServicio1.getValor());
        precioServicio.setImpuestos(precioServicio1.getImpuestos());
        precioServicio.setValorKiloAdicional(precioServicio1.getValorKiloAdicional());
        precioServicio.setValorPrimaSeguro(precioServicio1.getValorPrimaSeguro());
        precioServicio.setValoresAdicionales(precioServicio1.getValoresAdicionales());
        return precioServicio;
    }

    //metodo especifico para rapicarga
    public PrecioServicio ObtenerPrecioTrayectoRango(int idServicio, String localidadOrigen, String localidadDestino, int ListaPreciosServicio, int idListaVigente,String peso, float valorComercial, String tipoEntrega)throws Exception {

        // The premium and the taxes, which are always read for service 6, are set before the
        // query. The declared-value check runs before the query too, so its exceptions end the
        // call before any range is read.
        PrecioServicio precioServicio = new PrecioServicio();
        precioServicio.setValorPrimaSeguro(ObtenerPrimaSeguro(idListaVigente, valorComercial, idServicio));
        precioServicio.setImpuestos(ObtenerValorImpuestosServicio(6));
        boolean sumaPrima = SumarPrecioPesoValorDeclarado(idListaVigente, peso, String.valueOf(valorComercial), idServicio);
        SQLiteDatabase db = this.getWritableDatabase();
        // Each row pairs the route's sub-route with one weight range: column 3 is the sub-route
        // type, 7 the fixed value, 11 and 12 the start and end weights of the range, and 13 the
        // range value.
        Cursor cursor = db.rawQuery("SELECT " +
                "Trayecto_TAR.TRA_IdLocalidadOrigen, Trayecto_TAR.TRA_IdTrayectoSubTrayecto," +
                "Trayecto_TAR.TRA_IdLocalidadDestino, TrayectoSubTrayecto_TAR.TRS_IdTipoSubTrayecto," +
                "TrayectoSubTrayecto_TAR.TRS_IdTipoTrayecto,ServicioTrayecto_TAR.STR_IdTrayecto," +
                "ServicioTrayecto_TAR.STR_IdServicio, PrecioTrayecto_TAR.PTR_ValorFijo," +
                "PrecioTrayecto_TAR.PTR_IdListaPrecioServicio,PrecioTrayecto_TAR.PTR_IdPrecioTrayectoSubTrayect," +
                "PrecioTrayectoRango_TAR.PRR_IdPrecioTrayectoRango, PrecioTrayectoRango_TAR.PPR_Inicial, PrecioTrayectoRango_TAR.PPR_Final," +
                " PrecioTrayectoRango_TAR.PPR_Valor, PrecioTrayectoRango_TAR.PPR_Porcentaje FROM Trayecto_TAR " +
                "INNER JOIN TrayectoSubTrayecto_TAR ON Trayecto_TAR.TRA_IdTrayectoSubTrayecto = TrayectoSubTrayecto_TAR.TRS_IdTrayectoSubTrayecto" +
                " INNER JOIN ServicioTrayecto_TAR ON Trayecto_TAR.TRA_IdTrayecto = ServicioTrayecto_TAR.STR_IdTrayecto" +
                " INNER JOIN PrecioTrayecto_TAR ON TrayectoSubTrayecto_TAR.TRS_IdTrayectoSubTrayecto = PrecioTrayecto_TAR.PTR_IdTrayectoSubTrayecto " +
                "INNER JOIN PrecioTrayectoRango_TAR ON PrecioTrayecto_TAR.PTR_IdPrecioTrayectoSubTrayect = PrecioTrayectoRango_TAR.PPR_IdPrecioTrayecto" +
                " WHERE (ServicioTrayecto_TAR.STR_IdServicio = " + idServicio + ") AND (Trayecto_TAR.TRA_IdLocalidadOrigen = ?)" +
                " AND (Trayecto_TAR.TRA_IdLocalidadDestino = ?) AND (PrecioTrayecto_TAR.PTR_IdListaPrecioServicio = " + ListaPreciosServicio + ")",
                new String[]{localidadOrigen, localidadDestino});
        // Rows are handled in cursor order and each matching branch overwrites the result, so the
        // last row that enters a branch decides the price.
        if (cursor.moveToFirst()) {
            do {
                // A special sub-route discards the object built so far; the result becomes the
                // kilo price from ObtenerPrecioMensajeria, with the premium and taxes that method
                // sets.
                if (cursor.getString(3).equals("ESPECIAL")) {
                    precioServicio = ObtenerPrecioMensajeria(idServicio,idListaVigente,localidadOrigen,localidadDestino,peso,String.valueOf(valorComercial),tipoEntrega);
                }
                else if (cursor.getFloat(11) <= Float.valueOf(peso) && cursor.getFloat(12) >= Float.valueOf(peso)) {
                    if(sumaPrima){
                        precioServicio.setValor(cursor.getFloat(13)*cursor.getFloat(12));
                    }else {
                        precioServicio.setValor(cursor.getFloat(13)*cursor.getFloat(12));
                    }
                    precioServicio.setValorKiloAdicional(cursor.getFloat(7));
                }
                else if (Float.valueOf(peso) < cursor.getFloat(11))
                {
                    PrecioServicio precioServicio1 = ObtenerPrecioMensajeria(idServicio,idListaVigente,localidadOrigen,localidadDestino,peso,String.valueOf(valorComercial),tipoEntrega);
                    precioServicio.setValor(precioServicio1.getValor());
                    precioServicio.setValorKiloAdicional(precioServicio1.getValorKiloAdicional());
                }
                else if (Float.valueOf(peso) > cursor.getFloat(12))
                {
                    float pesoAdicional = (Float.valueOf(peso) - cursor.getFloat(12));
                    cursor.getFloat(9);
                    precioServicio.setValorKiloAdicional(cursor.getFloat(7));

                    precioServicio.setValor((cursor.getFloat(13)*cursor.getFloat(12))+((cursor.getFloat(13)*pesoAdicional)));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return precioServicio;
    }

    /**
     * Prices a promotional service by weight range: the first matching PrecioRango_TAR row's
     * PRA_Valor becomes the value, after taxes and additional values are loaded. A weight that no
     * range covers throws.
     */
    public PrecioServicio ObtenerPrecioRapiPromocional(int idServicio, int idListaPrecios, float peso, String tipoEntrega) throws Exception {

        int idListaPrecioServicio = ObtenerListaPreciosServicio(idServicio, idListaPrecios);
        PrecioServicio precioServicio = new PrecioServicio();
        precioServicio.setImpuestos(ObtenerValorImpuestosServicio(idServicio));
        precioServicio.setValoresAdicionales(ObtenerValoresAdicionales(idServicio, idListaPrecioServicio));

        SQLiteDatabase db = this.getWritableDatabase();
        // The float weight is written into the SQL as Java's decimal text, so both limits are
        // compared as numbers. Each matching row overwrites the value, and the last one wins.
        Cursor cursor = db.rawQuery("SELECT PRA_IdPrecioRango, PRA_IdListaPrecioServicio, PRA_Inicial, " +
                "PRA_Final, PRA_Valor, PRA_Porcentaje FROM PrecioRango_TAR WHERE PrecioRango_TAR.PRA_IdListaPrecioServicio = " + idListaPrecioServicio +
                " AND PrecioRango_TAR.PRA_Inicial <= " + peso + " AND PrecioRango_TAR.PRA_Final >= " + peso, null);
        if (cursor.moveToFirst()) {
            do {
                precioServicio.setValor(cursor.getFloat(4));
            }while (cursor.moveToNext());
        } else {
            cursor.close();
            db.close();
            throw new Exception("El precio del servicio no est\u00ef\u00bf\u00bd configurado");
        }
        cursor.close();
        db.close();
        return precioServicio;
    }


    /**
     * Lists every notification destination type, as id and description, in the order SQLite
     * returns them, with no placeholder entry.
     */
    public List<TipoDestino_TAR> ObtenerTipoDestinoNotificacion(){
        List<TipoDestino_TAR> lstTiposDestinoNotificacion = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT TID_IdTipoDestino,TID_TipoDestino FROM TipoDestino_TAR",null);

        if(cursor.moveToFirst()){
            do {
                TipoDestino_TAR tipoDestino_tar = new TipoDestino_TAR();
                tipoDestino_tar.setId(cursor.getString(0));
                tipoDestino_tar.setDescripcion(cursor.getString(1));
                lstTiposDestinoNotificacion.add(tipoDestino_tar);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return lstTiposDestinoNotificacion;
    }


    /**
     * Lists the weight limits of every active service in the current full-tariff list. It finds
     * that list first, through ObtenerListaPreciosVigente using the device's present date.
     */
    public List<TAServicioPesoDC> ConsultarServiciosPesosMinimoxMaximos(){
        List<TAServicioPesoDC> lstTiposDestinoNotificacion = new ArrayList<>();
        int idListaPrecios = ObtenerListaPreciosVigente(Calendar.getInstance());
        SQLiteDatabase db = this.getWritableDatabase();
        // The condition on SME_PesoMaximo also removes services that have no messaging row,
        // because a NULL never satisfies <> 0. The star selects make indices 18 and 19 depend on
        // how many columns Servicio_TAR has before the messaging columns.
        Cursor cursor = db.rawQuery("SELECT Servicio_TAR.*, ServicioMensajeria_TAR.* FROM ListaPrecios_TAR JOIN ListaPrecioServicio_TAR ON ListaPrecios_TAR.LIP_IdListaPrecios = ListaPrecioServicio_TAR.LPS_IdListaPrecios "
                +" JOIN Servicio_TAR ON ListaPrecioServicio_TAR.LPS_IdServicio = Servicio_TAR.SER_IdServicio LEFT JOIN ServicioMensajeria_TAR ON Servicio_TAR.SER_IdServicio = ServicioMensajeria_TAR.SME_IdServicio "
                +" WHERE (ListaPrecios_TAR.LIP_IdListaPrecios = "+ idListaPrecios +") AND SER_Estado= 'ACT' AND SME_PesoMaximo <> 0 "
                +"     ", null);

        if(cursor.moveToFirst()){
            do {
                TAServicioPesoDC taServicioPesoDC = new TAServicioPesoDC();
                taServicioPesoDC.setIdServicio(cursor.getInt(0));
                taServicioPesoDC.setPesoMaximo(cursor.getFloat(19));
                taServicioPesoDC.setPesoMinimo(cursor.getFloat(18));
                lstTiposDestinoNotificacion.add(taServicioPesoDC);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return lstTiposDestinoNotificacion;
    }


    /**
     * Lists every service sorted by name, with its business unit and state. The inner join leaves
     * out services whose unit is missing from UnidadNegocio_TAR.
     */
    public List<TAServicioDC> ObtenerServicios(){
        List<TAServicioDC> lstServicios = new ArrayList<TAServicioDC>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT SER_IdServicio,SER_Nombre,SER_Descripcion,UNE_IdUnidad,SER_IdConceptoCaja, Servicio_TAR.SER_Estado " +
                        "FROM Servicio_TAR " +
                        "JOIN UnidadNegocio_TAR ON UNE_IdUnidad = SER_IdUnidadNegocio ORDER BY SER_Nombre ASC",null);

        if(cursor.moveToFirst()){
            do {
                TAServicioDC taServicioDC = new TAServicioDC();
                taServicioDC.setIdServicio(cursor.getInt(0));
                taServicioDC.setNombre(cursor.getString(1));
                taServicioDC.setDescripcion(cursor.getString(2));
                taServicioDC.setIdUnidadNegocio(cursor.getString(3));
                taServicioDC.setIdConceptoCaja(cursor.getInt(4));
                taServicioDC.setEstado(cursor.getString(5));
                lstServicios.add(taServicioDC);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return lstServicios;
    }

    /**
     * Returns the raw route-price rows for a service and price list between two localities, one
     * entry for each sub-route price, for a quote. Both locality ids are trimmed before binding,
     * and the sub-route id is trimmed in the join, so stray spaces on either side do not stop a
     * match.
     */
    public List<PrecioTrayectoRS_TAR> ObtenerPrecioCotizador(int idServicio, int idListaPrecio, String idLocalidadOrigen, String idLocalidadDestino){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "    Trayecto_TAR.TRA_IdTrayecto, Trayecto_TAR.TRA_IdLocalidadOrigen, Trayecto_TAR.TRA_IdTrayectoSubTrayecto, Trayecto_TAR.TRA_IdLocalidadDestino," +
                " TrayectoSubTrayecto_TAR.TRS_IdTipoSubTrayecto, TrayectoSubTrayecto_TAR.TRS_IdTipoTrayecto, ServicioTrayecto_TAR.STR_IdTrayecto," +
                " ServicioTrayecto_TAR.STR_IdServicio, PrecioTrayecto_TAR.PTR_IdTrayectoSubTrayecto," +
                " PrecioTrayecto_TAR.PTR_ValorFijo, PrecioTrayecto_TAR.PTR_IdListaPrecioServicio" +
                " FROM Trayecto_TAR JOIN " +
                " TrayectoSubTrayecto_TAR ON TRIM(Trayecto_TAR.TRA_IdTrayectoSubTrayecto) = TrayectoSubTrayecto_TAR.TRS_IdTrayectoSubTrayecto" +
                " JOIN " +
                " ServicioTrayecto_TAR ON Trayecto_TAR.TRA_IdTrayecto = ServicioTrayecto_TAR.STR_IdTrayecto " +
                " JOIN " +
                " PrecioTrayecto_TAR ON TrayectoSubTrayecto_TAR.TRS_IdTrayectoSubTrayecto = PrecioTrayecto_TAR.PTR_IdTrayectoSubTrayecto " +
                " JOIN " +
                " ListaPrecioServicio_TAR " +
                " ON PrecioTrayecto_TAR.PTR_IdListaPrecioServicio = ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio " +
                " WHERE (ServicioTrayecto_TAR.STR_IdServicio = " + idServicio + ") AND (Trayecto_TAR.TRA_IdLocalidadOrigen = ?) " +
                " AND  (Trayecto_TAR.TRA_IdLocalidadDestino = ?) " +
                " AND  ListaPrecioServicio_TAR.LPS_IdListaPrecios = " + idListaPrecio +
                " AND ListaPrecioServicio_TAR.LPS_IdServicio = " + idServicio,
                new String[]{idLocalidadOrigen.trim(), idLocalidadDestino.trim()});

        List<PrecioTrayectoRS_TAR> precioTrayecto = new ArrayList<PrecioTrayectoRS_TAR>();
        if (cursor.moveToFirst()) {
            do {
                PrecioTrayectoRS_TAR precioTrayectoRS_TAR = new PrecioTrayectoRS_TAR();
                // Column 0 (TRA_IdTrayecto) and column 6 (STR_IdTrayecto) go into the same field;
                // the join makes the two equal, so the second write does not change the value.
                precioTrayectoRS_TAR.set_sTR_IdTrayecto(cursor.getLong(0));
                precioTrayectoRS_TAR.set_tRA_IdLocalidadOrigen(cursor.getString(1));
                precioTrayectoRS_TAR.set_tRA_IdTrayectoSubTrayecto(cursor.getInt(2));

               precioTrayectoRS_TAR.set_tRA_IdLocalidadDestino(cursor.getString(3));
                precioTrayectoRS_TAR.set_tRS_IdTipoSubTrayecto(cursor.getString(4));
                precioTrayectoRS_TAR.set_tRS_IdTipoTrayecto(cursor.getString(5));
                precioTrayectoRS_TAR.set_sTR_IdTrayecto(cursor.getLong(6));
                precioTrayectoRS_TAR.set_sTR_IdServicio(cursor.getInt(7));
                precioTrayectoRS_TAR.set_pTR_IdTrayectoSubTrayecto(cursor.getInt(8));

                precioTrayectoRS_TAR.set_pTR_ValorFijo(cursor.getFloat(9));
                precioTrayectoRS_TAR.set_pTR_IdListaPrecioServicio(cursor.getInt(10));

                precioTrayecto.add(precioTrayectoRS_TAR);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return precioTrayecto;

    }


    /**
     * Returns every route-exception row for a service, price list and locality pair, or null
     * instead of an empty list when there are none. The first two SELECTs are joined with UNION,
     * which removes duplicates between them, and the third is appended with UNION ALL. Localities
     * are cast to NUMERIC before comparing.
     */
    public List<ExcepcionPrecioTrayectoRS_TAR> ObtenerExcepcionesTrayecto(int idServicio, int idListaPrecio, String idLocalidadOrigen, String idLocalidadDestino){
        SQLiteDatabase db = this.getWritableDatabase();
        // The six values in the argument array bind to the ? marks strictly by position, so
        // reordering the SELECTs or the array changes which locality each comparison receives.
        Cursor cursor = db.rawQuery("SELECT " +
                "    PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto, PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen, PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_FechaGrabacion, PrecioServicioExcepcionTrayecto_TAR.SET_CreadoPor," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloInicial, PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloAdicional," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_EsOrigenTodoElPais, PrecioServicioExcepcionTrayecto_TAR.SET_EsDestinoTodoElPais," +
                " ListaPrecioServicio_TAR.LPS_IdListaPrecios, ListaPrecioServicio_TAR.LPS_PrimaSeguros, ListaPrecioServicio_TAR.LPS_IdServicio," +
                " PrecioSvExcepTrayRango_TAR.PTR_Inicial, PrecioSvExcepTrayRango_TAR.PTR_Final" +
                " FROM ListaPrecioServicio_TAR JOIN" +
                " PrecioServicioExcepcionTrayecto_TAR ON " +
                " ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio LEFT OUTER JOIN" +
                " PrecioSvExcepTrayRango_TAR ON " +
                " PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto = PrecioSvExcepTrayRango_TAR.PTR_IdPrecioSvcExcTrayecto" +
                " WHERE (ListaPrecioServicio_TAR.LPS_IdServicio = " + idServicio + ") " +
                " AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino = CAST(? AS NUMERIC))" +
                " AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen = CAST(? AS NUMERIC))" +
                " AND (ListaPrecioServicio_TAR.LPS_IdListaPrecios = " + idListaPrecio + ")" +
                "UNION " +
                "SELECT " +
                "    PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto, PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen, PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_FechaGrabacion, PrecioServicioExcepcionTrayecto_TAR.SET_CreadoPor," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloInicial, PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloAdicional," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_EsOrigenTodoElPais, PrecioServicioExcepcionTrayecto_TAR.SET_EsDestinoTodoElPais," +
                " ListaPrecioServicio_TAR.LPS_IdListaPrecios, ListaPrecioServicio_TAR.LPS_PrimaSeguros, ListaPrecioServicio_TAR.LPS_IdServicio," +
                " PrecioSvExcepTrayRango_TAR.PTR_Inicial, PrecioSvExcepTrayRango_TAR.PTR_Final" +
                " FROM ListaPrecioServicio_TAR JOIN" +
                " PrecioServicioExcepcionTrayecto_TAR ON" +
                " ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio LEFT OUTER JOIN" +
                " PrecioSvExcepTrayRango_TAR ON" +
                " PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto = PrecioSvExcepTrayRango_TAR.PTR_IdPrecioSvcExcTrayecto" +
                " WHERE     (ListaPrecioServicio_TAR.LPS_IdServicio = " + idServicio + ")" +
                " AND (ListaPrecioServicio_TAR.LPS_IdListaPrecios = " + idListaPrecio + ")" +
                " AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen = CAST(? AS NUMERIC))" +
                " AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino = CAST(? AS NUMERIC)) AND SET_EsDestinoTodoElPais = 1" +
                " UNION ALL" +
                " SELECT" +
                "    PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto, PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen, PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_FechaGrabacion, PrecioServicioExcepcionTrayecto_TAR.SET_CreadoPor," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloInicial, PrecioServicioExcepcionTrayecto_TAR.SET_ValorKiloAdicional," +
                " PrecioServicioExcepcionTrayecto_TAR.SET_EsOrigenTodoElPais, PrecioServicioExcepcionTrayecto_TAR.SET_EsDestinoTodoElPais," +
                " ListaPrecioServicio_TAR.LPS_IdListaPrecios, ListaPrecioServicio_TAR.LPS_PrimaSeguros, ListaPrecioServicio_TAR.LPS_IdServicio," +
                " PrecioSvExcepTrayRango_TAR.PTR_Inicial, PrecioSvExcepTrayRango_TAR.PTR_Final" +
                " FROM         ListaPrecioServicio_TAR JOIN" +
                "                       PrecioServicioExcepcionTrayecto_TAR ON" +
                "                       ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioServicioExcepcionTrayecto_TAR.SET_IdListaPrecioServicio LEFT OUTER JOIN" +
                "                       PrecioSvExcepTrayRango_TAR ON" +
                "                       PrecioServicioExcepcionTrayecto_TAR.SET_IdPrecioServicioExcepionTrayecto = PrecioSvExcepTrayRango_TAR.PTR_IdPrecioSvcExcTrayecto" +
                " WHERE     (ListaPrecioServicio_TAR.LPS_IdServicio = " + idServicio + ")" +
                " AND (ListaPrecioServicio_TAR.LPS_IdListaPrecios =" + idListaPrecio + ") " +
                " AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadOrigen = CAST(? AS NUMERIC)) " +
                " AND (PrecioServicioExcepcionTrayecto_TAR.SET_IdLocalidadDestino = CAST(? AS NUMERIC)) " +
                " AND SET_EsOrigenTodoElPais = 1",
                new String[]{idLocalidadDestino, idLocalidadOrigen, idLocalidadOrigen, idLocalidadOrigen, idLocalidadDestino, idLocalidadDestino});

        List<ExcepcionPrecioTrayectoRS_TAR> excepciones  = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ExcepcionPrecioTrayectoRS_TAR excepcion = new ExcepcionPrecioTrayectoRS_TAR();
                excepcion.set_sET_IdPrecioServicioExcepionTrayecto(cursor.getLong(0));
                excepcion.set_sET_IdListaPrecioServicio(cursor.getInt(1));
                excepcion.set_sET_IdLocalidadOrigen(cursor.getString(2));
                excepcion.set_sET_IdLocalidadDestino(cursor.getString(3));
                // The recording date is expected as dd/MM/yyyy; any other layout leaves the field
                // null.
                Date fecha= ParseFecha(cursor.getString(4));
                excepcion.set_sET_FechaGrabacion(fecha);

               excepcion.set_sET_CreadoPor(cursor.getString(5));
                excepcion.set_sET_ValorKiloInicial(cursor.getFloat(6));
                excepcion.set_sET_ValorKiloAdicional(cursor.getFloat(7));

                String esOrigneTodoElPais = cursor.getString(8);
                String esDestinoTodoElPais = cursor.getString(9);
                // Only the text "1" counts as true; an integer 1 read through getString also gives
                // "1".
                excepcion.set_sET_EsOrigenTodoElPais("1".equals(esOrigneTodoElPais));
                excepcion.set_sET_EsDestinoTodoElPais("1".equals(esDestinoTodoElPais));
                excepcion.set_lPS_IdListaPrecios(cursor.getInt(10));
                excepcion.set_lPS_PrimaSeguros(cursor.getFloat(11));
                excepcion.set_lPS_IdServicio(cursor.getInt(12));
                excepcion.set_pTR_Inicial(cursor.getFloat(13));
                excepcion.set_pTR_Final(cursor.getFloat(14));
                excepciones.add(excepcion);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        // Callers must check for null, because an empty result is turned into null here.
        if(excepciones.size()<=0){
         excepciones=null;
        }
        return excepciones;
    }


    /**
     * Parses dd/MM/yyyy text into a Date and returns null when parsing fails, after printing the
     * exception. Text after the year, such as a time, is ignored, because parse(String) stops once
     * the pattern is filled.
     */
    public static Date ParseFecha(String fecha)
    {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Date fechaDate = null;
        try {
            fechaDate = formato.parse(fecha);
        }
        catch (ParseException ex)
        {
            System.out.println(ex);
        }
        return fechaDate;
    }

    /**
     * Computes the cash-on-delivery charge from the price ranges of a list-service row. Every row
     * overwrites the same object, so only the last range read is checked. A value inside that
     * range is charged the percentage when PRA_Valor is 0, or else the fixed PRA_Valor; a value
     * outside it is charged 0.
     */
    public float ObtenerPrecioContrapago(int idListaPrecioServicio, float valorContraPago) {
        float valor = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "    PRA_IdPrecioRango, PRA_IdListaPrecioServicio, PRA_Inicial, PRA_Final, PRA_Valor, PRA_Porcentaje" +
                " FROM   PrecioRango_TAR" +
                " WHERE  PrecioRango_TAR.PRA_IdListaPrecioServicio = " + idListaPrecioServicio,null);
        PrecioRango_TAR precioRango_TAR = new PrecioRango_TAR();
        if (cursor.moveToFirst()) {
            do {
                precioRango_TAR.setPRA_IdPrecioRango(cursor.getLong(0));
                precioRango_TAR.setPRA_IdListaPrecioServicio(cursor.getInt(1));
                precioRango_TAR.setPRA_Inicial(cursor.getFloat(2));
                precioRango_TAR.setPRA_Final(cursor.getFloat(3));
                precioRango_TAR.setPRA_Valor(cursor.getFloat(4));
                precioRango_TAR.setPRA_Porcentaje(cursor.getFloat(5));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        if(precioRango_TAR.getPRA_Inicial() <= valorContraPago &&
                precioRango_TAR.getPRA_Final() >= valorContraPago ) {
            if(precioRango_TAR.getPRA_Inicial() <= valorContraPago &&
                    precioRango_TAR.getPRA_Final() >= valorContraPago && precioRango_TAR.getPRA_Valor() == 0 ) {
                // For example, a range of 0–1000000 with PRA_Valor 0 and a rate of 2 charges
                // 500000 × 0.02 = 10000.
                valor = valorContraPago * (precioRango_TAR.getPRA_Porcentaje() / 100);
            } else
            if(precioRango_TAR.getPRA_Inicial() <= valorContraPago &&
                    precioRango_TAR.getPRA_Final() >= valorContraPago )
            {
                // For example, a fixed value of 5000 is charged as 5000 whatever the collected
                // amount, as long as that amount is inside the range.
                valor = precioRango_TAR.getPRA_Valor();
            }
        } else valor = 0;

        return valor;
    }

    /**
     * Returns every weight range priced for a service's route between two localities in one
     * list-service row, sorted by range start so that callers can walk the ranges in ascending
     * order. Localities are cast to NUMERIC before comparing.
     */
    public List<TAPrecioTrayecto> ObtenerPrecioTrayectoRango(int idServicio, int idLp, String idLocalidadOrigen, String idLocalidadDestino) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "    Trayecto_TAR.TRA_IdLocalidadOrigen, Trayecto_TAR.TRA_IdTrayectoSubTrayecto," +
                " Trayecto_TAR.TRA_IdLocalidadDestino, TrayectoSubTrayecto_TAR.TRS_IdTipoSubTrayecto," +
                " TrayectoSubTrayecto_TAR.TRS_IdTipoTrayecto, ServicioTrayecto_TAR.STR_IdTrayecto," +
                " ServicioTrayecto_TAR.STR_IdServicio, PrecioTrayecto_TAR.PTR_ValorFijo," +
                " PrecioTrayecto_TAR.PTR_IdListaPrecioServicio, PrecioTrayecto_TAR.PTR_IdPrecioTrayectoSubTrayect," +
                " PrecioTrayectoRango_TAR.PRR_IdPrecioTrayectoRango, PrecioTrayectoRango_TAR.PPR_Inicial," +
                " PrecioTrayectoRango_TAR.PPR_Final, PrecioTrayectoRango_TAR.PPR_Valor, PrecioTrayectoRango_TAR.PPR_Porcentaje" +
                " FROM         Trayecto_TAR JOIN" +
                " TrayectoSubTrayecto_TAR ON " +
                " Trayecto_TAR.TRA_IdTrayectoSubTrayecto = TrayectoSubTrayecto_TAR.TRS_IdTrayectoSubTrayecto" +
                " JOIN" +
                " ServicioTrayecto_TAR ON" +
                " Trayecto_TAR.TRA_IdTrayecto = ServicioTrayecto_TAR.STR_IdTrayecto" +
                " JOIN" +
                " PrecioTrayecto_TAR ON" +
                " TrayectoSubTrayecto_TAR.TRS_IdTrayectoSubTrayecto = PrecioTrayecto_TAR.PTR_IdTrayectoSubTrayecto" +
                " JOIN" +
                " PrecioTrayectoRango_TAR ON " +
                " PrecioTrayecto_TAR.PTR_IdPrecioTrayectoSubTrayect = PrecioTrayectoRango_TAR.PPR_IdPrecioTrayecto" +
                " WHERE     (ServicioTrayecto_TAR.STR_IdServicio = " + idServicio + ")" +
                " AND (Trayecto_TAR.TRA_IdLocalidadOrigen = CAST(? AS NUMERIC))" +
                " AND (Trayecto_TAR.TRA_IdLocalidadDestino = CAST(? AS NUMERIC))" +
                " AND (PrecioTrayecto_TAR.PTR_IdListaPrecioServicio = " + idLp + ") ORDER BY PrecioTrayectoRango_TAR.PPR_Inicial",
                new String[]{idLocalidadOrigen, idLocalidadDestino});

        List<TAPrecioTrayecto> precioTrayectoRango  = new ArrayList<TAPrecioTrayecto>();
        if (cursor.moveToFirst()) {
            do {

                TAPrecioTrayecto precioTrayectoRangoItem = new TAPrecioTrayecto();

                precioTrayectoRangoItem.setTRA_IdLocalidadOrigen(cursor.getString(0));
                precioTrayectoRangoItem.setTRA_IdTrayectoSubTrayecto(cursor.getInt(1));
                precioTrayectoRangoItem.setTRA_IdLocalidadDestino(cursor.getString(2));
                precioTrayectoRangoItem.setTRS_IdTipoSubTrayecto(cursor.getString(3));
                precioTrayectoRangoItem.setTRS_IdTipoTrayecto(cursor.getString(4));

                precioTrayectoRangoItem.setSTR_IdTrayecto(cursor.getLong(5));
                precioTrayectoRangoItem.setSTR_IdServicio(cursor.getInt(6));
                precioTrayectoRangoItem.setPTR_ValorFijo(cursor.getFloat(7));
                precioTrayectoRangoItem.setPTR_IdListaPrecioServicio(cursor.getInt(8));
                precioTrayectoRangoItem.setPTR_IdPrecioTrayectoSubTrayect(cursor.getLong(9));

                precioTrayectoRangoItem.setPRR_IdPrecioTrayectoRango(cursor.getLong(10));
                precioTrayectoRangoItem.setPPR_Inicial(cursor.getFloat(11));

                precioTrayectoRangoItem.setPPR_Final(cursor.getFloat(12));
                precioTrayectoRangoItem.setPPR_Valor(cursor.getFloat(13));
                precioTrayectoRangoItem.setPPR_Porcentaje(cursor.getFloat(14));

                precioTrayectoRango.add(precioTrayectoRangoItem);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return precioTrayectoRango;
    }

    /**
     * Reads the delivery-type price of a service in a price list, together with its range limits.
     * It returns null when nothing matches, and otherwise the values of the last row, since each
     * row overwrites the same object.
     */
    public PrecioTipoEntregaListaPrecios_TAR ObtenerPrecioTipoEntregaListaPrecios_TAR(int idListaPrecio, String idTipoEntrega, int idServicio) {


        PrecioTipoEntregaListaPrecios_TAR precioTipoEntregaListaPrecios_TAR=new PrecioTipoEntregaListaPrecios_TAR();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio, ListaPrecioServicio_TAR.LPS_IdServicio, ListaPrecioServicio_TAR.LPS_IdListaPrecios" +
                ", ListaPrecioServicio_TAR.LPS_PrimaSeguros, ListaPrecioServicio_TAR.LPS_Estado, PrecioTipoEntrega_TAR.PTE_IdPrecioTipoEntrega," +
                " PrecioTipoEntrega_TAR.PTE_IdTipoEntrega, PrecioTipoEntrega_TAR.PTE_IdListaPrecioServicio, PrecioTipoEntrega_TAR.PTE_ValorKiloInicial," +
                " PrecioTipoEntrega_TAR.PTE_ValorKiloAdicional, PrecioTipoEntRango_TAR.PTR_Inicial, PrecioTipoEntRango_TAR.PTR_Final," +
                " PrecioTipoEntRango_TAR.PTR_IdPrecioTipoEntrega" +
                " FROM   ListaPrecioServicio_TAR JOIN" +
                " PrecioTipoEntrega_TAR ON" +
                " ListaPrecioServicio_TAR.LPS_IdListaPrecioServicio = PrecioTipoEntrega_TAR.PTE_IdListaPrecioServicio" +
                " LEFT OUTER JOIN" +
                " PrecioTipoEntRango_TAR ON" +
                " PrecioTipoEntrega_TAR.PTE_IdPrecioTipoEntrega = PrecioTipoEntRango_TAR.PTR_IdPrecioTipoEntrega" +
                " WHERE     (TRIM(PrecioTipoEntrega_TAR.PTE_IdTipoEntrega) = ?) AND (LPS_IdListaPrecios = " + idListaPrecio + ") and  ListaPrecioServicio_TAR.LPS_IdServicio = " + idServicio,
                new String[]{idTipoEntrega.trim()});
        // Set on the first row, so an empty cursor is told apart from a row whose values are all
        // zero.
        boolean tieneDatos =false;
        if (cursor.moveToFirst()) {
            do {

                tieneDatos =true;
                precioTipoEntregaListaPrecios_TAR.setLPS_IdListaPrecioServicio(cursor.getInt(0));
                precioTipoEntregaListaPrecios_TAR.setLPS_IdServicio(cursor.getInt(1));
                precioTipoEntregaListaPrecios_TAR.setLPS_IdListaPrecios(cursor.getInt(2));
                precioTipoEntregaListaPrecios_TAR.setLPS_PrimaSeguros(cursor.getFloat(3));
                precioTipoEntregaListaPrecios_TAR.setLPS_Estado(cursor.getString(4));

                precioTipoEntregaListaPrecios_TAR.setPTE_IdPrecioTipoEntrega(cursor.getLong(5));
                precioTipoEntregaListaPrecios_TAR.setPTE_IdTipoEntrega(cursor.getString(6));
                precioTipoEntregaListaPrecios_TAR.setPTE_IdListaPrecioServicio(cursor.getInt(7));
                precioTipoEntregaListaPrecios_TAR.setPTE_ValorKiloInicial(cursor.getFloat(8));

                precioTipoEntregaListaPrecios_TAR.setPTE_ValorKiloAdicional(cursor.getFloat(9));
                // Range columns come from a LEFT OUTER JOIN, so a delivery price without a range
                // gives 0 for the limits and the range id.
                precioTipoEntregaListaPrecios_TAR.setPTR_Inicial(cursor.getFloat(10));
                precioTipoEntregaListaPrecios_TAR.setPTR_Final(cursor.getFloat(11));
                precioTipoEntregaListaPrecios_TAR.setPTR_IdPrecioTipoEntrega(cursor.getLong(12));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        if(!tieneDatos) precioTipoEntregaListaPrecios_TAR= null;

        return precioTipoEntregaListaPrecios_TAR;
    }

    /**
     * Loads one route-price row by its id. Unlike ObtenerPrecioTipoEntregaListaPrecios_TAR, it
     * returns a fresh object with unset fields rather than null when the id is not found.
     */
    public PrecioTrayecto_TAR ObtenerPrecioTrayecto(long idPrecioTrayectoSubTrayecto) {
        PrecioTrayecto_TAR precioTrayecto_TAR = new PrecioTrayecto_TAR();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT \n" +
                "PTR_IdPrecioTrayectoSubTrayect ," +
                "PTR_IdListaPrecioServicio ," +
                "PTR_IdTrayectoSubTrayecto ," +
                "PTR_ValorFijo ," +
                "PTR_FechaGrabacion ," +
                "PTR_CreadoPor ," +
                "PTR_Porcentaje ," +
                "anchor FROM PrecioTrayecto_TAR WHERE PTR_IdPrecioTrayectoSubTrayect = " + idPrecioTrayectoSubTrayecto,null);

        if(cursor.moveToFirst()){
            do {


                precioTrayecto_TAR.setPTR_IdPrecioTrayectoSubTrayect(cursor.getLong(0));
                precioTrayecto_TAR.setPTR_IdListaPrecioServicio(cursor.getInt(1));
                precioTrayecto_TAR.setPTR_IdTrayectoSubTrayecto(cursor.getInt(2));

                precioTrayecto_TAR.setPTR_ValorFijo(cursor.getFloat(3));
                // The recording date goes through ParseFecha, so a value not in dd/MM/yyyy form
                // leaves the date null.
                precioTrayecto_TAR.setPTR_FechaGrabacion(ParseFecha(cursor.getString(4)));
                precioTrayecto_TAR.setPTR_CreadoPor(cursor.getString(5));
                precioTrayecto_TAR.setPTR_Porcentaje(cursor.getFloat(6));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return precioTrayecto_TAR;
    }

}
