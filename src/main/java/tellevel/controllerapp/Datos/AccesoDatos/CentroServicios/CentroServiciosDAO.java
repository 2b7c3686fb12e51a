/*
 * Reads pickup-scheduling reference data from the local SQLite database: whether a city appears in
 * MunicipiosSinAlCobro_PUA, the pickup hours of service centers, holidays, and the city of the
 * current service center. Each query method opens the database through the helper, walks a Cursor
 * and closes it before returning. ConsultarDiasLaborales ties the pieces together by loading
 * holidays through ObtenerFestivos and checking each day with ValidarFestivo and a weekend test.
 * onCreate and onUpgrade do nothing, so every table queried here must already exist in the
 * database file named by DATABASE_NAME.
 */
package tellevel.controllerapp.Datos.AccesoDatos.CentroServicios;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.HorarioCentroServicio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CentroServiciosDAO extends SQLiteOpenHelper {

    private static final String TABLA_PREFERENCIAS = "Preferencias_AP";

    private static final int DATABASE_VERSION = 1;
    /**
     * Same name and version as in ClienteContadoDAO, so both helpers open one database file.
     */
    private static final String DATABASE_NAME = "SQLiteControllerAndroid";

    public CentroServiciosDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true only when no row in MunicipiosSinAlCobro_PUA has the given locality id. A count
     * of 1 or more gives false, and so does a cursor with no row. Example: a count of 0 returns
     * true, and a count of 2 returns false.
     */
    public boolean ValidarCiudadRecibeAlCobros(String idCiudad){
        boolean qRespuesta = true;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(0) FROM MunicipiosSinAlCobro_PUA WHERE MSA_IdLocalidad = ? ", new String[]{idCiudad});

        if (cursor.moveToFirst()){
            // count(0) yields one row, which is read as text and parsed to an int.
            int cantidad = Integer.valueOf(cursor.getString(0));

            if (cantidad != 0){
                qRespuesta = false;
            }
        }else{
            qRespuesta = false;
        }

        cursor.close();

        return  qRespuesta;
    }

    /**
     * Builds one entry per row of HorarioRecogidaCentroSvc_PUA, ordered by HRC_Dia. Each entry
     * pairs the weekday number with today's date at the row's stored hour and minute. An empty
     * table gives an empty list.
     */
    public List<HorarioCentroServicio> ObtenerHorariosRecogida(){
        Calendar fechaActual = Calendar.getInstance();

        List<HorarioCentroServicio> lstHorarioCentrServicio = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT [HRC_IdCentroServicios] " +
                " ,[HRC_Dia] " +
                " ,[HRC_Hora] " +
                " ,[HRC_FechaGrabacion] " +
                " ,[HRC_CreadoPor] " +
                " FROM [HorarioRecogidaCentroSvc_PUA] " +
                " ORDER BY HRC_Dia ASC", null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // HRC_Hora must hold a date and a time separated by a space, and the second token
                // is split on colons. Example: "2000-01-01 14:30:00" gives hora 14 and minuto 30.
                // A value without a space throws ArrayIndexOutOfBoundsException.
                int hora = Integer.valueOf(cursor.getString(2).split(" ")[1].split(":")[0]);
                int minuto = Integer.valueOf(cursor.getString(2).split(" ")[1].split(":")[1]);

                HorarioCentroServicio horarioCentroServicio = new HorarioCentroServicio();
                // Reuses the year, month and day already in fechaActual, so every entry keeps
                // today's date and only the hour, minute and second change.
                fechaActual.set(fechaActual.get(Calendar.YEAR),
                        fechaActual.get(Calendar.MONTH),
                        fechaActual.get(Calendar.DAY_OF_MONTH),
                        hora,
                        minuto,
                        0);
                horarioCentroServicio.setDiaDelaSemana(Integer.valueOf(cursor.getString(1).trim()));
                // The clone is needed because fechaActual is changed again on the next row.
                // Without it, every entry would share one Calendar holding the last row's time.
                horarioCentroServicio.setFechaRecogida((Calendar) fechaActual.clone());

                lstHorarioCentrServicio.add(horarioCentroServicio);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return lstHorarioCentrServicio;
    }

    /**
     * Same mapping as ObtenerHorariosRecogida, limited to rows whose HRC_IdCentroServicios equals
     * the given id. An unknown id gives an empty list.
     */
    public List<HorarioCentroServicio> ObtenerHorariosRecogidaPorIDCentroServicio(int idCentroServicio){
        Calendar fechaActual = Calendar.getInstance();

        List<HorarioCentroServicio> lstHorarioCentroServicio = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT [HRC_IdCentroServicios] " +
                " ,[HRC_Dia] " +
                " ,[HRC_Hora] " +
                " ,[HRC_FechaGrabacion] " +
                " ,[HRC_CreadoPor] " +
                " FROM [HorarioRecogidaCentroSvc_PUA]" +
                " WHERE [HRC_IdCentroServicios] = ? " +
                " ORDER BY HRC_Dia ASC", new String[]{String.valueOf(idCentroServicio)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int hora = Integer.valueOf(cursor.getString(2).split(" ")[1].split(":")[0]);
                int minuto = Integer.valueOf(cursor.getString(2).split(" ")[1].split(":")[1]);

                HorarioCentroServicio horarioCentroServicio = new HorarioCentroServicio();
                fechaActual.set(fechaActual.get(Calendar.YEAR),
                        fechaActual.get(Calendar.MONTH),
                        fechaActual.get(Calendar.DAY_OF_MONTH),
                        hora,
                        minuto,
                        0);
                horarioCentroServicio.setDiaDelaSemana(Integer.valueOf(cursor.getString(1).trim()));
                horarioCentroServicio.setFechaRecogida((Calendar) fechaActual.clone());

                lstHorarioCentroServicio.add(horarioCentroServicio);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return lstHorarioCentroServicio;
    }

    /**
     * Returns true when any calendar in festivos falls on the same year and day of year as
     * fechaEntrega. Time of day is ignored, and an empty list gives false.
     */
    public boolean ValidarFestivo(List<Calendar> festivos, Calendar fechaEntrega){
        boolean respuesta = false;

        if (festivos.size() > 0) {
            for (Calendar calendar : festivos) {
                if (calendar.get(Calendar.YEAR) == fechaEntrega.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == fechaEntrega.get(Calendar.DAY_OF_YEAR)){
                    respuesta = true;

                    break;
                }
            }
        }

        return respuesta;
    }

    /**
     * Counts working days from the day before fechaRecogida up to fechaRecogida, subtracting days
     * that fall on Saturday, Sunday or a holiday. Example: for a Tuesday that is not in the
     * holiday list, diffDays is 1 and stays 1. For a Saturday it drops to 0.
     */
    public long ConsultarDiasLaborales(Calendar fechaRecogida){
        Calendar fechaInicial = Calendar.getInstance();
        fechaInicial.setTime(fechaRecogida.getTime());
        fechaInicial.add(Calendar.DATE, -1);
        long milis1 = fechaInicial.getTime().getTime();
        long milis2 = fechaRecogida.getTime().getTime();
        long diff = milis2 - milis1;
        // Integer division by the milliseconds in a day. A 24-hour gap gives 1, while a 23-hour
        // day across a clock change gives 0.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        // Only holidays after fechaInicial and up to and including fechaRecogida come back, so the
        // loop checks a short list.
        List<Calendar> festivos = ObtenerFestivos(fechaInicial, fechaRecogida, "057");

        if (fechaInicial.before(fechaRecogida)) {
            Calendar fechaTemporal = Calendar.getInstance();
            long holidaysDays = diffDays;
            fechaTemporal.setTime(fechaInicial.getTime());

            // Steps forward one day at a time from fechaInicial, so the first day checked is
            // fechaRecogida's date. Each weekend day or holiday lowers the count by one.
            while (diffDays > 0) {
                fechaTemporal.add(Calendar.DATE, 1);

                if (fechaTemporal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || fechaTemporal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || ValidarFestivo(festivos, fechaTemporal)) {
                    --holidaysDays;
                }

                --diffDays;
            }

            diffDays = holidaysDays;
        } else {
            Calendar fechaTemporal = Calendar.getInstance();
            long holidaysDays = diffDays;
            fechaTemporal.setTime(fechaInicial.getTime());

            while (diffDays < 0) {
                fechaTemporal.add(Calendar.DATE, 1);

                if (fechaTemporal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || fechaTemporal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || ValidarFestivo(festivos, fechaTemporal)) {
                    ++holidaysDays;
                }

                ++diffDays;
            }

            diffDays = holidaysDays;
        }

        return  diffDays;
    }

    /**
     * Reads every CalendarioFestivos_PAR row for the country code bound below and parses
     * CAL_Fecha. It keeps dates strictly after fechaInicial and before fechaFinal, or equal to
     * fechaFinal.
     */
    public List<Calendar> ObtenerFestivos(Calendar fechaInicial, Calendar fechaFinal, String idPais){
        List<Calendar> lstFestivos = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT CAF_IdCalendarioFestivos," +
                "CAL_Fecha," +
                "CAL_IdPais," +
                "CAL_FechaGrabacion," +
                "CAL_CreadoPor " +
                "FROM CalendarioFestivos_PAR " +
                "WHERE CAL_IdPais = ? ", new String[]{"057"});

        if (cursor.moveToFirst()) {
            do {
                // A date that fails to parse is printed and skipped, so one bad row does not stop
                // the rest of the list.
                try {
                    Calendar calendar = Calendar.getInstance();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

                    calendar.setTime(sdf.parse(cursor.getString(1)));

                    // Calendar.equals also compares settings such as time zone and leniency, so
                    // fechaFinal is kept only when those match as well as the instant.
                    if ((calendar.after(fechaInicial) && calendar.before(fechaFinal)) || calendar.equals(fechaFinal))
                        lstFestivos.add(calendar);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return lstFestivos;
    }

    /**
     * Looks up the municipality id and locality name for the service center id held in
     * AplicacionInfo and stores both back into AplicacionInfo. When no row matches, the stored
     * values are left unchanged. The database is closed afterwards.
     */
    public void ObtenerIdNombreLocalidadPorCES(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT CentroServicios_PUA.CES_IdMunicipio, Localidad_PAR.LOC_Nombre " +
                "FROM CentroServicios_PUA " +
                "JOIN Localidad_PAR ON Localidad_PAR.LOC_IdLocalidad = CentroServicios_PUA.CES_IdMunicipio " +
                "WHERE CentroServicios_PUA.CES_IdCentroServicios = ?", new String[]{String.valueOf(AplicacionInfo.getIdCentroServicio())});

        if (cursor.moveToFirst()){
            AplicacionInfo.setIdCiudad(cursor.getString(0));
            AplicacionInfo.setNombreCiudadOrigen(cursor.getString(1));
        }

        cursor.close();
        db.close();
    }
}
