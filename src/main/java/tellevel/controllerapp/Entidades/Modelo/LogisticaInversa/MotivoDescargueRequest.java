/*
 * Request body describing a guide motive: its id, description, impact time and two flags. These
 * fields have the same names and types as the matching fields of ADMotivoGuiaDC, but no conversion
 * between the two exists here, so any copy has to be done field by field.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

public class MotivoDescargueRequest
{
    /**
     * A short, so ids above 32767 cannot be stored here.
     */
    public short IdMotivoGuia;
    public String Descripcion;
    public int TiempoAfectacion;
    public boolean IntentoEntrega;
    public boolean EsEscaneo;

    /**
     * This is the only constructor, so every instance needs all five values at creation; the
     * setters can change them afterwards.
     */
    public MotivoDescargueRequest(short _IdMotivo, String _Descripcion, int _TiempoAfectacion, boolean _intentoEntrega, boolean _esEscaneo)
    {
        IdMotivoGuia=_IdMotivo;
        Descripcion=_Descripcion;
        TiempoAfectacion=_TiempoAfectacion;
        IntentoEntrega=_intentoEntrega;
        EsEscaneo=_esEscaneo;
    }

    public boolean isEsEscaneo() {
        return EsEscaneo;
    }

    public void setEsEscaneo(boolean esEscaneo) {
        EsEscaneo = esEscaneo;
    }

    public boolean isIntentoEntrega() {
        return IntentoEntrega;
    }

    public void setIntentoEntrega(boolean intentoEntrega) {
        IntentoEntrega = intentoEntrega;
    }

    public short getIdMotivoGuia() {
        return IdMotivoGuia;
    }

    public void setIdMotivoGuia(short idMotivoGuia) {
        IdMotivoGuia = idMotivoGuia;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public int getTiempoAfectacion() {
        return TiempoAfectacion;
    }

    public void setTiempoAfectacion(int tiempoAfectacion) {
        TiempoAfectacion = tiempoAfectacion;
    }
}
