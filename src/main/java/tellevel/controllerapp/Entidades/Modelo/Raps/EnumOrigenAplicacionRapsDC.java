/*
 * Holds a single compile-time int constant, CONTROLOGIS_APP, equal to 7.
 */
package tellevel.controllerapp.Entidades.Modelo.Raps;

public class EnumOrigenAplicacionRapsDC
{
    public static final int CONTROLOGIS_APP = 7;
}
