/*
 * Holds one courier position reading (courier, device, order and locality ids, coordinates and a
 * registration time) as a plain mutable bean. Each value is read and written through its own
 * accessor pair, and nothing is checked or derived.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class POUbicacionMensajeroSinEnviar
{

    private int IdOrden;

    public int getIdOrden() {
        return IdOrden;
    }

    public void setIdOrden(int idOrden) {
        IdOrden = idOrden;
    }

    //region Propiedades
    public final long getIdMensajero()
    {
        return IdMensajero;
    }
    public final void setIdMensajero(long value)
    {
        IdMensajero= value;
    }
    private long IdMensajero;

    public final long getIdDispositivo()
    {
        return IdDispositivo;
    }
    public final void setIdDispositivo(long value)
    {
        IdDispositivo= value;
    }
    private long IdDispositivo;

    public final double getLongitud()
    {
        return Longitud;
    }
    public final void setLongitud(double value)
    {
        Longitud= value;
    }
    /**
     * Coordinates are doubles here, whereas RGAsignarRecogidaDC carries them as strings, so moving
     * a reading between the two needs a conversion.
     */
    private double Longitud;

    public String getIdLocalidad() {
        return IdLocalidad;
    }

    public void setIdLocalidad(String idLocalidad) {
        IdLocalidad = idLocalidad;
    }

    private String IdLocalidad;

    public final double getLatitud()
    {
        return Latitud;
    }
    public final void setLatitud(double value)
    {
        Latitud= value;
    }
    private double Latitud;

    /**
     * Kept as text and never parsed, so its format is whatever the setter receives.
     */
    private String FechaRegistro;

    public String getFechaRegistro() {
        return FechaRegistro;
    }

    public void setFechaRegistro(String fechaRegistro) {
        FechaRegistro = fechaRegistro;
    }


    //endregion
}
