/*
 * Callback that receives a delivery count along with the fragment reporting it.
 */
package tellevel.controllerapp.Comun.Interfaces;

import android.support.v4.app.Fragment;

public interface IContadorEntregas {

    void SetContador(int contador, Fragment fragment);
}
