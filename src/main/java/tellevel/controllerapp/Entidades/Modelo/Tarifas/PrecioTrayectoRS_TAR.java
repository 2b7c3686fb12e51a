/*
 * Holds one flat row of price data for a route and its sub-route, under prefixed names: ids,
 * origin and destination locality codes, type codes, a service id, a fixed value and a price list
 * id. Each field has its own getter and setter pair. Every setter stores the given value
 * unchanged, with no checks and no link to any other field. Fields that look alike stay
 * independent: setting IdTrayectoSubTrayecto under one prefix leaves its namesake under the other
 * prefix as it was, so a caller filling the row must set each one.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class PrecioTrayectoRS_TAR  {
    /**
     * Primitive fields start at 0 and String fields start at null until set, so an unfilled row
     * reads as zero ids and null codes rather than failing.
     */
    private long _tRA_IdTrayecto;
    private String _tRA_IdLocalidadOrigen;
    private int _tRA_IdTrayectoSubTrayecto;
    private String _tRA_IdLocalidadDestino;
    private String _tRS_IdTipoSubTrayecto;
    private String _tRS_IdTipoTrayecto;
    private long _sTR_IdTrayecto;
    private int _sTR_IdServicio;
    private int _pTR_IdTrayectoSubTrayecto;
    /**
     * A float holds about seven significant digits, so whole amounts above 16,777,216 cannot all
     * be stored exactly and get rounded.
     */
    private float _pTR_ValorFijo;
    private int _pTR_IdListaPrecioServicio;

    public long get_tRA_IdTrayecto() {
        return this._tRA_IdTrayecto;
    }

    public void set_tRA_IdTrayecto(long value) {
        this._tRA_IdTrayecto = value;
    }

    public String get_tRA_IdLocalidadOrigen() {
        return this._tRA_IdLocalidadOrigen;
    }

    public void set_tRA_IdLocalidadOrigen(String value) {
        this._tRA_IdLocalidadOrigen = value;
    }

    public int get_tRA_IdTrayectoSubTrayecto() {
        return this._tRA_IdTrayectoSubTrayecto;
    }

    public void set_tRA_IdTrayectoSubTrayecto(int value) {
        this._tRA_IdTrayectoSubTrayecto = value;
    }

    public String get_tRA_IdLocalidadDestino() {
        return this._tRA_IdLocalidadDestino;
    }

    public void set_tRA_IdLocalidadDestino(String value) {
        this._tRA_IdLocalidadDestino = value;
    }

    public String get_tRS_IdTipoSubTrayecto() {
        return this._tRS_IdTipoSubTrayecto;
    }

    public void set_tRS_IdTipoSubTrayecto(String value) {
        this._tRS_IdTipoSubTrayecto = value;
    }

    public String get_tRS_IdTipoTrayecto() {
        return this._tRS_IdTipoTrayecto;
    }

    public void set_tRS_IdTipoTrayecto(String value) {
        this._tRS_IdTipoTrayecto = value;
    }

    public long get_sTR_IdTrayecto() {
        return this._sTR_IdTrayecto;
    }

    public void set_sTR_IdTrayecto(long value) {
        this._sTR_IdTrayecto = value;
    }

    public int get_sTR_IdServicio() {
        return this._sTR_IdServicio;
    }

    public void set_sTR_IdServicio(int value) {
        this._sTR_IdServicio = value;
    }

    public int get_pTR_IdTrayectoSubTrayecto() {
        return this._pTR_IdTrayectoSubTrayecto;
    }

    public void set_pTR_IdTrayectoSubTrayecto(int value) {
        this._pTR_IdTrayectoSubTrayecto = value;
    }

    public float get_pTR_ValorFijo() {
        return this._pTR_ValorFijo;
    }

    public void set_pTR_ValorFijo(float value) {
        this._pTR_ValorFijo = value;
    }

    public int get_pTR_IdListaPrecioServicio() {
        return this._pTR_IdListaPrecioServicio;
    }

    public void set_pTR_IdListaPrecioServicio(int value) {
        this._pTR_IdListaPrecioServicio = value;
    }
}
