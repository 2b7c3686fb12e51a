/*
 * Hosts four delivery tabs for the courier in a FragmentTabHost. Each tab's indicator is a custom
 * view with a name and a counter, and every counter starts as "-". makeTabIndicator keeps each
 * counter TextView in a field chosen by a tag string. SetContador, which child fragments call,
 * picks the field that matches the caller's exact class. Because these fields are set only in
 * onCreateView, SetContador depends on onCreateView having run first.
 */
package tellevel.controllerapp.Vistas.Entregas.Mensajero;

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

public class EntregaMensajeriaFrag extends Fragment implements IContadorEntregas {


    public FragmentTabHost tabhost;
    View viewPrincipal;

    /**
     * Counter views captured while the tabs are built; they stay null until onCreateView runs.
     */
    TextView tContadorEnZona;
    TextView tContadorEntregadas;
    TextView tContadorDevoluciones;
    TextView tContadorPorGestionar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        viewPrincipal = inflater.inflate(R.layout.layout_mensajero_entregas, container, false);

        tabhost = (FragmentTabHost)viewPrincipal.findViewById(android.R.id.tabhost);
        // setup must come before any addTab. Using the child fragment manager nests the tab
        // fragments, which is why their getParentFragment returns this fragment.
        tabhost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        // The third argument does not appear on screen; it only selects which counter field
        // receives the indicator's TextView.
        tabhost.addTab(tabhost.newTabSpec("1").setIndicator(makeTabIndicator(
                "Gestionar",
                "-",
                "Gestionar"
        )),
                EntregasGestionMenFrag.class, null);

        tabhost.addTab(tabhost.newTabSpec("2").setIndicator(makeTabIndicator(
                "En Zona",
                "-",
                "EnZona"
        )),
                EntregasEnZonaMenFrag.class, null);


        tabhost.addTab(tabhost.newTabSpec("3").setIndicator(makeTabIndicator(
                "Entregadas",
                "-",
                "Entregadas"
        )),
                EntregasEntregadasMenFrag.class, null);

        tabhost.addTab(tabhost.newTabSpec("4").setIndicator(makeTabIndicator(
                getString(R.string.TabDevolucion),
                "-",
                "Devoluciones"
        )),
                DevolucionPlanillaMFrag.class, null);


        return viewPrincipal;

    }

    /**
     * Inflates with a null parent because the tab host attaches the indicator itself. matches is a
     * whole-string regex match. None of the tags contains regex metacharacters, so each tag
     * selects at most one branch, and an unknown tag sets no field.
     */
    private View makeTabIndicator(String Nombre,String Contador,String VistaOrigen) {


        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabhost_custom_tab, null);
        TextView tNombreTab = (TextView) view.findViewById(R.id.txtNombreTab);
        TextView tContador = (TextView) view.findViewById(R.id.txtContador);

        tNombreTab.setText(Nombre);
        tContador.setText(Contador);

        if(VistaOrigen.matches("EnZona")) {
            tContadorEnZona = tContador;
        }
        if(VistaOrigen.matches("Entregadas")) {
            tContadorEntregadas = tContador;
        }
        if(VistaOrigen.matches("Devoluciones")) {
            tContadorDevoluciones = tContador;
        }
        if(VistaOrigen.matches("Gestionar")) {
            tContadorPorGestionar = tContador;
            // The "Gestionar" counter is hidden, but SetContador can still change its text.
            tContador.setVisibility(View.GONE);
        }


        return view;

    }

    /**
     * Compares exact classes, so a fragment of any other class, including a subclass, changes no
     * counter.
     */
    @Override
    public void SetContador(int contador, Fragment fragment) {

        if (fragment.getClass() == EntregasGestionMenFrag.class) {
            tContadorPorGestionar.setText(String.valueOf(contador));
        }
        if (fragment.getClass() == EntregasEnZonaMenFrag.class) {
            tContadorEnZona.setText(String.valueOf(contador));
        }
        if (fragment.getClass() == EntregasEntregadasMenFrag.class) {
            tContadorEntregadas.setText(String.valueOf(contador));
        }
        if (fragment.getClass() == DevolucionPlanillaMFrag.class) {
            tContadorDevoluciones.setText(String.valueOf(contador));
        }
    }
}
