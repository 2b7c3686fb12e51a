package tellevel.controllerapp.Vistas.Entregas.Masivos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Comun.Interfaces.IContadorEntregas;
import tellevel.controllerapp.R;

/**
 * Clase parent sobre la cual se ubican mediante tabs el grupo de fragments encargados de administrar
 * todo el proceso de entregas masivas.
 * Al especificarle el flag "IContadorEntregas", la implementacion del metodo 'SetContador(...)' permite
 * contener el metodo que se ejecutará para notificar un campo numerico al parent sobre todos
 * los procesos contenidos en sus fragments hijos.
 */
public class EntregasMasivos extends Fragment implements IContadorEntregas {
    public Fragment enZOna;
    View viewPrincipal;
    public FragmentTabHost tabhost;
    TextView tContadorDevoluciones, tContadorEntregadas, tContadorEnZona, tContadorPorGestionar;

    public EntregasMasivos() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.viewPrincipal = inflater.inflate(R.layout.layout_mensajero_entregas, container, false);

        // The tab host has to use the android.R.id.tabhost id. Setting it up with the child
        // fragment manager makes each tab fragment a child of this one, so getParentFragment() in
        // a tab returns this instance.
        tabhost = (FragmentTabHost)this.viewPrincipal.findViewById(android.R.id.tabhost);
        tabhost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        // Tab order sets what is shown: "Gestionar" is added first, so it is the initial tab. Each
        // makeTabIndicator call also stores that tab's counter view, and SetContador and
        // ResetContadores rely on all four being stored here. Every counter starts as "-".
        tabhost.addTab(tabhost.newTabSpec("1").setIndicator(makeTabIndicator("Gestionar", "-","Gestionar")), EntregasMasivosPorGestionar.class, null);
        tabhost.addTab(tabhost.newTabSpec("2").setIndicator(makeTabIndicator("En Zona", "-", "EnZona")), EntregasMasivosEnZona.class, null);
        tabhost.addTab(tabhost.newTabSpec("3").setIndicator(makeTabIndicator("Entregadas", "-", "Entregadas")), EntregasMasivosEntregadas.class, null);
        tabhost.addTab(tabhost.newTabSpec("4").setIndicator(makeTabIndicator("Devolucion", "-", "Devoluciones")), EntregasMasivosDevolucion.class, null);

        return this.viewPrincipal;
    }

    /* Genera el indicador de un tab con su nombre y contador, y guarda la referencia al contador segun la vista de origen. */
    private View makeTabIndicator(String Nombre, String Contador, String vistaOrigen){
        View tabIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.tabhost_custom_tab, null);
        TextView tNombreTab = (TextView) tabIndicator.findViewById(R.id.txtNombreTab);
        TextView tContador = (TextView) tabIndicator.findViewById(R.id.txtContador);

        tNombreTab.setText(Nombre);
        tContador.setText(Contador);
        // matches() tests the whole string as a regex. These literals contain no special
        // characters, so it behaves as an exact comparison. Any other vistaOrigen keeps no counter
        // reference.
        if(vistaOrigen.matches("EnZona")){
            tContadorEnZona = tContador;
        }
        if(vistaOrigen.matches("Entregadas")){
            tContadorEntregadas = tContador;
        }
        if(vistaOrigen.matches("Devoluciones")){
            tContadorDevoluciones = tContador;
        }
        // This counter is hidden, so values later set on it are kept but not shown.
        if(vistaOrigen.matches("Gestionar")){
            tContadorPorGestionar = tContador;
            tContador.setVisibility(View.GONE);
        }
        return tabIndicator;
    }

    /**
     * Metodo sobre el cual se implementa generico el parent.
     *
     * @param contador: se especifica primero el numerico a generar
     * @param fragment: puede ser cualquier fragment que se encuentre un contexto (en foco) con el parent.
     *                  Se compara la clase del fragment para conocer el caller, dado que el fragment
     *                  se recibe generico (por la super-clase: Fragment).
     *                  Esto con el fin de controlar desde cual fragment se esta llamando al metodo.
     */
    @Override
    public void SetContador(int contador, Fragment fragment) {
        // The comparison is on the exact class, so a subclass of a tab fragment updates no
        // counter. The fragment must not be null.
        if(fragment.getClass() == EntregasMasivosPorGestionar.class){
            this.tContadorPorGestionar.setText(String.valueOf(contador));
        }
        if(fragment.getClass() == EntregasMasivosEnZona.class){
            this.tContadorEnZona.setText(String.valueOf(contador));
        }
        if(fragment.getClass() == EntregasMasivosEntregadas.class){
            this.tContadorEntregadas.setText(String.valueOf(contador));
        }
        if(fragment.getClass() == EntregasMasivosDevolucion.class){
            this.tContadorDevoluciones.setText(String.valueOf(contador));
        }
    }

    /**
     * Permite tener lista una forma de resetear los contadores desde los fragments al parent.
     */
    public void ResetContadores(){
        // This needs onCreateView to have run first, because until then the counter fields are
        // null.
        this.tContadorPorGestionar.setText("-");
        this.tContadorEnZona.setText("-");
        this.tContadorEntregadas.setText("-");
        this.tContadorDevoluciones.setText("-");
    }
}
