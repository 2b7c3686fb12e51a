/*
 * Holds one flat record of trip pricing data, each field reached through a plain getter and
 * setter. One group of identifiers uses the PTR_, TRA_, TRS_ and STR_ prefixes, and a second group
 * uses PPR_ and PRR_. No method reads another field, so nothing derives, validates or keeps two
 * fields consistent. Each value is whatever the last setter call stored, or the Java default (0,
 * 0.0f or null) if no setter ran. The class has only the implicit no-argument constructor, so
 * callers fill it field by field in any order.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class TAPrecioTrayecto {

    /**
     * The identifiers use mixed widths: the PTR_ and PRR_ ids and STR_IdTrayecto are long, while
     * the rest are int or String. Moving a long value into an int id needs a cast, and that cast
     * truncates any value above Integer.MAX_VALUE.
     */
    private long PTR_IdPrecioTrayectoSubTrayect;
    private int PTR_IdListaPrecioServicio;
    /**
     * Stored as a float, which holds whole numbers exactly only up to 16777216; for example,
     * 16777217 set here reads back as 16777216.
     */
    private float PTR_ValorFijo;
    private String TRA_IdLocalidadOrigen;
    private int TRA_IdTrayectoSubTrayecto;
    private String TRA_IdLocalidadDestino;
    private String TRS_IdTipoSubTrayecto;
    private String TRS_IdTipoTrayecto;
    private long STR_IdTrayecto;
    private int STR_IdServicio;


    /**
     * The PPR_ values are independent of each other. Nothing checks that PPR_Inicial is at most
     * PPR_Final, and PPR_Valor and PPR_Porcentaje are both kept as given, with neither computed
     * from the other.
     */
    private float PPR_Inicial;
    private float PPR_Final;
    private float PPR_Valor;
    private float PPR_Porcentaje;
    private long PRR_IdPrecioTrayectoRango;

    public String getTRA_IdLocalidadOrigen() {
        return TRA_IdLocalidadOrigen;
    }

    public void setTRA_IdLocalidadOrigen(String TRA_IdLocalidadOrigen) {
        this.TRA_IdLocalidadOrigen = TRA_IdLocalidadOrigen;
    }

    public int getTRA_IdTrayectoSubTrayecto() {
        return TRA_IdTrayectoSubTrayecto;
    }

    public void setTRA_IdTrayectoSubTrayecto(int TRA_IdTrayectoSubTrayecto) {
        this.TRA_IdTrayectoSubTrayecto = TRA_IdTrayectoSubTrayecto;
    }

    public String getTRA_IdLocalidadDestino() {
        return TRA_IdLocalidadDestino;
    }

    public void setTRA_IdLocalidadDestino(String TRA_IdLocalidadDestino) {
        this.TRA_IdLocalidadDestino = TRA_IdLocalidadDestino;
    }

    public String getTRS_IdTipoSubTrayecto() {
        return TRS_IdTipoSubTrayecto;
    }

    public void setTRS_IdTipoSubTrayecto(String TRS_IdTipoSubTrayecto) {
        this.TRS_IdTipoSubTrayecto = TRS_IdTipoSubTrayecto;
    }

    public String getTRS_IdTipoTrayecto() {
        return TRS_IdTipoTrayecto;
    }

    public void setTRS_IdTipoTrayecto(String TRS_IdTipoTrayecto) {
        this.TRS_IdTipoTrayecto = TRS_IdTipoTrayecto;
    }

    public long getSTR_IdTrayecto() {
        return STR_IdTrayecto;
    }

    public void setSTR_IdTrayecto(long STR_IdTrayecto) {
        this.STR_IdTrayecto = STR_IdTrayecto;
    }

    public int getSTR_IdServicio() {
        return STR_IdServicio;
    }

    public void setSTR_IdServicio(int STR_IdServicio) {
        this.STR_IdServicio = STR_IdServicio;
    }

    public float getPTR_ValorFijo() {
        return PTR_ValorFijo;
    }

    public void setPTR_ValorFijo(float PTR_ValorFijo) {
        this.PTR_ValorFijo = PTR_ValorFijo;
    }

    public int getPTR_IdListaPrecioServicio() {
        return PTR_IdListaPrecioServicio;
    }

    public void setPTR_IdListaPrecioServicio(int PTR_IdListaPrecioServicio) {
        this.PTR_IdListaPrecioServicio = PTR_IdListaPrecioServicio;
    }

    public long getPTR_IdPrecioTrayectoSubTrayect() {
        return PTR_IdPrecioTrayectoSubTrayect;
    }

    public void setPTR_IdPrecioTrayectoSubTrayect(long PTR_IdPrecioTrayectoSubTrayect) {
        this.PTR_IdPrecioTrayectoSubTrayect = PTR_IdPrecioTrayectoSubTrayect;
    }

    public long getPRR_IdPrecioTrayectoRango() {
        return PRR_IdPrecioTrayectoRango;
    }

    public void setPRR_IdPrecioTrayectoRango(long PRR_IdPrecioTrayectoRango) {
        this.PRR_IdPrecioTrayectoRango = PRR_IdPrecioTrayectoRango;
    }

    public float getPPR_Inicial() {
        return PPR_Inicial;
    }

    public void setPPR_Inicial(float PPR_Inicial) {
        this.PPR_Inicial = PPR_Inicial;
    }

    public float getPPR_Final() {
        return PPR_Final;
    }

    public void setPPR_Final(float PPR_Final) {
        this.PPR_Final = PPR_Final;
    }

    public float getPPR_Valor() {
        return PPR_Valor;
    }

    public void setPPR_Valor(float PPR_Valor) {
        this.PPR_Valor = PPR_Valor;
    }

    public float getPPR_Porcentaje() {
        return PPR_Porcentaje;
    }

    public void setPPR_Porcentaje(float PPR_Porcentaje) {
        this.PPR_Porcentaje = PPR_Porcentaje;
    }
}
