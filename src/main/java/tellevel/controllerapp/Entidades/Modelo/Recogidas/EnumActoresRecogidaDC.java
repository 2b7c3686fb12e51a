/*
 * Four actor codes numbered 1 to 4, held as non-final static ints.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public class EnumActoresRecogidaDC {
    public static int MENSAJERO = 1;
    public static int ADMINISTRADOR = 2;
    public static int CLIENTE_PEATON = 3;
    public static int CLIENTE_CREDITO = 4;
}
