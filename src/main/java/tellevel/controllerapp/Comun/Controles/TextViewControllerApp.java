/*
 * Text-view subclass whose three constructors pass through to AppCompatTextView;
 * ProgressDialogControllerApp casts its message view to this type. The private inicialize helper
 * reads the font name from the TypeFaceControllerApp string resource, gets the Typeface from
 * TypeFaceControllerApp and applies it in bold.
 */
package tellevel.controllerapp.Comun.Controles;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import tellevel.controllerapp.Comun.Utils.TypeFaceControllerApp;
import tellevel.controllerapp.R;

public class TextViewControllerApp extends AppCompatTextView {

    public TextViewControllerApp(Context context) {
        super(context);
    }

    public TextViewControllerApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewControllerApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void inicialize(Context _context){

        TypeFaceControllerApp typeFaceControllerApp = new TypeFaceControllerApp(_context);
        Typeface tf = typeFaceControllerApp.getTypeFace(getResources().getString(R.string.TypeFaceControllerApp));
        this.setTypeface(tf, Typeface.BOLD);

    }

}
