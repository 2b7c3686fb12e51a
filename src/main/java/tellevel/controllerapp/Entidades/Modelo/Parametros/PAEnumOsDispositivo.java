/*
 * Three operating system values for a device record's SistemaOperativo field.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public enum PAEnumOsDispositivo {
    Android,
    Ios,
    WinMobile
}
