/*
 * Record of one telemarketing management on a guide: ids for the management, trace, admission,
 * guide and service center, a date string, the LIResultadoTelemercadeoDC outcome, phone, contact
 * and address values, who answered, a PAParienteDC relative, notes, a deletion reason, a
 * supervisor flag and the LIEnumTipoGestionTelemercadeo type. Fields are public and also wrapped
 * by getters and setters that add no logic, so assignments can bypass the setters. Reference
 * fields start null and primitives start at 0 or false.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

import tellevel.controllerapp.Entidades.Modelo.Parametros.PAParienteDC;

public class LIGestionesDC {



    public long IdGestion;

    public long IdTrazaGuia;

    /**
     * Unlike the other fields, this one starts with a lowercase letter, so its setter must write
     * this.idAdmisionGuia to avoid assigning the parameter to itself.
     */
    public long idAdmisionGuia;

    public long NumeroGuia;

    /**
     * Kept as a String; no date format is checked here.
     */
    public String FechaGestion;

    public long IdCentroServicio;

    /**
     * Null until set; nothing here checks it against TipoGestion.
     */
    public LIResultadoTelemercadeoDC Resultado;

    /**
     * Telefono and NuevoTelefono are separate fields, so setting a new number leaves the original
     * untouched.
     */
    public String Telefono;

    public String NuevoTelefono;

    public String Usuario;

    public String NuevoContacto;

    public String NuevaDireccion;

    public String PersonaContesta;

    public PAParienteDC Pariente;

    public String Observaciones;

    public LIGestionMotivoBorradoDC MotivoBorrado;

    /**
     * Defaults to false, so a management not explicitly flagged is not assigned to a supervisor.
     */
    public boolean AsignarASupervisor;

    /**
     * Null until set. Code that calls getTipoGestion().getValue() must check for null first, or it
     * throws a NullPointerException.
     */
    public LIEnumTipoGestionTelemercadeo TipoGestion;

    public long getIdGestion() {
        return IdGestion;
    }

    public void setIdGestion(long idGestion) {
        IdGestion = idGestion;
    }

    public long getIdTrazaGuia() {
        return IdTrazaGuia;
    }

    public void setIdTrazaGuia(long idTrazaGuia) {
        IdTrazaGuia = idTrazaGuia;
    }

    public long getIdAdmisionGuia() {
        return idAdmisionGuia;
    }

    /**
     * The parameter shares the field's exact name, which is why this. is needed here.
     */
    public void setIdAdmisionGuia(long idAdmisionGuia) {
        this.idAdmisionGuia = idAdmisionGuia;
    }

    public long getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(long numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public String getFechaGestion() {
        return FechaGestion;
    }

    public void setFechaGestion(String fechaGestion) {
        FechaGestion = fechaGestion;
    }

    public LIResultadoTelemercadeoDC getResultado() {
        return Resultado;
    }

    public void setResultado(LIResultadoTelemercadeoDC resultado) {
        Resultado = resultado;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getNuevoTelefono() {
        return NuevoTelefono;
    }

    public void setNuevoTelefono(String nuevoTelefono) {
        NuevoTelefono = nuevoTelefono;
    }

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public String getNuevoContacto() {
        return NuevoContacto;
    }

    public void setNuevoContacto(String nuevoContacto) {
        NuevoContacto = nuevoContacto;
    }

    public String getNuevaDireccion() {
        return NuevaDireccion;
    }

    public void setNuevaDireccion(String nuevaDireccion) {
        NuevaDireccion = nuevaDireccion;
    }

    public String getPersonaContesta() {
        return PersonaContesta;
    }

    public void setPersonaContesta(String personaContesta) {
        PersonaContesta = personaContesta;
    }

    public PAParienteDC getPariente() {
        return Pariente;
    }

    public void setPariente(PAParienteDC pariente) {
        Pariente = pariente;
    }

    public String getObservaciones() {
        return Observaciones;
    }

    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    public LIGestionMotivoBorradoDC getMotivoBorrado() {
        return MotivoBorrado;
    }

    public void setMotivoBorrado(LIGestionMotivoBorradoDC motivoBorrado) {
        MotivoBorrado = motivoBorrado;
    }

    public boolean isAsignarASupervisor() {
        return AsignarASupervisor;
    }

    public void setAsignarASupervisor(boolean asignarASupervisor) {
        AsignarASupervisor = asignarASupervisor;
    }

    public LIEnumTipoGestionTelemercadeo getTipoGestion() {
        return TipoGestion;
    }

    public void setTipoGestion(LIEnumTipoGestionTelemercadeo tipoGestion) {
        TipoGestion = tipoGestion;
    }

    public long getIdCentroServicio() {
        return IdCentroServicio;
    }

    public void setIdCentroServicio(long idCentroServicio) {
        IdCentroServicio = idCentroServicio;
    }
}
