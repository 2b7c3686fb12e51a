package tellevel.controllerapp.Comun;

/**
 * Printer kind codes stored as strings, so compare them with equals.
 */
public class EnumImpresora {
    public static final String WOOSIM = "1";
    public static final String ZEBRA = "2";
}
