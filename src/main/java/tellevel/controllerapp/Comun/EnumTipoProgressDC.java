package tellevel.controllerapp.Comun;

/**
 * Progress orientation codes as plain ints, so any int is accepted where they are used.
 */
public class EnumTipoProgressDC {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
}
