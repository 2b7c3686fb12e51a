/*
 * Int constants GAS (1) and LUZ (2) in a plain class, so nothing restricts a value to these.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

public class EnumContadorIntEntMasivosDC {
    public static final  int LUZ = 2;
    public static final  int GAS = 1;
}
