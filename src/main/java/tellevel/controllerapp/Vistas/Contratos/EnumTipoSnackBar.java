/*
 * Holds three distinct int codes, 1 to 3, marking a snackbar as error, success or warning.
 */
package tellevel.controllerapp.Vistas.Contratos;

public class EnumTipoSnackBar {
 /***
  * TIPO ERROR
  */
  public final static  int TIPO_ERROR = 1;
  /***
   * TIPO EXITO
   */
  public final static int TIPO_EXITOSO = 2;
  /***
   * ADVERTENCIA
   */
  public final static int TIPO_WARNING=3;
}
