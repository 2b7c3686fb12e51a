/*
 * Five int constants from 0 to 4 in a plain class. SIN_ESTADO is 0, so an unset int field already
 * equals it, and nothing checks the range.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

public class EnumEstadosMasivosDC {
    public static final  int SIN_ESTADO = 0;
    public static final  int EN_ZONA = 1;
    public static final  int DEVUELTO = 2;
    public static final  int ENTREGADO = 3;
    public static final  int INTENTO_ENTREGA = 4;
}
