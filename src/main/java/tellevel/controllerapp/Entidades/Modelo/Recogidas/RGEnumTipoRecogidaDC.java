/*
 * Four compile-time int codes from 0 to 3; the classes here that hold TipoRecogida store it as a
 * plain int.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public class RGEnumTipoRecogidaDC {
    public static final int Noefinida = 0;
    public static final int FijaCliente = 1;
    public static final int Esporadica = 2;
    public static final int FijaCentroServicio = 3;
}
