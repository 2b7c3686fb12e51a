/*
 * Loads the user's moderate faults through RapsDAO, fills a grid with them and passes their count
 * to the parent Fallas fragment, which writes it in the moderate tab header. A null result from
 * the DAO reports 0 and shows a toast asking to query all faults. The cast to Fallas only happens
 * after an exact class check.
 */
package tellevel.controllerapp.Vistas.Fallas;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import tellevel.controllerapp.Datos.AccesoDatos.Raps.RapsDAO;
import tellevel.controllerapp.Entidades.Modelo.Fallas.TipoFallaDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.Controles.FallasModeradasAdapter;

import java.util.List;

public class FallasModeradas extends Fragment
{
    private RapsDAO rapsDAO;
    private LayoutInflater layoutInflater;
    private View viewPrincipal;
    private GridView gFallasModeradas;

    private List<TipoFallaDC> lstFallasModeradas;
    private FallasModeradasAdapter fallasModeradasAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rapsDAO= new RapsDAO(getActivity());

        layoutInflater = inflater;
        viewPrincipal = layoutInflater.inflate(R.layout.fallas_moderadas, container, false);
        gFallasModeradas = (GridView)viewPrincipal.findViewById(R.id.gridFallasModeradas);

        lstFallasModeradas = rapsDAO.ConsultarMisFallasModeradas();

        // An empty list is not null, so it is bound to the grid and reported as 0 with no toast.
        if(lstFallasModeradas!=null)
        {
            fallasModeradasAdapter= new FallasModeradasAdapter(getActivity(), R.id.gridFallasModeradas, lstFallasModeradas);
            gFallasModeradas.setAdapter(fallasModeradasAdapter);
            fallasModeradasAdapter.notifyDataSetChanged();
            Fragment fragmentoPadre= getParentFragment();
            // SetContador picks the moderate counter because it is called with this fragment,
            // whose class is FallasModeradas.
            if(fragmentoPadre.getClass() == Fallas.class)
            {
                Fallas fallas = (Fallas)fragmentoPadre;
                fallas.SetContador(lstFallasModeradas.size(), this);
            }
        }
        else
        {
            Fragment fragmentoPadre= getParentFragment();
            if(fragmentoPadre.getClass() == Fallas.class)
            {
                Fallas fallas = (Fallas)fragmentoPadre;
                // Reporting 0 replaces the "-" placeholder in the tab header when the DAO returned
                // no list.
                fallas.SetContador(0, this);
            }
            Toast.makeText(getActivity(), "Debe consultar todas las fallas.", Toast.LENGTH_SHORT).show();
        }
        return viewPrincipal;
    }
}
