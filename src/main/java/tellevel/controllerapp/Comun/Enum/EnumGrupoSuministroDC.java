package tellevel.controllerapp.Comun.Enum;

/**
 * Integer codes for supply groups, numbered 0 to 6 with no value shared.
 */
public class EnumGrupoSuministroDC {

    public static final int PRO = 0; // PROGRAMADA
    public static final int CLI = 1; // CALI
    public static final int MEN = 2; // MENSAJERIA
    public static final int AGE = 3; // APPS GUIAS ELECTRONICAS
    public static final int RAC = 4; // RACKING
    public static final int PTO = 5; // PUDO
    public static final int BDG = 6;
}
