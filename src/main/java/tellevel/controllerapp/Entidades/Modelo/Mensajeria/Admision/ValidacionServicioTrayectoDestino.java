/*
 * Holds the result of checking a service on a route from an origin to a destination: the service
 * centres at each end with their ids and names, the destination centre's address and phone, postal
 * code and operator zone, weight and volume limits at each end, route durations, whether the
 * destination accepts collect-on-delivery payment, and a list of TAValorAdicional entries. Every
 * member is a getter or setter over one private field, with no checks and no derived values.
 * Several accessors use names that differ from their fields, so the method names are the ones
 * callers depend on.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision;

import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAValorAdicional;

import java.util.List;

public class ValidacionServicioTrayectoDestino {
    private String                  CodigoPostalDestino;
    private String                  DestinoAdmiteFormaPagoAlCobro;
    private String                  DireccionCentroServiciosDestino;
    /**
     * The two durations below are floats and can hold fractions of an hour, such as 1.5, while
     * DuracionTrayectoEnHoras is an int and holds whole hours only, such as 36.
     */
    private float                   DuracionTrayectoArchivo;
    private float                   DuracionTrayectoDigitalizacion;
    private int                     DuracionTrayectoEnHoras;
    private int                     IdCentroServiciosDestino;
    private int                     IdCentroServiciosOrigen;
    private int                     IdOperadorPostalDestino;
    private String                  IdZonaOperadorPostalDestino;
    private String                  NombreCentroServiciosDestino;
    private String                  NombreCentroServiciosOrigen;
    private String                  NombreCiudadDestino;
    /**
     * Weight and volume limits are floats with about seven significant digits, so a limit such as
     * 2.3f is not exactly 2.3; comparing it with == against a double 2.3 gives false, and callers
     * should compare with < or > or convert carefully.
     */
    private float                   PesoMaximoTrayectoDestino;
    private float                   PesoMaximoTrayectoOrigen;
    private String                  TelefonoCentroServiciosDestino;
    /**
     * Null until setValoresAdicionales is called. The setter stores the list reference it receives
     * and the getter returns that same reference, so changes made through either one show up in
     * the other.
     */
    private List<TAValorAdicional>  ValoresAdicionales;
    private float                   VolumenMaximoDestino;
    private float                   VolumenMaximoOrigen;
    
    /**
     * Leaves every numeric field at 0 and every reference null, so an id of 0 or a limit of 0 can
     * mean that the value was never set.
     */
    public ValidacionServicioTrayectoDestino(){
        
    }
    
    public int getDuracionTrayectoEnHoras() {
        return DuracionTrayectoEnHoras;
    }
    
    public void setDuracionTrayectoEnHoras(int duracionTrayectoEnHoras) {
        this.DuracionTrayectoEnHoras = duracionTrayectoEnHoras;
    }
    
    public float getPesoMaximoTrayectoOrigen() {
        return PesoMaximoTrayectoOrigen;
    }
    
    public void setPesoMaximoTrayectoOrigen(float pesoMaximoTrayectoOrigen) {
        PesoMaximoTrayectoOrigen = pesoMaximoTrayectoOrigen;
    }
    
    public float getVolumenMaximoOrigen() {
        return VolumenMaximoOrigen;
    }
    
    public void setVolumenMaximoOrigen(float volumenMaximoOrigen) {
        VolumenMaximoOrigen = volumenMaximoOrigen;
    }
    
    public float getVolumenMaximoDestino() {
        return VolumenMaximoDestino;
    }
    
    public void setVolumenMaximoDestino(float volumenMaximoDestino) {
        VolumenMaximoDestino = volumenMaximoDestino;
    }
    
    public float getPesoMaximoTrayectoDestino() {
        return PesoMaximoTrayectoDestino;
    }
    
    public void setPesoMaximoTrayectoDestino(float pesoMaximoTrayectoDestino) {
        PesoMaximoTrayectoDestino = pesoMaximoTrayectoDestino;
    }
    
    public int getIdCentroServiciosDestino() {
        return IdCentroServiciosDestino;
    }
    
    public void setIdCentroServiciosDestino(int idCentroServiciosDestino) {
        IdCentroServiciosDestino = idCentroServiciosDestino;
    }
    
    public int getIdCentroServiciosOrigen() {
        return IdCentroServiciosOrigen;
    }
    
    public void setIdCentroServiciosOrigen(int idCentroServiciosOrigen) {
        IdCentroServiciosOrigen = idCentroServiciosOrigen;
    }
    
    public int getIdOperadorPostalDestino() {
        return IdOperadorPostalDestino;
    }
    
    public void setIdOperadorPostalDestino(int idOperadorPostalDestino) {
        IdOperadorPostalDestino = idOperadorPostalDestino;
    }
    
    public String getDireccionCentroServiciosDestino() {
        return DireccionCentroServiciosDestino;
    }
    
    public void setDireccionCentroServiciosDestino(String direccionCentroServiciosDestino) {
        DireccionCentroServiciosDestino = direccionCentroServiciosDestino;
    }
    
    public String getTelefonoCentroServiciosDestino() {
        return TelefonoCentroServiciosDestino;
    }
    
    public void setTelefonoCentroServiciosDestino(String telefonoCentroServiciosDestino) {
        TelefonoCentroServiciosDestino = telefonoCentroServiciosDestino;
    }
    
    public String getNombreCentroServiciosDestino() {
        return NombreCentroServiciosDestino;
    }
    
    public void setNombreCentroServiciosDestino(String nombreCentroServiciosDestino) {
        NombreCentroServiciosDestino = nombreCentroServiciosDestino;
    }
    
    public String getNombreCentroServiciosOrigen() {
        return NombreCentroServiciosOrigen;
    }
    
    public void setNombreCentroServiciosOrigen(String nombreCentroServiciosOrigen) {
        NombreCentroServiciosOrigen = nombreCentroServiciosOrigen;
    }
    
    public String getCodigoPostalDestino() {
        return CodigoPostalDestino;
    }
    
    public void setCodigoPostalDestino(String codigoPostalDestino) {
        CodigoPostalDestino = codigoPostalDestino;
    }
    
    public String getIdZonaOperadorPostalDestino() {
        return IdZonaOperadorPostalDestino;
    }
    
    public void setIdZonaOperadorPostalDestino(String idZonaOperadorPostalDestino) {
        IdZonaOperadorPostalDestino = idZonaOperadorPostalDestino;
    }
    
    public String getNombreCiudadDestino() {
        return NombreCiudadDestino;
    }
    
    public void setNombreCiudadDestino(String nombreCiudadDestino) {
        NombreCiudadDestino = nombreCiudadDestino;
    }
    
    public List<TAValorAdicional> getValoresAdicionales() {
        return ValoresAdicionales;
    }
    public void setValoresAdicionales(List<TAValorAdicional> valoresAdicionales) {
        ValoresAdicionales = valoresAdicionales;
    }
    
    /**
     * Returns the stored String as it is; despite the is prefix, nothing converts it to a boolean,
     * so callers must read the text themselves, and it is null until set.
     */
    public String isDestinoAdmiteFormaPagoAlCobro() {
        return DestinoAdmiteFormaPagoAlCobro;
    }
    
    public void setDestinoAdmiteFormaPagoAlCobro(String destinoAdmiteFormaPagoAlCobro) {
        DestinoAdmiteFormaPagoAlCobro = destinoAdmiteFormaPagoAlCobro;
    }
    
    /**
     * Named with an EnHoras suffix while the field is DuracionTrayectoDigitalizacion; this pair
     * and the Archivo pair below are the only accessors for those two fields.
     */
    public float getDuracionTrayectoDigitalizacionEnHoras() {
        return DuracionTrayectoDigitalizacion;
    }
    
    public void setDuracionTrayectoDigitalizacionEnHoras( float duracionTrayectoDigitalizacion ) {
        DuracionTrayectoDigitalizacion = duracionTrayectoDigitalizacion;
    }
    
    /**
     * Returns DuracionTrayectoArchivo, which is 0.0 when the setter was never called.
     */
    public float getDuracionTrayectoArchivoEnHoras() {
        return DuracionTrayectoArchivo;
    }
    
    public void setDuracionTrayectoArchivoEnHoras( float duracionTrayectoArchivo ) {
        DuracionTrayectoArchivo = duracionTrayectoArchivo;
    }
    
    
}
