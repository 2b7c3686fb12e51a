/*
 * Schema of one table for synchronization: its name, primary key, column count, the creation query
 * text, the filter and batch size to use, and an error text. Fields are private and reached
 * through underscore-prefixed getters and setters. The no-argument constructor leaves the strings
 * null and the numbers zero, so an instance can be filled in later.
 */
package tellevel.controllerapp.Servicios.Sincronizacion.Entidades;

public class EsquemaDB {
    private int _batchSize;
    /**
     * The class never inspects _error, so the reader decides what a null or empty value means.
     */
    private String _error;
    private String _filtro;
    private String _nombreTabla;
    private int _numeroCampos;
    private String _pk;
    private String _queryCreacion;

    /**
     * The parameters shadow the fields, so the this. prefix is what routes each value into its
     * field.
     */
    public EsquemaDB(int _batchSize, String _error, String _filtro, String _nombreTabla, int _numeroCampos, String _pk, String _queryCreacion) {
        this._batchSize = _batchSize;
        this._error = _error;
        this._filtro = _filtro;
        this._nombreTabla = _nombreTabla;
        this._numeroCampos = _numeroCampos;
        this._pk = _pk;
        this._queryCreacion = _queryCreacion;
    }
    public EsquemaDB(){

    }
    public int get_batchSize() {
        return _batchSize;
    }

    public void set_batchSize(int _batchSize) {
        this._batchSize = _batchSize;
    }

    public String get_error() {
        return _error;
    }

    public void set_error(String _error) {
        this._error = _error;
    }

    public String get_filtro() {
        return _filtro;
    }

    public void set_filtro(String _filtro) {
        this._filtro = _filtro;
    }

    public String get_nombreTabla() {
        return _nombreTabla;
    }

    public void set_nombreTabla(String _nombreTabla) {
        this._nombreTabla = _nombreTabla;
    }

    public int get_numeroCampos() {
        return _numeroCampos;
    }

    public void set_numeroCampos(int _numeroCampos) {
        this._numeroCampos = _numeroCampos;
    }

    public String get_pk() {
        return _pk;
    }

    public void set_pk(String _pk) {
        this._pk = _pk;
    }

    public String get_queryCreacion() {
        return _queryCreacion;
    }

    public void set_queryCreacion(String _queryCreacion) {
        this._queryCreacion = _queryCreacion;
    }

}
