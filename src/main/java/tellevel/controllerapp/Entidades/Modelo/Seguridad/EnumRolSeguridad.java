/*
 * Holds String constants: the application name and seven three-letter role codes. They are plain
 * Strings, so no type limits a role to these values.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class EnumRolSeguridad {
    public static final String NombreAplicacion = "Controller APP";
    public static final String PAM = "PAM";
    public static final String Mensajero = "MEN";
    public static final String Auditor = "AUD";
    public static final String MasivosMensajero = "MAS";
    public static final String MasivosAuditor = "MAD";
    public static final String PAMInterno = "PAI";
    public static final String PAMExterno = "PAE";
}
