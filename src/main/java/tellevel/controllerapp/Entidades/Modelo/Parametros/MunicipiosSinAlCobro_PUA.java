/*
 * Records one municipality entry with an int id, the locality id and name as Strings, and the
 * creator and recording date. The date is a mutable java.util.Date that is stored and returned by
 * reference, so changing the object passed to setFechaGrabacion or obtained from getFechaGrabacion
 * changes this record too.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class MunicipiosSinAlCobro_PUA {

    private int IdMunicipioSinAlCobro;
    private String NombreLocalidad;
    private java.util.Date FechaGrabacion;
    private String CreadoPor;
    private String IdLocalidad;

    public String getIdLocalidad() {

        return IdLocalidad;
    }

    public void setIdLocalidad(String idLocalidad) {
        IdLocalidad = idLocalidad;
    }

    public java.util.Date getFechaGrabacion() {
        return FechaGrabacion;
    }

    public void setFechaGrabacion(java.util.Date fechaGrabacion) {
        FechaGrabacion = fechaGrabacion;
    }

    public String getCreadoPor() {
        return CreadoPor;
    }

    public void setCreadoPor(String creadoPor) {
        CreadoPor = creadoPor;
    }

    public int getIdMunicipioSinAlCobro() {
        return IdMunicipioSinAlCobro;
    }

    public void setIdMunicipioSinAlCobro(int idMunicipioSinAlCobro) {
        IdMunicipioSinAlCobro = idMunicipioSinAlCobro;
    }

    public String getNombreLocalidad() {
        return NombreLocalidad;
    }

    public void setNombreLocalidad(String nombreLocalidad) {
        NombreLocalidad = nombreLocalidad;
    }
}
