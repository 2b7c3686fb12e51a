/*
 * Six int constants from 0 to 5, declared out of numeric order. SinAsignar is 0, which is the
 * default value of an unset int.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

public class OUEnumValidacionDescargue {
    public static final int Rapiradicado = 3;
    public static final int Notificacion = 2;
    public static final int Exitosa = 1;
    public static final int SinAsignar = 0;
    public static final int ErrorEstado = 4;
    public static final int Error = 5;
}
