/*
 * Formats a float with comma grouping and at most two decimals using US symbols, e.g. 1234.5f
 * gives "1,234.5".
 */
package tellevel.controllerapp.Comun.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatDecimal {

    public static String getFormatNumber(float numero) {
        return new DecimalFormat("#,##0.##", new DecimalFormatSymbols(Locale.US)).format(numero);
    }
}
