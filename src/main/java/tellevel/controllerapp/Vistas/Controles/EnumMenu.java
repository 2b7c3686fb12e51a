/*
 * Twelve distinct int codes, consecutive from 1 to 12, one per menu option, from invoicing through
 * cash closing; the next free value is 13.
 */
package tellevel.controllerapp.Vistas.Controles;

public class EnumMenu {

    public final static  int FACTURAR = 1;

    public final static int CAPTURA_MANUAL = 2;

    public final static int  REIMPRIMIR= 3;

    public final static int REPORTE_VENTAS =4;

    public final static int RECOGIDAS=5;

    public final static int CAJA=6;

    public final static int UBICAR_OFICINAS_CERCANAS=7;

    public final static int COTIZADOR=8;

    public final static  int PENDIENTES=9;

    public final static int SINCRONIZAR=10;

    public final static int CERRAR_SESION = 11;

    public final static int CIERRE_DE_CAJAS =12;
}
