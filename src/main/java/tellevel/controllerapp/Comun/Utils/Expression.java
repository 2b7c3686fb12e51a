/*
 * Returns true when the EditText holds no characters; matches("") succeeds only for zero length.
 */
package tellevel.controllerapp.Comun.Utils;

import android.widget.EditText;

public class Expression {

    public static boolean isStringNull(EditText editText) {

        String text = editText.getText().toString();

        return (text.matches(""));

    }

}
