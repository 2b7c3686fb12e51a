/*
 * Describes a service through plain getters and setters plus two constructors. It carries ids,
 * names, business-unit fields, delivery timing, a weight span and a price reference. The
 * twelve-argument constructor fills the identity, business-unit and weight fields in one call. It
 * leaves the delivery days, estimated-time text, price, both hours, Estado and both Fecha strings
 * at their defaults, so those must be set afterwards through their setters. toString returns only
 * Nombre, so any place that renders the object as text shows just the name.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.Date;

public class TAServicioDC {

    /**
     * DiasEntrega, TiempoEstimadoEntrega and TiempoEntrega are three separate fields. Setting one
     * never updates the others, so callers must keep them in step themselves.
     */
    private int DiasEntrega;
    private String TiempoEstimadoEntrega;
    private PrecioServicio ValorServicio;
    /**
     * The Date setters keep the caller's reference rather than a copy. Changing that Date object
     * later also changes what this service returns.
     */
    private Date HoraInicial;
    private Date HoraFinal;
    private int IdServicio;
    private int TiempoEntrega;
    private int IdConceptoCaja;
    private boolean Asignado;
    private String Nombre;
    private String IdServicioERP;
    private String Descripcion;
    private String UnidadNegocio;
    private String IdUnidadNegocio;
    private String IdUnidadNegocioERP;

    /**
     * Estado and both Fecha fields are plain strings, with no parsing or format check.
     */
    private String Estado;
    private String FechaDigitalizacion;
    private String FechaArchivo;

    /**
     * No check keeps PesoMinimo at or below PesoMaximo; a service built with 5 and 2 stores them
     * exactly that way.
     */
    private float PesoMinimo;
    private float PesoMaximo;

    /**
     * Leaves every field at its default: 0, 0.0f, false or null.
     */
    public TAServicioDC() {
    }

    public int getDiasEntrega() {
        return DiasEntrega;
    }

    public void setDiasEntrega(int diasEntrega) {
        DiasEntrega = diasEntrega;
    }

    public String getTiempoEstimadoEntrega() {
        return TiempoEstimadoEntrega;
    }

    public void setTiempoEstimadoEntrega(String tiempoEstimadoEntrega) {
        TiempoEstimadoEntrega = tiempoEstimadoEntrega;
    }

    public PrecioServicio getValorServicio() {
        return ValorServicio;
    }

    public void setValorServicio(PrecioServicio valorServicio) {
        ValorServicio = valorServicio;
    }

    public Date getHoraInicial() {
        return HoraInicial;
    }

    public void setHoraInicial(Date horaInicial) {
        HoraInicial = horaInicial;
    }

    public Date getHoraFinal() {
        return HoraFinal;
    }

    public void setHoraFinal(Date horaFinal) {
        HoraFinal = horaFinal;
    }

    public int getIdServicio() {
        return IdServicio;
    }

    public void setIdServicio(int idServicio) {
        IdServicio = idServicio;
    }

    public int getTiempoEntrega() {
        return TiempoEntrega;
    }

    public void setTiempoEntrega(int tiempoEntrega) {
        TiempoEntrega = tiempoEntrega;
    }

    public int getIdConceptoCaja() {
        return IdConceptoCaja;
    }

    public void setIdConceptoCaja(int idConceptoCaja) {
        IdConceptoCaja = idConceptoCaja;
    }

    public boolean isAsignado() {
        return Asignado;
    }

    public void setAsignado(boolean asignado) {
        Asignado = asignado;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getIdServicioERP() {
        return IdServicioERP;
    }

    public void setIdServicioERP(String idServicioERP) {
        IdServicioERP = idServicioERP;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getUnidadNegocio() {
        return UnidadNegocio;
    }

    public void setUnidadNegocio(String unidadNegocio) {
        UnidadNegocio = unidadNegocio;
    }

    public String getIdUnidadNegocio() {
        return IdUnidadNegocio;
    }

    public void setIdUnidadNegocio(String idUnidadNegocio) {
        IdUnidadNegocio = idUnidadNegocio;
    }

    public String getIdUnidadNegocioERP() {
        return IdUnidadNegocioERP;
    }

    public void setIdUnidadNegocioERP(String idUnidadNegocioERP) {
        IdUnidadNegocioERP = idUnidadNegocioERP;
    }

    public float getPesoMinimo() {
        return PesoMinimo;
    }

    public void setPesoMinimo(float pesoMinimo) {
        PesoMinimo = pesoMinimo;
    }

    public float getPesoMaximo() {
        return PesoMaximo;
    }

    public void setPesoMaximo(float pesoMaximo) {
        PesoMaximo = pesoMaximo;
    }

    /**
     * Arguments are positional and several share a type. Swapping Nombre and Descripcion, or
     * PesoMinimo and PesoMaximo, compiles and silently stores each value in the wrong field.
     */
    public TAServicioDC(int IdServicio, int TiempoEntrega, int IdConceptoCaja, boolean Asignado, String Nombre, String IdServicioERP, String Descripcion
            , String UnidadNegocio, String IdUnidadNegocio, String IdUnidadNegocioERP, float PesoMinimo, float PesoMaximo){
        this.IdUnidadNegocio = IdUnidadNegocio;
        this.UnidadNegocio = UnidadNegocio;
        this.Descripcion = Descripcion;
        this.IdServicioERP = IdServicioERP;
        this.IdConceptoCaja = IdConceptoCaja;
        this.TiempoEntrega = TiempoEntrega;
        this.IdServicio = IdServicio;
        this.Asignado = Asignado;
        this.Nombre = Nombre;
        this.IdUnidadNegocioERP = IdUnidadNegocioERP;
        this.PesoMinimo = PesoMinimo;
        this.PesoMaximo = PesoMaximo;
    }



    /**
     * When Nombre was never set, this returns null, and string concatenation then prints the word
     * null.
     */
    @Override
    public String toString() {
        return Nombre;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public String getFechaDigitalizacion() {
        return FechaDigitalizacion;
    }

    public void setFechaDigitalizacion(String fechaDigitalizacion) {
        FechaDigitalizacion = fechaDigitalizacion;
    }

    public String getFechaArchivo() {
        return FechaArchivo;
    }

    public void setFechaArchivo(String fechaArchivo) {
        FechaArchivo = fechaArchivo;
    }
}
