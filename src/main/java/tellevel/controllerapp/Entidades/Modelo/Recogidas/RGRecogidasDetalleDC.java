/*
 * Maps one pickup detail record from JSON through Gson. Each field names its JSON key with
 * @SerializedName, and @Expose marks it for inclusion when Gson is built to skip unexposed fields.
 * The record holds ids, service-center data, a date, several totals and a list of long guide
 * numbers, and all of it is plain stored data with no logic.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RGRecogidasDetalleDC {

    /**
     * Field names are lowerCamelCase while the JSON keys start uppercase, so renaming a field
     * leaves the mapping intact, but changing an annotation string changes the key Gson reads and
     * writes.
     */
    @SerializedName("DireccionCentroServicio")
    @Expose
    private String direccionCentroServicio;
    @SerializedName("FechaRecogida")
    @Expose
    private String fechaRecogida;
    /**
     * Explicitly null, which is the default anyway. When the key is absent from the JSON it stays
     * null, so callers must check it before iterating.
     */
    @SerializedName("GuiasSueltas")
    @Expose
    private List<Long> guiasSueltas = null;
    /**
     * Numbers are boxed Integer and Long, so a missing or JSON-null key leaves null here, and
     * unboxing that value into an int or long throws NullPointerException.
     */
    @SerializedName("IdCentroServicio")
    @Expose
    private Integer idCentroServicio;
    @SerializedName("IdPlanilla")
    @Expose
    private Long idPlanilla;
    @SerializedName("IdSolicitud")
    @Expose
    private Long idSolicitud;
    @SerializedName("NombreCentroServicio")
    @Expose
    private String nombreCentroServicio;
    @SerializedName("NombreRepresentante")
    @Expose
    private String nombreRepresentante;
    @SerializedName("NumeroConsolidado")
    @Expose
    private String numeroConsolidado;
    @SerializedName("NumeroPrecinto")
    @Expose
    private Long numeroPrecinto;
    @SerializedName("TotalEnviosConsolidados")
    @Expose
    private Integer totalEnviosConsolidados;
    @SerializedName("TotalEnviosSueltos")
    @Expose
    private Integer totalEnviosSueltos;
    @SerializedName("TotalPiezas")
    @Expose
    private Integer totalPiezas;

    /**
     * The accessors follow a different order from the field declarations; Gson works on the
     * fields, so this order has no effect on the JSON.
     */
    public Long getIdSolicitud() {
        return idSolicitud;
    }

    public void setIdSolicitud(Long idSolicitud) {
        this.idSolicitud = idSolicitud;
    }

    public String getFechaRecogida() {
        return fechaRecogida;
    }

    public void setFechaRecogida(String fechaRecogida) {
        this.fechaRecogida = fechaRecogida;
    }

    public Integer getIdCentroServicio() {
        return idCentroServicio;
    }

    public void setIdCentroServicio(Integer idCentroServicio) {
        this.idCentroServicio = idCentroServicio;
    }

    public String getNombreCentroServicio() {
        return nombreCentroServicio;
    }

    public void setNombreCentroServicio(String nombreCentroServicio) {
        this.nombreCentroServicio = nombreCentroServicio;
    }

    public String getDireccionCentroServicio() {
        return direccionCentroServicio;
    }

    public void setDireccionCentroServicio(String direccionCentroServicio) {
        this.direccionCentroServicio = direccionCentroServicio;
    }

    public Long getIdPlanilla() {
        return idPlanilla;
    }

    public void setIdPlanilla(Long idPlanilla) {
        this.idPlanilla = idPlanilla;
    }

    public Integer getTotalEnviosConsolidados() {
        return totalEnviosConsolidados;
    }

    public void setTotalEnviosConsolidados(Integer totalEnviosConsolidados) {
        this.totalEnviosConsolidados = totalEnviosConsolidados;
    }

    public Integer getTotalEnviosSueltos() {
        return totalEnviosSueltos;
    }

    public void setTotalEnviosSueltos(Integer totalEnviosSueltos) {
        this.totalEnviosSueltos = totalEnviosSueltos;
    }

    public Integer getTotalPiezas() {
        return totalPiezas;
    }

    public void setTotalPiezas(Integer totalPiezas) {
        this.totalPiezas = totalPiezas;
    }

    public Long getNumeroPrecinto() {
        return numeroPrecinto;
    }

    public void setNumeroPrecinto(Long numeroPrecinto) {
        this.numeroPrecinto = numeroPrecinto;
    }

    /**
     * Returns the held list itself, so changes the caller makes show up in this object.
     */
    public List<Long> getGuiasSueltas() {
        return guiasSueltas;
    }

    public void setGuiasSueltas(List<Long> guiasSueltas) {
        this.guiasSueltas = guiasSueltas;
    }
    public String getNombreRepresentante() {
        return nombreRepresentante;
    }

    public void setNombreRepresentante(String nombreRepresentante) {
        this.nombreRepresentante = nombreRepresentante;
    }

    public String getNumeroConsolidado() {
        return numeroConsolidado;
    }

    public void setNumeroConsolidado(String numeroConsolidado) {
        this.numeroConsolidado = numeroConsolidado;
    }


}
