/*
 * Links a guide trace id to the motive applied and to the full trace record, together with
 * observations and the motive date. Each of the four references starts as null and the id as 0.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public class ADEstadoGuiaMotivoDC
{
        /**
         * ADTrazaGuia has its own IdTrazaGuia, and nothing here keeps the two equal, so callers
         * must set both when they must match.
         */
        public long IdTrazaGuia;
        public ADMotivoGuiaDC Motivo;
        public ADTrazaGuia EstadoGuia;
        public String Observaciones;
        /**
         * Held as a String; no date format is checked here.
         */
        public String FechaMotivo;

    public long getIdTrazaGuia() {
        return IdTrazaGuia;
    }

    public void setIdTrazaGuia(long idTrazaGuia) {
        IdTrazaGuia = idTrazaGuia;
    }

    public ADMotivoGuiaDC getMotivo() {
        return Motivo;
    }

    public void setMotivo(ADMotivoGuiaDC motivo) {
        Motivo = motivo;
    }

    public ADTrazaGuia getEstadoGuia() {
        return EstadoGuia;
    }

    public void setEstadoGuia(ADTrazaGuia estadoGuia) {
        EstadoGuia = estadoGuia;
    }

    public String getObservaciones() {
        return Observaciones;
    }

    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    public String getFechaMotivo() {
        return FechaMotivo;
    }

    public void setFechaMotivo(String fechaMotivo) {
        FechaMotivo = fechaMotivo;
    }
}
