/*
 * Describes one location record: location and city ids with their descriptions, a cost-center id,
 * a service-center type string, a TipoLocacionAutorizada kind, a box id, an origin service-center
 * id and a POS printing flag. Each field has a plain getter and setter. The nested enum lists the
 * three kinds the typed field can take.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class SEUbicacionAutorizada {
    private String IdLocacion;
    private String DescripcionLocacion;
    private String IdCiudad;
    private String DescripcionCiudad;
    private String IdCentroCostos;
    /**
     * TipoCentroServicio is free text, while TipoLocacion is typed by the nested enum; nothing
     * here keeps the two consistent.
     */
    private String TipoCentroServicio;
    /**
     * Null until set, so a switch on getTipoLocacion() with no null check throws
     * NullPointerException.
     */
    private TipoLocacionAutorizada TipoLocacion;
    /**
     * This is an int, unlike the long IdCaja in UbicacionUsuario, so moving a value across needs a
     * cast.
     */
    private int IdCaja;
    private long IdCentroServiciosOrigen;
    private boolean ImpresionPos;

    public String getIdLocacion() {
        return IdLocacion;
    }

    public void setIdLocacion(String idLocacion) {
        IdLocacion = idLocacion;
    }

    public String getDescripcionLocacion() {
        return DescripcionLocacion;
    }

    public void setDescripcionLocacion(String descripcionLocacion) {
        DescripcionLocacion = descripcionLocacion;
    }

    public String getIdCiudad() {
        return IdCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        IdCiudad = idCiudad;
    }

    public String getDescripcionCiudad() {
        return DescripcionCiudad;
    }

    public void setDescripcionCiudad(String descripcionCiudad) {
        DescripcionCiudad = descripcionCiudad;
    }

    public String getIdCentroCostos() {
        return IdCentroCostos;
    }

    public void setIdCentroCostos(String idCentroCostos) {
        IdCentroCostos = idCentroCostos;
    }

    public String getTipoCentroServicio() {
        return TipoCentroServicio;
    }

    public void setTipoCentroServicio(String tipoCentroServicio) {
        TipoCentroServicio = tipoCentroServicio;
    }

    public TipoLocacionAutorizada getTipoLocacion() {
        return TipoLocacion;
    }

    public void setTipoLocacion(TipoLocacionAutorizada tipoLocacion) {
        TipoLocacion = tipoLocacion;
    }

    public int getIdCaja() {
        return IdCaja;
    }

    public void setIdCaja(int idCaja) {
        IdCaja = idCaja;
    }

    public long getIdCentroServiciosOrigen() {
        return IdCentroServiciosOrigen;
    }

    public void setIdCentroServiciosOrigen(long idCentroServiciosOrigen) {
        IdCentroServiciosOrigen = idCentroServiciosOrigen;
    }

    public boolean isImpresionPos() {
        return ImpresionPos;
    }

    public void setImpresionPos(boolean impresionPos) {
        ImpresionPos = impresionPos;
    }

    /**
     * The trailing comma after the last constant is legal Java and adds no constant.
     */
    public enum TipoLocacionAutorizada{
        CentroServicios,
        Gestion,
        Surcusal,
    }
}
