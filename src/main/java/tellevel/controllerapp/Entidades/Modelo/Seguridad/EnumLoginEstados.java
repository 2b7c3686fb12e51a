/*
 * Names login result codes as int constants 0 to 9 instead of an enum, so nothing limits an int to
 * these values.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class EnumLoginEstados {
    /**
     * Equals the default 0 of an unset int field, such as SECredencialUsuario.MensajeResultado.
     */
    public static final int UsuarioOPasswordInvalido = 0;
    public static final int UsuarioBloqueado = 1;
    public static final int UsuarioPasswordValidos = 2;
    public static final int UsuarioNoExiste = 3;
    public static final int PasswordVencida = 4;
    public static final int EmpleadoNoExisteOEmpleadoInactivo = 5;
    public static final int UsuarioSinPermisos = 6;
    public static final int UsuarioSinUbicacion = 7;
    public static final int FalloCreacionSesion = 8;
    public static final int UsuarioNuevo = 9;
}
