/*
 * Plain holder for one offline unload entry, keeping the guide number, the unload type and an
 * object, all as strings. Values come in either through the three-argument constructor or through
 * the no-argument constructor followed by setters; nothing checks or converts them.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public class LITipoDescargueOfflineDC {

    private  String TipoDescargue;
    private  String Objeto;
    private String NumeroGuia;
    /**
     * The arguments run guide number, unload type, object, which is not the order the fields are
     * declared in, so callers must pass them in this order or the values land in the wrong fields.
     */
    public LITipoDescargueOfflineDC(String _numeroGuia, String _tipoDescargue, String _objeto) {
        TipoDescargue = _tipoDescargue;
        Objeto=_objeto;
        NumeroGuia=_numeroGuia;
    }

    /**
     * Leaves all three fields null until the setters are called.
     */
    public  LITipoDescargueOfflineDC(){

    }


    public void setObjeto(String objeto) {
        Objeto = objeto;
    }

    public String getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(String numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public String getTipoDescargue() {
        return TipoDescargue;
    }

    public void setTipoDescargue(String tipoDescargue) {
        TipoDescargue = tipoDescargue;
    }

    public String getObjeto() {
        return Objeto;
    }

    /**
     * Writes the same Objeto field as setObjeto above, so either name gives the same result.
     */
    public void setObjecto(String objeto) {
        Objeto = objeto;
    }
}
