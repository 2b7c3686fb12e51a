/*
 * Carries the recipient data of a notification: the name split into a first name and two surnames,
 * phone, address and email, the identification type and number, a destination type as id plus
 * description, a destination locality as id plus name, and a flag for collection at an office.
 * There is no explicit constructor, so every String starts null and ReclamaEnOficina starts false
 * until a setter runs. Its accessor names match the ones ADRadicado exposes for the same recipient
 * values, and AdmisionRequest carries one instance as Notificacion.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision;

public class ADNotificacion {

    private String NombreDestinatario;
    private String Apellido1Destinatario;
    private String Apellido2Destinatario;

    private String TelefonoDestinatario;
    private String DireccionDestinatario;
    private String EmailDestinatario;

    /**
     * The identification values are kept as Strings with no parsing, so an id such as 00123 keeps
     * its leading zeros and nothing checks that it holds only digits.
     */
    private String TipoIdentificacionDestinatario;
    private String IdDestinatario;
    /**
     * The destination type and the locality are each stored twice in readable and coded form; the
     * setters change each field on its own, so a caller that updates an id must also update the
     * matching description or name to keep the pair consistent.
     */
    private String IdTipoDestino;
    private String DescripcionTipoDestino;
    private String IdLocalidadDestino;
    private String NombreLocalidadDestino;
    /**
     * Stays false unless setReclamaEnOficina(true) is called, so an object filled only with the
     * String setters reports home delivery by default.
     */
    private boolean ReclamaEnOficina;

    public String getNombreDestinatario() {
        return NombreDestinatario;
    }

    public void setNombreDestinatario(String nombreDestinatario) {
        NombreDestinatario = nombreDestinatario;
    }

    public String getApellido1Destinatario() {
        return Apellido1Destinatario;
    }

    public void setApellido1Destinatario(String apellido1Destinatario) {
        Apellido1Destinatario = apellido1Destinatario;
    }

    public String getApellido2Destinatario() {
        return Apellido2Destinatario;
    }

    public void setApellido2Destinatario(String apellido2Destinatario) {
        Apellido2Destinatario = apellido2Destinatario;
    }

    public String getTelefonoDestinatario() {
        return TelefonoDestinatario;
    }

    public void setTelefonoDestinatario(String telefonoDestinatario) {
        TelefonoDestinatario = telefonoDestinatario;
    }

    public String getDireccionDestinatario() {
        return DireccionDestinatario;
    }

    public void setDireccionDestinatario(String direccionDestinatario) {
        DireccionDestinatario = direccionDestinatario;
    }

    public String getEmailDestinatario() {
        return EmailDestinatario;
    }

    public void setEmailDestinatario(String emailDestinatario) {
        EmailDestinatario = emailDestinatario;
    }

    public String getTipoIdentificacionDestinatario() {
        return TipoIdentificacionDestinatario;
    }

    public void setTipoIdentificacionDestinatario(String tipoIdentificacionDestinatario) {
        TipoIdentificacionDestinatario = tipoIdentificacionDestinatario;
    }

    public String getIdDestinatario() {
        return IdDestinatario;
    }

    public void setIdDestinatario(String idDestinatario) {
        IdDestinatario = idDestinatario;
    }

    public String getIdTipoDestino() {
        return IdTipoDestino;
    }

    public void setIdTipoDestino(String idTipoDestino) {
        IdTipoDestino = idTipoDestino;
    }

    public String getDescripcionTipoDestino() {
        return DescripcionTipoDestino;
    }

    public void setDescripcionTipoDestino(String descripcionTipoDestino) {
        DescripcionTipoDestino = descripcionTipoDestino;
    }

    public String getIdLocalidadDestino() {
        return IdLocalidadDestino;
    }

    public void setIdLocalidadDestino(String idLocalidadDestino) {
        IdLocalidadDestino = idLocalidadDestino;
    }

    public String getNombreLocalidadDestino() {
        return NombreLocalidadDestino;
    }

    public void setNombreLocalidadDestino(String nombreLocalidadDestino) {
        NombreLocalidadDestino = nombreLocalidadDestino;
    }

    /**
     * Uses the is prefix because the value is a primitive boolean; it can never be null, only true
     * or false.
     */
    public boolean isReclamaEnOficina() {
        return ReclamaEnOficina;
    }

    public void setReclamaEnOficina(boolean reclamaEnOficina) {
        ReclamaEnOficina = reclamaEnOficina;
    }

}
