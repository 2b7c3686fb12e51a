/*
 * Progress dialog with two custom layouts, chosen in onCreate from the Type field. Type 1 shows a
 * horizontal bar with a text line for determinate progress; any other value shows an orange-tinted
 * spinner with a message. The constructors only record settings, and views are looked up when the
 * dialog is first created. Both modes are non-cancelable.
 */
package tellevel.controllerapp.Comun.Controles;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;
import android.widget.TextView;

import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.App;

public class ProgressDialogControllerApp extends ProgressDialog {

    /**
     * Defaults to 0, so the message constructor always gets the indeterminate spinner layout.
     */
    private int Type = 0;
    private int Max = 100;
    private ProgressBar progressBarHorizontal;
    private TextView textViewProgress;
    private String Message;

    public ProgressDialogControllerApp(Context context, int _type, int _max) {
        super(context);
        setTotalDialog(_type, _max);
    }

    public ProgressDialogControllerApp(Context context, String _Message) {
        super(context);
        setIndeterminateProgressDialog(_Message);
    }

    private void setTotalDialog(int _type, int _max) {
        Type = _type;
        Max = _max;
        setIndeterminate(false);
        setCancelable(false);
    }

    private void setIndeterminateProgressDialog(String _Message) {
        Message = _Message;
        setIndeterminate(true);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Type == 1) {
            setContentView(R.layout.cus_progress_horizontal_dialog);
            progressBarHorizontal = (ProgressBar) getWindow().findViewById(R.id.progressBarHorizontal);
            progressBarHorizontal.setMax(Max);
            textViewProgress = (TextView) findViewById(R.id.txtProgressView);
        } else {
            setContentView(R.layout.cus_progress_dialog);
            if (getWindow() != null) {
                TextViewControllerApp txtMensajeProgresDialog = (TextViewControllerApp) getWindow().findViewById(R.id.txtMensajeProgresDialog);
                txtMensajeProgresDialog.setText(Message);
            }
            ProgressBar progressBar = (ProgressBar) getWindow().findViewById(R.id.progressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(App.getContext(), R.color.colorOrange900), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Works only once a type 1 dialog has been created, because progressBarHorizontal is assigned
     * in onCreate on that path alone. Values run from 0 up to the Max given to the constructor.
     */
    public void setProgressControllerApp(int value) {
        progressBarHorizontal.setProgress(value);
    }

    /**
     * Like the progress setter, this needs a created type 1 dialog, since only that path assigns
     * textViewProgress.
     */
    public void setTextProgress(String text) {
        textViewProgress.setText(text);
    }
}
