/*
 * Integer codes for guide states, from SinEstado (0) to Auditoria (29). The fields are static but
 * not final, so they are read at run time rather than inlined into callers. The numbering has
 * gaps.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public class ADEnumEstadoGuia {
    /**
     * Codes 19, 20 and 24 to 28 have no field here, so a code received from elsewhere may match
     * none of these constants.
     */
    public static int SinEstado=0;
    public static int Admitida=1;
    public static int EnCentroAcopio=2;
    public static int EnTransitoNacional=3;
    public static int EnTransitoRegional=4;
    public static int ReclameEnOficina=5;
    public static int EnReparto=6;
    public static int NoEntregada=7;
    public static int Telemercadeo=8;
    public static int Custodia=9;
    public static int DevolucionRatificada=10;
    public static int Entregada=11;
    public static int PendienteIngresoCol=12;
    public static int Digitalizada=13;
    public static int Indemnizacion=14;
    public static int Anulada=15;
    public static int Archivada=16;
    public static int DisposicionFinal=17;
    public static int ViaCentroAcopio=18;
    /**
     * The numbering jumps from 18 to 21 here.
     */
    public static int Incautado=21;
    public static int PendienteIngresoaCustodia=22;
    public static int FisicoFaltante=23;
    public static int Auditoria=29;
}
