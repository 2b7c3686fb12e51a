/*
 * Shows four tabs (to manage, in zone, delivered, returns) in a FragmentTabHost, each backed by
 * its own child fragment class. Each tab header is a custom view with a name and a counter. The
 * counter views are kept in fields so that child fragments can report their counts through
 * SetContador. onCreateView must run first, since the counter fields stay null until addTabs has
 * built the headers.
 */
package tellevel.controllerapp.Vistas.Entregas.Auditoria;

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

public class EntregaAuditoriaFrag extends Fragment implements IContadorEntregas {
    FragmentTabHost tabHost;
    View viewPrincipal;
    /**
     * Counter views, filled in by makeTabIndicator while addTabs runs; each one belongs to the tab
     * header where it was created.
     */
    TextView tContadorEnZonaAudit, tContadorEntregadasAudit, tContadorPorGestionarAudit, tContadorDevolucionesAudit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        viewPrincipal = inflater.inflate(R.layout.layout_auditoria_entregas, container, false);
        addTabs();
        return viewPrincipal;
    }

    private void addTabs()
    {
        tabHost = (FragmentTabHost) viewPrincipal.findViewById(android.R.id.tabhost);
        // setup has to come before any addTab; the tab's child fragment is shown inside the
        // realtabcontent container.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        // Every counter starts as "-" until the child fragment for that tab reports its list size.
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator(makeTabIndicator("Gestionar", "-", "Gestionar")), EntregasGestionAudFrag.class, null);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator(makeTabIndicator("En Zona", "-","EnZona")), EntregaEnZonaAuditorFrag.class, null);
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator(makeTabIndicator("Entregadas", "-","Entregadas")), EntregaEntregadasAuditorFrag.class, null);
        tabHost.addTab(tabHost.newTabSpec("4").setIndicator(makeTabIndicator("Devolución", "-","Devoluciones")), EntregaDevolucionAuditorFrag.class, null);
    }

    /**
     * vistaOrigen decides which counter field gets this header's counter view. matches does a full
     * regex match, and these literal keys contain no regex symbols, so it acts as an exact string
     * comparison.
     */
    private View makeTabIndicator(String Nombre, String Contador, String vistaOrigen)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabhost_custom_tab, null);
        TextView tNombreTab = (TextView) view.findViewById(R.id.txtNombreTab);
        TextView tContador = (TextView) view.findViewById(R.id.txtContador);
        tNombreTab.setText(Nombre);
        tContador.setText(Contador);
        if(vistaOrigen.matches("EnZona")){ tContadorEnZonaAudit = tContador;    }
        if(vistaOrigen.matches("Entregadas")){ tContadorEntregadasAudit = tContador;    }
        if(vistaOrigen.matches("Devoluciones")){ tContadorDevolucionesAudit = tContador;}
        // The counter on the manage tab is hidden, so a count that SetContador writes there is
        // never seen.
        if(vistaOrigen.matches("Gestionar")){ tContadorPorGestionarAudit = tContador; tContador.setVisibility(View.GONE);}
        return view;
    }



    @Override
    public void SetContador(int Contador, Fragment Vista) {

        // Only an exact class comparison is made, so a subclass of a tab fragment matches nothing
        // and its count is dropped.
        if(Vista.getClass() == EntregasGestionAudFrag.class){
            tContadorPorGestionarAudit.setText(String.valueOf(Contador)); }
        if(Vista.getClass() == EntregaEnZonaAuditorFrag.class){
            tContadorEnZonaAudit.setText(String.valueOf(Contador)); }
        if(Vista.getClass() == EntregaEntregadasAuditorFrag.class){
            tContadorEntregadasAudit.setText(String.valueOf(Contador)); }
        if(Vista.getClass() == EntregaDevolucionAuditorFrag.class){
            tContadorDevolucionesAudit.setText(String.valueOf(Contador)); }

    }
}
