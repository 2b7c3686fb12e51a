/*
 * Edit-text subclass whose three constructors forward directly to AppCompatEditText. The private
 * inicialize helper takes the font name from the TypeFaceControllerApp string resource, resolves
 * it to a Typeface with TypeFaceControllerApp and applies it to the field as bold.
 */
package tellevel.controllerapp.Comun.Controles;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import tellevel.controllerapp.Comun.Utils.TypeFaceControllerApp;
import tellevel.controllerapp.R;

public class EditTextControllerApp extends AppCompatEditText {

    public EditTextControllerApp(Context context) {
        super(context);
    }

    public EditTextControllerApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextControllerApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void inicialize(Context _context){

        TypeFaceControllerApp typeFaceControllerApp = new TypeFaceControllerApp(_context);
        Typeface tf = typeFaceControllerApp.getTypeFace(getResources().getString(R.string.TypeFaceControllerApp));
        this.setTypeface(tf, Typeface.BOLD);

    }

}
