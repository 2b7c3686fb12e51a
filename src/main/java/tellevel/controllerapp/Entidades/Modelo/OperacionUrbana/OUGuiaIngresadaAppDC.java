/*
 * App-side record for one item. It holds a long number and a long planilla, city and address text,
 * a state id and name, a text client type, a flag, a TAServicioDC reference and a list of
 * OUIntentoEntregaAppDC attempts. Every field is private and reached through a getter and setter
 * that store or return what is given.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;

import java.util.List;

public class OUGuiaIngresadaAppDC {

    /**
     * Dates are kept as Strings with no parsing, so their format is whatever the caller supplied.
     */
    public String getFechaAsignacion() {
        return FechaAsignacion;
    }

    public void setFechaAsignacion(String fechaAsignacion) {
        FechaAsignacion = fechaAsignacion;
    }

    private String FechaAsignacion;



    public long getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(long numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public String getCiudad() {
        return Ciudad;
    }

    public void setCiudad(String ciudad) {
        Ciudad = ciudad;
    }

    private long NumeroGuia;

    public String getDireccionDestinatario() {
        return DireccionDestinatario;
    }

    public void setDireccionDestinatario(String direccionDestinatario) {
        DireccionDestinatario = direccionDestinatario;
    }

    private String DireccionDestinatario;
    /**
     * IdCiudad and Ciudad are set independently, and nothing keeps them consistent.
     */
    private String IdCiudad;
    public String getIdCiudad() {
        return IdCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        IdCiudad = idCiudad;
    }
    private String Ciudad;

    /**
     * The state id and state name are separate fields. Setting one does not update the other.
     */
    public int getIdEstadoGuia() {
        return IdEstadoGuia;
    }

    public void setIdEstadoGuia(int idEstadoGuia) {
        IdEstadoGuia = idEstadoGuia;
    }

    private int IdEstadoGuia;

    public String getNombreEstadoGuia() {
        return NombreEstadoGuia;
    }

    public void setNombreEstadoGuia(String nombreEstadoGuia) {
        NombreEstadoGuia = nombreEstadoGuia;
    }

    private String NombreEstadoGuia;

    public long getPlanilla() {
        return Planilla;
    }

    public void setPlanilla(long planilla) {
        Planilla = planilla;
    }

    private long Planilla;

    public TAServicioDC getServicio() {
        return Servicio;
    }

    /**
     * Stores the given reference itself. Later changes made through that reference show up here
     * too.
     */
    public void setServicio(TAServicioDC servicio) {
        Servicio = servicio;
    }

    private TAServicioDC Servicio;

    public String getFechaAuditoria() {
        return FechaAuditoria;
    }

    public void setFechaAuditoria(String fechaAuditoria) {
        FechaAuditoria = fechaAuditoria;
    }

    private String FechaAuditoria;

    /**
     * A boolean that defaults to false when never set.
     */
    public boolean isEsAlCobro() {
        return EsAlCobro;
    }

    public void setEsAlCobro(boolean esAlCobro) {
        EsAlCobro = esAlCobro;
    }

    private boolean EsAlCobro;

    /**
     * Returns the stored list itself, not a copy, so a caller adding or removing attempts changes
     * this object. It is null until the setter runs.
     */
    public List<OUIntentoEntregaAppDC> getIntentosEntrega() {
        return IntentosEntrega;
    }

    public void setIntentosEntrega(List<OUIntentoEntregaAppDC> intentosEntrega) {
        IntentosEntrega = intentosEntrega;
    }

    private List<OUIntentoEntregaAppDC> IntentosEntrega;

    /**
     * The client type is held as free text. No conversion to, or check against, any enum happens
     * here.
     */
    public String getTipoCliente() {
        return TipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        TipoCliente = tipoCliente;
    }

    private String TipoCliente;

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    private String Telefono;


}
