/*
 * Holds an additional charge for a service: a type id, a description, a price, a packaging flag
 * and the service it applies to. The service is kept both as an id and as an object.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class TAValorAdicional {

    private String IdTipoValorAdicional;
    private String Descripcion;
    private int IdServicio;
    /**
     * IdServicio and Servicio are set separately and never synchronized. setServicio does not
     * change getIdServicio, so the two can disagree.
     */
    private TAServicioDC Servicio;
    private float PrecioValorAdicional;
    private boolean EsEmbalaje;

    /**
     * Fills only the type, description and price. IdServicio stays 0, Servicio stays null and
     * EsEmbalaje stays false until their setters run.
     */
    public TAValorAdicional(String idTipoValorAdicional, String descripcion, float precioValorAdicional) {
        IdTipoValorAdicional = idTipoValorAdicional;
        Descripcion = descripcion;
        PrecioValorAdicional = precioValorAdicional;
    }

    public TAValorAdicional() {
    }

    public String getIdTipoValorAdicional() {
        return IdTipoValorAdicional;
    }

    public void setIdTipoValorAdicional(String idTipoValorAdicional) {
        IdTipoValorAdicional = idTipoValorAdicional;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public int getIdServicio() {
        return IdServicio;
    }

    public void setIdServicio(int idServicio) {
        IdServicio = idServicio;
    }

    public TAServicioDC getServicio() {
        return Servicio;
    }

    public void setServicio(TAServicioDC servicio) {
        Servicio = servicio;
    }

    public float getPrecioValorAdicional() {
        return PrecioValorAdicional;
    }

    public void setPrecioValorAdicional(float precioValorAdicional) {
        PrecioValorAdicional = precioValorAdicional;
    }

    public boolean isEsEmbalaje() {
        return EsEmbalaje;
    }

    public void setEsEmbalaje(boolean esEmbalaje) {
        EsEmbalaje = esEmbalaje;
    }
}
