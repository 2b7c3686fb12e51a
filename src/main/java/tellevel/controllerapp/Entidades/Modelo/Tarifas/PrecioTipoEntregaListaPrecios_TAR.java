/*
 * Flat, mutable record joining three field groups, prefixed LPS_, PTE_ and PTR_, into one object
 * with a getter and setter per field. Nothing links the groups: LPS_IdListaPrecioServicio and
 * PTE_IdListaPrecioServicio are separate ints, and PTE_IdPrecioTipoEntrega and
 * PTR_IdPrecioTipoEntrega separate longs, so a caller that needs them equal must set both. All
 * numeric fields are primitives and read 0 or 0.0 until set.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import android.support.annotation.Nullable;

public class PrecioTipoEntregaListaPrecios_TAR {

    private int LPS_IdListaPrecioServicio;
    private int LPS_IdServicio;
    private int LPS_IdListaPrecios;
    private float LPS_PrimaSeguros;
    /**
     * Free text; no value given to setLPS_Estado is checked here.
     */
    private String LPS_Estado;

    private long PTE_IdPrecioTipoEntrega;
    /**
     * The only String id in the PTE_ group; the other ids in this class are int or long.
     */
    private String PTE_IdTipoEntrega;
    private int PTE_IdListaPrecioServicio;
    private float PTE_ValorKiloInicial;
    /**
     * Kept apart from PTE_ValorKiloInicial with no relation enforced; both are stored exactly as
     * given, without the rounding PrecioServicio applies to its Valor.
     */
    @Nullable
    private float PTE_ValorKiloAdicional;

    @Nullable
    private long PTR_IdPrecioTipoEntrega;
    /**
     * PTR_Final and PTR_Inicial are declared end first but stored independently, with nothing
     * ensuring PTR_Inicial is not above PTR_Final.
     */
    @Nullable
    private float PTR_Final;
    @Nullable
    private float PTR_Inicial;

    @Nullable
    public float getPTR_Final() {
        return PTR_Final;
    }

    public void setPTR_Final(@Nullable float PTR_Final) {
        this.PTR_Final = PTR_Final;
    }

    @Nullable
    public float getPTR_Inicial() {
        return PTR_Inicial;
    }

    public void setPTR_Inicial(@Nullable float PTR_Inicial) {
        this.PTR_Inicial = PTR_Inicial;
    }

    @Nullable
    public float getPTE_ValorKiloAdicional() {
        return PTE_ValorKiloAdicional;
    }

    public void setPTE_ValorKiloAdicional(@Nullable float PTE_ValorKiloAdicional) {
        this.PTE_ValorKiloAdicional = PTE_ValorKiloAdicional;
    }

    public int getLPS_IdListaPrecioServicio() {
        return LPS_IdListaPrecioServicio;
    }

    public void setLPS_IdListaPrecioServicio(int LPS_IdListaPrecioServicio) {
        this.LPS_IdListaPrecioServicio = LPS_IdListaPrecioServicio;
    }

    public int getLPS_IdServicio() {
        return LPS_IdServicio;
    }

    public void setLPS_IdServicio(int LPS_IdServicio) {
        this.LPS_IdServicio = LPS_IdServicio;
    }

    public int getLPS_IdListaPrecios() {
        return LPS_IdListaPrecios;
    }

    public void setLPS_IdListaPrecios(int LPS_IdListaPrecios) {
        this.LPS_IdListaPrecios = LPS_IdListaPrecios;
    }

    public float getLPS_PrimaSeguros() {
        return LPS_PrimaSeguros;
    }

    public void setLPS_PrimaSeguros(float LPS_PrimaSeguros) {
        this.LPS_PrimaSeguros = LPS_PrimaSeguros;
    }

    public String getLPS_Estado() {
        return LPS_Estado;
    }

    public void setLPS_Estado(String LPS_Estado) {
        this.LPS_Estado = LPS_Estado;
    }

    public long getPTE_IdPrecioTipoEntrega() {
        return PTE_IdPrecioTipoEntrega;
    }

    public void setPTE_IdPrecioTipoEntrega(long PTE_IdPrecioTipoEntrega) {
        this.PTE_IdPrecioTipoEntrega = PTE_IdPrecioTipoEntrega;
    }

    public String getPTE_IdTipoEntrega() {
        return PTE_IdTipoEntrega;
    }

    public void setPTE_IdTipoEntrega(String PTE_IdTipoEntrega) {
        this.PTE_IdTipoEntrega = PTE_IdTipoEntrega;
    }

    public int getPTE_IdListaPrecioServicio() {
        return PTE_IdListaPrecioServicio;
    }

    public void setPTE_IdListaPrecioServicio(int PTE_IdListaPrecioServicio) {
        this.PTE_IdListaPrecioServicio = PTE_IdListaPrecioServicio;
    }

    public float getPTE_ValorKiloInicial() {
        return PTE_ValorKiloInicial;
    }

    public void setPTE_ValorKiloInicial(float PTE_ValorKiloInicial) {
        this.PTE_ValorKiloInicial = PTE_ValorKiloInicial;
    }

    @Nullable
    public long getPTR_IdPrecioTipoEntrega() {
        return PTR_IdPrecioTipoEntrega;
    }

    public void setPTR_IdPrecioTipoEntrega(@Nullable long PTR_IdPrecioTipoEntrega) {
        // Writes only PTR_IdPrecioTipoEntrega; PTE_IdPrecioTipoEntrega keeps whatever
        // setPTE_IdPrecioTipoEntrega last stored.
        this.PTR_IdPrecioTipoEntrega = PTR_IdPrecioTipoEntrega;
    }

}
