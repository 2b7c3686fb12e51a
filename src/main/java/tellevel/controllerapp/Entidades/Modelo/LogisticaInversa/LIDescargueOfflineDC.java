/*
 * Pairs a String payload with a guide number, also kept as a String rather than the long used by
 * the discharge classes. The only constructor takes both values, so there is no no-argument
 * constructor; the setters can replace either value afterwards.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public class LIDescargueOfflineDC {

    /**
     * A plain String; this class does not parse or interpret what it holds.
     */
    private String Objecto;

    private String NumeroGuia;

    public String getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(String numeroGuia) {
        NumeroGuia = numeroGuia;
    }


    public String getObjecto() {
        return Objecto;
    }

    public void setObjecto(String objecto) {
        Objecto = objecto;
    }


    /**
     * Assigns both fields directly; null or empty arguments are stored as given.
     */
    public LIDescargueOfflineDC(String objecto, String numeroGuia) {
        Objecto = objecto;
        NumeroGuia = numeroGuia;
    }
}
