/*
 * Binds a list of grouped price entries to RecyclerView rows, one row per entry, showing service
 * name, estimated delivery date, total value, transport value and insurance premium. The delivery
 * date is today plus the entry's delivery time in days, written as dd/MM/yyyy. Values follow one
 * of two paths, picked by the network state read at bind time. Online, the total is price plus
 * premium. Offline, a per-extra-kilo charge based on the weight given to the constructor is added.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAPreciosAgrupadosDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.App;

import java.util.Calendar;
import java.util.List;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;
import static java.util.Calendar.getInstance;

public class CotizadorAdapter extends RecyclerView.Adapter<CotizadorAdapter.ViewHolderCotizador> {
    private List<TAPreciosAgrupadosDC> LstPreciosAsociados;
    /**
     * Read only on the offline path to size the extra-kilo charge. It is set once, in the
     * constructor.
     */
    private float pesoOffline;

    /**
     * Each call returns a new Calendar at the current time, so adding days in onBindViewHolder
     * never alters a shared instance.
     */
    public static Calendar getFechaActual() {
        return getInstance();
    }

    public CotizadorAdapter(List<TAPreciosAgrupadosDC> LstPrecios, float _pesoOffline) {
        LstPreciosAsociados = LstPrecios;
        pesoOffline = _pesoOffline;
    }

    @Override
    public ViewHolderCotizador onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.cotizador_grilla_servicios, parent, false);
        ViewHolderCotizador holder = new ViewHolderCotizador(viewHolder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderCotizador holder, int position) {
        String fechaActual;
        Calendar fechaTentativa = getFechaActual();
        // The delivery time is parsed as whole days, so a non-numeric value throws
        // NumberFormatException. Calendar.add rolls over month and year, so day 30 of a 31-day
        // month plus 3 lands on day 2 of the next month.
        fechaTentativa.add(DATE, Integer.parseInt(LstPreciosAsociados.get(position).getTiempoEntrega()));
        // The day is padded to two digits, so 7 becomes "07/".
        fechaActual = fechaTentativa.get(DAY_OF_MONTH) < 10 ? "0" + fechaTentativa.get(DAY_OF_MONTH) + "/" : fechaTentativa.get(DAY_OF_MONTH) + "/";
        // MONTH is zero-based, so adding 1 gives 1 to 12: 0 becomes "01/".
        int mesAnio = fechaTentativa.get(MONTH) + 1;
        fechaActual += mesAnio < 10 ? "0" + mesAnio + "/" : mesAnio + "/";
        fechaActual += fechaTentativa.get(YEAR);
        holder.txtFechaDeEntrega.setText(fechaActual);

        // The network check runs on every bind, so rows bound before and after a connectivity
        // change can show values from different paths.
        if (AplicacionInfo.getNetworkState(App.getContext())) {
            float valor = LstPreciosAsociados.get(position).getPrecio().getValor();
            // The total is the rounded sum of price and premium: 1200.4 + 300.3 = 1500.7 shows as
            // "$ 1501".
            String stringValorServicio = "$ " + Integer.toString(Math.round(valor + LstPreciosAsociados.get(position).getPrecio().getValorPrimaSeguro()));
            holder.txtNombreServicio.setText(LstPreciosAsociados.get(position).getNombreServicio());
            holder.txtValorServicio.setText(stringValorServicio);
            // The price is floored but stays a double, so 1200.4 shows as "$ 1200.0".
            double valorTrasporte = Math.floor(LstPreciosAsociados.get(position).getPrecio().getValor());
            holder.txtValorTransporte.setText(String.valueOf("$ " + valorTrasporte));
            holder.txtValorPrimaSeguro.setText(String.valueOf("$ " + LstPreciosAsociados.get(position).getPrecio().getValorPrimaSeguro()));
        } else {
            int valor = Math.round(LstPreciosAsociados.get(position).getPrecio().getValor());
            // Only kilos past the first are charged. Weight 3.5 at 2000 per kilo gives round(2000
            // * 2.5) = 5000. A weight under 1 gives no extra-kilo charge.
            int valorKilosAdicionales = Math.round(LstPreciosAsociados.get(position).getPrecio().getValorKiloAdicional() * Math.max(0f, pesoOffline - 1));
            // The total is the rounded price plus the extra-kilo charge; unlike the online path,
            // the premium is not added here.
            String stringValorServicio = "$ " + (valor + valorKilosAdicionales);
            holder.txtNombreServicio.setText(LstPreciosAsociados.get(position).getNombreServicio());
            holder.txtValorServicio.setText(stringValorServicio);
            // Transport is floor(extra-kilo charge + price − premium), so 5000 + 10000 − 300 shows
            // as "$ 14700.0".
            double valorTrasporte = Math.floor((valorKilosAdicionales + LstPreciosAsociados.get(position).getPrecio().getValor()) - LstPreciosAsociados.get(position).getPrecio().getValorPrimaSeguro());
            holder.txtValorTransporte.setText(String.valueOf("$ " + valorTrasporte));
            holder.txtValorPrimaSeguro.setText(String.valueOf("$ " + LstPreciosAsociados.get(position).getPrecio().getValorPrimaSeguro()));
        }
    }

    @Override
    public int getItemCount() {
        return LstPreciosAsociados.size();
    }


    /**
     * Caches the five TextViews of a row once, so each bind only sets text.
     */
    class ViewHolderCotizador extends RecyclerView.ViewHolder {

        TextView txtNombreServicio;
        TextView txtFechaDeEntrega;
        TextView txtValorServicio;
        TextView txtValorPrimaSeguro;
        TextView txtValorTransporte;

        ViewHolderCotizador(View itemView) {
            super(itemView);
            txtNombreServicio = (TextView) itemView.findViewById(R.id.txtNombreServicio);
            txtFechaDeEntrega = (TextView) itemView.findViewById(R.id.txtFechaDeEntrega);
            txtValorServicio = (TextView) itemView.findViewById(R.id.txtValorServicio);
            txtValorPrimaSeguro = (TextView) itemView.findViewById(R.id.txtValorPrimaSeguro);
            txtValorTransporte = (TextView) itemView.findViewById(R.id.txtValorTransporte);
        }
    }
}
