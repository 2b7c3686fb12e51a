/*
 * Keeps one permission string in the app's private SharedPreferences file, writing through a
 * single editor created in the constructor.
 */
package tellevel.controllerapp.Datos;

import android.content.Context;
import android.content.SharedPreferences;

public class MLocal {

    private Context ctx;

    SharedPreferences mPreferences;
    SharedPreferences.Editor mEditor;

    private static final String PREF_NAME = "CONTROLLER_APP";

    public MLocal(Context ctx) {
        this.ctx = ctx;
        mPreferences = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public void savedPermiso(String txt){
        mEditor.putString("permiso",txt);
        // apply writes to disk asynchronously, and the in-memory value is visible at once.
        mEditor.apply();
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    public String getPermiso(){
        return mPreferences.getString("permiso","");
    }
}
