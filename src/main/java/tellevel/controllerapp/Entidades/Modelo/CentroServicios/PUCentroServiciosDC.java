/*
 * Holds the data of one service center as a mutable bean: identity and location codes, contact
 * data, the responsible person and owner, capability flags, limits, coordinates and dates. Each
 * field has a public getter and setter that read or assign it directly, with no validation,
 * conversion or cross-field logic, so calls may come in any order and each setter changes only its
 * own field. With no constructor declared, a new instance starts with Java defaults: null for
 * strings, dates and objects, 0 for numbers and false for flags. Location objects and dates are
 * kept by reference, not copied.
 */
package tellevel.controllerapp.Entidades.Modelo.CentroServicios;

import android.support.annotation.Nullable;

import tellevel.controllerapp.Entidades.Modelo.Comun.EnumEstadoRegistro;
import tellevel.controllerapp.Entidades.Modelo.Parametros.PALocalidadDC;

import java.util.Date;

/**
 * The class has no behavior beyond field access and declares no equals or hashCode, so two
 * instances with identical field values still count as different objects in sets and maps.
 */
public class PUCentroServiciosDC {

    private String Nombre;
    /**
     * The identifier is a primitive long, so an instance whose identifier was never set reports 0
     * rather than null.
     */
    private long IdCentroServicio;
    private int IdTerritorial;
    private long IdRegionalAdministrativa;
    private boolean Habilitado;
    private String Tipo;

    /**
     * Zone, department, municipality and country codes are Strings, so text such as leading zeros
     * is kept exactly as assigned, unlike the numeric identifiers above.
     */
    private String IdZona;
    private String IdDepto;
    private String IdMunicipio;
    private String IdPais;
    private String IdentificacionPersonaResponsable;
    private String CentroServiciosAdministrador;

    /**
     * Estado, EstadoBool and EstadoRegistro are three separate fields with no code linking them:
     * setting one leaves the other two as they were, so a caller that changes the state in one
     * form has to set the others too if they are expected to agree.
     */
    private String Estado;
    /**
     * Tipo, TipoSubtipo and TipoOriginal are likewise stored apart; setTipo does not touch
     * TipoOriginal, so whether the two match depends only on what callers assign.
     */
    private String TipoSubtipo;
    private String TipoOriginal;
    /**
     * This numeric identifier is independent of the String IdentificacionPersonaResponsable and of
     * NombrePersonaResponsable; none of them is derived from another here.
     */
    private long IdPersonaResponsable;


    private String NombrePais;
    private String NombreDepto;
    private String NombreMunicipio;
    private String NombrePersonaResponsable;
    private String CelularPersonaResponsable;
    private String NombreCodigo;


    private boolean HabilitadoColApoyo;
    private String CodRacolExterno;
    private String DescripcionRacol;
    private String NombreAMostrar;
    private int IdCasaMatriz;
    private long IdRepresentanteLegalPropietario;
    private String NombreZona;
    private String Telefono1;
    private String Telefono2;

    private String Fax;
    private String Email;
    private String Direccion;
    private String Barrio;
    private String CodigoSPN;
    private String Codigo472;
    /**
     * Coordinates are single-precision floats with about seven significant digits; for a value
     * near 74 the gap between neighbouring floats is 2^-17, about 0.0000076, so digits past the
     * fifth decimal place are not kept exactly.
     */
    private float Latitud;
    private float Longitud;
    private float PesoMaximo;
    private int TipoSociedad;

    private String IdTipoAgencia;
    private long IdColRacolApoyo;
    /**
     * IdPropietario is an int, whereas IdRepresentanteLegalPropietario is a long; passing a long
     * identifier to setIdPropietario needs an explicit cast, which drops the high bits of values
     * above Integer.MAX_VALUE.
     */
    private int IdPropietario;
    private boolean EstadoBool;
    private String NombrePropietario;
    private String IdentificacionPropietario;
    private boolean ReclameEnOficina;
    private String CodigoBodega;
    /**
     * The two location objects are held as the references given and are separate from the IdPais,
     * IdDepto and IdMunicipio codes and the Nombre texts; nothing here derives one from the other.
     */
    private PALocalidadDC PaisCiudad;

    private PALocalidadDC CiudadUbicacion;
    private float VolumenMaximo;
    private boolean Operacional;
    private boolean Sistematizado;
    private boolean PagaGiros;
    private boolean RecibeGiros;
    private boolean VendePrepago;
    private boolean AdmiteFormaPagoAlCobro;
    private int IdClasificadorCanalVenta;
    /**
     * The enum reference is null until setEstadoRegistro is called, so reading it on a fresh
     * instance yields null, not a default constant.
     */
    private EnumEstadoRegistro EstadoRegistro;
    /**
     * Amounts are floats: near 1,000,000 the step between representable values is 0.0625, and
     * above 16,777,216 not every whole number exists, so 16,777,217 passed to a setter reads back
     * as 16,777,216.
     */
    private float BaseInicialCaja;
    private String CodigoPostal;
    private String IdCentroCostos;
    private int IdTipoPropiedad;
    private Date Fecha;
    private String AgenciasBarrio;

    /**
     * These limits are plain stored values; nothing in this class compares any amount against them
     * or against BaseInicialCaja.
     */
    private float TopeMaximoGiros;
    private float TopeMaximoPagos;
    private String ArchivosRequeridos;
    private Date FechaApertura;
    private Date FechaCierre;
    private boolean PuntoPAM;
    private long Cantidad;
    /**
     * The check digit is stored as text, and nothing here computes it or tests it against any
     * identification field.
     */
    private String DigitoVerificacion;
    private boolean AplicaPAM;
    private String NoComprobante;
    private String CreadoPor;

    public long getIdCentroServicio() {
        return IdCentroServicio;
    }

    public void setIdCentroServicio(long idCentroservicio) {
        IdCentroServicio = idCentroservicio;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }


    public String getTipoSubtipo() {
        return TipoSubtipo;
    }

    public void setTipoSubtipo(String tipoSubtipo) {
        TipoSubtipo = tipoSubtipo;
    }

    public String getTipoOriginal() {
        return TipoOriginal;
    }

    public void setTipoOriginal(String tipoOriginal) {
        TipoOriginal = tipoOriginal;
    }

    public String getIdTipoAgencia() {
        return IdTipoAgencia;
    }

    public void setIdTipoAgencia(String idTipoAgencia) {
        IdTipoAgencia = idTipoAgencia;
    }

    /**
     * Although marked nullable, the return type is a primitive long, which cannot be null; an
     * unset value reads as 0 and cannot be told apart from an explicitly assigned 0.
     */
    @Nullable
    public long getIdColRacolApoyo() {
        return IdColRacolApoyo;
    }

    /**
     * The parameter is a primitive as well, so a caller passing a null Long gets a
     * NullPointerException from auto-unboxing before this method body runs.
     */
    public void setIdColRacolApoyo(@Nullable long idColRacolApoyo) {
        IdColRacolApoyo = idColRacolApoyo;
    }

    public String getDigitoVerificacion() {
        return DigitoVerificacion;
    }

    public void setDigitoVerificacion(String digitoVerificacion) {
        DigitoVerificacion = digitoVerificacion;
    }

    public int getIdPropietario() {
        return IdPropietario;
    }

    public void setIdPropietario(int idPropietario) {
        IdPropietario = idPropietario;
    }

    public String getNombrePropietario() {
        return NombrePropietario;
    }

    public void setNombrePropietario(String nombrePropietario) {
        NombrePropietario = nombrePropietario;
    }

    public String getIdentificacionPropietario() {
        return IdentificacionPropietario;
    }

    public void setIdentificacionPropietario(String identificacionPropietario) {
        IdentificacionPropietario = identificacionPropietario;
    }

    public long getIdRepresentanteLegalPropietario() {
        return IdRepresentanteLegalPropietario;
    }

    public void setIdRepresentanteLegalPropietario(long idRepresentanteLegalPropietario) {
        IdRepresentanteLegalPropietario = idRepresentanteLegalPropietario;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getTelefono1() {
        return Telefono1;
    }

    public void setTelefono1(String telefono1) {
        Telefono1 = telefono1;
    }

    public String getTelefono2() {
        return Telefono2;
    }

    public void setTelefono2(String telefono2) {
        Telefono2 = telefono2;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getBarrio() {
        return Barrio;
    }

    public void setBarrio(String barrio) {
        Barrio = barrio;
    }

    public String getIdZona() {
        return IdZona;
    }

    public void setIdZona(String idZona) {
        IdZona = idZona;
    }

    public String getNombreZona() {
        return NombreZona;
    }

    public void setNombreZona(String nombreZona) {
        NombreZona = nombreZona;
    }

    public boolean isHabilitadoColApoyo() {
        return HabilitadoColApoyo;
    }

    public void setHabilitadoColApoyo(boolean habilitadoColApoyo) {
        HabilitadoColApoyo = habilitadoColApoyo;
    }

    public String getIdMunicipio() {
        return IdMunicipio;
    }

    public void setIdMunicipio(String idMunicipio) {
        IdMunicipio = idMunicipio;
    }

    public String getIdDepto() {
        return IdDepto;
    }

    public void setIdDepto(String idDepto) {
        IdDepto = idDepto;
    }

    public String getNombreDepto() {
        return NombreDepto;
    }

    public void setNombreDepto(String nombreDepto) {
        NombreDepto = nombreDepto;
    }

    public String getIdPais() {
        return IdPais;
    }

    public void setIdPais(String idPais) {
        IdPais = idPais;
    }

    public String getNombrePais() {
        return NombrePais;
    }

    public void setNombrePais(String nombrePais) {
        NombrePais = nombrePais;
    }

    /**
     * Returns the stored PALocalidadDC reference itself, which is null until setPaisCiudad is
     * called.
     */
    public PALocalidadDC getPaisCiudad() {
        return PaisCiudad;
    }

    public void setPaisCiudad(PALocalidadDC paisCiudad) {
        PaisCiudad = paisCiudad;
    }

    public PALocalidadDC getCiudadUbicacion() {
        return CiudadUbicacion;
    }

    public void setCiudadUbicacion(PALocalidadDC ciudadUbicacion) {
        CiudadUbicacion = ciudadUbicacion;
    }

    public String getNombreMunicipio() {
        return NombreMunicipio;
    }

    public void setNombreMunicipio(String nombreMunicipio) {
        NombreMunicipio = nombreMunicipio;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public boolean isEstadoBool() {
        return EstadoBool;
    }

    public void setEstadoBool(boolean estadoBool) {
        EstadoBool = estadoBool;
    }

    public long getIdPersonaResponsable() {
        return IdPersonaResponsable;
    }

    public void setIdPersonaResponsable(long idPersonaResponsable) {
        IdPersonaResponsable = idPersonaResponsable;
    }

    public long getCantidad() {
        return Cantidad;
    }

    public void setCantidad(long cantidad) {
        Cantidad = cantidad;
    }

    public String getNombrePersonaResponsable() {
        return NombrePersonaResponsable;
    }

    public void setNombrePersonaResponsable(String nombrePersonaResponsable) {
        NombrePersonaResponsable = nombrePersonaResponsable;
    }

    public String getIdentificacionPersonaResponsable() {
        return IdentificacionPersonaResponsable;
    }

    public void setIdentificacionPersonaResponsable(String identificacionPersonaResponsable) {
        IdentificacionPersonaResponsable = identificacionPersonaResponsable;
    }

    public String getCelularPersonaResponsable() {
        return CelularPersonaResponsable;
    }

    public void setCelularPersonaResponsable(String celularPersonaResponsable) {
        CelularPersonaResponsable = celularPersonaResponsable;
    }

    /**
     * The float return type means an unset coordinate reads as 0.0, the same as one explicitly
     * assigned 0.0, whatever the nullable marking says.
     */
    @Nullable
    public float getLatitud() {
        return Latitud;
    }

    public void setLatitud(@Nullable float latitud) {
        Latitud = latitud;
    }

    @Nullable
    public float getLongitud() {
        return Longitud;
    }

    public void setLongitud(@Nullable float longitud) {
        Longitud = longitud;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public boolean isSistematizado() {
        return Sistematizado;
    }

    public void setSistematizado(boolean sistematizado) {
        Sistematizado = sistematizado;
    }

    public String getIdCentroCostos() {
        return IdCentroCostos;
    }

    public void setIdCentroCostos(String idCentroCostos) {
        IdCentroCostos = idCentroCostos;
    }

    public int getTipoSociedad() {
        return TipoSociedad;
    }

    public void setTipoSociedad(int tipoSociedad) {
        TipoSociedad = tipoSociedad;
    }

    public int getIdTipoPropiedad() {
        return IdTipoPropiedad;
    }

    public void setIdTipoPropiedad(int idTipoPropiedad) {
        IdTipoPropiedad = idTipoPropiedad;
    }

    public float getPesoMaximo() {
        return PesoMaximo;
    }

    public void setPesoMaximo(float pesoMaximo) {
        PesoMaximo = pesoMaximo;
    }

    public float getVolumenMaximo() {
        return VolumenMaximo;
    }

    public void setVolumenMaximo(float volumenMaximo) {
        VolumenMaximo = volumenMaximo;
    }

    public boolean isAdmiteFormaPagoAlCobro() {
        return AdmiteFormaPagoAlCobro;
    }

    public void setAdmiteFormaPagoAlCobro(boolean admiteFormaPagoAlCobro) {
        AdmiteFormaPagoAlCobro = admiteFormaPagoAlCobro;
    }

    public boolean isVendePrepago() {
        return VendePrepago;
    }

    public void setVendePrepago(boolean vendePrepago) {
        VendePrepago = vendePrepago;
    }

    public String getCentroServiciosAdministrador() {
        return CentroServiciosAdministrador;
    }

    public void setCentroServiciosAdministrador(String centroServiciosAdministrador) {
        CentroServiciosAdministrador = centroServiciosAdministrador;
    }

    public String getDescripcionRacol() {
        return DescripcionRacol;
    }

    public void setDescripcionRacol(String descripcionRacol) {
        DescripcionRacol = descripcionRacol;
    }

    public int getIdCasaMatriz() {
        return IdCasaMatriz;
    }

    public void setIdCasaMatriz(int idCasaMatriz) {
        IdCasaMatriz = idCasaMatriz;
    }

    public String getCodRacolExterno() {
        return CodRacolExterno;
    }

    public void setCodRacolExterno(String codRacolExterno) {
        CodRacolExterno = codRacolExterno;
    }

    public String getArchivosRequeridos() {
        return ArchivosRequeridos;
    }

    public void setArchivosRequeridos(String archivosRequeridos) {
        ArchivosRequeridos = archivosRequeridos;
    }

    public boolean isPagaGiros() {
        return PagaGiros;
    }

    public void setPagaGiros(boolean pagaGiros) {
        PagaGiros = pagaGiros;
    }

    public boolean isRecibeGiros() {
        return RecibeGiros;
    }

    public void setRecibeGiros(boolean recibeGiros) {
        RecibeGiros = recibeGiros;
    }

    public float getTopeMaximoGiros() {
        return TopeMaximoGiros;
    }

    public void setTopeMaximoGiros(float topeMaximoGiros) {
        TopeMaximoGiros = topeMaximoGiros;
    }

    public float getTopeMaximoPagos() {
        return TopeMaximoPagos;
    }

    public void setTopeMaximoPagos(float topeMaximoPagos) {
        TopeMaximoPagos = topeMaximoPagos;
    }

    public String getCodigoBodega() {
        return CodigoBodega;
    }

    public void setCodigoBodega(String codigoBodega) {
        CodigoBodega = codigoBodega;
    }

    public int getIdClasificadorCanalVenta() {
        return IdClasificadorCanalVenta;
    }

    public void setIdClasificadorCanalVenta(int idClasificadorCanalVenta) {
        IdClasificadorCanalVenta = idClasificadorCanalVenta;
    }

    /**
     * Callers reading the state on an instance that never had it set must handle a null result
     * here.
     */
    public EnumEstadoRegistro getEstadoRegistro() {
        return EstadoRegistro;
    }

    public void setEstadoRegistro(EnumEstadoRegistro estadoRegistro) {
        EstadoRegistro = estadoRegistro;
    }

    public String getCodigoPostal() {
        return CodigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        CodigoPostal = codigoPostal;
    }

    public float getBaseInicialCaja() {
        return BaseInicialCaja;
    }

    public void setBaseInicialCaja(float baseInicialCaja) {
        BaseInicialCaja = baseInicialCaja;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it, for example with setTime,
     * changes this object's value too.
     */
    public Date getFecha() {
        return Fecha;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes made through the
     * caller's reference also show up here.
     */
    public void setFecha(Date fecha) {
        Fecha = fecha;
    }

    public long getIdRegionalAdministrativa() {
        return IdRegionalAdministrativa;
    }

    public void setIdRegionalAdministrativa(long idRegionalAdministrativa) {
        IdRegionalAdministrativa = idRegionalAdministrativa;
    }

    public boolean isHabilitado() {
        return Habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        Habilitado = habilitado;
    }

    public String getAgenciasBarrio() {
        return AgenciasBarrio;
    }

    public void setAgenciasBarrio(String agenciasBarrio) {
        AgenciasBarrio = agenciasBarrio;
    }

    /**
     * The primitive boolean makes an unset flag read as false; AplicaPAM and PuntoPAM are separate
     * fields, and neither setter changes the other.
     */
    @Nullable
    public boolean isAplicaPAM() {
        return AplicaPAM;
    }

    public void setAplicaPAM(@Nullable boolean aplicaPAM) {
        AplicaPAM = aplicaPAM;
    }

    public String getCodigoSPN() {
        return CodigoSPN;
    }

    public void setCodigoSPN(String codigoSPN) {
        CodigoSPN = codigoSPN;
    }

    public String getNombreCodigo() {
        return NombreCodigo;
    }

    public void setNombreCodigo(String nombreCodigo) {
        NombreCodigo = nombreCodigo;
    }

    public String getNoComprobante() {
        return NoComprobante;
    }

    public void setNoComprobante(String noComprobante) {
        NoComprobante = noComprobante;
    }

    public boolean isReclameEnOficina() {
        return ReclameEnOficina;
    }

    public void setReclameEnOficina(boolean reclameEnOficina) {
        ReclameEnOficina = reclameEnOficina;
    }

    public String getNombreAMostrar() {
        return NombreAMostrar;
    }

    public void setNombreAMostrar(String nombreAMostrar) {
        NombreAMostrar = nombreAMostrar;
    }

    public String getCodigo472() {
        return Codigo472;
    }

    public void setCodigo472(String codigo472) {
        Codigo472 = codigo472;
    }

    /**
     * Unlike the primitive getters marked nullable, this reference can really be null, and it
     * stays null until setFechaApertura is called.
     */
    @Nullable
    public Date getFechaApertura() {
        return FechaApertura;
    }

    public void setFechaApertura(@Nullable Date fechaApertura) {
        FechaApertura = fechaApertura;
    }

    /**
     * No check orders FechaCierre after FechaApertura; either date may be set alone, or both may
     * be left null.
     */
    @Nullable
    public Date getFechaCierre() {
        return FechaCierre;
    }

    public void setFechaCierre(@Nullable Date fechaCierre) {
        FechaCierre = fechaCierre;
    }

    public boolean isOperacional() {
        return Operacional;
    }

    public void setOperacional(boolean operacional) {
        Operacional = operacional;
    }

    @Nullable
    public boolean isPuntoPAM() {
        return PuntoPAM;
    }

    public void setPuntoPAM(@Nullable boolean puntoPAM) {
        PuntoPAM = puntoPAM;
    }

    /**
     * IdTerritorial is an int, unlike the long used for IdCentroServicio and
     * IdRegionalAdministrativa, so a long value must be narrowed by the caller before it fits
     * here.
     */
    @Nullable
    public int getIdTerritorial() {
        return IdTerritorial;
    }

    /**
     * A null Integer passed here fails with a NullPointerException during unboxing, since the
     * parameter is a primitive int.
     */
    public void setIdTerritorial(@Nullable int idTerritorial) {
        IdTerritorial = idTerritorial;
    }

    /**
     * The creator text has no link to the Fecha field; nothing here fills either one automatically
     * when the object is created.
     */
    public String getCreadoPor() {
        return CreadoPor;
    }

    public void setCreadoPor(String creadoPor) {
        CreadoPor = creadoPor;
    }

}
