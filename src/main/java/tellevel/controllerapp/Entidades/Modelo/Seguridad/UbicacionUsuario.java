/*
 * Ties a user id to one service center and its locality: a long center id and center name, a
 * locality id and full locality name, and a long box id. Each field has a plain getter and setter
 * with no checks.
 */
package tellevel.controllerapp.Entidades.Modelo.Seguridad;

public class UbicacionUsuario {
    private String UBUIdUsuario;
    private long UBUIdCentroServicios;
    private String NombreCentroServicios;
    private String IdLocalidad;
    private String NombreCompletoLocalidad;
    /**
     * This is a long here but an int in SECentroServicio and SEUbicacionAutorizada. Copying into
     * those needs a cast, which can lose values beyond the int range.
     */
    private long IdCaja;

    public long getIdCaja() {
        return IdCaja;
    }

    public void setIdCaja(long idCaja) {
        IdCaja = idCaja;
    }

    public String getUBUIdUsuario() {
        return UBUIdUsuario;
    }

    public void setUBUIdUsuario(String UBUIdUsuario) {
        this.UBUIdUsuario = UBUIdUsuario;
    }

    public String getNombreCentroServicios() {
        return NombreCentroServicios;
    }

    public void setNombreCentroServicios(String nombreCentroServicios) {
        NombreCentroServicios = nombreCentroServicios;
    }

    public long getUBUIdCentroServicios() {
        return UBUIdCentroServicios;
    }

    public void setUBUIdCentroServicios(long UBUIdCentroServicios) {
        this.UBUIdCentroServicios = UBUIdCentroServicios;
    }

    public String getIdLocalidad() {
        return IdLocalidad;
    }

    public void setIdLocalidad(String idLocalidad) {
        IdLocalidad = idLocalidad;
    }

    public String getNombreCompletoLocalidad() {
        return NombreCompletoLocalidad;
    }

    public void setNombreCompletoLocalidad(String nombreCompletoLocalidad) {
        NombreCompletoLocalidad = nombreCompletoLocalidad;
    }
}
