/*
 * Describes one tax with a short id, a description, a float Valor, a float LiquidacionImpuesto, a
 * linked TACuentaExternaDC, two flags and a record state. The accessors only store and return
 * fields. Nothing here derives LiquidacionImpuesto from Valor, so the caller must set both.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import tellevel.controllerapp.Entidades.Modelo.Comun.EnumEstadoRegistro;

public class TAImpuestosDC {
    private short Identificador;
    private String Descripcion;
    private float Valor;
    private float LiquidacionImpuesto;
    /**
     * Held by reference: the setter keeps the given TACuentaExternaDC object, so edits made to it
     * elsewhere show through this tax, and it stays null until set.
     */
    private TACuentaExternaDC CuentaExterna;
    /**
     * Both flags start false until their setters run.
     */
    private boolean Asignado;
    private boolean Actual;
    private EnumEstadoRegistro EstadoRegistro;

    public short getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(short identificador) {
        Identificador = identificador;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public float getValor() {
        return Valor;
    }

    public void setValor(float valor) {
        Valor = valor;
    }

    public TACuentaExternaDC getCuentaExterna() {
        return CuentaExterna;
    }

    public void setCuentaExterna(TACuentaExternaDC cuentaExterna) {
        CuentaExterna = cuentaExterna;
    }

    public boolean isAsignado() {
        return Asignado;
    }

    public void setAsignado(boolean asignado) {
        Asignado = asignado;
    }

    public boolean isActual() {
        return Actual;
    }

    public void setActual(boolean actual) {
        Actual = actual;
    }

    public EnumEstadoRegistro getEstadoRegistro() {
        return EstadoRegistro;
    }

    public void setEstadoRegistro(EnumEstadoRegistro estadoRegistro) {
        EstadoRegistro = estadoRegistro;
    }

    public float getLiquidacionImpuesto() {
        return LiquidacionImpuesto;
    }

    public void setLiquidacionImpuesto(float liquidacionImpuesto) {
        LiquidacionImpuesto = liquidacionImpuesto;
    }
}
