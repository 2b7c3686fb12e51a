/*
 * Describes one payment form: an id, a description, several flags, a value, an associated number,
 * a record state and the list of services it applies to. Every accessor stores or returns its
 * field as given, with no checks between fields. TAFormaPagoServicio groups lists of these under a
 * service id, and each entry can point back to services through ServiciosAsociados.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import tellevel.controllerapp.Entidades.Modelo.Comun.EnumEstadoRegistro;

import java.util.List;

public class TAFormaPago {
    /**
     * This short id lines up with the short ID_FORMA_PAGO_* constants in TAConstantesServicios,
     * for example 2 for credit and -1 for mixed.
     */
    private short IdFormaPago;
    /**
     * Kept apart from the short id: setting one never updates the other. If IdFormaPago is set to
     * 3 and this field is left alone, it still reads 0, so code that reads both must set both.
     */
    private int IdFormaPagoInt;
    private String Descripcion;
    /**
     * The four boolean flags start false, so a new instance reads false for each of them until its
     * setter runs.
     */
    private boolean Asignada;
    private boolean Actual;
    private EnumEstadoRegistro EstadoRegistro;
    private boolean AceptaMixto;
    private float Valor;
    private boolean AplicaFactura;
    private String NumeroAsociadoFormaPago;
    /**
     * Null until set. The setter keeps the caller's own list, so later changes to that list show
     * up through the getter.
     */
    private List<TAServicioDC> ServiciosAsociados;

    public short getIdFormaPago() {
        return IdFormaPago;
    }

    public void setIdFormaPago(short idFormaPago) {
        IdFormaPago = idFormaPago;
    }

    public int getIdFormaPagoInt() {
        return IdFormaPagoInt;
    }

    public void setIdFormaPagoInt(int idFormaPagoInt) {
        IdFormaPagoInt = idFormaPagoInt;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public boolean isAsignada() {
        return Asignada;
    }

    public void setAsignada(boolean asignada) {
        Asignada = asignada;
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

    public boolean isAceptaMixto() {
        return AceptaMixto;
    }

    public void setAceptaMixto(boolean aceptaMixto) {
        AceptaMixto = aceptaMixto;
    }

    public float getValor() {
        return Valor;
    }

    public void setValor(float valor) {
        Valor = valor;
    }

    public boolean isAplicaFactura() {
        return AplicaFactura;
    }

    public void setAplicaFactura(boolean aplicaFactura) {
        AplicaFactura = aplicaFactura;
    }

    public String getNumeroAsociadoFormaPago() {
        return NumeroAsociadoFormaPago;
    }

    public void setNumeroAsociadoFormaPago(String numeroAsociadoFormaPago) {
        NumeroAsociadoFormaPago = numeroAsociadoFormaPago;
    }

    public List<TAServicioDC> getServiciosAsociados() {
        return ServiciosAsociados;
    }

    public void setServiciosAsociados(List<TAServicioDC> serviciosAsociados) {
        ServiciosAsociados = serviciosAsociados;
    }
}
