/*
 * Carries one locality as twelve String values, including its recording date, so nothing here
 * parses or checks formats. An instance is filled either through the no-argument constructor and
 * setters or all at once through the twelve-argument constructor. toString returns only the name,
 * so any code that turns the object into text gets LOC_Nombre alone.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class Localidad_PAR {

    /**
     * This class overrides neither equals nor hashCode, so two instances with the same
     * LOC_IdLocalidad are still distinct objects in sets and maps that hold them.
     */
    private String LOC_IdLocalidad;
    private String LOC_IdTipo;
    private String LOC_IdAncestroPrimerGrado;
    private String LOC_IdAncestroSegundoGrado;
    private String LOC_IdAncestroTercerGrado;
    private String LOC_Nombre;
    private String LOC_NombreCorto;
    private String LOC_CodigoPostal;
    private String LOC_CreadoPor;
    /**
     * Kept as text; no date type or format is enforced, so any string, including null, is
     * accepted.
     */
    private String LOC_FechaGrabacion;
    private String LOC_DHLActivo;
    private String LOC_AplicaDireccionEstandar;

    public String getLOC_DHLActivo() {
        return LOC_DHLActivo;
    }

    public void setLOC_DHLActivo(String LOC_DHLActivo) {
        this.LOC_DHLActivo = LOC_DHLActivo;
    }

    public String getLOC_AplicaDireccionEstandar() {
        return LOC_AplicaDireccionEstandar;
    }

    public void setLOC_AplicaDireccionEstandar(String LOC_AplicaDireccionEstandar) {
        this.LOC_AplicaDireccionEstandar = LOC_AplicaDireccionEstandar;
    }

    /**
     * Leaves every field null; needed for building an instance field by field through the setters.
     */
    public Localidad_PAR() {
    }

    /**
     * Parameter order differs from the field declarations: the recording date comes ninth and the
     * creator tenth, so callers must pass LOC_FechaGrabacion before LOC_CreadoPor. Since every
     * parameter is a String, swapping them compiles without error and stores each value in the
     * other field.
     */
    public Localidad_PAR(String LOC_IdLocalidad, String LOC_IdTipo, String LOC_IdAncestroPrimerGrado, String LOC_IdAncestroSegundoGrado, String LOC_IdAncestroTercerGrado, String LOC_Nombre, String LOC_NombreCorto, String LOC_CodigoPostal, String LOC_FechaGrabacion, String LOC_CreadoPor,String LOC_DHLActivo,String LOC_AplicaDireccionEstandar) {
        this.LOC_IdLocalidad = LOC_IdLocalidad;
        this.LOC_IdTipo = LOC_IdTipo;
        this.LOC_IdAncestroPrimerGrado = LOC_IdAncestroPrimerGrado;
        this.LOC_IdAncestroSegundoGrado = LOC_IdAncestroSegundoGrado;
        this.LOC_IdAncestroTercerGrado = LOC_IdAncestroTercerGrado;
        this.LOC_Nombre = LOC_Nombre;
        this.LOC_NombreCorto = LOC_NombreCorto;
        this.LOC_CodigoPostal = LOC_CodigoPostal;
        this.LOC_CreadoPor = LOC_CreadoPor;
        this.LOC_FechaGrabacion = LOC_FechaGrabacion;
        this.LOC_DHLActivo = LOC_DHLActivo;
        this.LOC_AplicaDireccionEstandar = LOC_AplicaDireccionEstandar;
    }

    public String getLOC_IdLocalidad() {
        return LOC_IdLocalidad;
    }

    public void setLOC_IdLocalidad(String LOC_IdLocalidad) {
        this.LOC_IdLocalidad = LOC_IdLocalidad;
    }

    public String getLOC_IdTipo() {
        return LOC_IdTipo;
    }

    public void setLOC_IdTipo(String LOC_IdTipo) {
        this.LOC_IdTipo = LOC_IdTipo;
    }

    public String getLOC_IdAncestroPrimerGrado() {
        return LOC_IdAncestroPrimerGrado;
    }

    public void setLOC_IdAncestroPrimerGrado(String LOC_IdAncestroPrimerGrado) {
        this.LOC_IdAncestroPrimerGrado = LOC_IdAncestroPrimerGrado;
    }

    public String getLOC_IdAncestroSegundoGrado() {
        return LOC_IdAncestroSegundoGrado;
    }

    public void setLOC_IdAncestroSegundoGrado(String LOC_IdAncestroSegundoGrado) {
        this.LOC_IdAncestroSegundoGrado = LOC_IdAncestroSegundoGrado;
    }

    public String getLOC_IdAncestroTercerGrado() {
        return LOC_IdAncestroTercerGrado;
    }

    public void setLOC_IdAncestroTercerGrado(String LOC_IdAncestroTercerGrado) {
        this.LOC_IdAncestroTercerGrado = LOC_IdAncestroTercerGrado;
    }

    public String getLOC_Nombre() {
        return LOC_Nombre;
    }

    public void setLOC_Nombre(String LOC_Nombre) {
        this.LOC_Nombre = LOC_Nombre;
    }

    public String getLOC_NombreCorto() {
        return LOC_NombreCorto;
    }

    public void setLOC_NombreCorto(String LOC_NombreCorto) {
        this.LOC_NombreCorto = LOC_NombreCorto;
    }

    public String getLOC_CodigoPostal() {
        return LOC_CodigoPostal;
    }

    public void setLOC_CodigoPostal(String LOC_CodigoPostal) {
        this.LOC_CodigoPostal = LOC_CodigoPostal;
    }

    public String getLOC_CreadoPor() {
        return LOC_CreadoPor;
    }

    public void setLOC_CreadoPor(String LOC_CreadoPor) {
        this.LOC_CreadoPor = LOC_CreadoPor;
    }

    public String getLOC_FechaGrabacion() {
        return LOC_FechaGrabacion;
    }

    public void setLOC_FechaGrabacion(String LOC_FechaGrabacion) {
        this.LOC_FechaGrabacion = LOC_FechaGrabacion;
    }


    /**
     * Returns the bare name with no other fields; when LOC_Nombre is unset this returns null
     * rather than an empty string.
     */
    @Override
    public String toString() {
        return LOC_Nombre;
    }
}
