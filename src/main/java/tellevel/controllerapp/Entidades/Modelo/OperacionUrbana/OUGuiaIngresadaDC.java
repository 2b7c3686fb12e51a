/*
 * Data holder for one item keyed by a long number. It carries admission, logistics centre,
 * planilla and courier ids, dates and a user name as text, state fields, status flags, a count and
 * a weight. It also references ADEnumTipoImpreso, PALocalidadDC and TAServicioDC. Every field is
 * public and also has a getter and setter, so both access paths share one storage. One constructor
 * sets only the number; the other sets nothing.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumTipoImpreso;
import tellevel.controllerapp.Entidades.Modelo.Parametros.PALocalidadDC;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;

public class OUGuiaIngresadaDC {
    /**
     * This reference is null until assigned.
     */
    public ADEnumTipoImpreso TipoImpreso;
    public String Ciudad;
    public boolean EsAlCobro;
    public String DireccionDestinatario;
    public String IdCiudad;
    /**
     * The count defaults to 0. Nothing in this class increments it, so callers must set it.
     */
    public long CantidadReintentosEntrega;
    /**
     * CiudadDestino sits alongside the Ciudad and IdCiudad Strings. All three are set
     * independently, and nothing keeps them consistent.
     */
    public PALocalidadDC CiudadDestino;
    public TAServicioDC Servicio;
    /**
     * The int state and the two state Strings below are stored separately. Changing one leaves the
     * others as they were.
     */
    public int IdEstadoGuia;
    public String EstadoGuiaPlanilla;
    /**
     * Weight is a long, so fractional values cannot be held. It reads 0 until set.
     */
    public long Peso;

    public String getFechaAuditoria() {
        return FechaAuditoria;
    }

    public void setFechaAuditoria(String fechaAuditoria) {
        FechaAuditoria = fechaAuditoria;
    }

    public String FechaAuditoria;

    /**
     * Sets only NumeroGuia, and every other field keeps its default. For example, new
     * OUGuiaIngresadaDC(123) gives getNumeroGuia() 123, getPlanilla() 0, isEstaDescargada() false
     * and getCiudad() null.
     */
    public OUGuiaIngresadaDC(long _NumeroGuia) {
        this.NumeroGuia = _NumeroGuia;
    }

    public long getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(long numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public long NumeroGuia;
    public long IdAdmision;
    public long IdCentroLogistico;
    public long Planilla;
    /**
     * Dates are Strings with no parsing or format check.
     */
    public String FechaPlanilla;
    public String FechaAsignacion;
    public String EstadoDescripcionGuiaPlanilla;
    public String UsuarioDescarga;
    public String FechaDescarga;
    /**
     * The two flags default to false. They are not derived from UsuarioDescarga, FechaDescarga or
     * Planilla, so each must be set on its own.
     */
    public boolean EstaDescargada;
    public long IdMensajero;

    public boolean EstaPlanilla;
    public long getIdAdmision() {
        return IdAdmision;
    }

    public void setIdAdmision(long idAdmision) {
        IdAdmision = idAdmision;
    }

    public long getIdCentroLogistico() {
        return IdCentroLogistico;
    }

    public void setIdCentroLogistico(long idCentroLogistico) {
        IdCentroLogistico = idCentroLogistico;
    }

    public long getPlanilla() {
        return Planilla;
    }

    public void setPlanilla(long planilla) {
        Planilla = planilla;
    }

    public String getFechaPlanilla() {
        return FechaPlanilla;
    }

    public void setFechaPlanilla(String fechaPlanilla) {
        FechaPlanilla = fechaPlanilla;
    }

    public String getFechaAsignacion() {
        return FechaAsignacion;
    }

    public void setFechaAsignacion(String fechaAsignacion) {
        FechaAsignacion = fechaAsignacion;
    }

    public String getEstadoGuiaPlanilla() {
        return EstadoGuiaPlanilla;
    }

    public void setEstadoGuiaPlanilla(String estadoGuiaPlanilla) {
        EstadoGuiaPlanilla = estadoGuiaPlanilla;
    }

    public String getEstadoDescripcionGuiaPlanilla() {
        return EstadoDescripcionGuiaPlanilla;
    }

    public void setEstadoDescripcionGuiaPlanilla(String estadoDescripcionGuiaPlanilla) {
        EstadoDescripcionGuiaPlanilla = estadoDescripcionGuiaPlanilla;
    }

    public String getUsuarioDescarga() {
        return UsuarioDescarga;
    }

    public void setUsuarioDescarga(String usuarioDescarga) {
        UsuarioDescarga = usuarioDescarga;
    }

    public String getFechaDescarga() {
        return FechaDescarga;
    }

    public void setFechaDescarga(String fechaDescarga) {
        FechaDescarga = fechaDescarga;
    }

    public boolean isEstaDescargada() {
        return EstaDescargada;
    }

    public void setEstaDescargada(boolean estaDescargada) {
        EstaDescargada = estaDescargada;
    }

    public long getIdMensajero() {
        return IdMensajero;
    }

    public void setIdMensajero(long idMensajero) {
        IdMensajero = idMensajero;
    }

    public boolean isEstaPlanilla() {
        return EstaPlanilla;
    }

    public void setEstaPlanilla(boolean estaPlanilla) {
        EstaPlanilla = estaPlanilla;
    }

    /**
     * Leaves every field at its default, including NumeroGuia at 0. A 0 number therefore does not
     * show whether it was set.
     */
    public OUGuiaIngresadaDC(){

    }

    public ADEnumTipoImpreso getTipoImpreso() {
        return TipoImpreso;
    }

    public void setTipoImpreso(ADEnumTipoImpreso tipoImpreso) {
        TipoImpreso = tipoImpreso;
    }

    public String getCiudad() {
        return Ciudad;
    }

    public void setCiudad(String ciudad) {
        Ciudad = ciudad;
    }

    public String getIdCiudad() {
        return IdCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        IdCiudad = idCiudad;
    }

    public long getCantidadReintentosEntrega() {
        return CantidadReintentosEntrega;
    }

    public void setCantidadReintentosEntrega(long cantidadReintentosEntrega) {
        CantidadReintentosEntrega = cantidadReintentosEntrega;
    }

    public String getDireccionDestinatario() {
        return DireccionDestinatario;
    }

    public void setDireccionDestinatario(String direccionDestinatario) {
        DireccionDestinatario = direccionDestinatario;
    }

    /**
     * Declared mid-class. Its position does not affect its use.
     */
    public String TipoCliente;
    public String getTipoCliente() {
        return TipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        TipoCliente = tipoCliente;
    }

    public int getIdEstadoGuia() {
        return IdEstadoGuia;
    }

    public void setIdEstadoGuia(int idEstadoGuia) {
        IdEstadoGuia = idEstadoGuia;
    }

    public boolean isEsAlCobro() {
        return EsAlCobro;
    }

    public void setEsAlCobro(boolean esAlCobro) {
        EsAlCobro = esAlCobro;
    }

    public long getPeso() {
        return Peso;
    }

    public void setPeso(long peso) {
        Peso = peso;
    }

    /**
     * Returns the stored reference, so changes made through it affect this object.
     */
    public PALocalidadDC getCiudadDestino() {
        return CiudadDestino;
    }

    public void setCiudadDestino(PALocalidadDC ciudadDestino) {
        CiudadDestino = ciudadDestino;
    }

    public TAServicioDC getServicio() {
        return Servicio;
    }

    public void setServicio(TAServicioDC servicio) {
        Servicio = servicio;
    }
}
