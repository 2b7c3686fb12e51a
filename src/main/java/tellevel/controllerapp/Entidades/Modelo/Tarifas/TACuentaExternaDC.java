/*
 * Describes an external account with a short id, a description, a code, an IdNaturaliza string and
 * a record state taken from EnumEstadoRegistro. Each getter returns its field and each setter
 * stores it unchanged. TAImpuestosDC holds one of these as its CuentaExterna.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import tellevel.controllerapp.Entidades.Modelo.Comun.EnumEstadoRegistro;

public class TACuentaExternaDC {
    /**
     * As a short, the id ranges from -32768 to 32767, so a larger int is cut when cast to fit the
     * setter.
     */
    private short IdCuentaExterna;
    private String Descripcion;
    private String IdNaturaliza;
    private String Codigo;
    private EnumEstadoRegistro EstadoRegistro;

    public short getIdCuentaExterna() {
        return IdCuentaExterna;
    }

    public void setIdCuentaExterna(short idCuentaExterna) {
        IdCuentaExterna = idCuentaExterna;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getIdNaturaliza() {
        return IdNaturaliza;
    }

    public void setIdNaturaliza(String idNaturaliza) {
        IdNaturaliza = idNaturaliza;
    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public EnumEstadoRegistro getEstadoRegistro() {
        return EstadoRegistro;
    }

    public void setEstadoRegistro(EnumEstadoRegistro estadoRegistro) {
        EstadoRegistro = estadoRegistro;
    }
}
