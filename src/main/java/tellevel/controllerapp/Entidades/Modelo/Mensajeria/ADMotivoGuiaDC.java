package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADEnumTipoMotivoDC;

/**
 * Clase usada como Data Contract entre el servicio y la aplicacion cliente
 */
public class ADMotivoGuiaDC {
    /// <summary>
    /// Identificador del Motivo. 
    /// </summary>
    public short IdMotivoGuia;
    /// <summary>
    /// Descripcion del Motivo. 
    /// </summary>
    public String Descripcion;
    /// <summary>
    /// Tipo al cual pertenece el Motivo. 
    /// </summary>
    public ADEnumTipoMotivoDC Tipo;
    /// <summary>
    /// Si el motivo es visible o no en la maquina.
    /// </summary>
    public boolean EsVisible;
    /// <summary>
    /// Si el motivo hace que se cambie el estado de la guia a escaneada.
    /// </summary>
    public boolean EsEscaneo;

    /// <summary>
    /// Motivo de CRC. 
    /// </summary>
    public int MotivoCRC;

    /// <summary>
    /// Indica si se reporta o no. 
    /// </summary>
    public boolean SeReporta;

    /// <summary>
    /// Si causa Supervision o no.
    /// </summary>
    public boolean CausaSupervision;

    /// <summary>
    /// Nombre del Assembly donde se encuentra la clase que proporciona el metodo de aplicacion del motivo.
    /// </summary>
    public String nombreAssembly;

    /// <summary>
    /// Namespace donde se encuentra la clase que proporciona el metodo de aplicacion del motivo.
    /// </summary>
    public String namespace;

    /// <summary>
    /// Nombre de la clase que proporciona el metodo de aplicacion del motivo.
    /// </summary>
    public String nombreClase;

    /// <summary>
    /// Tiempo de Afectacion del motivo
    /// </summary>
    public int TiempoAfectacion;

    /**
     * No constructor sets IntentoEntrega, so it stays false unless assigned directly or through
     * its setter.
     */
    public boolean IntentoEntrega;



    public long IdTercero;

    /**
     * Only ObservacionMotivo has accessors; the three Captura flags are read and written as public
     * fields only.
     */
    public String ObservacionMotivo;
    public boolean  CapturaPredio;
    public boolean  CapturaContador;
    public  boolean CapturaObservacion;

    public String getObservacionMotivo() {
        return ObservacionMotivo;
    }

    public void setObservacionMotivo(String observacionMotivo) {
        ObservacionMotivo = observacionMotivo;
    }

    /**
     * Leaves every field at its default: Tipo and the strings null, numbers 0, flags false.
     */
    public ADMotivoGuiaDC()
    {

    }
    /**
     * Sets the capture flags and observation, but leaves Tipo, IntentoEntrega, IdTercero,
     * MotivoCRC and the class-lookup strings at their defaults.
     */
    public ADMotivoGuiaDC( short _IdMotivo, String _Descripcion, int _TiempoAfectacion, boolean _esEscaneo, String _ObservacionMotivo,boolean capturaPredio,boolean capturaContador,boolean capturaObservacion)
    {
        IdMotivoGuia= _IdMotivo;
        Descripcion=_Descripcion;
        TiempoAfectacion=_TiempoAfectacion;
        EsEscaneo=_esEscaneo;
        ObservacionMotivo=_ObservacionMotivo;
        CapturaPredio=capturaPredio;
        CapturaContador=capturaContador;
        CapturaObservacion=capturaObservacion;

    }
    /**
     * Sets only the id and description. TiempoAfectacion stays 0 and EsEscaneo stays false.
     */
    public ADMotivoGuiaDC( short _IdMotivo, String _Descripcion)
    {
        IdMotivoGuia= _IdMotivo;
        Descripcion=_Descripcion;

    }
    /**
     * Same as the eight-argument form, minus the observation and capture flags, which stay null or
     * false.
     */
    public ADMotivoGuiaDC( short _IdMotivo, String _Descripcion, int _TiempoAfectacion, boolean _esEscaneo)
    {
        IdMotivoGuia= _IdMotivo;
        Descripcion=_Descripcion;
        TiempoAfectacion=_TiempoAfectacion;
        EsEscaneo=_esEscaneo;

    }

    public short getIdMotivoGuia() {
        return IdMotivoGuia;
    }

    public void setIdMotivoGuia(short idMotivoGuia) {
        IdMotivoGuia = idMotivoGuia;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public ADEnumTipoMotivoDC getTipo() {
        return Tipo;
    }

    public void setTipo(ADEnumTipoMotivoDC tipo) {
        Tipo = tipo;
    }

    public boolean isEsVisible() {
        return EsVisible;
    }

    public void setEsVisible(boolean esVisible) {
        EsVisible = esVisible;
    }

    public boolean isEsEscaneo() {
        return EsEscaneo;
    }

    public void setEsEscaneo(boolean esEscaneo) {
        EsEscaneo = esEscaneo;
    }

    public int getMotivoCRC() {
        return MotivoCRC;
    }

    public void setMotivoCRC(int motivoCRC) {
        MotivoCRC = motivoCRC;
    }

    public boolean isSeReporta() {
        return SeReporta;
    }

    public void setSeReporta(boolean seReporta) {
        SeReporta = seReporta;
    }

    public boolean isCausaSupervision() {
        return CausaSupervision;
    }

    public void setCausaSupervision(boolean causaSupervision) {
        CausaSupervision = causaSupervision;
    }

    public String getNombreAssembly() {
        return nombreAssembly;
    }

    public void setNombreAssembly(String nombreAssembly) {
        this.nombreAssembly = nombreAssembly;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getNombreClase() {
        return nombreClase;
    }

    public void setNombreClase(String nombreClase) {
        this.nombreClase = nombreClase;
    }

    public int getTiempoAfectacion() {
        return TiempoAfectacion;
    }

    public void setTiempoAfectacion(int tiempoAfectacion) {
        TiempoAfectacion = tiempoAfectacion;
    }

    public boolean isIntentoEntrega() {
        return IntentoEntrega;
    }

    public void setIntentoEntrega(boolean intentoEntrega) {
        IntentoEntrega = intentoEntrega;
    }

    public long getIdTercero() {
        return IdTercero;
    }

    public void setIdTercero(long idTercero) {
        IdTercero = idTercero;
    }

    /**
     * Returns Descripcion unchanged, so this is null for a motive built without a description.
     */
    public String toString(){
        return this.Descripcion;
    }
}
