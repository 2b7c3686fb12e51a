/*
 * Delivery-type codes 1 to 6 held as static final ints. Because they are compile-time constants,
 * callers get the values inlined, so changing one requires recompiling those callers.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public class ADEnumTipoEntrega
{
  public static final int ENTREGA_EN_DIRECCION = 1;
  public static final int RECLAME_EN_OFICINA = 2;
  public static final int VEREDAS = 3;
  public static final int KILOMETROS = 4;
  public static final int CENTROS_PENITENCIARIOS = 5;
  public static final int GUARNICION_MILITAR = 6;
}
