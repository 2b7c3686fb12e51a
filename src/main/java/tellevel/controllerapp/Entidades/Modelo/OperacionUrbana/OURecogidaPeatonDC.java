/*
 * Set of private Strings plus a PATipoIdentificacion reference. Each one is exposed through a
 * getter and setter that store and return the value unchanged, with no validation.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

import tellevel.controllerapp.Entidades.Modelo.Parametros.PATipoIdentificacion;

public class OURecogidaPeatonDC {


    /**
     * EnvioRecogida and EnviosRecogida are separate fields. Setting one through its accessor
     * leaves the other untouched.
     */
    private String EnvioRecogida;
    /**
     * Null until its setter is called.
     */
    private PATipoIdentificacion TipoIdentificacion;
    private String MunicipioDescripcion;
    private String DireccionCliente;
    private String NombreCliente;
    /**
     * The municipality id is a String, with no numeric conversion.
     */
    private String IdMunicipio;
    private String DocumentoCliente;
    private String EnviosRecogida;
    /**
     * The field is named Celular, but its accessors are getCelularCliente and setCelularCliente.
     * Code that goes by field name sees Celular, while accessor-based code sees CelularCliente.
     */
    private String Celular;
    /**
     * Stored separately from Celular. Setting one does not fill the other.
     */
    private String TelefonoCliente;

    public String getCelularCliente() {
        return Celular;
    }

    public void setCelularCliente(String celularCliente) {
        Celular = celularCliente;
    }



    public String getEnviosRecogida() {
        return EnviosRecogida;
    }

    public void setEnviosRecogida(String enviosRecogida) {
        EnviosRecogida = enviosRecogida;
    }


    public String getDocumentoCliente() {
        return DocumentoCliente;
    }

    public void setDocumentoCliente(String documentoCliente) {
        DocumentoCliente = documentoCliente;
    }



    public String getIdMunicipio() {
        return IdMunicipio;
    }

    public void setIdMunicipio(String idMunicipio) {
        IdMunicipio = idMunicipio;
    }


    public PATipoIdentificacion getTipoIdentificacion() {
        return TipoIdentificacion;
    }

    public void setTipoIdentificacion(PATipoIdentificacion tipoIdentificacion) {
        TipoIdentificacion = tipoIdentificacion;
    }



    public String getNombreCliente() {
        return NombreCliente;
    }

    public void setNombreCliente(String nombreCliente) {
        NombreCliente = nombreCliente;
    }



    public String getDireccionCliente() {
        return DireccionCliente;
    }

    public void setDireccionCliente(String direccionCliente) {
        DireccionCliente = direccionCliente;
    }



    /**
     * The description and IdMunicipio are set independently, and nothing checks that they match.
     */
    public String getMunicipioDescripcion() {
        return MunicipioDescripcion;
    }

    public void setMunicipioDescripcion(String municipioDescripcion) {
        MunicipioDescripcion = municipioDescripcion;
    }



    public String getTelefonoCliente() {
        return TelefonoCliente;
    }

    public void setTelefonoCliente(String telefonoCliente) {
        TelefonoCliente = telefonoCliente;
    }



    public String getEnvioRecogida() {
        return EnvioRecogida;
    }

    public void setEnvioRecogida(String envioRecogida) {
        EnvioRecogida = envioRecogida;
    }




}
