/*
 * Holds the text for a printed guide: guide number, recipient and sender details with their
 * cities, package data, charges, payment form, service name and estimated delivery date. Every
 * value is a String, including weights, piece counts and amounts, so nothing is parsed, validated
 * or formatted here. Callers get back exactly the text they stored. Each field is public and also
 * has a getter and setter over the same storage, so writes through either path are seen by both. A
 * field that has never been set stays null.
 */
package tellevel.controllerapp.Servicios.Impresion.Datos;

public class ADGuiaImpresion
{
    /**
     * Public, so callers may assign it directly. The accessor pair further down reads and writes
     * this same field and adds no checks.
     */
    public String NumeroGuia;
    /**
     * The recipient city is kept both as a name and as a separate code. The two are independent
     * strings, and nothing here keeps them consistent; the same holds for the sender's city
     * fields.
     */
    public String NombreCiudadDestinatario;
    public String CodigoCiudadDestinatario;
    public String NombreDestinatario;
    public String NumeroIdentificacionDestinatario;
    public String TelefonoDestinatario;
    public String DireccionDestinatario;
    /**
     * The sender fields mirror the recipient fields above, plus an email address that has no
     * recipient counterpart.
     */
    public String NombreRemitente;
    public String NumeroIdentificacionRemitente;
    public String TelefonoRemitente;
    public String DireccionRemitente;
    public String NombreCiudadRemitente;
    public String CodigoCiudadRemitente;
    public String EmailRemitente;
    public String TipoEmpaque;
    /**
     * Held as text, not as a number. No currency, decimal or thousands formatting is applied, so
     * whatever format the caller sets is the format it gets back.
     */
    public String ValorComercial;
    /**
     * The piece count and weight are strings as well. Empty strings and null are accepted and kept
     * exactly as given.
     */
    public String NumeroPiezas;
    public String Peso;
    public String BolsaSeguridad;
    public String DiceContener;
    public String TipoEnvio;
    /**
     * The charge parts are separate strings. ValorTotal is not computed from ValorTransporte,
     * ValorPrima and ValorOtros, so a caller that changes one part must set the total itself.
     */
    public String ValorTransporte;
    public String ValorPrima;
    public String ValorOtros;
    public String ValorTotal;
    public String FormaPago;
    public String NombreServicio;
    public String FechaEstimadaEntrega;
    /**
     * The accessors for NombreServicio sit ahead of the rest, and those for FechaEstimadaEntrega
     * come last. Apart from their position, they follow the same plain get and set pattern.
     */
    public String getNombreServicio() {
        return NombreServicio;
    }

    public void setNombreServicio(String nombreServicio) {
        NombreServicio = nombreServicio;
    }
    public String getNumeroGuia() {
        return NumeroGuia;
    }

    public String getNombreCiudadDestinatario() {
        return NombreCiudadDestinatario;
    }

    public String getCodigoCiudadDestinatario() {
        return CodigoCiudadDestinatario;
    }

    public String getNombreDestinatario() {
        return NombreDestinatario;
    }

    public String getNumeroIdentificacionDestinatario() {
        return NumeroIdentificacionDestinatario;
    }

    public String getTelefonoDestinatario() {
        return TelefonoDestinatario;
    }

    public String getDireccionDestinatario() {
        return DireccionDestinatario;
    }

    public String getNombreRemitente() {
        return NombreRemitente;
    }

    public String getNumeroIdentificacionRemitente() {
        return NumeroIdentificacionRemitente;
    }

    public String getTelefonoRemitente() {
        return TelefonoRemitente;
    }

    public String getDireccionRemitente() {
        return DireccionRemitente;
    }

    public String getNombreCiudadRemitente() {
        return NombreCiudadRemitente;
    }

    public String getCodigoCiudadRemitente() {
        return CodigoCiudadRemitente;
    }

    public String getEmailRemitente() {
        return EmailRemitente;
    }

    public String getTipoEmpaque() {
        return TipoEmpaque;
    }

    public String getValorComercial() {
        return ValorComercial;
    }

    public String getNumeroPiezas() {
        return NumeroPiezas;
    }

    public String getPeso() {
        return Peso;
    }

    public String getBolsaSeguridad() {
        return BolsaSeguridad;
    }

    public String getDiceContener() {
        return DiceContener;
    }

    public String getTipoEnvio() {
        return TipoEnvio;
    }

    public String getValorTransporte() {
        return ValorTransporte;
    }

    public String getValorPrima() {
        return ValorPrima;
    }

    public String getValorOtros() {
        return ValorOtros;
    }

    public String getValorTotal() {
        return ValorTotal;
    }

    public String getFormaPago() {
        return FormaPago;
    }


    /**
     * The setters only assign: they neither trim nor reject null, so passing null clears the
     * stored value.
     */
    public void setNumeroGuia(String numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public void setNombreCiudadDestinatario(String nombreCiudadDestinatario) {
        NombreCiudadDestinatario = nombreCiudadDestinatario;
    }

    public void setCodigoCiudadDestinatario(String codigoCiudadDestinatario) {
        CodigoCiudadDestinatario = codigoCiudadDestinatario;
    }

    public void setNombreDestinatario(String nombreDestinatario) {
        NombreDestinatario = nombreDestinatario;
    }

    public void setNumeroIdentificacionDestinatario(String numeroIdentificacionDestinatario) {
        NumeroIdentificacionDestinatario = numeroIdentificacionDestinatario;
    }

    public void setTelefonoDestinatario(String telefonoDestinatario) {
        TelefonoDestinatario = telefonoDestinatario;
    }

    public void setDireccionDestinatario(String direccionDestinatario) {
        DireccionDestinatario = direccionDestinatario;
    }

    public void setNombreRemitente(String nombreRemitente) {
        NombreRemitente = nombreRemitente;
    }

    public void setNumeroIdentificacionRemitente(String numeroIdentificacionRemitente) {
        NumeroIdentificacionRemitente = numeroIdentificacionRemitente;
    }

    public void setTelefonoRemitente(String telefonoRemitente) {
        TelefonoRemitente = telefonoRemitente;
    }

    public void setDireccionRemitente(String direccionRemitente) {
        DireccionRemitente = direccionRemitente;
    }

    public void setNombreCiudadRemitente(String nombreCiudadRemitente) {
        NombreCiudadRemitente = nombreCiudadRemitente;
    }

    public void setCodigoCiudadRemitente(String codigoCiudadRemitente) {
        CodigoCiudadRemitente = codigoCiudadRemitente;
    }

    public void setEmailRemitente(String emailRemitente) {
        EmailRemitente = emailRemitente;
    }

    public void setTipoEmpaque(String tipoEmpaque) {
        TipoEmpaque = tipoEmpaque;
    }

    public void setValorComercial(String valorComercial) {
        ValorComercial = valorComercial;
    }

    public void setNumeroPiezas(String numeroPiezas) {
        NumeroPiezas = numeroPiezas;
    }

    public void setPeso(String peso) {
        Peso = peso;
    }

    public void setBolsaSeguridad(String bolsaSeguridad) {
        BolsaSeguridad = bolsaSeguridad;
    }

    public void setDiceContener(String diceContener) {
        DiceContener = diceContener;
    }

    public void setTipoEnvio(String tipoEnvio) {
        TipoEnvio = tipoEnvio;
    }

    public void setValorTransporte(String valorTransporte) {
        ValorTransporte = valorTransporte;
    }

    public void setValorPrima(String valorPrima) {
        ValorPrima = valorPrima;
    }

    public void setValorOtros(String valorOtros) {
        ValorOtros = valorOtros;
    }

    public void setValorTotal(String valorTotal) {
        ValorTotal = valorTotal;
    }

    public void setFormaPago(String formaPago) {
        FormaPago = formaPago;
    }

    /**
     * The estimated delivery date is also a plain string, so its format is whatever the caller
     * supplies. No date parsing happens here.
     */
    public String getFechaEstimadaEntrega() {
        return FechaEstimadaEntrega;
    }

    public void setFechaEstimadaEntrega(String fechaEstimadaEntrega) {
        FechaEstimadaEntrega = fechaEstimadaEntrega;
    }
}
