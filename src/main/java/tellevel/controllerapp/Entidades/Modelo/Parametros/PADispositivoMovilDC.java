/*
 * Describes one mobile device: a numeric id, a city id, the device type and operating system from
 * the two enums in this package, a token and an IMEI. Fields are public and also have getters and
 * setters that only read or assign them, so direct field access and the accessors reach the same
 * state.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class PADispositivoMovilDC
{
    public long IdDispositivo;
    public String IdCiudad;
    /**
     * Null until set; a switch over this value throws NullPointerException for a record where it
     * was never assigned.
     */
    public PAEnumTipoDispositivos TipoDispositivo;
    public PAEnumOsDispositivo SistemaOperativo;
    public String TokenDispositivo;
    public String NumeroImei;

    public String getNumeroImei() {
        return NumeroImei;
    }

    public void setNumeroImei(String numeroImei) {
        this.NumeroImei = numeroImei;
    }

    public long getIdDispositivo() {
        return IdDispositivo;
    }

    public void setIdDispositivo(long idDispositivo) {
        this.IdDispositivo = idDispositivo;
    }
    public PAEnumOsDispositivo getSistemaOperativo() {
        return SistemaOperativo;
    }

    public void setSistemaOperativo(PAEnumOsDispositivo sistemaOperativo) {
        this.SistemaOperativo = sistemaOperativo;
    }

    public String getTokenDispositivo() {
        return TokenDispositivo;
    }

    public void setTokenDispositivo(String tokenDispositivo) {
        this.TokenDispositivo = tokenDispositivo;
    }

    public PAEnumTipoDispositivos getTipoDispositivo() {
        return TipoDispositivo;
    }

    public void setTipoDispositivo(PAEnumTipoDispositivos tipoDispositivo) {
        this.TipoDispositivo = tipoDispositivo;
    }

    public String getIdCiudad() {
        return IdCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        this.IdCiudad = idCiudad;
    }
}
