/*
 * Hosts three tabs of fault lists (totals, grave and moderate) in a FragmentTabHost and shows a
 * count beside each tab title. makeTabIndicator builds each tab header and stores its count
 * TextView in a field chosen by the vistaOrigen string. The child fragments later call
 * SetContador, which chooses that field by the caller's class. Each header shows "-" until its
 * child reports a count. SetContador depends on onCreateView having built the tabs first, because
 * the counter fields are null until then.
 */
package tellevel.controllerapp.Vistas.Fallas;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tellevel.controllerapp.Comun.Interfaces.IContadorFallas;
import tellevel.controllerapp.R;

public class Fallas extends Fragment implements IContadorFallas
{
    private LayoutInflater layoutInflaterPrincipal;
    private View viewPrincipal;

    private FragmentTabHost fragmentTabHost;

    private FallasTotales fallasTotales;
    private FallasGraves fallasGraves;
    private FallasModeradas fallasModeradas;

    private TextView tContadorTotales;
    private TextView tContadorGraves;
    private TextView tContadorModeradas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        layoutInflaterPrincipal=inflater;
        viewPrincipal=layoutInflaterPrincipal.inflate(R.layout.fallas, container, false);

        // These instances are only used for getClass(); the tab host creates its own fragment for
        // each tab from the class it is given.
        fallasTotales = new FallasTotales();
        fallasGraves = new FallasGraves();
        fallasModeradas = new FallasModeradas();

        fragmentTabHost = (FragmentTabHost) viewPrincipal.findViewById(android.R.id.tabhost);
        // The third argument is the container that holds the selected tab's fragment; setup has to
        // run before any addTab call.
        fragmentTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontentFallas);
        // The tags "1", "2" and "3" only need to be distinct; the third makeTabIndicator argument
        // decides which counter field gets this tab's TextView.
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec("1").setIndicator(makeTabIndicator("Totales", "-", "Totales")), fallasTotales.getClass(), null);
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec("2").setIndicator(makeTabIndicator("Graves", "-", "Graves")), fallasGraves.getClass(), null);
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec("3").setIndicator(makeTabIndicator("Moderadas", "-", "Moderadas")), fallasModeradas.getClass(), null);
        return viewPrincipal;
    }


    private  View makeTabIndicator(String Nombre, String Contador, String vistaOrigen)
    {
        final View tabIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.tabhost_custom_tab, null);
        TextView tNombreTab = (TextView) tabIndicator.findViewById(R.id.txtNombreTab);
        TextView tContador = (TextView) tabIndicator.findViewById(R.id.txtContador);

        tNombreTab.setText(Nombre);
        tContador.setText(Contador);

        // matches applies a regular expression to the whole string; these patterns contain no
        // special characters, so each acts as an exact comparison, e.g. "Graves" matches only
        // "Graves".
        if(vistaOrigen.matches("Totales"))
        {
            this.tContadorTotales = tContador;
        }
        if(vistaOrigen.matches("Graves"))
        {
            this.tContadorGraves = tContador;
        }
        if(vistaOrigen.matches("Moderadas"))
        {
            this.tContadorModeradas = tContador;
        }

        return tabIndicator;
    }

    @Override
    public void SetContador(int contador, Fragment fragmento)
    {
        // Exact class comparison, so a fragment of any other class, subclasses included, updates
        // no counter.
        if(fragmento.getClass()== FallasTotales.class)
        {
            this.tContadorTotales.setText(String.valueOf(contador));
        }
        if(fragmento.getClass()== FallasGraves.class)
        {
            this.tContadorGraves.setText(String.valueOf(contador));
        }
        if(fragmento.getClass()== FallasModeradas.class)
        {
            this.tContadorModeradas.setText(String.valueOf(contador));
        }
    }
}
