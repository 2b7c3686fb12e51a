/*
 * Reads and writes the app's local SQLite database through SQLiteOpenHelper. It looks up reference
 * data (identification types, localities, holidays, admission and framework parameters, offline
 * guide counts, the agency or logistics centre serving a locality) and stores the messenger's
 * location. Each method that touches the database opens it through the helper, runs raw SQL, maps
 * cursor columns by position into model objects, and on the normal path closes the cursor and the
 * database before returning, so calls don't share an open connection. Location data lives in two
 * tables: a single current-position row that is inserted or updated, and a queue of unsent
 * positions that is appended to, read back by key order, and emptied with its id counter reset.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Parametros;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Entidades.Modelo.CentroServicios.PUCentroServiciosDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.ADParametrosAdmisiones;
import tellevel.controllerapp.Entidades.Modelo.Parametros.Localidad_PAR;
import tellevel.controllerapp.Entidades.Modelo.Parametros.MunicipiosSinAlCobro_PUA;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajeroSinEnviar;
import tellevel.controllerapp.Entidades.Modelo.Parametros.TipoIdentificacion_PAR;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has no schema of its own: onCreate and onUpgrade are empty, so every table queried here must
 * already be present in the database file named below when the helper opens it.
 */
public class ParametrosDAO extends SQLiteOpenHelper {

    /**
     * Both values go to SQLiteOpenHelper; raising the version would route an existing file through
     * onUpgrade, which does nothing.
     */
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLA_CIUDADES = "Localidad_PAR";
    /**
     * The current-position table is read by column position 0 to 4: messenger id, latitude,
     * longitude, registration date, locality.
     */
    private static final String TABLA_POSICION = "PosicionMensajero_CPO";
    /**
     * Queue of positions not yet sent; column 0 is the PSE_Id key, followed by the same five
     * fields and the device id at position 6.
     */
    private static final String TABLA_POSICIONES_SIN_ENVIAR = "PosicionMensajeroSinEnviar_CPO";

    public ParametrosDAO(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //Obtener todos los tipos de identificación
    public List<TipoIdentificacion_PAR> ObtenerTipoIdentificacion() {
        TipoIdentificacion_PAR tipoIdentificacion_par;
        List<TipoIdentificacion_PAR> misTipoIdentificacion = new ArrayList<TipoIdentificacion_PAR>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Tipoidentificacion_PAR", null);
        // Columns are read by position, 0 as the id and 1 as the description, so the table must
        // keep that column order; an empty table gives an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                tipoIdentificacion_par = new TipoIdentificacion_PAR();
                tipoIdentificacion_par.set_idTipoIdentificacion(cursor.getString(0));
                tipoIdentificacion_par.set_descripcion(cursor.getString(1));
                misTipoIdentificacion.add(tipoIdentificacion_par);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return misTipoIdentificacion;
    }

    /**
     * Returns each locality passing the filter below, with LOC_Nombre set to the composed
     * NombreCompleto text rather than the bare name, sorted by that composed text.
     */
    public List<Localidad_PAR> ConsultarCiudades() {
        List<Localidad_PAR> ciudades = new ArrayList<Localidad_PAR>();

        SQLiteDatabase db = this.getWritableDatabase();
        // NombreCompleto is the locality's name, then a backslash and the first-degree ancestor's
        // short name, then a backslash and the second-degree ancestor's short name, each part
        // dropped when that short name is null (the Java text '\\' yields one backslash in SQL).
        // For example, name A with short names B and C gives A\B\C; with the first one null it
        // gives A\C. SQL binds AND tighter than OR, so a row passes when its type is neither 1 nor
        // 2 and its second-degree ancestor is non-null and '057', or when its third-degree
        // ancestor is '057' whatever its type.
        Cursor cursor = db.rawQuery("SELECT Localidad_PAR.LOC_IdLocalidad " +
                ", Localidad_PAR_2.LOC_Nombre AS LOC_NombreSegundo " +
                ", Localidad_PAR_2.LOC_NombreCorto AS LOC_NombreCortoSegundo" +
                " , Localidad_PAR.LOC_CodigoPostal" +
                " , Localidad_PAR.LOC_Nombre || CASE WHEN Localidad_PAR_1.LOC_NombreCorto IS NULL " +
                " THEN '' ELSE '\\' || Localidad_PAR_1.LOC_NombreCorto END || CASE WHEN Localidad_PAR_2.LOC_NombreCorto IS NULL " +
                " THEN '' ELSE '\\' || Localidad_PAR_2.LOC_NombreCorto END AS NombreCompleto "+
                " FROM Localidad_PAR " +
                " LEFT JOIN Localidad_PAR AS Localidad_PAR_1 ON Localidad_PAR_1.LOC_IdLocalidad = Localidad_PAR.LOC_IdAncestroPrimerGrado " +
                " LEFT JOIN Localidad_PAR AS Localidad_PAR_2 ON Localidad_PAR_2.LOC_IdLocalidad = Localidad_PAR.LOC_IdAncestroSegundoGrado " +
                " LEFT JOIN Localidad_PAR AS Localidad_PAR_3 ON Localidad_PAR_3.LOC_IdLocalidad = Localidad_PAR.LOC_IdAncestroTercerGrado " +
                " WHERE Localidad_PAR.LOC_IdTipo  <> 1 and Localidad_PAR.LOC_IdTipo  <> 2 and Localidad_PAR.LOC_IdAncestroSegundoGrado IS NOT NULL " +
                " AND Localidad_PAR.LOC_IdAncestroSegundoGrado LIKE '057'  OR Localidad_PAR.LOC_IdAncestroTercerGrado LIKE '057' " +
                " ORDER BY NombreCompleto;", null);

        Localidad_PAR localidadPAR;

        // Column 0 is the id, 3 the postal code and 4 NombreCompleto; columns 1 and 2, the
        // second-degree ancestor's name and short name, are selected but not read here.
        if (cursor.moveToFirst()) {
            do {
                localidadPAR = new Localidad_PAR();
                localidadPAR.setLOC_IdLocalidad(cursor.getString(0));
                localidadPAR.setLOC_Nombre(cursor.getString(4));
                localidadPAR.setLOC_CodigoPostal(cursor.getString(3));
                ciudades.add(localidadPAR);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return ciudades;
    }

    /**
     * True when calendariofestivos_par holds a CAL_Fecha equal, as text, to the date formatted as
     * yyyy-MM-dd HH:mm:ss, so the time part must match as well. Only the existence of a row is
     * checked; the selected columns are never read.
     */
    public boolean ValidarFestivo(Date fechaRecogida) {
        boolean existe = true;

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fecha = df.format(fechaRecogida);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT CAF_IdCalendarioFestivos" +
                "        ,[CAL_Fecha]" +
                "        ,[CAL_IdPais]" +
                "        ,[CAL_FechaGrabacion]" +
                "        ,[CAL_CreadoPor] " +
                "FROM calendariofestivos_par " +
                "WHERE [CAL_Fecha] = ? ORDER BY [CAL_Fecha] ASC LIMIT 1", new String[]{fecha});

        if (cursor.moveToFirst()) {
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
            existe = false;
        }

        return existe;
    }

    /**
     * Counts holiday rows whose CAL_Fecha lies between the two formatted dates, both ends included
     * by SQL BETWEEN. The comparison is on text, and with this fixed-width pattern text order
     * matches time order. If fechaActual is later than fechaEntrega the range is empty and the
     * result is 0.
     */
    public int ValidarRangoFestivo(Date fechaActual, Date fechaEntrega) {

        int conteo = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fechaAct = df.format(fechaActual);
        String fechaEnt = df.format(fechaEntrega);

        SQLiteDatabase db = this.getWritableDatabase();
        // count yields exactly one row, so ORDER BY and LIMIT 1 leave the result unchanged.
        Cursor cursor = db.rawQuery("SELECT count (0) " +
                " FROM calendariofestivos_par " +
                " WHERE [CAL_Fecha] between ? and ? " +
                " ORDER BY [CAL_Fecha] ASC LIMIT 1;", new String[]{fechaAct, fechaEnt});

        if (cursor.moveToFirst()) {
            conteo = cursor.getInt(0);
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
        }

        return conteo;
    }

    //Obtener el valor del parametro para determinar la cantidad de guias que se deberian tener para trabajar offline
    public int ValidarValoresMaxyMinGuiasOffLine(String parametro) {

        // Returns PAM_ValorParametro of the matching row as an int. When several rows match, the
        // loop keeps the last one, and 0 comes back when none match.
        int valorparametro = 0;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT PAM_ValorParametro " +
                "  FROM ParametrosAdmisiones_MEN " +
                " WHERE PAM_IdParametro = ? ", new String[]{parametro});

        if (cursor.moveToFirst()) {
            do {

                valorparametro = cursor.getInt(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return valorparametro;
    }

    //Obtener la cantidad de guias disponibles para ser utilizadas en modo OFFLine
    public int ObtenerCantidadGuiasDisponibles() {

        int cantidadguias = 0;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT count([NumeroGuia]) " +
                "  FROM [SuministrosMensajeriaOffLine] " +
                " WHERE [Utilizado] = 0", null);

        // count yields one row, so the loop runs once; the result is the number of rows with
        // Utilizado = 0 and a non-null NumeroGuia.
        if (cursor.moveToFirst()) {
            do {
                cantidadguias = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return cantidadguias;
    }

    public int ObtenerParametroFramework(String nombreParametro) {

        // Returned as is when no row matches, when the stored value is not an integer
        // (Integer.parseInt throws NumberFormatException, caught below), or when the query itself
        // fails.
        int valorPorDefecto = 2;

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            Cursor cursor = db.rawQuery("SELECT PAR_ValorParametro FROM ParametrosFramework " +
                    "WHERE PAR_IdParametro = ?", new String[]{nombreParametro});

            if (cursor.moveToFirst()) {
                String valorParametro;
                // Only the last matching row's value survives the loop.
                do {
                    valorParametro = cursor.getString(0);
                } while (cursor.moveToNext());

                cursor.close();
                db.close();
                // Parsing runs after the cursor and database are closed, so a non-numeric value
                // reaches the catch with both already closed.
                valorPorDefecto = Integer.parseInt(valorParametro);

            } else {

                cursor.close();
                db.close();
            }
        } catch (Exception ex) {
            db.close();
        }

        return valorPorDefecto;
    }

    //Obtener informacion de los parametros de la admision
    public ADParametrosAdmisiones ObtenerParametrosAdmision() {

        // Each value comes from ObtenerParametro, which opens and closes the database once per
        // key, giving eleven separate queries. A value that does not parse as the expected number
        // throws NumberFormatException out of this method.
        ADParametrosAdmisiones adParametrosAdmisiones = new ADParametrosAdmisiones();

        adParametrosAdmisiones.setPorcentajePrimaSeguro(Float.parseFloat(String.valueOf(ObtenerParametro("PorcPrimaSeguro"))));
        adParametrosAdmisiones.setPesoPorDefecto(Float.parseFloat(String.valueOf(ObtenerParametro("PesoPorDefecto"))));
        adParametrosAdmisiones.setTopeMaxValorDeclarado(Float.parseFloat(String.valueOf(ObtenerParametro("TopeMaxValorDeclarad"))));

        String parametro = String.valueOf(ObtenerParametro("UnidadMedidaPorDefec"));
        adParametrosAdmisiones.setUnidadMedidaPorDefecto(parametro);

        // Boolean.parseBoolean yields true only for the text true in any letter case; any other
        // text gives false.
        adParametrosAdmisiones.setTipoMonedaModificable(Boolean.parseBoolean(String.valueOf(ObtenerParametro("TipMonedaModificable"))));

        parametro = String.valueOf(ObtenerParametro("TipoMonedaPorDefecto"));
        adParametrosAdmisiones.setTipoMonedaPorDefecto(parametro);

        // Integer.parseInt rejects decimals, so these values must be stored as whole numbers: 3
        // parses, but 3.0 throws.
        adParametrosAdmisiones.setPesoMinimoRotulo(Integer.parseInt(String.valueOf(ObtenerParametro("PesoMinimoRotulo"))));
        adParametrosAdmisiones.setPorcentajeRecargo(Double.parseDouble(String.valueOf(ObtenerParametro("PorcentajeRecargo"))));
        adParametrosAdmisiones.setNumeroPiezasAplicaRotulo(Integer.parseInt(String.valueOf(ObtenerParametro("NumPiezasApliRotulo"))));
        adParametrosAdmisiones.setTopeMinVlrDeclRapiCarga(Float.parseFloat(String.valueOf(ObtenerParametro("TopeMinVlrDeclRapiCa"))));

        parametro = String.valueOf(ObtenerParametro("ImagenPublicidadGuia"));
        adParametrosAdmisiones.setImagenPublicidadGuia(parametro);

        return adParametrosAdmisiones;
    }

    /**
     * Returns column 1 (PAM_ValorParametro) of the first matching row as a String; the other
     * selected columns are not read. With no match, the result is the plain Object created below
     * rather than a String.
     */
    private Object ObtenerParametro(String parametro) {

        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT PAM_IdParametro\n" +
                "      ,PAM_ValorParametro\n" +
                "      ,PAM_Descripcion\n" +
                "      ,PAM_FechaGrabacion\n" +
                "      ,PAM_CreadoPor\n" +
                "      ,anchor\n" +
                "  FROM ParametrosAdmisiones_MEN WHERE  PAM_IdParametro = ?";

        Cursor cursor = db.rawQuery(query, new String[]{parametro});

        Object valorParametro = new Object();

        if (cursor.moveToFirst()) {
            valorParametro = cursor.getString(1);
        }

        cursor.close();
        db.close();

        return valorParametro;
    }

    //Obtener municipios sin forma de pago al cobro del parametro MunicipiosSinAlCobro_PUA
    public List<MunicipiosSinAlCobro_PUA> ObtenerMunicipiosSinFormaPagoAlCobro(String idLocalidadDestino) {

        // Returns one entry per MunicipiosSinAlCobro_PUA row for the given locality, joined to
        // Localidad_PAR to pick up its name; a locality with no rows gives an empty list.
        List<MunicipiosSinAlCobro_PUA> localidadesSinAlcobro = new ArrayList<MunicipiosSinAlCobro_PUA>();
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT MSA_IdLocalidad,\n" +
                "MSA_FechaGrabacion,\n" +
                "MSA_CreadoPor,\n" +
                "MSA_IdMunSinAlCobro,LOC_Nombre FROM MunicipiosSinAlCobro_PUA  \n" +
                "JOIN Localidad_PAR ON LOC_IdLocalidad = MSA_IdLocalidad AND \n" +
                "LOC_IdLocalidad = ?";
        Cursor cursor = db.rawQuery(query, new String[]{idLocalidadDestino});

        if (cursor.moveToFirst()) {

            do {
                MunicipiosSinAlCobro_PUA municipiosSinAlCobro_PUA = new MunicipiosSinAlCobro_PUA();
                municipiosSinAlCobro_PUA.setIdLocalidad(cursor.getString(0));
                // MSA_FechaGrabacion is expected as dd/MM/yyyy text; any other format makes
                // ParseFecha return null here.
                municipiosSinAlCobro_PUA.setFechaGrabacion(ParseFecha(cursor.getString(1)));
                municipiosSinAlCobro_PUA.setCreadoPor(cursor.getString(2));
                municipiosSinAlCobro_PUA.setIdMunicipioSinAlCobro(cursor.getInt(3));
                municipiosSinAlCobro_PUA.setNombreLocalidad(cursor.getString(4));
                localidadesSinAlcobro.add(municipiosSinAlCobro_PUA);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return localidadesSinAlcobro;
    }

    public PUCentroServiciosDC ObtenerAgenciaLocalidad(String idLocalidadOrigen) {

        // The result is never null: when neither an active agency nor an active logistics centre
        // serves the locality, this empty object is returned.
        PUCentroServiciosDC puCentroServiciosDC;
        puCentroServiciosDC = new PUCentroServiciosDC();

        SQLiteDatabase db = this.getWritableDatabase();
        //Consultar si tiene agencia en la localidad
        Cursor cursor = db.rawQuery(
                "SELECT   Agencia_PUA.AGE_IdAgencia \n" +
                        "FROM  CentroServicios_PUA JOIN\n" +
                        "      ZonaDeLocalidad_PAR ON CentroServicios_PUA.CES_IdZona = ZonaDeLocalidad_PAR.ZLO_IdZona AND \n" +
                        "      CentroServicios_PUA.CES_IdMunicipio = ZonaDeLocalidad_PAR.ZLO_IdLocalidad  JOIN\n" +
                        "      Localidad_PAR ON ZonaDeLocalidad_PAR.ZLO_IdLocalidad = Localidad_PAR.LOC_IdLocalidad JOIN\n" +
                        "      Agencia_PUA ON CentroServicios_PUA.CES_IdCentroServicios = Agencia_PUA.AGE_IdAgencia JOIN\n" +
                        "      CentroServicios_PUA AS CentroServicios_PUA_1 \n" +
                        "\t\tON Agencia_PUA.AGE_IdCentroLogistico = CentroServicios_PUA_1.CES_IdCentroServicios \n" +
                        "WHERE Localidad_PAR.LOC_IdLocalidad = ? AND CentroServicios_PUA.CES_Estado = 'ACT'", new String[]{idLocalidadOrigen});
        // The existence query and the detail query below share the same joins and filters, so a
        // match here means the detail query also returns a row; when several agencies qualify,
        // only the first row is used.
        if (cursor.moveToFirst()) {
            //Cerrar cursor anterior
            cursor.close();
            //Buscar la información de la Agencia
            cursor = db.rawQuery("SELECT  \n" +
                    "\tAgencia_PUA.AGE_IdAgencia, \n" +
                    "\tCentroServicios_PUA.CES_Nombre, \n" +
                    "\tLocalidad_PAR.LOC_IdLocalidad, \n" +
                    "\tLocalidad_PAR.LOC_Nombre, \n" +
                    "\tCentroServicios_PUA.CES_Telefono1, \n" +
                    "\tCentroServicios_PUA.CES_Direccion, \n" +
                    "\tCentroServicios_PUA.CES_Tipo, \n" +
                    "\tAgencia_PUA.AGE_IdTipoAgencia,\t\n" +
                    "\tCentroServicios_PUA.CES_Sistematizada\t\n" +
                    "FROM  CentroServicios_PUA JOIN\n" +
                    "      ZonaDeLocalidad_PAR ON CentroServicios_PUA.CES_IdZona = ZonaDeLocalidad_PAR.ZLO_IdZona AND \n" +
                    "      CentroServicios_PUA.CES_IdMunicipio = ZonaDeLocalidad_PAR.ZLO_IdLocalidad  JOIN\n" +
                    "      Localidad_PAR ON ZonaDeLocalidad_PAR.ZLO_IdLocalidad = Localidad_PAR.LOC_IdLocalidad JOIN\n" +
                    "      Agencia_PUA ON CentroServicios_PUA.CES_IdCentroServicios = Agencia_PUA.AGE_IdAgencia JOIN\n" +
                    "      CentroServicios_PUA AS CentroServicios_PUA_1 \n" +
                    "\t\tON Agencia_PUA.AGE_IdCentroLogistico = CentroServicios_PUA_1.CES_IdCentroServicios\n" +
                    "WHERE CentroServicios_PUA.CES_Estado = 'ACT' AND \n\t Localidad_PAR.LOC_IdLocalidad = ?", new String[]{idLocalidadOrigen});
            if (cursor.moveToFirst()) {
                puCentroServiciosDC.setIdCentroServicio(cursor.getLong(0));
                puCentroServiciosDC.setNombre(cursor.getString(1));
                puCentroServiciosDC.setIdMunicipio(cursor.getString(2));
                puCentroServiciosDC.setNombreMunicipio(cursor.getString(3));
                puCentroServiciosDC.setTelefono1(cursor.getString(4));
                puCentroServiciosDC.setDireccion(cursor.getString(5));
                puCentroServiciosDC.setTipo(cursor.getString(6));
                puCentroServiciosDC.setTipoSubtipo(cursor.getString(7));
                // Boolean.valueOf gives true only for the text true ignoring case, so a stored 1
                // reads as false.
                puCentroServiciosDC.setSistematizado(Boolean.valueOf(cursor.getString(8)));
            }
            cursor.close();
        } else {
            // Fallback when no active agency serves the locality: look for an active logistics
            // centre linked to it through MunicipioCentroLogistico_PUA, again checking existence
            // before fetching details.
            cursor.close();
            //Consultar si la localidad tiene un centro logistico activo
            cursor = db.rawQuery("SELECT     \n" +
                    "MunicipioCentroLogistico_PUA.MCL_IdCentroLogistico\n" +
                    "FROM         MunicipioCentroLogistico_PUA JOIN\n" +
                    "             CentroLogistico_PUA ON MunicipioCentroLogistico_PUA.MCL_IdCentroLogistico = CentroLogistico_PUA.CEL_IdCentroLogistico JOIN\n" +
                    "             CentroServicios_PUA ON CentroLogistico_PUA.CEL_IdCentroLogistico = CentroServicios_PUA.CES_IdCentroServicios JOIN\n" +
                    "             Localidad_PAR ON MunicipioCentroLogistico_PUA.MCL_IdLocalidad = Localidad_PAR.LOC_IdLocalidad \n" +
                    "WHERE MunicipioCentroLogistico_PUA.MCL_IdLocalidad = ? AND CentroServicios_PUA.CES_Estado = 'ACT'", new String[]{idLocalidadOrigen});
            if (cursor.moveToFirst()) {
                cursor.close();
                cursor = db.rawQuery("SELECT     \t\n" +
                        "\t\tMunicipioCentroLogistico_PUA.MCL_IdCentroLogistico, \n" +
                        "\t\tCentroServicios_PUA.CES_Nombre, \n" +
                        "\t\tMunicipioCentroLogistico_PUA.MCL_IdLocalidad, \n" +
                        "\t\tLocalidad_PAR.LOC_Nombre, \n" +
                        "\t\tCentroServicios_PUA.CES_Telefono1, \n" +
                        "\t\tCentroServicios_PUA.CES_Direccion, \n" +
                        "\t\tCentroServicios_PUA.CES_Tipo, \n" +
                        "\t\tCentroServicios_PUA.CES_Sistematizada\n" +
                        "\tFROM MunicipioCentroLogistico_PUA \n" +
                        "\t\tJOIN CentroLogistico_PUA ON MunicipioCentroLogistico_PUA.MCL_IdCentroLogistico = CentroLogistico_PUA.CEL_IdCentroLogistico JOIN\n" +
                        "\t\tCentroServicios_PUA ON CentroLogistico_PUA.CEL_IdCentroLogistico = CentroServicios_PUA.CES_IdCentroServicios JOIN\n" +
                        "\t\tLocalidad_PAR ON MunicipioCentroLogistico_PUA.MCL_IdLocalidad = Localidad_PAR.LOC_IdLocalidad\n" +
                        "\tWHERE CES_Estado = 'ACT' AND MunicipioCentroLogistico_PUA.MCL_IdLocalidad =  ?", new String[]{idLocalidadOrigen});
                // This query reads eight columns and leaves TipoSubtipo unset; CES_Sistematizada
                // sits at position 7 here, not 8.
                if (cursor.moveToFirst()) {
                    puCentroServiciosDC.setIdCentroServicio(cursor.getLong(0));
                    puCentroServiciosDC.setNombre(cursor.getString(1));
                    puCentroServiciosDC.setIdMunicipio(cursor.getString(2));
                    puCentroServiciosDC.setNombreMunicipio(cursor.getString(3));
                    puCentroServiciosDC.setTelefono1(cursor.getString(4));

                    puCentroServiciosDC.setDireccion(cursor.getString(5));
                    puCentroServiciosDC.setTipo(cursor.getString(6));
                    puCentroServiciosDC.setSistematizado(Boolean.valueOf(cursor.getString(7)));
                }
                cursor.close();
            }
        }
        cursor.close();
        db.close();

        return puCentroServiciosDC;
    }

    /**
     * Parses text in dd/MM/yyyy form; on a ParseException it prints the exception and returns
     * null, so callers must allow a null date.
     */
    public static Date ParseFecha(String fecha) {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Date fechaDate = null;
        try {
            fechaDate = formato.parse(fecha);
        } catch (ParseException ex) {
            System.out.println(ex);
        }
        return fechaDate;
    }

    public POUbicacionMensajero ConsultarPosicionMensajero() {

        POUbicacionMensajero mensajero = null;
        POUbicacionMensajero poUbicacionMensajero = null;

        // Returns the first row of the current-position table, or null when the table is empty or
        // the read fails.
        SQLiteDatabase db = getReadableDatabase();

        try {
            String query = "SELECT * FROM " + TABLA_POSICION;

            Cursor cursor = db.rawQuery(query, null);

            // Only the first row is read; ValidarInsertarPosicionMensajero inserts only when the
            // table is empty, so it otherwise holds a single row.
            if (cursor.moveToFirst()) {

                poUbicacionMensajero = new POUbicacionMensajero();
                poUbicacionMensajero.setIdMensajero(cursor.getLong(0));
                poUbicacionMensajero.setLatitud(cursor.getDouble(1));
                poUbicacionMensajero.setLongitud(cursor.getDouble(2));
                poUbicacionMensajero.setFechaRegistro(cursor.getString(3));
                poUbicacionMensajero.setIdLocalidad(cursor.getString(4));
            }

            cursor.close();
            db.close();
            mensajero = poUbicacionMensajero;
        } catch (Exception ex) {
            db.close();
            ex.printStackTrace();
        }
        return mensajero;
    }

    /**
     * Keeps the current-position table to a single row: when any row exists it is updated,
     * otherwise the given position is inserted.
     */
    public void ValidarInsertarPosicionMensajero(POUbicacionMensajero poUbicacionMensajero) {

        try {

            SQLiteDatabase db = getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLA_POSICION, null);

            if (cursor.moveToFirst()) {

                cursor.close();

                // The WHERE matches on the incoming messenger id, so the update changes only a row
                // that already carries that id; InsertarPosicionMensajero is what writes the id
                // into the row.
                String query = "UPDATE " + TABLA_POSICION + " SET" +
                        " PM_IdMensajero = ?," +
                        " PM_LatitudMensajero = ?," +
                        " PM_LongitudMensajero = ?," +
                        " PM_FechaRegistro = ?," +
                        " PM_Localidad = ?" +
                        " WHERE PM_IdMensajero = ?";

                // The messenger id appears twice, once as the new value and once for the WHERE
                // clause, matching the order of the six placeholders.
                db.execSQL(query, new Object[]{
                        String.valueOf(poUbicacionMensajero.getIdMensajero()),
                        String.valueOf(poUbicacionMensajero.getLatitud()),
                        String.valueOf(poUbicacionMensajero.getLongitud()),
                        String.valueOf(poUbicacionMensajero.getFechaRegistro()),
                        String.valueOf(poUbicacionMensajero.getIdLocalidad()),
                        String.valueOf(poUbicacionMensajero.getIdMensajero())});

                db.close();

            } else {

                cursor.close();

                // VALUES without a column list relies on the table having exactly these five
                // columns in this order.
                String query = "INSERT INTO " + TABLA_POSICION + " VALUES(?,?,?,?,?)";

                db.beginTransaction();
                db.execSQL(query, new Object[]{
                        String.valueOf(poUbicacionMensajero.getIdMensajero()),
                        String.valueOf(poUbicacionMensajero.getLatitud()),
                        String.valueOf(poUbicacionMensajero.getLongitud()),
                        String.valueOf(poUbicacionMensajero.getFechaRegistro()),
                        String.valueOf(poUbicacionMensajero.getIdLocalidad())});
                db.setTransactionSuccessful();
                db.endTransaction();

                db.close();
            }

        } catch (Exception ex) {
            // Errors are printed and swallowed, so the caller gets no sign that the position was
            // not stored.
            ex.printStackTrace();
        }
    }

    public void InsertarPosicionSinEnviar(POUbicacionMensajero poUbicacionMensajero) {

        try {

            SQLiteDatabase db = getWritableDatabase();

            // PSE_Id is passed as null for SQLite to assign the key, and
            // ConsultarCoordenadasSinEnviar later sorts the queue by that key.
            String query1 = "INSERT INTO " + TABLA_POSICIONES_SIN_ENVIAR + " " +
                    "(PSE_Id, PSE_IdMensajero, PSE_LatitudMensajero, PSE_LongitudMensajero, PSE_FechaRegistro, PSE_Localidad,PSE_IdDispositivo)" +
                    " VALUES (null, ?, ?, ?, ?, ?, ?)";

            db.beginTransaction();
            db.execSQL(query1, new Object[]{
                    String.valueOf(poUbicacionMensajero.getIdMensajero()),
                    String.valueOf(poUbicacionMensajero.getLatitud()),
                    String.valueOf(poUbicacionMensajero.getLongitud()),
                    String.valueOf(poUbicacionMensajero.getFechaRegistro()),
                    String.valueOf(poUbicacionMensajero.getIdLocalidad()),
                    String.valueOf(poUbicacionMensajero.getIdDispositivo())});
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties the unsent-position queue and deletes its SQLITE_SEQUENCE entry so AUTOINCREMENT
     * numbering starts over; both statements commit together in one transaction. Unlike the insert
     * methods, exceptions here are not caught.
     */
    public void EliminarPosicionesSinEnviar() {

        SQLiteDatabase db = getWritableDatabase();

        String query1 = "DELETE FROM " + TABLA_POSICIONES_SIN_ENVIAR;

        db.beginTransaction();
        db.execSQL(query1);

        String query2 = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLA_POSICIONES_SIN_ENVIAR + "'";

        db.execSQL(query2);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Returns queued positions by ascending PSE_Id, or null rather than an empty list when the
     * queue is empty.
     */
    public List<POUbicacionMensajeroSinEnviar> ConsultarCoordenadasSinEnviar() {

        SQLiteDatabase db = getReadableDatabase();
        List<POUbicacionMensajeroSinEnviar> posicionesSinRegistrar = null;

        String query1 = "SELECT * FROM " + TABLA_POSICIONES_SIN_ENVIAR + " ORDER BY PSE_Id ASC";

        Cursor cursor = db.rawQuery(query1, null);

        if (cursor.moveToFirst()) {

            posicionesSinRegistrar = new ArrayList<POUbicacionMensajeroSinEnviar>();

            do {
                POUbicacionMensajeroSinEnviar poUbicacionMensajeroSinRegistrar = new POUbicacionMensajeroSinEnviar();

                poUbicacionMensajeroSinRegistrar.setIdOrden(cursor.getInt(0));
                poUbicacionMensajeroSinRegistrar.setIdMensajero(cursor.getLong(1));
                poUbicacionMensajeroSinRegistrar.setLatitud(cursor.getDouble(2));
                poUbicacionMensajeroSinRegistrar.setLongitud(cursor.getDouble(3));
                poUbicacionMensajeroSinRegistrar.setFechaRegistro(cursor.getString(4));
                poUbicacionMensajeroSinRegistrar.setIdLocalidad(cursor.getString(5));
                poUbicacionMensajeroSinRegistrar.setIdDispositivo(cursor.getLong(6));

                posicionesSinRegistrar.add(poUbicacionMensajeroSinRegistrar);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return posicionesSinRegistrar;
    }

    /**
     * Returns the queued position with the highest PSE_Id, or null when the queue is empty or the
     * read fails. PSE_Id and the device id are not copied, and every column sits one place further
     * than in the current-position table because of the key at position 0.
     */
    public POUbicacionMensajero ConsultarPosicionMensajeroSinEnviar() {

        POUbicacionMensajero mensajero = null;
        POUbicacionMensajero poUbicacionMensajero = null;

        SQLiteDatabase db = getReadableDatabase();

        try {
            String query = "SELECT * FROM " + TABLA_POSICIONES_SIN_ENVIAR +
                    " ORDER BY PSE_Id desc" +
                    " LIMIT 1";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {

                poUbicacionMensajero = new POUbicacionMensajero();
                poUbicacionMensajero.setIdMensajero(cursor.getLong(1));
                poUbicacionMensajero.setLatitud(cursor.getDouble(2));
                poUbicacionMensajero.setLongitud(cursor.getDouble(3));
                poUbicacionMensajero.setFechaRegistro(cursor.getString(4));
                poUbicacionMensajero.setIdLocalidad(cursor.getString(5));
            }

            cursor.close();
            db.close();
            mensajero = poUbicacionMensajero;
        } catch (Exception ex) {
            db.close();
            ex.printStackTrace();
        }
        return mensajero;
    }

    /**
     * Makes sure the current-position table has a row for the messenger in AplicacionInfo. With no
     * row, it inserts one holding that messenger id, '0' for latitude, longitude and date, and the
     * city id; otherwise it sets the messenger id on a row whose id is still '0'.
     */
    public void InsertarPosicionMensajero() {

        SQLiteDatabase db = getWritableDatabase();

        String query = "SELECT * FROM " + TABLA_POSICION;

        Cursor cursor = db.rawQuery(query, null);

        if (!cursor.moveToFirst()) {

            cursor.close();

            String query1 = "INSERT INTO " + TABLA_POSICION + " VALUES(" +
                    "?," +
                    "'0','0','0'" +
                    ",?)";

            db.beginTransaction();
            db.execSQL(query1, new Object[]{
                    String.valueOf(AplicacionInfo.getIdMensajero()),
                    String.valueOf(AplicacionInfo.getIdCiudad())});
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

        } else {

            cursor.close();

            String query2 = "UPDATE " + TABLA_POSICION + " SET PM_IdMensajero = ? " +
                    "WHERE PM_IdMensajero = '0'";
            Object[] argumentos = new Object[]{String.valueOf(AplicacionInfo.getIdMensajero())};

            db.execSQL(query2, argumentos);

            db.beginTransaction();
            db.execSQL(query2, argumentos);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }
}
