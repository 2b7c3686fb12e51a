/*
 * Holds three time values through plain accessors. TiempoEntrega is a whole-number int while the
 * two other times are floats, so a caller with a fractional TiempoEntrega must convert it; for
 * example, (int) 2.9f stores 2.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class TiempoTrayectoDestino {

    private int TiempoEntrega;
    private float TiempoDigitalizacion;
    private float TiempoArchivo;

    public int getTiempoEntrega() {
        return TiempoEntrega;
    }

    public void setTiempoEntrega(int tiempoEntrega) {
        TiempoEntrega = tiempoEntrega;
    }

    public float getTiempoDigitalizacion() {
        return TiempoDigitalizacion;
    }

    public void setTiempoDigitalizacion(float tiempoDigitalizacion) {
        TiempoDigitalizacion = tiempoDigitalizacion;
    }

    public float getTiempoArchivo() {
        return TiempoArchivo;
    }

    public void setTiempoArchivo(float tiempoArchivo) {
        TiempoArchivo = tiempoArchivo;
    }
}
