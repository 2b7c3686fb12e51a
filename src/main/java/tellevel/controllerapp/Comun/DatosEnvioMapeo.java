/*
 * A mutable pair of named strings; the fields are public, so callers can set them directly or
 * through the setters and get the same result.
 */
package tellevel.controllerapp.Comun;

public class DatosEnvioMapeo {
    public String NombreValorUno;
    public String NombreValorDos;

    public DatosEnvioMapeo(String _nombreValorUno, String _nombreValorDos) {
        this.NombreValorUno = _nombreValorUno;
        this.NombreValorDos = _nombreValorDos;
    }

    public String getNombreValorUno() {
        return NombreValorUno;
    }

    public void setNombreValorUno(String nombreValorUno) {
        this.NombreValorUno = nombreValorUno;
    }

    public String getNombreValorDos() {
        return NombreValorDos;
    }

    public void setNombreValorDos(String nombreValorDos) {
        this.NombreValorDos = nombreValorDos;
    }
}
