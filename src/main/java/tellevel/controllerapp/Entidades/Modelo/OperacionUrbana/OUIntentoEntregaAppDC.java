/*
 * One attempt record. The reason id and description come from the constructor; identification,
 * full name, a long planilla number and a date as text are added later through setters.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

public class OUIntentoEntregaAppDC {
    private String Identificacion;
    private String NombreCompleto;
    private int IdMotivo;
    private String DescripcionMotivo;

    /**
     * This is the only constructor, so creating an attempt always needs a reason id and
     * description. The other Strings start null, and IdPlanilla starts at 0.
     */
    public OUIntentoEntregaAppDC(int IdMotivo, String DescripcionMotivo){
        this.IdMotivo = IdMotivo;
        this.DescripcionMotivo = DescripcionMotivo;
    }

    public String getIdentificacion() {
        return Identificacion;
    }

    public void setIdentificacion(String identificacion) {
        Identificacion = identificacion;
    }


    public String getNombreCompleto() {
        return NombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        NombreCompleto = nombreCompleto;
    }


    public int getIdMotivo() {
        return IdMotivo;
    }

    public void setIdMotivo(int idMotivo) {
        IdMotivo = idMotivo;
    }


    public String getDescripcionMotivo() {
        return DescripcionMotivo;
    }

    public void setDescripcionMotivo(String descripcionMotivo) {
        DescripcionMotivo = descripcionMotivo;
    }



    public long getIdPlanilla() {
        return IdPlanilla;
    }

    public void setIdPlanilla(long idPlanilla) {
        IdPlanilla = idPlanilla;
    }

    /**
     * Reads 0 until set.
     */
    private long IdPlanilla ;

    public String getFechaIntentoEntrega() {
        return FechaIntentoEntrega;
    }

    public void setFechaIntentoEntrega(String fechaIntentoEntrega) {
        FechaIntentoEntrega = fechaIntentoEntrega;
    }

    /**
     * Held as text with no parsing.
     */
    private String FechaIntentoEntrega;

    public String toString()
    {
        return DescripcionMotivo;
    }
}
