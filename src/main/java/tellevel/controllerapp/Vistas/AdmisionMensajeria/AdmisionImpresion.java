/*
 * Builds the text blocks for an admission guide received as JSON and runs the print-and-confirm
 * flow that printer-specific subclasses share through impresionGuia, imprimirRotulo and
 * errorImpresion. leerGuia must run first, because every other step reads adGuiaImpresion and
 * esReimpresion. textosGuia and textosRotulo then write the same package-private string fields,
 * which the subclass print methods read. Whichever builder ran last decides what a print contains.
 * imprimirGuiaYRotulos prints the guide and then stacks one confirmation dialog per piece, and
 * each confirmation prints that piece's label.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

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

/**
 * Lo comun de AdmisionImpresionZebra y AdmisionImpresionWoosim: la guia recibida, sus textos y los dialogos.
 */
abstract class AdmisionImpresion extends Activity {

    /**
     * Taken once when the activity is created, so every guide and label this instance prints
     * carries the same time, in the "dd-MM.yy / HH:mm" pattern.
     */
    long timeMilis = System.currentTimeMillis();
    String fechaZebra = DateUtil.timeMilisToString(timeMilis, "dd-MM.yy / HH:mm");
    String tituloDelEnvio = "DATOS DEL ENVIO:\n";
    String datosDelEnvio;
    /**
     *
     * Liquidacion del envio
     *
     */
    String finalLiquidacion;

    TextView txNumeroGuiaDetalle;
    Button btnImprimirAdmision,btnSincronizarImpresora;
    ImageButton btnAtras;
    ADGuiaImpresion adGuiaImpresion;
    boolean esReimpresion;

    // Textos de la guia o del rotulo en curso; los arman textosGuia y textosRotulo.
    String encabezado, infoUsuario, tituloDestinatario, ciudadDestinatario, infoDestinatario, tituloRemitente, infoRemitente, tituloLiquidacion, datosLiquidacion, tipoPaquete;

    // Lo que cada impresora hace con los textos: imprimir la guia, un rotulo, y avisar de un error.
    abstract void impresionGuia() throws IOException;

    /**
     * numeroDeRotulo runs from 1 up to totalRotulos, which is the guide's piece count.
     */
    abstract void imprimirRotulo(int numeroDeRotulo, int totalRotulos) throws IOException;

    /**
     * Default handling only prints the stack trace; printing simply stops for that guide or label.
     */
    void errorImpresion(IOException e) {
        e.printStackTrace();
    }

    /**
     * Lee la guia de los extras "objetoImpresion" y "EsReimpresion" y arma datosDelEnvio y finalLiquidacion.
     */
    void leerGuia() {
        Bundle extras = getIntent().getExtras();
        Gson gson = new Gson();
        // The intent must carry the extras; every later step dereferences adGuiaImpresion.
        adGuiaImpresion = gson.fromJson(extras.getString("objetoImpresion"), ADGuiaImpresion.class);
        esReimpresion = extras.getBoolean("EsReimpresion");

        // A missing piece count becomes "1", so imprimirGuiaYRotulos can parse it and offers
        // exactly one label.
        if(adGuiaImpresion.getNumeroPiezas()==null)
            adGuiaImpresion.setNumeroPiezas("1");

        datosDelEnvio = "Tipo empaque: "+ adGuiaImpresion.getTipoEnvio() +
                "\nTipo de servicio: " +adGuiaImpresion.getNombreServicio() +
                "\nValor comercial: $"+adGuiaImpresion.getValorComercial() +
                "\nPieza: "+adGuiaImpresion.getNumeroPiezas() +
                "\nPeso: "+" "+adGuiaImpresion.getPeso() +
                "\nBolsa de seguridad: "+adGuiaImpresion.getBolsaSeguridad() +
                "\nDice contener: \n"+adGuiaImpresion.getDiceContener() +"\n";

        // The note is added only when the reclaim-at-point flag is set and the selected service
        // has id 15.
        if(AdmisionTransaccion.isNotificacionReclameEnPunto() && ServicioSeleccionado.getServicioSeleccionado().getIdServicio()==15)
            datosDelEnvio+="Observaciones: RECLAME EN PUNTO\n";

        datosDelEnvio += "_______________________________\n";

        finalLiquidacion =   "Valor total:           $" + adGuiaImpresion.getValorTotal() +
                "\nForma de pago: " + adGuiaImpresion.getFormaPago() + "\n\n\n";
    }

    /**
     * Call this after the layout is set, since it looks up the button by id.
     */
    void botonAtras() {
        this.btnAtras = (ImageButton) findViewById(R.id.btnFinalizarImpresion);

        this.btnAtras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(AdmisionImpresion.this,AlertDialog.THEME_HOLO_DARK)
                        .setMessage(getString(R.string.txtHaConcluidoLaImpresion))
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only Aceptar leaves, opening NavigationActivity and finishing
                                // this screen; Cancelar just closes the dialog.
                                startActivity(new Intent(AdmisionImpresion.this, NavigationActivity.class));
                                finish();
                            }
                        }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { }
                }).setCancelable(false).create().show();
            }
        });
    }

    /**
     * Imprime la guia y ofrece un dialogo por rotulo.
     */
    void imprimirGuiaYRotulos() {
        // One builder is reused; each show() builds a new dialog from its current settings, so
        // each dialog keeps the positive button set just before it.
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(AdmisionImpresion.this,AlertDialog.THEME_HOLO_DARK);
        dialogo1.setTitle(getString(R.string.txtAtencion));
        dialogo1.setMessage(getString(R.string.txtPorFavorCorteTirilla));
        dialogo1.setCancelable(false);

        // A non-numeric piece count throws NumberFormatException here, before anything prints, and
        // the IOException catch does not handle it.
        final int numeroRotulosPorImprimir = Integer.parseInt(adGuiaImpresion.getNumeroPiezas());

        try
        {
            // If the guide print fails, the loop never runs and no label dialogs appear.
            impresionGuia();

            // The dialogs stack with the last shown on top, so they are shown from the last label
            // down and the user confirms them first to last.
            for(int i = numeroRotulosPorImprimir; i>=1; i--)
            {
                final int numeroRotulo = i;

                // The number shown counts the labels still pending, this one included. With 3
                // pieces: i=3 shows (1), i=2 shows (2) and i=1 shows (3), so the top dialog reads
                // "(3)" for label 1.
                dialogo1.setPositiveButton("Confirmar, rotulos pendientes ("+(numeroRotulosPorImprimir-i+1)+")", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id) {
                        try {
                            // A failure on one label is reported on its own; the other label
                            // dialogs stay open.
                            imprimirRotulo(numeroRotulo,numeroRotulosPorImprimir);
                        } catch (IOException e) {
                            errorImpresion(e);
                        }
                    }
                });
                dialogo1.show();
            }

        } catch (IOException e) {
            errorImpresion(e);
        }
    }

    /**
     * Fills the guide's sections, each closed by an underscore rule. It overwrites infoUsuario,
     * tituloDestinatario, infoDestinatario and tituloLiquidacion, which textosRotulo also writes.
     */
    void textosGuia() {
        /**
         *
         *
         *          Encabezado del voucher (HEADER)
         *
         *
         */
        encabezado = ADImpresionInfo.getEncabezado();
        infoUsuario = "Usuario: " + AplicacionInfo.getNombreUsuario() + "\n"+
                "Fecha: "+fechaZebra + "\n" +
                "Tiempo estimado de entrega: \n" + adGuiaImpresion.getFechaEstimadaEntrega()+
                "\n_______________________________\n";

        /**
         *
         * Destinatario
         *
         */
        tituloDestinatario = "DESTINATARIO: \n"+ adGuiaImpresion.getNombreCiudadDestinatario()+"\n";
        infoDestinatario = adGuiaImpresion.getNombreDestinatario() + "\n"+
                "CC: "+adGuiaImpresion.getNumeroIdentificacionDestinatario() + "\n" +
                "TEL: "+adGuiaImpresion.getTelefonoDestinatario() + "\n" +
                adGuiaImpresion.getDireccionDestinatario() +
                "\n_______________________________\n";

        // Reprints get a REIMPRESION line under the recipient block.
        if(esReimpresion)
            infoDestinatario+="         REIMPRESION\n_______________________________\n";

        /**
         *
         * Remitente
         *
         */
        tituloRemitente = "REMITENTE: \n";
        infoRemitente = adGuiaImpresion.getNombreRemitente() + "\n" +
                "CC: "+adGuiaImpresion.getNumeroIdentificacionRemitente() + "\n" +
                "TEL: "+adGuiaImpresion.getTelefonoRemitente() + "\n" +
                adGuiaImpresion.getDireccionRemitente() + "\n" +
                adGuiaImpresion.getNombreCiudadRemitente() + "\n" +
                adGuiaImpresion.getEmailRemitente()+
                "\n_______________________________\n";

        /**
         *          Liquidación del envío
         */
        tituloLiquidacion = getString(R.string.txtLiquidacionEnvio)+"\n"+
                adGuiaImpresion.getTipoEnvio()+"\n";

        datosLiquidacion = "Valor transporte:      $" + adGuiaImpresion.getValorTransporte() +
                "\nValor prima de seguro: $" + adGuiaImpresion.getValorPrima() +
                "\nValor otros conceptos: $" + adGuiaImpresion.getValorOtros() + "\n";
    }

    /**
     * Overwrites the fields shared with textosGuia, so textosGuia must run again before a later
     * guide print reuses them. Only this method sets ciudadDestinatario and tipoPaquete.
     */
    void textosRotulo() {
        infoUsuario = "Usuario: " + AplicacionInfo.getNombreUsuario() + "\n" +
                "Pin: f3d35sd5-3876-4250-9531"+"\n" +
                "Fecha: "+fechaZebra + "\n" +
                "Tiempo estimado de entrega: \n" + adGuiaImpresion.getFechaEstimadaEntrega()+
                "\n_______________________________\n";

        tituloDestinatario = "DESTINATARIO\n";
        ciudadDestinatario = adGuiaImpresion.getNombreCiudadDestinatario()+"\n";
        infoDestinatario = adGuiaImpresion.getNombreDestinatario() + "\n"+
                "CC: "+adGuiaImpresion.getNumeroIdentificacionDestinatario() + "\n" +
                "TEL: "+adGuiaImpresion.getTelefonoDestinatario() + "\n" +
                adGuiaImpresion.getDireccionDestinatario() +
                "\n_______________________________\n";

        if(esReimpresion)
            infoDestinatario+="         REIMPRESION\n_______________________________\n";

        // Unlike the guide title, the package type is kept apart in tipoPaquete.
        tituloLiquidacion = getString(R.string.txtLiquidacionEnvio)+"\n";
        tipoPaquete = adGuiaImpresion.getTipoEnvio()+"\n";
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so Back does not finish this screen; it opens NavigationActivity on
        // top.
        startActivity(new Intent(this, NavigationActivity.class));

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(this);
        // Reloads AplicacionInfo from the local store only when a record exists there; otherwise
        // the values already loaded remain, including the user name the texts print.
        if(comunDAO.ExisteRegistroAplicacionInfo())
            comunDAO.ObtenerAplicacionInfo();
    }
}
