/*
 * Plain data holder for one long identifier and six String values. Each value is a public field
 * that also has a getter and setter reading or writing it directly, with no checks.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionNacional;

public class ONNovedadesTransporteDC {

    public long getIdManifiestoOperacionNacio() {
        return IdManifiestoOperacionNacio;
    }

    public void setIdManifiestoOperacionNacio(long idManifiestoOperacionNacio) {
        IdManifiestoOperacionNacio = idManifiestoOperacionNacio;
    }

    public String getNombreNovedad() {
        return NombreNovedad;
    }

    public void setNombreNovedad(String nombreNovedad) {
        NombreNovedad = nombreNovedad;
    }

    public String getLugarIncidente() {
        return LugarIncidente;
    }

    public void setLugarIncidente(String lugarIncidente) {
        LugarIncidente = lugarIncidente;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    /**
     * Dates and times are kept as raw String values. Nothing here parses them or checks their
     * format, so the text a caller sets comes back unchanged.
     */
    public String getFechaNovedad() {
        return FechaNovedad;
    }

    public void setFechaNovedad(String fechaNovedad) {
        FechaNovedad = fechaNovedad;
    }

    public String getTiempo() {
        return Tiempo;
    }

    public void setTiempo(String tiempo) {
        Tiempo = tiempo;
    }

    public String getFechaEstimadaEntrega() {
        return FechaEstimadaEntrega;
    }

    public void setFechaEstimadaEntrega(String fechaEstimadaEntrega) {
        FechaEstimadaEntrega = fechaEstimadaEntrega;
    }

    /**
     * The public fields and their accessors share the same storage, so a direct assignment and a
     * setter call are interchangeable. An unset id reads as 0, and unset Strings read as null.
     */
    public long IdManifiestoOperacionNacio; //long

    public String NombreNovedad; //string

    public String LugarIncidente; //String

    public String Descripcion; //string

    public String FechaNovedad; //string

    public String Tiempo;  //string

    public String FechaEstimadaEntrega; //string
}
