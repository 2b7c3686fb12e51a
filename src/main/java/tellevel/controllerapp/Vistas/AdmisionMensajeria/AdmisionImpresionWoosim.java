/*
 * Drives a paired Woosim printer over Bluetooth serial, writing raw ESC/POS commands for the guide
 * and piece labels whose texts the base class builds. The sync button lists bonded devices, and
 * choosing one starts a thread that opens an RFCOMM socket and stores it under the activity's
 * lock. A main-looper Handler then shows the outcome. Printing is allowed only once
 * salidaImpresora is set. onDestroy marks the activity destroyed under the same lock, so a
 * connection that finishes later is closed instead of kept.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.Impresion.Datos.ADImpresionInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Imprime la guia admitida y un rotulo por pieza en una impresora WOOSIM emparejada, con texto
 * ESC/POS por el puerto serie Bluetooth. Recibe "objetoImpresion" (ADGuiaImpresion en JSON) y
 * "EsReimpresion".
 */
public class AdmisionImpresionWoosim extends AdmisionImpresion {

    // Puerto serie Bluetooth (SPP)
    static final UUID UUID_PUERTO_SERIE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // Juego de caracteres del texto enviado tras ADImpresionInfo.getCaracteresEspeciales()
    static final String CODIFICACION_IMPRESORA = "ISO-8859-1";

    /**
     * Written by the connect thread and cleared by CerrarConexionImpresora, both holding the
     * activity's lock. The click handlers read the output stream without that lock.
     */
    private BluetoothSocket socketImpresora;
    private OutputStream salidaImpresora;
    /**
     * Set once in onDestroy. After that, a connect thread closes its new socket instead of storing
     * it.
     */
    private boolean destruida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admision_impresion_woosim);

        // leerGuia must run first, since the guide number shown below and every printed text come
        // from adGuiaImpresion.
        leerGuia();

        txNumeroGuiaDetalle = (TextView) findViewById(R.id.txtNumeroGuiaImpresionDetalleWoosim);
        txNumeroGuiaDetalle.setText(adGuiaImpresion.getNumeroGuia());
        this.btnSincronizarImpresora = (Button) findViewById(R.id.btn_sicronizarImpresoraWoosimImpresion);
        this.btnImprimirAdmision = (Button) findViewById(R.id.btnImprimirWoosim);
        botonAtras();

        this.btnSincronizarImpresora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<BluetoothDevice> impresorasEmparejadas = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                // No paired devices, or a null set, gives only a toast, and the dialog is never
                // opened.
                if (impresorasEmparejadas == null || impresorasEmparejadas.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.txtSinImpresorasEmparejadas), Toast.LENGTH_SHORT).show();
                } else {
                    showBluetoothDialog(impresorasEmparejadas);
                }
            }
        });

        btnImprimirAdmision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null stream means no connection yet or one already closed. Printing is refused
                // rather than writing to nothing.
                if (salidaImpresora == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.txtSincroniceImpresoraWoosim), Toast.LENGTH_SHORT).show();
                    return;
                }

                // This runs on the main thread, so each write to the printer blocks the UI until
                // it completes.
                imprimirGuiaYRotulos();
            }
        });
    }

    /**
     * Keeps the base stack trace and adds a toast. It is used both for guide failures and for
     * label failures from the confirm dialogs.
     */
    @Override
    void errorImpresion(IOException e) {
        super.errorImpresion(e);
        Toast.makeText(getApplicationContext(), getString(R.string.txtErrorImpresoraWoosim), Toast.LENGTH_SHORT).show();
    }

    /**
     * Lista las impresoras emparejadas por direccion. Al tocar una se conecta a ella.
     */
    private void showBluetoothDialog(Set<BluetoothDevice> pairedDevices) {
        // The array fixes one order, so the position the dialog reports as which maps back to the
        // same device whose address was listed there.
        final BluetoothDevice[] dispositivos = pairedDevices.toArray(new BluetoothDevice[0]);
        final String[] items = new String[dispositivos.length];
        for (int index = 0; index < dispositivos.length; index++) {
            items[index] = dispositivos[index].getAddress();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.txtImpresorasEmparejadas))
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // socket.connect blocks, so each choice connects on its own new thread.
                        // Picking twice starts two threads that race for the socket fields.
                        new Thread(new RunnableConectarImpresora(dispositivos[which])).start();
                    }
                })
                .show();
    }

    /**
     * Abre el puerto serie con la impresora elegida, fuera del hilo principal.
     */
    private class RunnableConectarImpresora implements Runnable {
        private BluetoothDevice impresora;

        RunnableConectarImpresora(BluetoothDevice impresora) {
            this.impresora = impresora;
        }

        @Override
        public void run() {
            // Drops any earlier printer first, so the print gate stays closed while the new
            // connection is pending.
            CerrarConexionImpresora();
            BluetoothSocket socket = null;
            try {
                // The standard serial port profile UUID, which serial-style printers expose for
                // raw byte streams.
                socket = impresora.createRfcommSocketToServiceRecord(UUID_PUERTO_SERIE);
                socket.connect();
                OutputStream salida = socket.getOutputStream();
                // The lock orders this store against onDestroy. Either the activity is already
                // destroyed and the socket is closed here, or it is stored and onDestroy closes it
                // later.
                synchronized (AdmisionImpresionWoosim.this) {
                    if (destruida) {
                        socket.close();
                        return;
                    }
                    // Closes again because another connect thread may have stored its socket since
                    // the first close. The synchronized method re-enters the lock this thread
                    // already holds.
                    CerrarConexionImpresora();
                    socketImpresora = socket;
                    salidaImpresora = salida;
                }
                threadMsgConexionImpresora(true);
            } catch (IOException e) {
                e.printStackTrace();
                // A socket created but not connected, or failing on getOutputStream, is closed
                // here so it is not left open.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignorada) {
                        ignorada.printStackTrace();
                    }
                }
                threadMsgConexionImpresora(false);
            }
        }
    }

    /**
     * Bound to the main looper, so the toast runs on the UI thread even though the connect thread
     * posts the message.
     */
    private final Handler handlerConexionImpresora = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            boolean conectada = msg.getData().getBoolean("conectada");
            Toast.makeText(getApplicationContext(), conectada ? getString(R.string.txtConectadoImpresoraWoosim) : getString(R.string.txtErrorImpresoraWoosim), Toast.LENGTH_LONG).show();
        }
    };

    private void threadMsgConexionImpresora(boolean conectada)
    {
        Message msgObj = handlerConexionImpresora.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("conectada", conectada);
        msgObj.setData(b);
        handlerConexionImpresora.sendMessage(msgObj);
    }

    /**
     * Clears the socket and stream together, so the print button's null check sees the
     * disconnection at once, even when close itself fails.
     */
    private synchronized void CerrarConexionImpresora() {
        if (socketImpresora != null) {
            try {
                socketImpresora.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socketImpresora = null;
            salidaImpresora = null;
        }
    }

    /**
     * ESC @ reinicia la impresora; luego se selecciona la pagina de codigos.
     */
    private void iniciarImpresion() throws IOException
    {
        // ESC @ (27, 64) resets the printer's modes before each document, so settings from the
        // previous guide or label do not carry over.
        salidaImpresora.write(new byte[]{27, 64});
        // getBytes replaces any character outside ISO-8859-1 with '?', so only Latin-1 text
        // reaches the printer intact.
        salidaImpresora.write(ADImpresionInfo.getCaracteresEspeciales().getBytes(CODIFICACION_IMPRESORA));
    }

    /**
     * ESC a: alineacion (0 izquierda, 1 centro); ESC E: negrita; GS !: doble alto y ancho.
     */
    private void imprimirTexto(String texto, int alineacion, boolean negrita, boolean doble) throws IOException
    {
        // Alignment, bold and size are sent before every text block, so each call sets all three
        // regardless of the previous one.
        salidaImpresora.write(new byte[]{27, 97, (byte) alineacion});
        salidaImpresora.write(new byte[]{27, 69, (byte) (negrita ? 1 : 0)});
        // 0x11 sets both the width and height multipliers to 2. Zero returns to normal size.
        salidaImpresora.write(new byte[]{29, 33, (byte) (doble ? 0x11 : 0)});
        salidaImpresora.write(texto.getBytes(CODIFICACION_IMPRESORA));
    }

    /**
     * Codigo de barras CODE128 centrado (GS k 73), con el texto debajo (GS H 2).
     */
    private void imprimirCodigoBarras(String datos, int alto) throws IOException
    {
        // The "{B" prefix selects CODE128 set B. The length byte below counts it, so a guide
        // "123456789" sends 11 bytes. Data longer than 253 characters overflows that single length
        // byte.
        byte[] codigo = ("{B" + datos).getBytes(CODIFICACION_IMPRESORA);
        salidaImpresora.write(new byte[]{27, 97, 1});
        // GS h sets the bar height in dots. The guide uses 40, and multi-piece labels use 75.
        salidaImpresora.write(new byte[]{29, 104, (byte) alto});
        // GS w 2 sets the narrow bar width, and GS H 2 prints the readable digits below the bars.
        salidaImpresora.write(new byte[]{29, 119, 2});
        salidaImpresora.write(new byte[]{29, 72, 2});
        salidaImpresora.write(new byte[]{29, 107, 73, (byte) codigo.length});
        salidaImpresora.write(codigo);
    }

    @Override
    void impresionGuia() throws IOException
    {
        // Refills the shared text fields for the guide. imprimirRotulo overwrites several of them,
        // so each document rebuilds its texts just before printing.
        textosGuia();

        iniciarImpresion();
        imprimirTexto(encabezado, 1, false, false);
        imprimirTexto(ADImpresionInfo.getTituloFactura(), 1, false, false);
        imprimirCodigoBarras(adGuiaImpresion.getNumeroGuia(), 40);
        imprimirTexto("\n", 1, false, false);

        imprimirTexto(ADImpresionInfo.getRazonSocialNIT(), 1, false, false);
        imprimirTexto(infoUsuario, 0, false, false);

        imprimirTexto(tituloDestinatario, 0, true, false);
        imprimirTexto(infoDestinatario, 0, false, false);

        imprimirTexto(tituloRemitente, 0, true, false);
        imprimirTexto(infoRemitente, 0, false, false);

        imprimirTexto(tituloDelEnvio, 0, true, false);
        imprimirTexto(datosDelEnvio, 0, false, false);

        imprimirTexto(tituloLiquidacion, 0, true, false);
        imprimirTexto(datosLiquidacion, 0, false, false);

        imprimirTexto(finalLiquidacion, 0, true, false);

        imprimirTexto(ADImpresionInfo.getPiePagina(), 1, false, false);
        // The final flush pushes any buffered bytes out, so the whole guide is sent before the
        // label dialogs appear.
        salidaImpresora.flush();
    }

    /**
     * Imprime el rotulo de la pieza numeroDeRotulo de totalRotulos.
     */
    @Override
    void imprimirRotulo(final int numeroDeRotulo, final int totalRotulos) throws IOException {
        // Replaces infoUsuario, the recipient titles and the settlement title with the label
        // versions, which add the pin line and a separate city and package type.
        textosRotulo();

        iniciarImpresion();
        imprimirTexto(ADImpresionInfo.getTituloRotulo(), 1, false, false);

        // With several pieces the code carries the piece, so guide 1234 as piece 2 of 3 encodes
        // "1234-2/3" at height 75. A single piece prints the bare guide number at height 40.
        if(totalRotulos>1)
            imprimirCodigoBarras(adGuiaImpresion.getNumeroGuia()+"-"+numeroDeRotulo+"/"+totalRotulos, 75);
        else
            imprimirCodigoBarras(adGuiaImpresion.getNumeroGuia(), 40);

        imprimirTexto("\n", 1, false, false);
        imprimirTexto(ADImpresionInfo.getRazonSocialNIT(), 1, false, false);

        imprimirTexto(infoUsuario, 0, false, false);
        imprimirTexto(tituloDestinatario, 0, true, false);

        // City and package type print bold at double width and height, the only double-size texts
        // in a label.
        imprimirTexto(ciudadDestinatario, 0, true, true);
        imprimirTexto(infoDestinatario, 0, false, false);

        imprimirTexto(tituloDelEnvio, 0, true, false);
        imprimirTexto(datosDelEnvio, 0, false, false);

        imprimirTexto(tituloLiquidacion, 0, true, false);
        imprimirTexto(tipoPaquete, 0, true, true);
        imprimirTexto(finalLiquidacion, 0, true, false);
        salidaImpresora.flush();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Locks the activity like the connect thread, so the flag and the close cannot interleave
        // with a socket being stored.
        synchronized (this) {
            destruida = true;
            CerrarConexionImpresora();
        }
    }
}
