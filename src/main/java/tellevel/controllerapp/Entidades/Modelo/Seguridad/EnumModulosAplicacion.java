/*
 * Collects module names as upper-case String constants, some with accented letters. A
 * String.equals comparison against them matches only the exact case and accents.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class EnumModulosAplicacion {
    public static final String ModuloReportes = "MODULO REPORTES";
    public static final String ModuloAdmision = "MODULO ADMISIÓN";
    public static final String ModuloRecogidas = "MODULO RECOGIDAS";
    public static final String ModuloEntregas = "MODULO ENTREGAS";
    public static final String ModuloComun = "MODULO COMÚN";
    public static final String ModuloFallas = "MODULO FALLAS";
}
