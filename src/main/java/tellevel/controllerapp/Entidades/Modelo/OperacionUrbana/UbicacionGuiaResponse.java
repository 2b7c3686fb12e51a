/*
 * Read-only holder for one shipment's tracking record. It keeps the guide number, its state and
 * place, admission and delivery dates, service and package data, charges, and the sender's and
 * recipient's city, name, address and phone. There are no setters and no constructor that takes
 * values. The fields can therefore only be filled by reflection, such as a JSON library; otherwise
 * they keep Java defaults: 0 for numbers and null for strings.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

public class UbicacionGuiaResponse {
    private long EGT_NumeroGuia;
    private String EGT_DescripcionEstado;
    private String EGT_NombreLocalidad;
    /**
     * Both dates are kept as the text received and never parsed here, so any format checks fall to
     * the caller.
     */
    private String ADM_FechaEntrega;
    private String ADM_FechaAdmision;
    private int ADM_IdServicio;
    /**
     * This second guide number is a long like EGT_NumeroGuia, so an unset value reads as 0, not
     * null.
     */
    private long ADI_NumeroGuiaDHL;
    private String ADM_NombreServicio;
    private String ADM_NombreTipoEnvio;
    /**
     * A float holds about seven significant digits, so weights and amounts above 16777216 (2^24)
     * lose whole units. For example, 16777217 reads back as 16777216.
     */
    private float ADM_Peso;
    private String ADM_DiceContener;
    private String MOG_Descripcion;
    private String FOP_Descripcion;
    private float ADM_ValorAdmision;
    private float ADM_ValorPrimaSeguro;
    private float ADM_ValorAdicionales;
    /**
     * The total is stored on its own and is not computed here from admission, insurance and
     * additional charges, so it need not equal their sum.
     */
    private float ADM_ValorTotal;
    private String ADM_NombreCiudadOrigen;
    private String ADM_NombreRemitente;
    private String ADM_DireccionRemitente;
    private String ADM_TelefonoRemitente;
    private String ADM_NombreCiudadDestino;
    private String ADM_NombreDestinatario;
    private String ADM_DireccionDestinatario;
    private String ADM_TelefonoDestinatario;

    public long getEGT_NumeroGuia() {
        return EGT_NumeroGuia;
    }

    public String getEGT_DescripcionEstado() {
        return EGT_DescripcionEstado;
    }

    public String getEGT_NombreLocalidad() {
        return EGT_NombreLocalidad;
    }

    public String getADM_FechaEntrega() {
        return ADM_FechaEntrega;
    }

    public String getADM_FechaAdmision() {
        return ADM_FechaAdmision;
    }

    public int getADM_IdServicio() {
        return ADM_IdServicio;
    }

    public long getADI_NumeroGuiaDHL() {
        return ADI_NumeroGuiaDHL;
    }

    public String getADM_NombreServicio() {
        return ADM_NombreServicio;
    }

    public String getADM_NombreTipoEnvio() {
        return ADM_NombreTipoEnvio;
    }

    public float getADM_Peso() {
        return ADM_Peso;
    }

    public String getADM_DiceContener() {
        return ADM_DiceContener;
    }

    public String getMOG_Descripcion() {
        return MOG_Descripcion;
    }

    public String getFOP_Descripcion() {
        return FOP_Descripcion;
    }

    public float getADM_ValorAdmision() {
        return ADM_ValorAdmision;
    }

    public float getADM_ValorPrimaSeguro() {
        return ADM_ValorPrimaSeguro;
    }

    public float getADM_ValorAdicionales() {
        return ADM_ValorAdicionales;
    }

    public float getADM_ValorTotal() {
        return ADM_ValorTotal;
    }

    public String getADM_NombreCiudadOrigen() {
        return ADM_NombreCiudadOrigen;
    }

    public String getADM_NombreRemitente() {
        return ADM_NombreRemitente;
    }

    public String getADM_DireccionRemitente() {
        return ADM_DireccionRemitente;
    }

    public String getADM_TelefonoRemitente() {
        return ADM_TelefonoRemitente;
    }

    public String getADM_NombreCiudadDestino() {
        return ADM_NombreCiudadDestino;
    }

    public String getADM_NombreDestinatario() {
        return ADM_NombreDestinatario;
    }

    public String getADM_DireccionDestinatario() {
        return ADM_DireccionDestinatario;
    }

    public String getADM_TelefonoDestinatario() {
        return ADM_TelefonoDestinatario;
    }
}
