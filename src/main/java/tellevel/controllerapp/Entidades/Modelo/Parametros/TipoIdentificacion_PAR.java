/*
 * Describes one identification type with a string id, a description and an int code, built either
 * empty or all at once.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class TipoIdentificacion_PAR
{
    //region Propiedades
    private String _idTipoIdentificacion;
    private String _descripcion;
    private int _idMinisterio;
    //endregion

    //region Constructor
    public TipoIdentificacion_PAR() {}

    /**
     * The no-argument constructor leaves both strings null and the int code 0; this one sets all
     * three fields from its arguments in order.
     */
    public TipoIdentificacion_PAR(String Id, String Descripcion, int IdMinisterio)
    {
        _idTipoIdentificacion = Id;
        _descripcion = Descripcion;
        _idMinisterio = IdMinisterio;
    }
    //endregion

    //region Getters and Setters
    public String get_idTipoIdentificacion() {
        return _idTipoIdentificacion;
    }

    public String get_descripcion() {
        return _descripcion;
    }

    public int get_idMinisterio() {
        return _idMinisterio;
    }

    public void set_idTipoIdentificacion(String IdTipoIdentificacion) {
        this._idTipoIdentificacion = IdTipoIdentificacion;
    }

    public void set_descripcion(String Descripcion) {
        this._descripcion = Descripcion;
    }

    public void set_idMinisterio(int IdMinisterio) {
        this._idMinisterio = IdMinisterio;
    }
    //endregion

    //region Metodos
    @Override
    public String toString()
    {
        // Only the description is returned, so any text rendering of the object shows just that,
        // and this returns null while the description is unset.
        return this._descripcion;
    }

    //endregion
}
