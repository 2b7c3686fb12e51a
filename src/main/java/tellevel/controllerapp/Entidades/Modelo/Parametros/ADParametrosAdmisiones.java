/*
 * Holds admission parameters as private fields behind plain getters and setters; no method
 * validates, converts or relates one value to another. Until a setter runs, each field keeps its
 * Java default: 0 for the ints, 0.0 for the decimals, false for the flag and null for the Strings.
 * Callers therefore cannot tell an unset number from a real zero.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class ADParametrosAdmisiones {
    private String ImagenPublicidadGuia;
    private int NumeroPiezasAplicaRotulo;
    private int PesoMinimoRotulo;
    /**
     * The only double here. The setter takes a double, so a float passed in widens exactly, while
     * copying this value into one of the float fields needs an explicit narrowing cast.
     */
    private double PorcentajeRecargo;
    /**
     * Read through isTipoMonedaModificable, the boolean getter form, rather than a get method.
     */
    private boolean TipoMonedaModificable;
    private String TipoMonedaPorDefecto;
    /**
     * A float keeps about seven significant digits, so a weight like 0.1 is held only
     * approximately; the same holds for the three float fields below it.
     */
    private float PesoPorDefecto;
    private float TopeMinVlrDeclRapiCarga;
    private float TopeMaxValorDeclarado;
    private float PorcentajePrimaSeguro;
    private String UnidadMedidaPorDefecto;

    public String getUnidadMedidaPorDefecto() {
        return UnidadMedidaPorDefecto;
    }

    public void setUnidadMedidaPorDefecto(String unidadMedidaPorDefecto) {
        UnidadMedidaPorDefecto = unidadMedidaPorDefecto;
    }



    public float getPorcentajePrimaSeguro() {
        return PorcentajePrimaSeguro;
    }

    public void setPorcentajePrimaSeguro(float porcentajePrimaSeguro) {
        PorcentajePrimaSeguro = porcentajePrimaSeguro;
    }



    public float getTopeMaxValorDeclarado() {
        return TopeMaxValorDeclarado;
    }

    public void setTopeMaxValorDeclarado(float topeMaxValorDeclarado) {
        TopeMaxValorDeclarado = topeMaxValorDeclarado;
    }




    public float getTopeMinVlrDeclRapiCarga() {
        return TopeMinVlrDeclRapiCarga;
    }

    public void setTopeMinVlrDeclRapiCarga(float topeMinVlrDeclRapiCarga) {
        TopeMinVlrDeclRapiCarga = topeMinVlrDeclRapiCarga;
    }


    public float getPesoPorDefecto() {
        return PesoPorDefecto;
    }

    public void setPesoPorDefecto(float pesoPorDefecto) {
        PesoPorDefecto = pesoPorDefecto;
    }

    public String getTipoMonedaPorDefecto() {
        return TipoMonedaPorDefecto;
    }

    public void setTipoMonedaPorDefecto(String tipoMonedaPorDefecto) {
        TipoMonedaPorDefecto = tipoMonedaPorDefecto;
    }


    public boolean isTipoMonedaModificable() {
        return TipoMonedaModificable;
    }

    public void setTipoMonedaModificable(boolean tipoMonedaModificable) {
        TipoMonedaModificable = tipoMonedaModificable;
    }


    public int getPesoMinimoRotulo() {
        return PesoMinimoRotulo;
    }

    public void setPesoMinimoRotulo(int pesoMinimoRotulo) {
        PesoMinimoRotulo = pesoMinimoRotulo;
    }

    public double getPorcentajeRecargo() {
        return PorcentajeRecargo;
    }

    public void setPorcentajeRecargo(double porcentajeRecargo) {
        PorcentajeRecargo = porcentajeRecargo;
    }




    public int getNumeroPiezasAplicaRotulo() {
        return NumeroPiezasAplicaRotulo;
    }

    public void setNumeroPiezasAplicaRotulo(int numeroPiezasAplicaRotulo) {
        NumeroPiezasAplicaRotulo = numeroPiezasAplicaRotulo;
    }

    public String getImagenPublicidadGuia() {
        return ImagenPublicidadGuia;
    }

    public void setImagenPublicidadGuia(String imagenPublicidadGuia) {
        ImagenPublicidadGuia = imagenPublicidadGuia;
    }
}
