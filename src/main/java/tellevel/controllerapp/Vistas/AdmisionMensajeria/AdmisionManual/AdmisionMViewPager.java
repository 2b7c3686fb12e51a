/*
 * Hosts the manual admission flow as four swipeable pages: initial data, service type, sender and
 * recipient. It applies the same guard as the automatic flow: while the initial-progress flag in
 * AdmisionTransaccion is false it sends the user back to the first page, and it clears that flag
 * whenever the first page is shown. Back presses go through a confirmation dialog that opens
 * NavigationActivity. Scanner results returned to this activity through ZXing's IntentIntegrator
 * are written into the guide-number field of a hosted page, and focus then moves to the
 * destination-city field.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionManual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Suministros.SuministrosDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.Controles.MyFragmentPagerAdapter;
import tellevel.controllerapp.Vistas.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class AdmisionMViewPager extends FragmentActivity {

    /**
     * Read by the inner page listener to force the pager back to the first page.
     */
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admisionmanual_viewpager);

        viewPager = (ViewPager) findViewById(R.id.view_pagerViewpagerManual);
        viewPager.addOnPageChangeListener(new PageChangeViewPagerAdmision());

        // The list order fixes the indexes 0 to 3 that onPageSelected checks.
        List<Fragment> listFragments = new ArrayList<Fragment>();
        listFragments.add(new AdmisionMInicialFragment());
        listFragments.add(new AdmisionMTipoServicioFragment());
        listFragments.add(new AdmisionMRemitenteFragment());
        listFragments.add(new AdmisionMDestinatarioFragment());

        MyFragmentPagerAdapter myFragmentPagerAdapter  = new MyFragmentPagerAdapter(getSupportFragmentManager(),listFragments);
        viewPager.setAdapter(myFragmentPagerAdapter);
        // Keeping all four pages alive also keeps their views in this activity's hierarchy.
        // onActivityResult relies on this when it looks up the manual guide and city fields by id.
        viewPager.setOffscreenPageLimit(4); // Cantidad de fragment (Vistas) que se necesitan para navegar en el viewPaget.


    }

    /**
     * Indica al Activity que el usuario ha presionado el botón de retroceso, DispatchKeyEvent llama este metodo. Programe esta accion para bloquear el botón de ir atras, y lanzar un caja de dialogo diferente.
     */
    @Override
    public void onBackPressed() {
        // NO INVOCAR SUPER para que el botón de ir atras, no haga esa funconalidad.
        // Muestra el mensaje de confirmación.
        AlertDialog alertDialog = new AlertDialog.Builder(this, 5)
                .setTitle("Advertencia")
                .setMessage(getString(R.string.txtDeseaCancelarAdmision))
                .setCancelable(false)
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                       backPressedMenu();
                    }
                }).create();
        alertDialog.show();
    }

        /**
         * Opens the menu on top of this activity; this method does not finish the admission
         * activity.
         */
        public void backPressedMenu(){
            Intent irMenu = new Intent(this, NavigationActivity.class);
            startActivity(irMenu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(this);
        // Only asks for application info when ExisteRegistroAplicacionInfo reports a stored
        // record.
        if(comunDAO.ExisteRegistroAplicacionInfo()){
            comunDAO.ObtenerAplicacionInfo();
        }
    }

    //Este metodo responde al resultado que se retorna del fragment cuando se lanza el escanner
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when requestCode is not the integrator's request code,
        // so results from other activities started from here are ignored.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // manejar el valor escaneado
            String value = scanResult.getContents();
            SuministrosDAO suministrosDAO = new SuministrosDAO(this);
            // The field belongs to a hosted fragment's layout. Activity-level findViewById finds
            // it because the pager keeps every page attached.
            EditText txNumeroGuiaManual = (EditText) findViewById(R.id.txtNumeroGuiaManual);
            txNumeroGuiaManual.setText(value);
            txNumeroGuiaManual.requestFocus();

            AutoCompleteTextView txCiudadDestinoManual = (AutoCompleteTextView) findViewById(R.id.txtCiudadDestinoManual);
            // Focus was just given to the guide field and now moves on, so it ends on the
            // destination-city field, ready for the next entry.
            txCiudadDestinoManual.requestFocus();
        }
    }

    private class PageChangeViewPagerAdmision implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {

            if(position == 0){
                AdmisionTransaccion.setEstadoProgresoAdmisionInicial(false);
            }

            // Positions 1 to 3 with the flag false send the pager back to page 0. That page's own
            // onPageSelected call then sets the flag to false again.
            if(position == 1 && AdmisionTransaccion.isEstadoProgresoAdmisionInicial() == false ||
                    position == 2 && AdmisionTransaccion.isEstadoProgresoAdmisionInicial() == false ||
                    position == 3 && AdmisionTransaccion.isEstadoProgresoAdmisionInicial() == false ) {
                viewPager.setCurrentItem(0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
