/*
 * Mutable tax-line record with an int id, a value, a settled amount, a name, a description and two
 * flags; only setValor alters its input.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class Impuestos {
    private int identificador;
    private float valor;
    /**
     * Stored as given with no rounding, unlike valor.
     */
    private float liquidacionImpuesto;
    private String descripcion;
    private boolean asignado;
    private boolean actual;
    private String Nombre;

    public boolean isActual() {
        return actual;
    }

    public void setActual(boolean actual) {
        this.actual = actual;
    }

    public boolean isAsignado() {
        return asignado;
    }

    public void setAsignado(boolean asignado) {
        this.asignado = asignado;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getIdentificador() {
        return identificador;
    }

    public void setIdentificador(int identificador) {
        this.identificador = identificador;
    }

    public float getLiquidacionImpuesto() {
        return liquidacionImpuesto;
    }

    public void setLiquidacionImpuesto(float liquidacionImpuesto) {
        this.liquidacionImpuesto = liquidacionImpuesto;
    }

    public float getValor() {
        return valor;
    }

    public void setValor(float valor) {
        // Math.round(float) returns an int, so the value is rounded half up to a whole number:
        // 12.5 becomes 13.0 and -12.5 becomes -12.0; values beyond int range come back as
        // Integer.MAX_VALUE or MIN_VALUE, and NaN as 0.
        this.valor = (float) Math.round(valor);
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }
}
