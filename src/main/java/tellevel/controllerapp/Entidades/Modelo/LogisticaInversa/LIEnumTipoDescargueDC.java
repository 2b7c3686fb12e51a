/*
 * Groups discharge-type codes as public String constants, not as an enum, so any String can be
 * passed where one of these codes is expected.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public class LIEnumTipoDescargueDC {

    /**
     * Compare incoming values with equals: == only matches the same String instance, and strings
     * built at run time are not the interned literals.
     */
    public static final String DEVOLUCION_MENSAJERO = "DM";
    public static final String DEVOLUCIONRATIFICADA_AUDITOR = "DA";
    public static final String ENTREGACORRECTA_MENSAJERO = "ECM";
    public static final String ENTREGAMAESTRA_AUDITOR = "EMA";
    public static final String ENTREGACORRECTA_AUDITOR = "ECA";

    /**
     * The last three codes form a separate group from the first five; all eight values are
     * distinct.
     */
    public static final String ENTREGACORRECTA_MASIVOS = "ECMAS";
    public static final String INTENTOENTREGA_MASIVOS = "IEMAS";
    public static final String DEVOLUCION_MASIVOS = "DMAS";


}
