/*
 * Flat, mutable record that carries values from three field groups, marked by the prefixes _sET_,
 * _lPS_ and _pTR_, each reachable through its own getter and setter. No member computes, validates
 * or links values: every setter stores its argument as given and every getter returns it
 * unchanged. Numeric and boolean fields are primitives, so before any setter runs they read as 0,
 * 0.0 or false, and a caller cannot tell an unset value from a real zero or false.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import android.support.annotation.Nullable;

import java.util.Date;

public class ExcepcionPrecioTrayectoRS_TAR {
    /**
     * The only long field here, while the other ids are int or String, so copying it into an int
     * would truncate values above Integer.MAX_VALUE.
     */
    private long _sET_IdPrecioServicioExcepionTrayecto;
    private int _sET_IdListaPrecioServicio;
    /**
     * Origin and destination ids are held as Strings while the list and service ids are numeric;
     * nothing here converts between the two.
     */
    private String _sET_IdLocalidadOrigen;
    private String _sET_IdLocalidadDestino;
    /**
     * Stored by reference: the getter returns the same Date object the setter received, so
     * changing it from outside also changes this record.
     */
    private Date _sET_FechaGrabacion;
    private String _sET_CreadoPor;
    /**
     * Both kilo values are floats kept as given, unlike PrecioServicio, whose setValor rounds.
     */
    private float _sET_ValorKiloInicial;
    private float _sET_ValorKiloAdicional;
    @Nullable
    private boolean _sET_EsOrigenTodoElPais;
    @Nullable
    private boolean _sET_EsDestinoTodoElPais;
    /**
     * _lPS_IdListaPrecios and _sET_IdListaPrecioServicio are separate fields; setting one leaves
     * the other unchanged.
     */
    private int _lPS_IdListaPrecios;
    private float _lPS_PrimaSeguros;
    private int _lPS_IdServicio;
    /**
     * _pTR_Inicial and _pTR_Final are stored independently, with nothing ensuring the first is not
     * above the second.
     */
    @Nullable
    private float _pTR_Inicial;
    @Nullable
    private float _pTR_Final;

    public long get_sET_IdPrecioServicioExcepionTrayecto() {
        return _sET_IdPrecioServicioExcepionTrayecto;
    }

    public void set_sET_IdPrecioServicioExcepionTrayecto(long _sET_IdPrecioServicioExcepionTrayecto) {
        this._sET_IdPrecioServicioExcepionTrayecto = _sET_IdPrecioServicioExcepionTrayecto;
    }

    public int get_sET_IdListaPrecioServicio() {
        return _sET_IdListaPrecioServicio;
    }

    public void set_sET_IdListaPrecioServicio(int _sET_IdListaPrecioServicio) {
        this._sET_IdListaPrecioServicio = _sET_IdListaPrecioServicio;
    }

    public String get_sET_IdLocalidadOrigen() {
        return _sET_IdLocalidadOrigen;
    }

    public void set_sET_IdLocalidadOrigen(String _sET_IdLocalidadOrigen) {
        this._sET_IdLocalidadOrigen = _sET_IdLocalidadOrigen;
    }

    public String get_sET_IdLocalidadDestino() {
        return _sET_IdLocalidadDestino;
    }

    public void set_sET_IdLocalidadDestino(String _sET_IdLocalidadDestino) {
        this._sET_IdLocalidadDestino = _sET_IdLocalidadDestino;
    }

    public Date get_sET_FechaGrabacion() {
        return _sET_FechaGrabacion;
    }

    public void set_sET_FechaGrabacion(Date _sET_FechaGrabacion) {
        this._sET_FechaGrabacion = _sET_FechaGrabacion;
    }

    public String get_sET_CreadoPor() {
        return _sET_CreadoPor;
    }

    public void set_sET_CreadoPor(String _sET_CreadoPor) {
        this._sET_CreadoPor = _sET_CreadoPor;
    }

    public float get_sET_ValorKiloInicial() {
        return _sET_ValorKiloInicial;
    }

    public void set_sET_ValorKiloInicial(float _sET_ValorKiloInicial) {
        this._sET_ValorKiloInicial = _sET_ValorKiloInicial;
    }

    public float get_sET_ValorKiloAdicional() {
        return _sET_ValorKiloAdicional;
    }

    public void set_sET_ValorKiloAdicional(float _sET_ValorKiloAdicional) {
        this._sET_ValorKiloAdicional = _sET_ValorKiloAdicional;
    }


    @Nullable
    public boolean is_sET_EsOrigenTodoElPais() {
        return _sET_EsOrigenTodoElPais;
    }

    public void set_sET_EsOrigenTodoElPais(@Nullable boolean _sET_EsOrigenTodoElPais) {
        this._sET_EsOrigenTodoElPais = _sET_EsOrigenTodoElPais;
    }

    @Nullable
    public boolean is_sET_EsDestinoTodoElPais() {
        return _sET_EsDestinoTodoElPais;
    }

    public void set_sET_EsDestinoTodoElPais(@Nullable boolean _sET_EsDestinoTodoElPais) {
        this._sET_EsDestinoTodoElPais = _sET_EsDestinoTodoElPais;
    }

    public int get_lPS_IdListaPrecios() {
        return _lPS_IdListaPrecios;
    }

    public void set_lPS_IdListaPrecios(int _lPS_IdListaPrecios) {
        this._lPS_IdListaPrecios = _lPS_IdListaPrecios;
    }

    public float get_lPS_PrimaSeguros() {
        return _lPS_PrimaSeguros;
    }

    public void set_lPS_PrimaSeguros(float _lPS_PrimaSeguros) {
        this._lPS_PrimaSeguros = _lPS_PrimaSeguros;
    }

    public int get_lPS_IdServicio() {
        return _lPS_IdServicio;
    }

    public void set_lPS_IdServicio(int _lPS_IdServicio) {
        this._lPS_IdServicio = _lPS_IdServicio;
    }

    @Nullable
    public float get_pTR_Inicial() {
        return _pTR_Inicial;
    }

    public void set_pTR_Inicial(@Nullable float _pTR_Inicial) {
        this._pTR_Inicial = _pTR_Inicial;
    }

    @Nullable
    public float get_pTR_Final() {
        return _pTR_Final;
    }

    public void set_pTR_Final(@Nullable float _pTR_Final) {
        this._pTR_Final = _pTR_Final;
    }
}
