/*
 * Loads a Typeface from an assets path, using the Context that was given at construction.
 */
package tellevel.controllerapp.Comun.Utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceControllerApp {

    Context context;

    public TypeFaceControllerApp(Context _context) {
        context = _context;
    }

    public Typeface getTypeFace(String asset) {

        return Typeface.createFromAsset(context.getAssets(), asset);
    }

}
