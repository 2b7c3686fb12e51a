/*
 * Launches the app the way its host would and saves the login screen as a PNG, at the path in the
 * "pantalla" property. When the "usuario" property is set, it also logs in with that user and the
 * "clave" property (Sesion.CLAVE by default), then saves the main screen to the "pantallaMenu"
 * path.
 */
package tellevel.controllerapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import tellevel.controllerapp.Vistas.Login;

/** Starts the app as its host would: the stand-in server, then the launcher activity, whose screen goes to a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArranqueControllerApp {

    @Test
    public void arrancar() throws IOException {
        // The server is restarted before the launch, so a login that follows finds it running.
        Sesion.reiniciarServidor();
        Activity pantalla = Sesion.lanzar();
        guardar(pantalla, System.getProperty("pantalla", "target/pantalla-login.png"));

        String usuario = System.getProperty("usuario");
        if (usuario != null) {
            Sesion.escribirYIngresar((Login) pantalla, usuario, System.getProperty("clave", Sesion.CLAVE));
            // abrirMenuPrincipal waits for Login to start NavigationActivity and for its dialog to
            // close, so the capture shows the menu after its first sync.
            guardar(Sesion.abrirMenuPrincipal((Login) pantalla), System.getProperty("pantallaMenu", "target/pantalla-menu.png"));
        }
    }

    private static void guardar(Activity activity, String ruta) throws IOException {
        View vista = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; if that width or height is 0,
        // createBitmap throws.
        Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(imagen));
        File archivo = new File(ruta).getAbsoluteFile();
        // mkdirs lets a path such as target/pantalla-login.png work when the folder is missing;
        // its result is ignored, so a folder that can't be made shows up as a failure of the
        // FileOutputStream.
        archivo.getParentFile().mkdirs();
        try (OutputStream salida = new FileOutputStream(archivo)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla de " + activity.getClass().getSimpleName() + ": " + archivo);
    }
}
