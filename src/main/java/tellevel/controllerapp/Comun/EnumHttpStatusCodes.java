/*
 * HTTP status codes as int fields; they are not final, so any code could reassign them.
 */
package tellevel.controllerapp.Comun;

public class EnumHttpStatusCodes {
    public static int SUCCESS = 200;
    public static int REQUEST_TIMEOUT_FROMSERVER = 408;
    public static int REQUEST_TIMEOUT_NORESPONSE = 0;
}
