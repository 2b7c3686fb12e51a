/*
 * Acts as a global uncaught-exception handler that logs the crash, reports it, and relaunches the
 * app. It builds a pretty-format Logger adapter and logs the throwing frame, the full stack trace,
 * and device and firmware fields as a single error entry. The crash is also sent to FirebaseCrash.
 * Finally, if a launch intent can be obtained, it schedules a restart of the app's launch activity
 * and ends the process.
 */
package tellevel.controllerapp.Comun.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import tellevel.controllerapp.Vistas.App;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionControllerApp implements Thread.UncaughtExceptionHandler {

    private final String LINE_SEPARATOR = "\n";

    @Override
    public void uncaughtException(Thread t, Throwable exception) {
        // The settings show up to 30 stack methods and skip the first 30 frames of Logger's own
        // calls.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // (Optional) Whether to show thread info or not. Default true
                .methodCount(30)         // (Optional) How many method line to show. Default 2
                .methodOffset(30)        // (Optional) Hides internal method calls up to offset. Default 5
                .tag("Interrapidismimo-ControlerAPP")   // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();

        // The adapter passes only ERROR and INFO priorities, so Logger.e below is printed.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return priority == Log.ERROR || priority == Log.INFO;
            }
        });


        // The printed trace includes the causes, while the fields below come only from the top
        // frame.
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));

        // Frame 0 is where the exception was thrown, so file, class, line and method all describe
        // that point.
        String FileName = exception.getStackTrace()[0].getFileName();
        String Class = exception.getStackTrace()[0].getClassName();
        int Line = exception.getStackTrace()[0].getLineNumber();
        String Method = exception.getStackTrace()[0].getMethodName();
        String StackTrace = String.valueOf(stackTrace);

        String Brand = Build.BRAND;
        String Device = Build.DEVICE;
        String Model = Build.MODEL;
        String Id = Build.ID;
        String Product = Build.PRODUCT;
        String Manufacturer = Build.MANUFACTURER;
        String Sdk = Build.VERSION.SDK;
        String Release = Build.VERSION.RELEASE;
        String Incremental = Build.VERSION.INCREMENTAL;

        Logger.e("===================== CAUSE OF ERROR =====================\n\n" +
                "FileName:" + FileName + LINE_SEPARATOR +
                "Class:" + Class + LINE_SEPARATOR +
                "Line:" + Line + LINE_SEPARATOR +
                "Method:" + Method + StackTrace + LINE_SEPARATOR +
                "===================== DEVICE INFORMATION =====================\n" +
                "Brand: " + Brand + LINE_SEPARATOR +
                "Device: " + Device + LINE_SEPARATOR +
                "Model: " + Model + LINE_SEPARATOR +
                "Id: " + Id + LINE_SEPARATOR +
                "Product: " + Product + LINE_SEPARATOR +
                "Manufacturer: " + Manufacturer + LINE_SEPARATOR + LINE_SEPARATOR +

                "===================== FIRMWARE=====================\n" +
                "SDK: " + Sdk + LINE_SEPARATOR +
                "Release: " + Release + LINE_SEPARATOR +
                "Incremental: " + Incremental + LINE_SEPARATOR);

        // Wrapping the throwable sends it as a new Exception whose cause is the original.
        FirebaseCrash.report(new Exception(exception));

        if(App.getContext().getApplicationContext() != null ) {

            PackageManager pm = App.getContext().getApplicationContext().getPackageManager();

            if (pm != null) {

                Intent mStartActivity = pm.getLaunchIntentForPackage(App.getContext().getApplicationContext().getPackageName());

                // With CLEAR_TOP the relaunch finishes any activities above the launcher activity
                // instead of stacking on them.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                int mPendingIntentId = 223344;
                // Because of FLAG_CANCEL_CURRENT, any pending intent that already uses this
                // request code is replaced.
                PendingIntent mPendingIntent = PendingIntent.getActivity(App.getContext().getApplicationContext(), mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) App.getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                // The alarm fires 100 ms later; RTC does not wake a sleeping device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

                // Ending the process leaves the scheduled alarm to start a fresh instance.
                System.exit(0);

            }

        }
    }
}
