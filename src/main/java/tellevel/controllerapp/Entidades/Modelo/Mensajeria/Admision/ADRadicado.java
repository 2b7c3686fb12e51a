/*
 * Holds one radicado: a code, a page count kept as text, and the same recipient fields that
 * ADNotificacion carries, ending in a collection-at-office flag. Every field is public and also
 * has a getter and setter, so callers can write the fields directly and skip the setters, which
 * add no checks anyway. Four accessors use names that differ from the fields behind them, so the
 * accessor side lines up with ADNotificacion's method names.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision;

public class ADRadicado {

    public String CodigoRapiRadicado;
    /**
     * Stored as text, so a count such as 12 arrives as "12"; callers must parse it before doing
     * arithmetic, and nothing rejects non-numeric text.
     */
    public String NumeroFolios;
    public String IdDestinatario;
    public String NombreDestinatario;
    public String Apellido1Destinatario;
    public String Apellido2Destinatario;
    public String TelefonoDestinatario;
    public String DireccionDestinatario;
    public String EmailDestinatario;
    public String TipoIdDestinatario;
    public String IdTipoDestinoDestinatario;
    public String DescripcionTipoDestinoDestinatario;
    public String IdCiudadDestino;
    public String NombreCiudadDestino;
    public boolean ReclamaEnOficina;

    public String getCodigoRapiRadicado() {
        return CodigoRapiRadicado;
    }

    public void setCodigoRapiRadicado(String codigoRapiRadicado) {
        CodigoRapiRadicado = codigoRapiRadicado;
    }

    public String getNumeroFolios() {
        return NumeroFolios;
    }

    public void setNumeroFolios(String numeroFolios) {
        NumeroFolios = numeroFolios;
    }

    /**
     * The first of four renamed accessors: getIdTipoDestino and setIdTipoDestino read and write
     * IdTipoDestinoDestinatario, the Descripcion pair uses DescripcionTipoDestinoDestinatario, the
     * two Localidad pairs use IdCiudadDestino and NombreCiudadDestino, and the identification type
     * pair uses TipoIdDestinatario. Code that reads fields by reflection sees the field names,
     * while code that goes through bean accessors sees the method names, so renaming either side
     * changes what each kind of reader finds.
     */
    public String getIdTipoDestino() {
        return IdTipoDestinoDestinatario;
    }

    public void setIdTipoDestino(String idTipoDestino) {
        IdTipoDestinoDestinatario = idTipoDestino;
    }

    public String getDescripcionTipoDestino() {
        return DescripcionTipoDestinoDestinatario;
    }

    public void setDescripcionTipoDestino(String descripcionTipoDestino) {
        DescripcionTipoDestinoDestinatario = descripcionTipoDestino;
    }

    public String getIdLocalidadDestino() {
        return IdCiudadDestino;
    }

    public void setIdLocalidadDestino(String idLocalidadDestino) {
        IdCiudadDestino = idLocalidadDestino;
    }

    public String getNombreLocalidadDestino() {
        return NombreCiudadDestino;
    }

    public void setNombreLocalidadDestino(String nombreLocalidadDestino) {
        NombreCiudadDestino = nombreLocalidadDestino;
    }

    /**
     * Reads TipoIdDestinatario, the field whose name is shortest compared with this getter.
     */
    public String getTipoIdentificacionDestinatario() {
        return TipoIdDestinatario;
    }

    public void setTipoIdentificacionDestinatario(String tipoIdentificacionDestinatario) {
        TipoIdDestinatario = tipoIdentificacionDestinatario;
    }

    public String getIdDestinatario() {
        return IdDestinatario;
    }

    public void setIdDestinatario(String idDestinatario) {
        IdDestinatario = idDestinatario;
    }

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

    /**
     * Returns the public boolean field, which is false for a new object until set.
     */
    public boolean isReclamaEnOficina() {
        return ReclamaEnOficina;
    }

    public void setReclamaEnOficina(boolean reclamaEnOficina) {
        ReclamaEnOficina = reclamaEnOficina;
    }

}
