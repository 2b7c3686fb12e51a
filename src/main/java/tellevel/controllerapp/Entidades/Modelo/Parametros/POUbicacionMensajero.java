/*
 * Records one position entry: ids for the Mensajero, the device and the locality, longitude and
 * latitude as doubles, and the registration time as a String. Fields are declared next to their
 * accessors rather than together. No range check applies, so any double, including NaN, is stored
 * as given.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class POUbicacionMensajero
{
    private long IdMensajero;
    /**
     * Accessors for the ids and coordinates are final, so a subclass cannot override them, while
     * the IdLocalidad and FechaRegistro accessors remain overridable.
     */
    public final long getIdMensajero()
    {
        return IdMensajero;
    }

    public final void setIdMensajero(long value)
    {
        IdMensajero = value;
    }

    private long IdDispositivo;
    public final long getIdDispositivo()
    {
        return IdDispositivo;
    }

    public final void setIdDispositivo(long value)
    {
        IdDispositivo = value;
    }

    private String IdLocalidad;
    private double Longitud;

    public final double getLongitud()
    {
        return Longitud;
    }

    public final void setLongitud(double value)
    {
        Longitud = value;
    }

    public String getIdLocalidad() {
        return IdLocalidad;
    }

    public void setIdLocalidad(String idLocalidad) {
        IdLocalidad = idLocalidad;
    }

    private double Latitud;

    public final double getLatitud()
    {
        return Latitud;
    }

    public final void setLatitud(double value)
    {
        Latitud = value;
    }

    private String FechaRegistro;




    public String getFechaRegistro() {
        return FechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        FechaRegistro = fechaRegistro;
    }




}
