/*
 * Holds shared string constants that name GCM registration status keys.
 */
package tellevel.controllerapp.Vistas.RegistroNotificaciones;

public class GCMPreferencias {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
