package tellevel.controllerapp.Comun.Controles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import tellevel.controllerapp.R;

/**
 * Builds Snackbars and applies one of three colour schemes. inicializarSnackBar creates a
 * long-duration Snackbar over the given view, keeps it, its view and its text view in fields, and
 * returns it without showing it. Styling is done separately by the static setearTipoSnackbar, and
 * show must still be called on the result.
 */
public class SnackbarControllerApp {
    Snackbar _snackbar;
    View _snackbar_View;
    TextView _snackbar_text;

    public Snackbar inicializarSnackBar(@NonNull View _view, @NonNull CharSequence _cS, @NonNull int _enumTipoSnackbar){

        _snackbar = Snackbar.make(_view, _cS, Snackbar.LENGTH_LONG);
        _snackbar_View = _snackbar.getView();
        // snackbar_text is the message view inside the Snackbar layout from the design support
        // library.
        _snackbar_text = (TextView) _snackbar_View.findViewById(R.id.snackbar_text);


        return _snackbar;
    }

    //1: error, 2: exito, 3: advertencia.
    public static void setearTipoSnackbar(Snackbar snackbar, int _enumTipoSnackbar){
        switch (_enumTipoSnackbar) {

            case 1:
                snackbar.getView().setBackgroundResource(R.color.colorRed900);
                TextView textViewError = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textViewError.setCompoundDrawablesWithIntrinsicBounds(R.drawable.custom_v_icon_cancel_white, 0, 0, 0);
                textViewError.setTextColor(Color.WHITE);
                textViewError.setGravity(Gravity.CENTER);
                textViewError.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case 2:
                snackbar.getView().setBackgroundResource(R.color.colorGreen700);
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.custom_v_icon_success_white, 0, 0, 0);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case 3:
                snackbar.getView().setBackgroundResource(R.color.colorAmber);
                TextView textViewWarning = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textViewWarning.setCompoundDrawablesWithIntrinsicBounds(R.drawable.custom_v_icon_warning_black, 0, 0, 0);
                textViewWarning.setTextColor(Color.WHITE);
                textViewWarning.setGravity(Gravity.CENTER);
                textViewWarning.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
        }
    }

}
