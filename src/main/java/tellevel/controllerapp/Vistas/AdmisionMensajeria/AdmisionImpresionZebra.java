/*
 * Prints a shipment guide and its labels on a Zebra ZQ110 Bluetooth printer, and reacts to the
 * messages that arrive on the handler given to that printer object. onCreate builds the printer
 * with mHandler, publishes it in the static mZQ110, loads the guide, and wires one button that
 * searches for printers and one that calls imprimirGuiaYRotulos. The handler callback turns
 * message codes into connection state, toasts and a device-picking dialog, and passes code 2 on to
 * dispatchMessage for status bits, key codes, raw bytes, track data and battery level.
 * impresionGuia and imprimirRotulo fill inherited text fields first, then send them with a barcode
 * and logo through mZQ110 in a fixed order.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zebra.zq110.ZQ110;

import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.Impresion.Datos.ADGuiaImpresion;
import tellevel.controllerapp.Servicios.Impresion.Datos.ADImpresionInfo;

import java.io.UnsupportedEncodingException;
import java.util.Set;

public class AdmisionImpresionZebra extends AdmisionImpresion {
    public static final String TAG = "ZQ110Sample";
    /**
     * Static, so showBluetoothDialog and the handler reach the same printer object. Each onCreate
     * replaces it, and onDestroy disconnects its own printer and clears this reference if it is
     * still the current one.
     */
    public static ZQ110 mZQ110;

    /**
     * The printer created by this screen's own onCreate, kept apart from mZQ110 so onDestroy still
     * disconnects the right object after another screen has replaced the static reference.
     */
    private ZQ110 zq110Propio;
    /**
     * Set to true on connection-state message 1 with arg1 2, and to false with arg1 0; each change
     * is followed by invalidateOptionsMenu so the menu is rebuilt.
     */
    private boolean mIsConnected;
    /**
     * Filled from the "device_name" bundle entry of message 4.
     */
    private String mConnectedDeviceName = null;
    private MensajeriaDAO mensajeriaDAO;
    private SQLiteHandler db;

    /**
     * Broadcast actions and extra names that dispatchMessage uses to forward NV key codes (case 9)
     * and track data (case 14) as intents.
     */
    static final String ACTION_GET_DEFINEED_NV_IMAGE_KEY_CODES = "com.zebra.anction.GET_DEFINED_NV_IMAGE_KEY_CODES";
    static final String ACTION_GET_MSR_TRACK_DATA = "com.zebra.anction.GET_MSR_TRACK_DATA";
    static final String EXTRA_NAME_MSR_TRACK_DATA = "MsrTrackData";
    static final String EXTRA_NAME_MSR_MODE = "MsrMode";
    static final String EXTRA_NAME_NV_KEY_CODES = "NvKeyCodes";

    /**
     * These sit at the top of the int range, away from the small codes 1 to 15 that the handler
     * and onActivityResult also compare against.
     */
    static final int REQUEST_CODE_SELECT_FIRMWARE = Integer.MAX_VALUE;
    static final int RESULT_CODE_SELECT_FIRMWARE = Integer.MAX_VALUE - 1;
    static final int MESSAGE_START_WORK = Integer.MAX_VALUE - 2;
    static final int MESSAGE_END_WORK = Integer.MAX_VALUE - 3;
    static final String FIRMWARE_FILE_NAME = "FirmwareFileName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: adGuiaImpresion must exist before leerGuia runs and before its guide
        // number is shown. mHandler is a field initializer, so it is already built when the
        // printer receives it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admision_impresion_zebra);

        this.adGuiaImpresion = new ADGuiaImpresion();
        zq110Propio = new ZQ110(this, mHandler, null);
        mZQ110 = zq110Propio;
        db = new SQLiteHandler(this);

        leerGuia();

        txNumeroGuiaDetalle = (TextView) findViewById(R.id.txtNumeroGuiaImpresionDetalleZebra);
        txNumeroGuiaDetalle.setText(adGuiaImpresion.getNumeroGuia());
        this.btnSincronizarImpresora = (Button) findViewById(R.id.btn_sicronizarImpresoraZebraImpresion);
        this.btnImprimirAdmision = (Button) findViewById(R.id.btnImprimirZebra);
        botonAtras();

        this.btnSincronizarImpresora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static mZQ110, so the search runs on whichever printer object
                // is current when the button is clicked. The handler's case 7 is where a set of
                // paired devices becomes a selection dialog.
                mZQ110.findBluetoothPrinters();
            }
        });

        btnImprimirAdmision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imprimirGuiaYRotulos();
            }
        });
    }

    /**
     * Lists each paired device by Bluetooth address, in the set's iteration order, and connects
     * mZQ110 to the address at the tapped index. An empty set yields a dialog with no items.
     * Because the method is static, it reaches the printer only through mZQ110.
     */
    static void showBluetoothDialog(Context context, Set<BluetoothDevice> pairedDevices) {
        final String[] items = new String[pairedDevices.size()];
        int index = 0;
        for (BluetoothDevice device : pairedDevices) {
            items[index++] = device.getAddress();
        }
        new AlertDialog.Builder(context)
                .setTitle("Paired Bluetooth printers")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mZQ110.connect(items[which]);
                    }
                })
                .show();
    }

    /**
     * Sends the full guide to the printer. textosGuia must run first because it fills the
     * inherited strings read below. The output order is: header, invoice title, guide-number
     * barcode, a blank line, logo, company line, user data, then titled sections for recipient,
     * sender, shipment and settlement, the settlement total and the footer. Both width variables
     * stay at 0.
     */
    void impresionGuia() throws UnsupportedEncodingException
    {
        int ancho = 0;
        int anchoLiquidación = 0;

        String espacio = "\n";

        textosGuia();


        /**
         *
         *
         *      Inicio impresion
         *
         *
         *
         */

        mZQ110.setSingleByteFont(16);
        mZQ110.printText(encabezado, 1, 1, ancho, false);
        mZQ110.printText(ADImpresionInfo.getTituloFactura(), 1, 0, ancho, false);
        mZQ110.print1dBarcode(adGuiaImpresion.getNumeroGuia(), 73, 1, 2, 40, 2, true);

        // The cast throws ClassCastException if the logovoucher resource is not a bitmap drawable.
        Drawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.logovoucher);
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

        mZQ110.printText(espacio,1,1, ancho, false);
        mZQ110.printBitmap(bitmap, 1, 280, 20, false);

        mZQ110.printText(ADImpresionInfo.getRazonSocialNIT(), 1, 0, ancho, false);
        mZQ110.printText(infoUsuario, 0, 0, ancho, false);

        mZQ110.printText(tituloDestinatario, 0 , 16, ancho, false);
        mZQ110.printText(infoDestinatario, 0 , 0, ancho, false);

        mZQ110.printText(tituloRemitente, 0 , 16, ancho, false);
        mZQ110.printText(infoRemitente, 0, 0, ancho, false);

        mZQ110.printText(tituloDelEnvio, 0, 16, ancho, false);
        mZQ110.printText(datosDelEnvio, 0, 0, ancho, false);

        mZQ110.printText(tituloLiquidacion, 0, 16, ancho, false);
        mZQ110.printText(datosLiquidacion, 0, 0, ancho, false);

        mZQ110.printText(finalLiquidacion, 0, 16, anchoLiquidación, false);


        mZQ110.printText(ADImpresionInfo.getPiePagina(), 1, 1, ancho, false);


    }

    /**
     * Prints one label. textosRotulo must run before the strings are read. Compared with the
     * guide, the label adds the recipient city and package type and leaves out the sender block
     * and settlement details. When there are several labels, the barcode tells them apart. For
     * example, guide 123 as label 2 of 3 encodes "123-2/3", with a different fifth barcode
     * argument. A single label encodes only the guide number.
     */
    void imprimirRotulo(final int numeroDeRotulo, final int totalRotulos) throws UnsupportedEncodingException {

        int ancho = 0;
        String espacio = "\n";

        Drawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.logovoucher);
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

        String tituloRotulo = "Rotulo No.\n";
        textosRotulo();

        mZQ110.setSingleByteFont(16);
        mZQ110.printText(tituloRotulo, 1, 0, ancho, false);

        if(totalRotulos>1)
            mZQ110.print1dBarcode(adGuiaImpresion.getNumeroGuia()+"-"+numeroDeRotulo+"/"+totalRotulos, 73, 1, 2, 75, 2, true);
        else
            mZQ110.print1dBarcode(adGuiaImpresion.getNumeroGuia(), 73, 1, 2, 40, 2, true);

        mZQ110.printText(espacio,1,1, ancho, false);
        mZQ110.printBitmap(bitmap, 1, 280, 20, false);
        mZQ110.printText(ADImpresionInfo.getRazonSocialNIT(), 1, 0, ancho, false);

        mZQ110.printText(infoUsuario, 0, 0, ancho, false);
        mZQ110.printText(tituloDestinatario, 0 , 16, ancho, false);

        mZQ110.printText(ciudadDestinatario, 0 , 16, 1, false);
        mZQ110.printText(infoDestinatario, 0 , 0, ancho, false);

        mZQ110.printText(tituloDelEnvio, 0, 16, ancho, false);
        mZQ110.printText(datosDelEnvio, 0, 0, ancho, false);

        mZQ110.printText(tituloLiquidacion, 0, 16, ancho, false);
        mZQ110.printText(tipoPaquete, 0, 16, 1, false);
        mZQ110.printText(finalLiquidacion, 0, 16, ancho, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases this screen's printer connection when the screen is destroyed. The static
        // reference is cleared only if it still points to this screen's printer.
        zq110Propio.disconnect();
        if (mZQ110 == zq110Propio) {
            mZQ110 = null;
        }
    }

    /**
     * Handles only the firmware-selection result, where both codes must match. The file path comes
     * from the FIRMWARE_FILE_NAME extra. START_WORK is posted, and then a background thread runs
     * updateFirmware, waits 5000 ms, and posts END_WORK. This keeps the update and the wait off
     * the main thread. The handler consumes both messages without doing anything else. Any other
     * result goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == REQUEST_CODE_SELECT_FIRMWARE && resultCode == RESULT_CODE_SELECT_FIRMWARE) {
            final String binaryFilePath = data.getStringExtra(FIRMWARE_FILE_NAME);
            mHandler.obtainMessage(MESSAGE_START_WORK).sendToTarget();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mZQ110.updateFirmware(binaryFilePath);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.obtainMessage(MESSAGE_END_WORK).sendToTarget();
                }
            }).start();

        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The callback returns true for every code it lists, so Android's Handler skips its own
     * handleMessage for them. Any unlisted code returns false.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean ret = false;

            switch (msg.what) {
                // cambio de estado de la conexion
                case 1:
                    // Any arg1 other than 2 or 0 leaves mIsConnected unchanged but is still
                    // reported as handled.
                    switch (msg.arg1) {
                        case 2:
                            mIsConnected = true;
                            invalidateOptionsMenu();
                            break;
                        case 0:
                            mIsConnected = false;
                            invalidateOptionsMenu();
                            break;
                    }
                    ret = true;
                    break;
                case 2:
                    // Status details travel in arg1 and arg2, and dispatchMessage decodes them.
                    dispatchMessage(msg);
                    ret = true;
                    break;
                case 4:
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    Toast.makeText(getApplicationContext(), "Conectado con impresora ZEBRA", Toast.LENGTH_LONG).show();

                    ret = true;
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    ret = true;
                    break;

                // impresoras emparejadas
                case 7:
                    // A null obj means there is no device set to show. Otherwise obj is cast,
                    // unchecked, to a set of Bluetooth devices for the dialog.
                    if (msg.obj == null) {
                        Toast.makeText(getApplicationContext(), "No paired device", Toast.LENGTH_SHORT).show();
                    } else {
                        AdmisionImpresionZebra.showBluetoothDialog(AdmisionImpresionZebra.this, (Set<BluetoothDevice>) msg.obj);
                    }
                    ret = true;
                    break;

                // fin de operaciones de imagen NV y de firmware
                case 3:
                    // Here arg1 tells which operation finished. Codes 10 and 11 ask the printer
                    // for its defined NV image key codes again. Code 12 disconnects the shared
                    // printer after the firmware download.
                    switch (msg.arg1) {
                        case 10:
                            mZQ110.getDefinedNvImageKeyCodes();
                            Toast.makeText(getApplicationContext(), "Complete to define NV image", Toast.LENGTH_LONG).show();
                            break;

                        case 11:
                            mZQ110.getDefinedNvImageKeyCodes();
                            Toast.makeText(getApplicationContext(), "Complete to remove NV image", Toast.LENGTH_LONG).show();
                            break;

                        case 12:
                            mZQ110.disconnect();
                            Toast.makeText(getApplicationContext(), "Complete to download firmware.\nPlease reboot the printer.", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    ret = true;
                    break;

                case 8:
                    Toast.makeText(getApplicationContext(), "Impresion Iniciada", Toast.LENGTH_SHORT).show();
                    ret = true;
                    break;
                // Codes 10 and 12 and both work markers are consumed with no visible effect.
                case 10:
                    ret = true;
                    break;
                case 12:
                    ret = true;
                    break;
                case 14:
                    Toast.makeText(getApplicationContext(), "Out of memory", Toast.LENGTH_SHORT).show();
                    ret = true;
                    break;
                case 15:
                    Toast.makeText(getApplicationContext(), "NV memory capacity error", Toast.LENGTH_SHORT).show();
                    ret = true;
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(), "Argumento invalido", Toast.LENGTH_SHORT).show();
                    ret = true;
                    break;

                case MESSAGE_START_WORK:
                    ret = true;
                    break;
                case MESSAGE_END_WORK:
                    ret = true;
                    break;

            }
            return ret;
        }
    });

    /**
     * arg1 selects which report to show, and arg2 carries its status bits or level.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.arg1) {

            case 2:
                if (msg.arg2 == 0) {
                    Toast.makeText(getApplicationContext(), "No error", Toast.LENGTH_SHORT).show();
                } else {
                    StringBuffer strbuff = new StringBuffer();
                    // Each test needs every bit of its mask. For example, arg2 0x44 shows only the
                    // cover message, because 0x60 needs both 0x20 and 0x40.
                    if ((msg.arg2 & 0x04) == 0x04) {
                        strbuff.append("Cover is open.\n");
                    }
                    if ((msg.arg2 & 0x60) == 0x60) {
                        strbuff.append("Paper end sensor: paper not present.\n");
                    }
                    Toast.makeText(getApplicationContext(), strbuff.toString(), Toast.LENGTH_SHORT).show();
                }
                break;

            case 5:
                Bundle data = msg.getData();
                Toast.makeText(getApplicationContext(),data.getString("printer_id"),Toast.LENGTH_SHORT).show();
                break;

            case 6:
                // With an initial capacity of 0, the buffer grows only when something is appended.
                // So capacity() > 0 means at least one message matched. Example: arg2 0x24 gives
                // the cover text, since 0x0C needs both 0x04 and 0x08.
                StringBuffer error_strbuff = new StringBuffer(0);
                if ((msg.arg2 & 0x20) == 0x20) {
                    error_strbuff.append("Cover is open.\n");
                }

                if ((msg.arg2 & 0x0C) == 0x0C) {
                    error_strbuff.append("Paper end sensor: no paper present.\n");
                }

                if (error_strbuff.capacity() > 0) {
                    Toast.makeText(getApplicationContext(), error_strbuff.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No error.", Toast.LENGTH_SHORT).show();
                }
                break;

            case 9:
                // Forwards the printer's key-code array as a broadcast so other components can
                // receive it.
                int[] key_codes = msg.getData().getIntArray("nv_image_key_codes");
                Intent intent = new Intent();
                intent.setAction(ACTION_GET_DEFINEED_NV_IMAGE_KEY_CODES);
                intent.putExtra(EXTRA_NAME_NV_KEY_CODES, key_codes);
                sendBroadcast(intent);
                break;

            case 7:
                StringBuffer strbuff = new StringBuffer();
                byte[] data2 = msg.getData().getByteArray("direct_io");

                // Reads bytes until the first 0x00 and shows each one in hex. A negative byte is
                // sign-extended: (byte)0xF0 shows as "fffffff0".
                for(int i =0; i < data2.length; i++) {
                    if(data2[i] == 0x00) {
                        break;
                    }else {
                        strbuff.append(Integer.toHexString((int)data2[i]) + " ");
                    }
                }
                Toast.makeText(getApplicationContext(), strbuff.toString(), Toast.LENGTH_SHORT).show();

                break;

            case 14:
                intent = new Intent();
                intent.setAction(ACTION_GET_MSR_TRACK_DATA);
                // The whole message bundle is forwarded, not one field.
                intent.putExtra(EXTRA_NAME_MSR_TRACK_DATA, msg.getData());
                sendBroadcast(intent);
                break;

            // estado del voltaje de la bateria
            case 15:
                // Only arg2 values 48 to 51 produce a toast. Any other value shows nothing.
                switch(msg.arg2) {
                    case 48:
                        Toast.makeText(getApplicationContext(), "Full voltage", Toast.LENGTH_SHORT).show();
                        break;
                    case 49:
                        Toast.makeText(getApplicationContext(), "High voltage", Toast.LENGTH_SHORT).show();
                        break;
                    case 50:
                        Toast.makeText(getApplicationContext(), "Middle voltage", Toast.LENGTH_SHORT).show();
                        break;
                    case 51:
                        Toast.makeText(getApplicationContext(), "Low voltage", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }
}
