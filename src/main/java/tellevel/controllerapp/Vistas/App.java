/*
 * Keeps the Application instance in a static field so code without its own Context can get one
 * from getContext, and installs ExceptionControllerApp as the handler for uncaught exceptions on
 * every thread.
 */
package tellevel.controllerapp.Vistas;

import android.app.Application;
import android.content.Context;

import tellevel.controllerapp.Comun.Utils.ExceptionControllerApp;

public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionControllerApp());
    }

    public static Context getContext() {
        return context;
    }
}
