/*
 * Turns epoch milliseconds into text with a SimpleDateFormat pattern, using the device's default
 * time zone and locale.
 */
package tellevel.controllerapp.Servicios.Impresion;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String timeMilisToString(long milis, String formato) {
        return new SimpleDateFormat(formato).format(new Date(milis));
    }
}
