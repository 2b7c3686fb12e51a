/*
 * Pairs a short occupation id with a description. The only constructor requires the id, so there
 * is no no-argument construction, and the description stays null until setDescripcionOcupacion is
 * called.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class PAOcupacionDC {

    private short IdOcupacion;
    private String DescripcionOcupacion;

    public PAOcupacionDC(short idOcupacion) {
        IdOcupacion = idOcupacion;
    }

    public short getIdOcupacion() {
        return IdOcupacion;
    }

    public void setIdOcupacion(short idOcupacion) {
        this.IdOcupacion = idOcupacion;
    }

    public String getDescripcionOcupacion() {
        return DescripcionOcupacion;
    }

    public void setDescripcionOcupacion(String descripcionOcupacion) {
        this.DescripcionOcupacion = descripcionOcupacion;
    }
}
