package tellevel.controllerapp.Vistas.AdmisionMensajeria;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.Impresion.DateUtil;
import tellevel.controllerapp.Servicios.Impresion.Datos.ADGuiaImpresion;
import tellevel.controllerapp.Servicios.Impresion.Datos.ADImpresionInfo;
import tellevel.controllerapp.Vistas.NavigationActivity;
import tellevel.controllerapp.Vistas.Validador.ServicioSeleccionado;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Imprime la guia admitida y un rotulo por pieza en una impresora WOOSIM emparejada, con texto
 * ESC/POS por el puerto serie Bluetooth. Recibe "objetoImpresion" (ADGuiaImpresion en JSON) y
 * "EsReimpresion".
 */
public class AdmisionImpresionWoosim extends Activity {

    // Puerto serie Bluetooth (SPP)
    static final UUID UUID_PUERTO_SERIE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // Juego de caracteres del texto enviado tras ADImpresionInfo.getCaracteresEspeciales()
    static final String CODIFICACION_IMPRESORA = "ISO-8859-1";

    long timeMilis = System.currentTimeMillis();
    String fechaWoosim = DateUtil.timeMilisToString(timeMilis, "dd-MM.yy / HH:mm");
    String tituloDelEnvio = "DATOS DEL ENVIO:\n";
    String datosDelEnvio;
    String finalLiquidacion;

    private BluetoothSocket socketImpresora;
    private OutputStream salidaImpresora;
    private TextView txNumeroGuiaDetalle;
    private Button btnImprimirAdmision,btnSincronizarImpresora;
    private ImageButton btnAtras;
    private ADGuiaImpresion adGuiaImpresion;
    private boolean esReimpresion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admision_impresion_woosim);

        Bundle extras = getIntent().getExtras();
        Gson gson = new Gson();
        adGuiaImpresion = gson.fromJson(extras.getString("objetoImpresion"), ADGuiaImpresion.class);
        esReimpresion = extras.getBoolean("EsReimpresion");

        if(adGuiaImpresion.getNumeroPiezas()==null)
            adGuiaImpresion.setNumeroPiezas("1");

        datosDelEnvio = "Tipo empaque: "+ adGuiaImpresion.getTipoEnvio() +
                "\nTipo de servicio: " +adGuiaImpresion.getNombreServicio() +
                "\nValor comercial: $"+adGuiaImpresion.getValorComercial() +
                "\nPieza: "+adGuiaImpresion.getNumeroPiezas() +
                "\nPeso: "+" "+adGuiaImpresion.getPeso() +
                "\nBolsa de seguridad: "+adGuiaImpresion.getBolsaSeguridad() +
                "\nDice contener: \n"+adGuiaImpresion.getDiceContener() +"\n";

        if(AdmisionTransaccion.isNotificacionReclameEnPunto() && ServicioSeleccionado.getServicioSeleccionado().getIdServicio()==15)
            datosDelEnvio+="Observaciones: RECLAME EN PUNTO\n";

        datosDelEnvio += "_______________________________\n";

        finalLiquidacion =   "Valor total:           $" + adGuiaImpresion.getValorTotal() +
                "\nForma de pago: " + adGuiaImpresion.getFormaPago() + "\n\n\n";

        txNumeroGuiaDetalle = (TextView) findViewById(R.id.txtNumeroGuiaImpresionDetalleWoosim);
        txNumeroGuiaDetalle.setText(adGuiaImpresion.getNumeroGuia());
        this.btnSincronizarImpresora = (Button) findViewById(R.id.btn_sicronizarImpresoraWoosimImpresion);
        this.btnImprimirAdmision = (Button) findViewById(R.id.btnImprimirWoosim);
        this.btnAtras = (ImageButton) findViewById(R.id.btnFinalizarImpresion);

        this.btnAtras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(AdmisionImpresionWoosim.this,AlertDialog.THEME_HOLO_DARK)
                        .setMessage(getString(R.string.txtHaConcluidoLaImpresion))
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(AdmisionImpresionWoosim.this, NavigationActivity.class));
                                finish();
                            }
                        }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { }
                }).setCancelable(false).create().show();
            }
        });

        this.btnSincronizarImpresora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<BluetoothDevice> impresorasEmparejadas = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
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
                if (salidaImpresora == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.txtSincroniceImpresoraWoosim), Toast.LENGTH_SHORT).show();
                    return;
                }

                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(AdmisionImpresionWoosim.this,AlertDialog.THEME_HOLO_DARK);
                dialogo1.setTitle(getString(R.string.txtAtencion));
                dialogo1.setMessage(getString(R.string.txtPorFavorCorteTirilla));
                dialogo1.setCancelable(false);

                final int numeroRotulosPorImprimir = Integer.parseInt(adGuiaImpresion.getNumeroPiezas());

                try
                {
                    impresionGuiaWoosim();

                    // Mended: the dialogs stack, the last shown on top, so labels came out last to first.
                    for(int i = numeroRotulosPorImprimir; i>=1; i--)
                    {
                        final int numeroRotulo = i;

                        dialogo1.setPositiveButton("Confirmar, rotulos pendientes ("+(numeroRotulosPorImprimir-i+1)+")", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogo1, int id) {
                                try {
                                    imprimirRotuloWoosim(numeroRotulo,numeroRotulosPorImprimir);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getString(R.string.txtErrorImpresoraWoosim), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialogo1.show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.txtErrorImpresoraWoosim), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lista las impresoras emparejadas por direccion. Al tocar una se conecta a ella.
     */
    private void showBluetoothDialog(Set<BluetoothDevice> pairedDevices) {
        final BluetoothDevice[] dispositivos = pairedDevices.toArray(new BluetoothDevice[0]);
        final String[] items = new String[dispositivos.length];
        for (int index = 0; index < dispositivos.length; index++) {
            items[index] = dispositivos[index].getAddress();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.txtImpresorasEmparejadas))
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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
            CerrarConexionImpresora();
            try {
                BluetoothSocket socket = impresora.createRfcommSocketToServiceRecord(UUID_PUERTO_SERIE);
                socket.connect();
                socketImpresora = socket;
                salidaImpresora = socket.getOutputStream();
                threadMsgConexionImpresora(true);
            } catch (IOException e) {
                e.printStackTrace();
                threadMsgConexionImpresora(false);
            }
        }
    }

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

    private void CerrarConexionImpresora() {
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
        salidaImpresora.write(new byte[]{27, 64});
        salidaImpresora.write(ADImpresionInfo.getCaracteresEspeciales().getBytes(CODIFICACION_IMPRESORA));
    }

    /**
     * ESC a: alineacion (0 izquierda, 1 centro); ESC E: negrita; GS !: doble alto y ancho.
     */
    private void imprimirTexto(String texto, int alineacion, boolean negrita, boolean doble) throws IOException
    {
        salidaImpresora.write(new byte[]{27, 97, (byte) alineacion});
        salidaImpresora.write(new byte[]{27, 69, (byte) (negrita ? 1 : 0)});
        salidaImpresora.write(new byte[]{29, 33, (byte) (doble ? 0x11 : 0)});
        salidaImpresora.write(texto.getBytes(CODIFICACION_IMPRESORA));
    }

    /**
     * Codigo de barras CODE128 centrado (GS k 73), con el texto debajo (GS H 2).
     */
    private void imprimirCodigoBarras(String datos, int alto) throws IOException
    {
        byte[] codigo = ("{B" + datos).getBytes(CODIFICACION_IMPRESORA);
        salidaImpresora.write(new byte[]{27, 97, 1});
        salidaImpresora.write(new byte[]{29, 104, (byte) alto});
        salidaImpresora.write(new byte[]{29, 119, 2});
        salidaImpresora.write(new byte[]{29, 72, 2});
        salidaImpresora.write(new byte[]{29, 107, 73, (byte) codigo.length});
        salidaImpresora.write(codigo);
    }

    private void impresionGuiaWoosim() throws IOException
    {
        String espacio = "\n";

        String encabezado = ADImpresionInfo.getEncabezado();
        String infoUsuario = "Usuario: " + AplicacionInfo.getNombreUsuario() + "\n"+
                "Fecha: "+fechaWoosim + "\n" +
                "Tiempo estimado de entrega: \n" + adGuiaImpresion.getFechaEstimadaEntrega()+
                "\n_______________________________\n";

        String tituloDestinatario = "DESTINATARIO: \n"+ adGuiaImpresion.getNombreCiudadDestinatario()+"\n";
        String infoDestinatario = adGuiaImpresion.getNombreDestinatario() + "\n"+
                "CC: "+adGuiaImpresion.getNumeroIdentificacionDestinatario() + "\n" +
                "TEL: "+adGuiaImpresion.getTelefonoDestinatario() + "\n" +
                adGuiaImpresion.getDireccionDestinatario() +
                "\n_______________________________\n";

        if(esReimpresion)
            infoDestinatario+="         REIMPRESION\n_______________________________\n";

        String tituloRemitente = "REMITENTE: \n";
        String infoRemitente = adGuiaImpresion.getNombreRemitente() + "\n" +
                "CC: "+adGuiaImpresion.getNumeroIdentificacionRemitente() + "\n" +
                "TEL: "+adGuiaImpresion.getTelefonoRemitente() + "\n" +
                adGuiaImpresion.getDireccionRemitente() + "\n" +
                adGuiaImpresion.getNombreCiudadRemitente() + "\n" +
                adGuiaImpresion.getEmailRemitente()+
                "\n_______________________________\n";

        String tituloLiquidacion = getString(R.string.txtLiquidacionEnvio)+"\n"+
                adGuiaImpresion.getTipoEnvio()+"\n";

        String datosLiquidacion = "Valor transporte:      $" + adGuiaImpresion.getValorTransporte() +
                "\nValor prima de seguro: $" + adGuiaImpresion.getValorPrima() +
                "\nValor otros conceptos: $" + adGuiaImpresion.getValorOtros() + "\n";

        iniciarImpresion();
        imprimirTexto(encabezado, 1, false, false);
        imprimirTexto(ADImpresionInfo.getTituloFactura(), 1, false, false);
        imprimirCodigoBarras(adGuiaImpresion.getNumeroGuia(), 40);
        imprimirTexto(espacio, 1, false, false);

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
        salidaImpresora.flush();
    }

    /**
     * Imprime el rotulo de la pieza numeroDeRotulo de totalRotulos.
     */
    private void imprimirRotuloWoosim(final int numeroDeRotulo, final int totalRotulos) throws IOException {

        String espacio = "\n";

        String infoUsuario = "Usuario: " + AplicacionInfo.getNombreUsuario() + "\n" +
                "Pin: f3d35sd5-3876-4250-9531"+"\n" +
                "Fecha: "+fechaWoosim + "\n" +
                "Tiempo estimado de entrega: \n" + adGuiaImpresion.getFechaEstimadaEntrega()+
                "\n_______________________________\n";

        String tituloDestinatario = "DESTINATARIO\n";
        String ciudadDestinatario = adGuiaImpresion.getNombreCiudadDestinatario()+"\n";
        String infoDestinatario = adGuiaImpresion.getNombreDestinatario() + "\n"+
                "CC: "+adGuiaImpresion.getNumeroIdentificacionDestinatario() + "\n" +
                "TEL: "+adGuiaImpresion.getTelefonoDestinatario() + "\n" +
                adGuiaImpresion.getDireccionDestinatario() +
                "\n_______________________________\n";

        if(esReimpresion)
            infoDestinatario+="         REIMPRESION\n_______________________________\n";

        String tituloLiquidacion = getString(R.string.txtLiquidacionEnvio)+"\n";
        String tipoPaquete = adGuiaImpresion.getTipoEnvio()+"\n";

        iniciarImpresion();
        imprimirTexto(ADImpresionInfo.getTituloRotulo(), 1, false, false);

        if(totalRotulos>1)
            imprimirCodigoBarras(adGuiaImpresion.getNumeroGuia()+"-"+numeroDeRotulo+"/"+totalRotulos, 75);
        else
            imprimirCodigoBarras(adGuiaImpresion.getNumeroGuia(), 40);

        imprimirTexto(espacio, 1, false, false);
        imprimirTexto(ADImpresionInfo.getRazonSocialNIT(), 1, false, false);

        imprimirTexto(infoUsuario, 0, false, false);
        imprimirTexto(tituloDestinatario, 0, true, false);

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
        CerrarConexionImpresora();
    }

    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this, NavigationActivity.class));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(this);
        if(comunDAO.ExisteRegistroAplicacionInfo())
            comunDAO.ObtenerAplicacionInfo();
    }
}
