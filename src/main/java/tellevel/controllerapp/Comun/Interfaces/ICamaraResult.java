/*
 * Callback contract for camera results: one variant targets an EditText, the other passes an
 * action string.
 */
package tellevel.controllerapp.Comun.Interfaces;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;

public interface ICamaraResult {

    void AccionCamara(Context contextoInterfaz, ProgressDialog progressDialog, EditText editText);
    void AccionCamara(Context contextoInterfaz, ProgressDialog progressDialog, String accion);
}
