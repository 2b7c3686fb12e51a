/*
 * Turns a guide number typed or scanned into an EditText into navigation. The text is trimmed,
 * parsed as a long and passed to Explorador under the key "NumeroGuia". Only the EditText overload
 * of AccionCamara does this; the String overload is empty.
 */
package tellevel.controllerapp.Comun.CamaraOrigenes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import tellevel.controllerapp.Comun.Interfaces.ICamaraResult;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.Explorador.Explorador;

public class CONavigationExplorador implements ICamaraResult {

    private EditText _editText;

    @Override
    public void AccionCamara(Context contexto, ProgressDialog progressDialog, EditText txtEditText) {
        this._editText = txtEditText;

        //Nuevo intent.
        Intent intentoExplorador = new Intent(contexto, Explorador.class);

        //Pasar el valor del editext al intent.
        Bundle bundleExplorador = new Bundle();
        try
        {
            // Trimming lets " 123 " parse as 123. Empty text, or any non-digit as in "12A", makes
            // Long.valueOf throw NumberFormatException; the catch turns that into the
            // NoCorrespondeNumeroGuia toast, and nothing is started.
            bundleExplorador.putLong("NumeroGuia", Long.valueOf(_editText.getText().toString().trim()));
            intentoExplorador.putExtras(bundleExplorador);
            //Navegar al explorador.
            contexto.startActivity(intentoExplorador);
        }catch (Exception e){
            Toast.makeText(contexto, contexto.getString(R.string.NoCorrespondeNumeroGuia), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void AccionCamara(Context contexto, ProgressDialog progressDialog, String txtEditText) {

    }
}
