/*
 * A plain holder of six string slots named by position, one to six. It has no constructor, so
 * every slot is null until set. The fields are public, so callers may write them directly or
 * through the setters with the same effect. Nothing here checks, trims or converts a value, and
 * any slot may be left null. Readers must therefore handle null for any slot that was never
 * filled.
 */
package tellevel.controllerapp.Comun;

public class NovedadesRutaMapeo {
    public String ValorCampoUno;
    public String ValorCampoDos;
    public String ValorCampoTres;
    public String ValorCampoCuatro;
    public String ValorCampoCinco;
    public String ValorCampoSeis;

    public String getValorCampoUno() {
        return ValorCampoUno;
    }

    public void setValorCampoUno(String valorCampoUno) {
        this.ValorCampoUno = valorCampoUno;
    }

    public String getValorCampoDos() {
        return ValorCampoDos;
    }

    public void setValorCampoDos(String valorCampoDos) {
        this.ValorCampoDos = valorCampoDos;
    }

    public String getValorCampoTres() {
        return ValorCampoTres;
    }

    public void setValorCampoTres(String valorCampoTres) {
        this.ValorCampoTres = valorCampoTres;
    }

    public String getValorCampoCuatro() {
        return ValorCampoCuatro;
    }

    public void setValorCampoCuatro(String valorCampoCuatro) {
        this.ValorCampoCuatro = valorCampoCuatro;
    }

    public String getValorCampoCinco() {
        return ValorCampoCinco;
    }

    public void setValorCampoCinco(String valorCampoCinco) {
        this.ValorCampoCinco = valorCampoCinco;
    }

    public String getValorCampoSeis() {
        return ValorCampoSeis;
    }

    public void setValorCampoSeis(String valorCampoSeis) {
        this.ValorCampoSeis = valorCampoSeis;
    }
}
