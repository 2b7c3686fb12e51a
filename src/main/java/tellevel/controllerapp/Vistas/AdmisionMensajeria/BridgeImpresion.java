/*
 * Screen whose onCreate only inflates the reimpresion_impresoras layout, with fields declared for
 * a WOOSIM or ZEBRA radio choice, a dialog and a reprint value.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import tellevel.controllerapp.R;

public class BridgeImpresion extends Activity
{
    //region Variables
    private String objReimpresion;
    private boolean esImpresoraWoosim;
    private boolean esImpresoraZebra;
    private View viewSeleccionImpresora;
    private AlertDialog AlertDialogServicios;
    private RadioButton rbImpresoraWOOSIM;
    private RadioButton rbImpresoraZEBRA;
    private RadioGroup rgSeleccionImpresora;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android requires the base Activity onCreate to run before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimpresion_impresoras);
    }
}
