/*
 * Carries a locality with its id, type, names, up to three ancestor ids and names, zone, postal
 * code and user-related numbers, plus flags and a record state. Two fields hold further instances
 * of this same class, so one object can reference a city and a country that may themselves
 * reference others; nothing here limits that depth or detects cycles. Instances start either empty
 * or with just an id and a name, and every other field is filled through its setter.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

import tellevel.controllerapp.Entidades.Modelo.Comun.EnumEstadoRegistro;

import java.util.List;

public class PALocalidadDC {

    private String IdLocalidad;
    private String IdTipoLocalidad;
    /**
     * Each ancestor level pairs an id with a name field, but the pairs are set independently, so
     * an id can be present while its name is still null.
     */
    private String IdAncestroPGrado;
    private String IdAncestroSGrado;
    private String NombreAncestroSGrado;
    private String IdAncestroTGrado;
    private String NombreAncestroTGrado;
    private String Nombre;
    private String NombreCorto;
    private String NombreAncestroPGrado;
    /**
     * Stored as given; it is not built from Nombre and the ancestor names, so it can disagree with
     * them.
     */
    private String NombreCompleto;
    private String NombreTipoLocalidad;
    private String NombreZona;
    private String CodigoPostal;
    private String Municipio;
    /**
     * The three long values default to 0 until set, so 0 cannot be told apart from a missing
     * value.
     */
    private long IdCodigoUsuario;
    private long IdCodUsuarioSeg;
    private long IdPersonaInterna;
    /**
     * Both zone flags are plain booleans with separate setters; no code here keeps them in step.
     */
    private boolean AsignadoEnZona;
    private boolean AsignadoEnZonaOrig;
    private boolean DispoLocalidad;
    /**
     * An enum from the Comun package, null until setEstadoRegistro is called.
     */
    private EnumEstadoRegistro EstadoRegistro;
    /**
     * The setter stores the given list itself and the getter returns that same list, so adding or
     * removing items through either reference changes this object's contents; it stays null until
     * set.
     */
    private List<PATipoLocalidad> TiposLocalidades;
    /**
     * These nested localities stay null unless set, so chained reads such as
     * getCiudadUsuario().getNombre() need a null check first.
     */
    private PALocalidadDC CiudadUsuario;
    private PALocalidadDC PaisUsuario;

    public String getIdLocalidad() {
        return IdLocalidad;
    }

    public void setIdLocalidad(String idLocalidad) {
        this.IdLocalidad = idLocalidad;
    }

    public String getIdTipoLocalidad() {
        return IdTipoLocalidad;
    }

    public void setIdTipoLocalidad(String idTipoLocalidad) {
        this.IdTipoLocalidad = idTipoLocalidad;
    }

    public String getIdAncestroPGrado() {
        return IdAncestroPGrado;
    }

    public void setIdAncestroPGrado(String idAncestroPGrado) {
        this.IdAncestroPGrado = idAncestroPGrado;
    }

    public String getIdAncestroSGrado() {
        return IdAncestroSGrado;
    }

    public void setIdAncestroSGrado(String idAncestroSGrado) {
        this.IdAncestroSGrado = idAncestroSGrado;
    }

    public String getNombreAncestroSGrado() {
        return NombreAncestroSGrado;
    }

    public void setNombreAncestroSGrado(String nombreAncestroSGrado) {
        this.NombreAncestroSGrado = nombreAncestroSGrado;
    }

    public String getIdAncestroTGrado() {
        return IdAncestroTGrado;
    }

    public void setIdAncestroTGrado(String idAncestroTGrado) {
        this.IdAncestroTGrado = idAncestroTGrado;
    }

    public String getNombreAncestroTGrado() {
        return NombreAncestroTGrado;
    }

    public void setNombreAncestroTGrado(String nombreAncestroTGrado) {
        this.NombreAncestroTGrado = nombreAncestroTGrado;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        this.Nombre = nombre;
    }

    public String getNombreCorto() {
        return NombreCorto;
    }

    public void setNombreCorto(String nombreCorto) {
        this.NombreCorto = nombreCorto;
    }

    public String getNombreAncestroPGrado() {
        return NombreAncestroPGrado;
    }

    public void setNombreAncestroPGrado(String nombreAncestroPGrado) {
        this.NombreAncestroPGrado = nombreAncestroPGrado;
    }

    public String getNombreCompleto() {
        return NombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.NombreCompleto = nombreCompleto;
    }

    public String getNombreTipoLocalidad() {
        return NombreTipoLocalidad;
    }

    public void setNombreTipoLocalidad(String nombreTipoLocalidad) {
        this.NombreTipoLocalidad = nombreTipoLocalidad;
    }

    public String getNombreZona() {
        return NombreZona;
    }

    public void setNombreZona(String nombreZona) {
        this.NombreZona = nombreZona;
    }

    public String getCodigoPostal() {
        return CodigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.CodigoPostal = codigoPostal;
    }

    public String getMunicipio() {
        return Municipio;
    }

    public void setMunicipio(String municipio) {
        this.Municipio = municipio;
    }

    public long getIdCodigoUsuario() {
        return IdCodigoUsuario;
    }

    public void setIdCodigoUsuario(long idCodigoUsuario) {
        this.IdCodigoUsuario = idCodigoUsuario;
    }

    public long getIdCodUsuarioSeg() {
        return IdCodUsuarioSeg;
    }

    public void setIdCodUsuarioSeg(long idCodUsuarioSeg) {
        this.IdCodUsuarioSeg = idCodUsuarioSeg;
    }

    public long getIdPersonaInterna() {
        return IdPersonaInterna;
    }

    public void setIdPersonaInterna(long idPersonaInterna) {
        this.IdPersonaInterna = idPersonaInterna;
    }

    public boolean isAsignadoEnZona() {
        return AsignadoEnZona;
    }

    public void setAsignadoEnZona(boolean asignadoEnZona) {
        this.AsignadoEnZona = asignadoEnZona;
    }

    public boolean isAsignadoEnZonaOrig() {
        return AsignadoEnZonaOrig;
    }

    public void setAsignadoEnZonaOrig(boolean asignadoEnZonaOrig) {
        this.AsignadoEnZonaOrig = asignadoEnZonaOrig;
    }

    public boolean isDispoLocalidad() {
        return DispoLocalidad;
    }

    public void setDispoLocalidad(boolean dispoLocalidad) {
        this.DispoLocalidad = dispoLocalidad;
    }

    public EnumEstadoRegistro getEstadoRegistro() {
        return EstadoRegistro;
    }

    public void setEstadoRegistro(EnumEstadoRegistro estadoRegistro) {
        this.EstadoRegistro = estadoRegistro;
    }

    public List<PATipoLocalidad> getTiposLocalidades() {
        return TiposLocalidades;
    }

    public void setTiposLocalidades(List<PATipoLocalidad> tiposLocalidades) {
        this.TiposLocalidades = tiposLocalidades;
    }

    public PALocalidadDC getCiudadUsuario() {
        return CiudadUsuario;
    }

    public void setCiudadUsuario(PALocalidadDC ciudadUsuario) {
        this.CiudadUsuario = ciudadUsuario;
    }

    public PALocalidadDC getPaisUsuario() {
        return PaisUsuario;
    }

    public void setPaisUsuario(PALocalidadDC paisUsuario) {
        this.PaisUsuario = paisUsuario;
    }

    /**
     * Sets only the id and name; the remaining Strings, the nested localities, the list and the
     * state stay null, and the numbers and flags keep 0 and false.
     */
    public PALocalidadDC(String idLocalidad, String nombre) {
        this.IdLocalidad = idLocalidad;
        this.Nombre = nombre;
    }

    /**
     * Required because declaring the two-argument constructor removes Java's implicit no-argument
     * one; without it, new PALocalidadDC() would not compile.
     */
    public PALocalidadDC (){}

}
