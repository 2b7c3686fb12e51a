/*
 * Hosts three pickup tabs, Disponibles, Reservadas and Efectivas, in a FragmentTabHost that runs
 * inside this fragment's child fragment manager. Each tab indicator is a custom view with a name
 * and a counter that starts at "0". makeTabIndicator keeps each counter's TextView, and child
 * fragments call SetContador with themselves so the counter is picked by their exact class.
 */
package tellevel.controllerapp.Vistas.Recogidas;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import tellevel.controllerapp.Comun.Interfaces.IContadorRecogidas;
import tellevel.controllerapp.Datos.AccesoDatos.Raps.RapsDAO;
import tellevel.controllerapp.R;

public class RecogidasFragment extends Fragment implements IContadorRecogidas {

    /**
     * Here these instances serve only for getClass() when adding tabs; FragmentTabHost builds its
     * own instances from the class.
     */
    RecogidasDisponiblesFragment recogidasDisponiblesFragment;
    RecogidasReservadasFragment recogidasReservadasFragment;
    RecogidasEfectivasFragment recogidasEfectivasFragment;
    FragmentTabHost tabhost;

    RapsDAO rapsDAO;
    LayoutInflater inflaterPrincipal;
    View viewPrincipal;
    ViewGroup viewGroupPrincipal;

    TextView tContadorDisponibles, tContadorReservadas, tContadorEfectivas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        inflaterPrincipal = inflater;
        viewGroupPrincipal = container;
        viewPrincipal = inflaterPrincipal.inflate(R.layout.layout_recogidas_fragment, viewGroupPrincipal,false);

        recogidasDisponiblesFragment = new RecogidasDisponiblesFragment();
        recogidasReservadasFragment = new RecogidasReservadasFragment();
        recogidasEfectivasFragment = new RecogidasEfectivasFragment();

        //DAO
        rapsDAO = new RapsDAO(getActivity());

        //region TabHost
        tabhost = (FragmentTabHost) viewPrincipal.findViewById(android.R.id.tabhost);
        // Must run before addTab; tab content goes into the realtabcontent container, managed by
        // the child fragment manager, so tab fragments see this fragment as getParentFragment().
        tabhost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        // Tab tags "1" to "3" identify the tabs; the indicator views built here are where the
        // counters live.
        tabhost.addTab(tabhost.newTabSpec("1").setIndicator(makeTabIndicator("Disponibles", "0")), recogidasDisponiblesFragment.getClass(), null);
        tabhost.addTab(tabhost.newTabSpec("2").setIndicator(makeTabIndicator("Reservadas", "0")), recogidasReservadasFragment.getClass(), null);
        tabhost.addTab(tabhost.newTabSpec("3").setIndicator(makeTabIndicator("Efectivas", "0")), recogidasEfectivasFragment.getClass(), null);


        tabhost.setOnTabChangedListener(new TabOnChangeListener());
        //endregion

        return viewPrincipal;
    }

    /**
     * Inflates the custom tab view and, as a side effect, stores its counter TextView in the field
     * matching the tab name.
     */
    private View makeTabIndicator(String Nombre, String Contador) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabhost_custom_tab, null);
        TextView tNombreTab = (TextView) view.findViewById(R.id.txtNombreTab);
        TextView tContador = (TextView) view.findViewById(R.id.txtContador);
        tNombreTab.setText(Nombre);
        tContador.setText(Contador);

        // matches takes a regular expression; these plain names carry no special characters, so it
        // tests whole-string equality.
        if (Nombre.matches("Disponibles")) {
            tContadorDisponibles = tContador;
        }
        if (Nombre.matches("Reservadas")) {
            tContadorReservadas = tContador;
        }
        if (Nombre.matches("Efectivas")) {
            tContadorEfectivas = tContador;
        }

        return view;
    }

    /**
     * A fragment of any other class changes nothing. Counters exist only after onCreateView has
     * built the tabs, so calls must come after it.
     */
    @Override
    public void SetContador(int contador, Fragment fragment) {

        if (fragment.getClass() == RecogidasDisponiblesFragment.class) {
            tContadorDisponibles.setText(String.valueOf(contador));
        }
        if (fragment.getClass() == RecogidasReservadasFragment.class) {
            tContadorReservadas.setText(String.valueOf(contador));
        }
        if (fragment.getClass() == RecogidasEfectivasFragment.class) {
            tContadorEfectivas.setText(String.valueOf(contador));
        }
    }

    private class TabOnChangeListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String tabId) {

        }
    }
}
