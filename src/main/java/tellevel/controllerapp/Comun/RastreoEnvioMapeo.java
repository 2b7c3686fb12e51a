/*
 * A plain holder of four string slots named by position. Without a constructor each slot starts
 * null. The public fields and their setters write the same storage, and nothing here validates the
 * values.
 */
package tellevel.controllerapp.Comun;

public class RastreoEnvioMapeo {
    public String ValorCampoUno;
    public String ValorCampoDos;
    public String ValorCampoTres;
    public String ValorCampoCuatro;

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
}
