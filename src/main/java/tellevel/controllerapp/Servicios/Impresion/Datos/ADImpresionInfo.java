/*
 * Keeps the fixed text blocks printed around an invoice or a label: a printer control prefix, a
 * fiscal header, the invoice and label titles, the company name with its tax id, and a legal
 * footer. Every field is public static and not final, so any code can reassign them, and the
 * static getters return whatever value is current at the time.
 */
package tellevel.controllerapp.Servicios.Impresion.Datos;

public class ADImpresionInfo
{
    // ESC t 20: printer control sequence selecting the character code table
    public static String CaracteresEspeciales = "" + (char)27 +"t" + (char)20;

    /**
     * Ends with two line feeds, so the next printed block starts after a blank line.
     */
    public static String Encabezado = "Regimen común grandes contribuyentes Res. 000041 Enero 30 de 2014. Retenedores de IVA Autorretenedores de renta y CREE Res. 007004 del 17 de Septiembre de 2012. Resolución DIAN No. 320001117060 de 2014/03/04 desde 700001168785 hasta 700100000000\n\n";

    /**
     * Ends after "No. " with a carriage return and two line feeds, so the string itself carries no
     * number. TituloRotulo uses the same ending.
     */
    public static String TituloFactura = "Factura de venta No. \r\n\n";
    /**
     * Opens with two line feeds and puts the company name and the tax id on separate lines.
     */
    public static String RazonSocialNIT = "\n\nMENSAJERIA EJEMPLO SA\n" +
                                          "NIT: 900000000-0\n\n";
    /**
     * Closes with a dashed rule followed by three line feeds.
     */
    public static String PiePagina = "El valor declarado del envío es el que corresponde a lo descrito en este documento y por lo tanto es el que MENSAJERIA EJEMPLO S.A. asumira en caso de daño o perdida. Como remitente declaro que este envío no contiene dinero en efectivo, joyas, valores negociables u objetos prohibidos por la ley.\n" +
                                     "Acepto las condiciones descritas en el contrato de prestación de servicios de mensajería expresa y/o carga publicado en la página web www.mensajeriaejemplo.example o en el punto de venta. " +
                                     "\n\n--------------------------------\n\n\n";


    public static String TituloRotulo = "Rotulo No.\r\n\n";

    public static String getTituloRotulo() {
        return TituloRotulo;
    }

    public static String getCaracteresEspeciales() {
        return CaracteresEspeciales;
    }

    public static String getEncabezado() {
        return Encabezado;
    }

    public static String getTituloFactura() {
        return TituloFactura;
    }

    public static String getRazonSocialNIT() {
        return RazonSocialNIT;
    }

    public static String getPiePagina() {
        return PiePagina;
    }
}
