/*
 * Holds the summary of one pickup: contact phone, pieces and approximate weight, client, branch
 * and service-center ids and names, address, city, contact person, notes, date, type, state and a
 * verification code. Every value is a plain field behind its accessor pair, and nothing is
 * computed or validated. Unset numbers read 0, flags read false and strings read null.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public class RGRecogidasDC {

    private String NumeroTelefono;

    public String getNumeroTelefono() {
        return NumeroTelefono;
    }

    public void setNumeroTelefono(String numeroTelefono) {
        NumeroTelefono = numeroTelefono;
    }

    private int TotalPiezas;

    public int getTotalPiezas() {
        return TotalPiezas;
    }

    public void setTotalPiezas(int totalPiezas) {
        TotalPiezas = totalPiezas;
    }

    private int PesoAproximado;

    public int getPesoAproximado() {
        return PesoAproximado;
    }

    public void setPesoAproximado(int pesoAproximado) {
        PesoAproximado = pesoAproximado;
    }

    private String NombreSucursal;

    public String getNombreSucursal() {
        return NombreSucursal;
    }

    public void setNombreSucursal(String nombreSucursal) {
        NombreSucursal = nombreSucursal;
    }

    /**
     * EstaForzada is a separate boolean, and nothing here keeps it in step with the Estado code,
     * such as the Forzada value 9 of EnumEstadoSolicitudRecogida.
     */
    private boolean EstaForzada;

    public boolean isEstaForzada() {
        return EstaForzada;
    }

    public void setEstaForzada(boolean estaForzada) {
        EstaForzada = estaForzada;
    }

    private int IdCentroServicio;

    public int getIdCentroServicio() {
        return IdCentroServicio;
    }

    public void setIdCentroServicio(int idCentroServicio) {
        IdCentroServicio = idCentroServicio;
    }

    /**
     * Id is an int, narrower than the long request id in RGAsignarRecogidaDC, so copying that id
     * here needs a cast.
     */
    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * This is the only field that starts lowercase, so anything that reads fields by name sees
     * idCliente rather than IdCliente.
     */
    private int idCliente;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    private int IdSucursal;

    public int getIdSucursal() {
        return IdSucursal;
    }

    public void setIdSucursal(int idSucursal) {
        IdSucursal = idSucursal;
    }

    /**
     * Stored as given; this class does no comparison or check against it.
     */
    private String CodigoVerificacion;

    public String getCodigoVerificacion() {
        return CodigoVerificacion;
    }

    public void setCodigoVerificacion(String codigoVerificacion) {
        CodigoVerificacion = codigoVerificacion;
    }

    /**
     * A plain int whose default 0 is the same number as RGEnumTipoRecogidaDC.Noefinida.
     */
    private int TipoRecogida;

    public int getTipoRecogida() {
        return TipoRecogida;
    }

    public void setTipoRecogida(int tipoRecogida) {
        this.TipoRecogida = tipoRecogida;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    private String Nombre;

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    private String Direccion;

    public String getCiudad() {
        return Ciudad;
    }

    public void setCiudad(String ciudad) {
        Ciudad = ciudad;
    }

    private String Ciudad;

    public String getNombreCentroServicio() {
        return NombreCentroServicio;
    }

    public void setNombreCentroServicio(String nombreCentroServicio) {
        NombreCentroServicio = nombreCentroServicio;
    }

    private String NombreCentroServicio;

    public String getPreguntarPor() {
        return PreguntarPor;
    }

    public void setPreguntarPor(String preguntarPor) {
        PreguntarPor = preguntarPor;
    }

    private String PreguntarPor;

    public String getObservaciones() {
        return Observaciones;
    }

    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    private String Observaciones;

    public String getFechaRecogida() {
        return FechaRecogida;
    }

    public void setFechaRecogida(String fechaRecogida) {
        FechaRecogida = fechaRecogida;
    }

    /**
     * Kept as text, so its date format is set by whoever fills it.
     */
    private String FechaRecogida;

    /**
     * An int code rather than the EnumEstadoSolicitudRecogida type, so mapping it to that enum
     * means matching it against getValue.
     */
    private int Estado;
    public void setEstado(int estado){this.Estado = estado;}
    public int getEstado(){return this.Estado;}



}
