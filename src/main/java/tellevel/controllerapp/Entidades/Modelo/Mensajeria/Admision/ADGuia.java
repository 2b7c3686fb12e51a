/*
 * Flat record of one guide: places, service and delivery type, pieces, dimensions and weights,
 * declared and charged amounts, payment forms, status flags and dates. Every field except
 * FechaGrabacion has a setter, and getters exist only for payment forms, recipient address, guide
 * number, total value and recording date. The setters store values as given and derive nothing, so
 * totals and estimated dates hold whatever the caller computed.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumTipoCliente;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADGuiaFormaPago;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAValorAdicional;

import java.util.List;

public class ADGuia {
    /**
     * Stored and returned by reference, so changes made to the list after setFormasPago show
     * through getFormasPago.
     */
    private List<ADGuiaFormaPago> FormasPago;
    /**
     * Place data is plain text. Ids and display names are set separately, and nothing keeps
     * IdCiudadOrigen matched to NombreCiudadOrigen or any other id matched to its name.
     */
    private String CodigoPostalOrigen;
    private String CodigoPostalDestino;
    private String CreadoPor;
    private String DescripcionTipoEntrega;
    private String DiceContener;
    private String DigitoVerificacion;
    private String DireccionDestinatario;
    private String GuidDeChequeo;
    private String IdCiudadDestino;
    private String IdCiudadOrigen;
    private String IdPaisOrigen;
    private String IdPaisDestino;
    private String IdTipoEntrega;
    private String IdUnidadMedida;
    private String IdUnidadNegocio;
    private String MotivoNoUsoBolsaSeguriDesc;
    private String NombreCiudadDestino;
    private String NombreCiudadOrigen;
    private String NombrePaisDestino;
    private String NombrePaisOrigen;
    private String NombreServicio;
    private String NombreTipoEnvio;
    private String NumeroBolsaSeguridad;
    private String Observaciones;
    private String TelefonoDestinatario;
    /**
     * Stays null until setTipoCliente is called.
     */
    private ADEnumTipoCliente TipoCliente;
    private boolean AdmisionSistemaMensajero;
    /**
     * Dimensions are floats with no range check, so zero or negative values are stored as given.
     */
    private float Alto;
    private float Ancho;
    /**
     * Aprobada and NoAprobada are separate flags. Setting one leaves the other untouched, so both
     * can be true, or both false, at the same time.
     */
    private boolean Aprobada;
    private int DiasDeEntrega;
    private boolean Entregada;
    private boolean EsAlCobro;
    private boolean EsAutomatico;
    private boolean EsPesoVolumetrico;
    private boolean EsRecomendado;
    private boolean EstaPagada;
    /**
     * Numeric status with no named values here; any int is accepted.
     */
    private int EstadoGuia;
    private int IdAdmision;
    private int IdCentroServicioDestino;
    private int IdCentroServicioOrigen;
    private String NombreCentroServicioOrigen;
    private String NombreCentroServicioDestino;
    private int IdCliente;
    /**
     * IdCodigoUsuario and IdMensajero are long while the other ids are int, so only these two can
     * hold values beyond the int range.
     */
    private long IdCodigoUsuario;
    private int IdConceptoCaja;
    private int IdContrato;
    private int IdListaPrecios;
    private long IdMensajero;
    private String NombreMensajero;
    private int IdMotivoNoUsoBolsaSegurida;
    private int IdServicio;
    private int IdSucursal;
    private int IdTipoEnvio;
    private float Largo;
    private int Lote;
    /**
     * The estimated dates are strings set independently of DiasDeEntrega; nothing derives one from
     * the other.
     */
    private String FechaEstimadaEntrega;
    private String FechaEstimadaDigitalizacion;
    private String FechaEstimadaArchivo;
    private boolean NoAprobada;
    private boolean NotificarEntregaPorEmail;
    /**
     * NumeroGuia is text and NumeroGuiaDHL is an int, and no code links the two.
     */
    private String NumeroGuia;
    private int NumeroGuiaDHL;
    private int NumeroPieza;
    /**
     * PesoLiqVolumetrico is a double while Peso and PesoLiqMasa are floats, so copying the
     * volumetric weight into either of them needs an explicit narrowing cast.
     */
    private float Peso;
    private float PesoLiqMasa;
    private double PesoLiqVolumetrico;
    private int Posicion;
    private boolean Supervision;
    private int TotalPiezas;
    /**
     * Amounts are floats, which keep about seven significant digits; e.g. 12345678.9f is stored as
     * 12345679.
     */
    private float ValorAdicionales;
    private float ValorAdmision;
    private float ValorDeclarado;
    private float ValorEmpaque;
    private float ValorPrimaSeguro;
    private float ValorServicio;
    /**
     * Not computed from the other amounts. It holds whatever setValorTotal last received.
     */
    private float ValorTotal;
    private float ValorTotalImpuestos;
    private float ValorTotalRetenciones;
    /**
     * Stored by reference, like FormasPago.
     */
    private List<TAValorAdicional> ValoresAdicionales;
    /**
     * FechaGrabacion has a getter but no setter, so it stays null on a guide filled only through
     * the setters.
     */
    private String FechaAdmision;
    private String FechaGrabacion;

    public List<ADGuiaFormaPago> getFormasPago() {
        return FormasPago;
    }

    /**
     * Keeps the caller's list object itself. Passing null leaves the guide with no payment forms.
     */
    public void setFormasPago(List<ADGuiaFormaPago> formasPago) {
        FormasPago = formasPago;
    }

    public void setCodigoPostalOrigen(String codigoPostalOrigen) {
        CodigoPostalOrigen = codigoPostalOrigen;
    }

    public void setCodigoPostalDestino(String codigoPostalDestino) {
        CodigoPostalDestino = codigoPostalDestino;
    }

    public void setCreadoPor(String creadoPor) {
        CreadoPor = creadoPor;
    }

    public void setDescripcionTipoEntrega(String descripcionTipoEntrega) {
        DescripcionTipoEntrega = descripcionTipoEntrega;
    }

    public void setDiceContener(String diceContener) {
        DiceContener = diceContener;
    }

    public void setDigitoVerificacion(String digitoVerificacion) {
        DigitoVerificacion = digitoVerificacion;
    }

    public String getDireccionDestinatario() {
        return DireccionDestinatario;
    }

    public void setDireccionDestinatario(String direccionDestinatario) {
        DireccionDestinatario = direccionDestinatario;
    }

    public void setGuidDeChequeo(String guidDeChequeo) {
        GuidDeChequeo = guidDeChequeo;
    }

    public void setIdCiudadDestino(String idCiudadDestino) {
        IdCiudadDestino = idCiudadDestino;
    }

    public void setIdCiudadOrigen(String idCiudadOrigen) {
        IdCiudadOrigen = idCiudadOrigen;
    }

    public void setIdPaisOrigen(String idPaisOrigen) {
        IdPaisOrigen = idPaisOrigen;
    }

    public void setIdPaisDestino(String idPaisDestino) {
        IdPaisDestino = idPaisDestino;
    }

    public void setIdTipoEntrega(String idTipoEntrega) {
        IdTipoEntrega = idTipoEntrega;
    }

    public void setIdUnidadMedida(String idUnidadMedida) {
        IdUnidadMedida = idUnidadMedida;
    }

    public void setIdUnidadNegocio(String idUnidadNegocio) {
        IdUnidadNegocio = idUnidadNegocio;
    }

    public void setMotivoNoUsoBolsaSeguriDesc(String motivoNoUsoBolsaSeguriDesc) {
        MotivoNoUsoBolsaSeguriDesc = motivoNoUsoBolsaSeguriDesc;
    }

    public void setNombreCiudadDestino(String nombreCiudadDestino) {
        NombreCiudadDestino = nombreCiudadDestino;
    }

    public void setNombreCiudadOrigen(String nombreCiudadOrigen) {
        NombreCiudadOrigen = nombreCiudadOrigen;
    }

    public void setNombrePaisDestino(String nombrePaisDestino) {
        NombrePaisDestino = nombrePaisDestino;
    }

    public void setNombrePaisOrigen(String nombrePaisOrigen) {
        NombrePaisOrigen = nombrePaisOrigen;
    }

    public void setNombreServicio(String nombreServicio) {
        NombreServicio = nombreServicio;
    }

    public void setNombreTipoEnvio(String nombreTipoEnvio) {
        NombreTipoEnvio = nombreTipoEnvio;
    }

    public void setNumeroBolsaSeguridad(String numeroBolsaSeguridad) {
        NumeroBolsaSeguridad = numeroBolsaSeguridad;
    }

    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    public void setTelefonoDestinatario(String telefonoDestinatario) {
        TelefonoDestinatario = telefonoDestinatario;
    }

    public void setTipoCliente(ADEnumTipoCliente tipoCliente) {
        TipoCliente = tipoCliente;
    }

    public void setAdmisionSistemaMensajero(boolean admisionSistemaMensajero) {
        AdmisionSistemaMensajero = admisionSistemaMensajero;
    }

    public void setAlto(float alto) {
        Alto = alto;
    }

    public void setAncho(float ancho) {
        Ancho = ancho;
    }

    public void setAprobada(boolean aprobada) {
        Aprobada = aprobada;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    public void setDiasDeEntrega(int diasDeEntrega) {
        DiasDeEntrega = diasDeEntrega;
    }

    public void setEntregada(boolean entregada) {
        Entregada = entregada;
    }

    public void setEsAlCobro(boolean esAlCobro) {
        EsAlCobro = esAlCobro;
    }

    public void setEsAutomatico(boolean esAutomatico) {
        EsAutomatico = esAutomatico;
    }

    public void setEsPesoVolumetrico(boolean esPesoVolumetrico) {
        EsPesoVolumetrico = esPesoVolumetrico;
    }

    public void setEsRecomendado(boolean esRecomendado) {
        EsRecomendado = esRecomendado;
    }

    public void setEstaPagada(boolean estaPagada) {
        EstaPagada = estaPagada;
    }

    public void setEstadoGuia(int estadoGuia) {
        EstadoGuia = estadoGuia;
    }

    public void setIdAdmision(int idAdmision) {
        IdAdmision = idAdmision;
    }

    public void setIdCentroServicioDestino(int idCentroServicioDestino) {
        IdCentroServicioDestino = idCentroServicioDestino;
    }

    public void setIdCentroServicioOrigen(int idCentroServicioOrigen) {
        IdCentroServicioOrigen = idCentroServicioOrigen;
    }

    public void setNombreCentroServicioOrigen(String nombreCentroServicioOrigen) {
        NombreCentroServicioOrigen = nombreCentroServicioOrigen;
    }

    public void setNombreCentroServicioDestino(String nombreCentroServicioDestino) {
        NombreCentroServicioDestino = nombreCentroServicioDestino;
    }

    public void setIdCliente(int idCliente) {
        IdCliente = idCliente;
    }

    public void setIdCodigoUsuario(long idCodigoUsuario) {
        IdCodigoUsuario = idCodigoUsuario;
    }

    public void setIdConceptoCaja(int idConceptoCaja) {
        IdConceptoCaja = idConceptoCaja;
    }

    public void setIdContrato(int idContrato) {
        IdContrato = idContrato;
    }

    public void setIdListaPrecios(int idListaPrecios) {
        IdListaPrecios = idListaPrecios;
    }

    public void setIdMensajero(long idMensajero) {
        IdMensajero = idMensajero;
    }

    public void setNombreMensajero(String nombreMensajero) {
        NombreMensajero = nombreMensajero;
    }

    public void setIdMotivoNoUsoBolsaSegurida(int idMotivoNoUsoBolsaSegurida) {
        IdMotivoNoUsoBolsaSegurida = idMotivoNoUsoBolsaSegurida;
    }

    public void setIdServicio(int idServicio) {
        IdServicio = idServicio;
    }

    public void setIdSucursal(int idSucursal) {
        IdSucursal = idSucursal;
    }

    public void setIdTipoEnvio(int idTipoEnvio) {
        IdTipoEnvio = idTipoEnvio;
    }

    public void setLargo(float largo) {
        Largo = largo;
    }

    public void setLote(int lote) {
        Lote = lote;
    }

    public void setFechaEstimadaEntrega(String fechaEstimadaEntrega) {
        FechaEstimadaEntrega = fechaEstimadaEntrega;
    }

    public void setFechaEstimadaDigitalizacion(String fechaEstimadaDigitalizacion) {
        FechaEstimadaDigitalizacion = fechaEstimadaDigitalizacion;
    }

    public void setFechaEstimadaArchivo(String fechaEstimadaArchivo) {
        FechaEstimadaArchivo = fechaEstimadaArchivo;
    }

    public void setNoAprobada(boolean noAprobada) {
        NoAprobada = noAprobada;
    }

    public void setNotificarEntregaPorEmail(boolean notificarEntregaPorEmail) {
        NotificarEntregaPorEmail = notificarEntregaPorEmail;
    }

    /**
     * Null until setNumeroGuia is called.
     */
    public String getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(String numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public void setNumeroGuiaDHL(int numeroGuiaDHL) {
        NumeroGuiaDHL = numeroGuiaDHL;
    }

    public void setNumeroPieza(int numeroPieza) {
        NumeroPieza = numeroPieza;
    }

    /**
     * Not checked against Alto, Ancho, Largo or EsPesoVolumetrico; each weight and dimension is
     * kept independently.
     */
    public void setPeso(float peso) {
        Peso = peso;
    }

    public void setPesoLiqMasa(float pesoLiqMasa) {
        PesoLiqMasa = pesoLiqMasa;
    }

    public void setPesoLiqVolumetrico(double pesoLiqVolumetrico) {
        PesoLiqVolumetrico = pesoLiqVolumetrico;
    }

    public void setPosicion(int posicion) {
        Posicion = posicion;
    }

    public void setSupervision(boolean supervision) {
        Supervision = supervision;
    }

    public void setTotalPiezas(int totalPiezas) {
        TotalPiezas = totalPiezas;
    }

    public void setValorAdicionales(float valorAdicionales) {
        ValorAdicionales = valorAdicionales;
    }

    public void setValorAdmision(float valorAdmision) {
        ValorAdmision = valorAdmision;
    }

    public void setValorDeclarado(float valorDeclarado) {
        ValorDeclarado = valorDeclarado;
    }

    public void setValorEmpaque(float valorEmpaque) {
        ValorEmpaque = valorEmpaque;
    }

    public void setValorPrimaSeguro(float valorPrimaSeguro) {
        ValorPrimaSeguro = valorPrimaSeguro;
    }

    public void setValorServicio(float valorServicio) {
        ValorServicio = valorServicio;
    }

    public float getValorTotal() {
        return ValorTotal;
    }

    /**
     * Overwrites the stored total as given, without checking it against ValorServicio,
     * ValorAdicionales or the tax and withholding totals.
     */
    public void setValorTotal(float valorTotal) {
        ValorTotal = valorTotal;
    }

    public void setValorTotalImpuestos(float valorTotalImpuestos) {
        ValorTotalImpuestos = valorTotalImpuestos;
    }

    public void setValorTotalRetenciones(float valorTotalRetenciones) {
        ValorTotalRetenciones = valorTotalRetenciones;
    }

    public void setValoresAdicionales(List<TAValorAdicional> valoresAdicionales) {
        ValoresAdicionales = valoresAdicionales;
    }

    public void setFechaAdmision(String fechaAdmision) {
        FechaAdmision = fechaAdmision;
    }

    public String getFechaGrabacion() {
        return FechaGrabacion;
    }
}
