/*
 * Loads the user's grave faults through RapsDAO, shows them in a grid and reports their count to
 * the parent Fallas fragment so its tab header updates. When the DAO returns null, the reported
 * count is 0 and a toast asks the user to query all faults. Before casting, the parent is checked
 * by exact class.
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
import tellevel.controllerapp.Vistas.Controles.FallasGravesAdapter;

import java.util.List;

public class FallasGraves extends Fragment
{
    private RapsDAO rapsDAO;
    private LayoutInflater layoutInflater;
    private View viewPrincipal;
    private GridView gFallasGraves;

    private List<TipoFallaDC> lstMisFallasModeradas;
    private FallasGravesAdapter fallasGravesAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rapsDAO= new RapsDAO(getActivity());

        layoutInflater = inflater;
        viewPrincipal = layoutInflater.inflate(R.layout.fallas_graves, container, false);
        gFallasGraves = (GridView)viewPrincipal.findViewById(R.id.gridFallasGraves);

        lstMisFallasModeradas = rapsDAO.ConsultarMisFallasGraves();

        // Null and empty are handled differently: an empty list still gets an adapter and reports
        // 0 without a toast, and only null takes the else branch.
        if(lstMisFallasModeradas!=null)
        {
            fallasGravesAdapter= new FallasGravesAdapter(getActivity(), R.id.gridFallasGraves, lstMisFallasModeradas);
            gFallasGraves.setAdapter(fallasGravesAdapter);
            fallasGravesAdapter.notifyDataSetChanged();

            Fragment fragmentoPadre= getParentFragment();
            // When this runs as a Fallas tab, getParentFragment is that Fallas; the exact class
            // check guards the cast, and any other parent gets no count.
            if(fragmentoPadre.getClass() == Fallas.class)
            {
                Fallas fallas = (Fallas)fragmentoPadre;
                fallas.SetContador(lstMisFallasModeradas.size(), this);
            }
        }
        else
        {
            Fragment fragmentoPadre= getParentFragment();
            if(fragmentoPadre.getClass() == Fallas.class)
            {
                Fallas fallas = (Fallas)fragmentoPadre;
                // Reports 0 so the tab header replaces its "-" placeholder even when no data came
                // back.
                fallas.SetContador(0, this);
            }
            Toast.makeText(getActivity(), "Debe consultar todas las fallas.", Toast.LENGTH_SHORT).show();
        }
        return viewPrincipal;
    }
}
