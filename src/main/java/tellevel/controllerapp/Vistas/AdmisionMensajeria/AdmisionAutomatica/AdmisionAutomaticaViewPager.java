/*
 * Hosts the automatic admission flow as four swipeable pages in a fixed order: initial data,
 * service type, sender and recipient. A page-change listener keeps the user on the first page
 * until the static initial-progress flag in AdmisionTransaccion is true, and it clears that flag
 * whenever the first page is shown again. The hardware back button is replaced by a confirmation
 * dialog that opens NavigationActivity and finishes this activity. Each resume reloads application
 * info through ComunDAO when a stored record exists.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.Controles.MyFragmentPagerAdapter;
import tellevel.controllerapp.Vistas.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class AdmisionAutomaticaViewPager extends FragmentActivity {

    private ViewPager viewPagerAdmisionAutomatica;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admision_viewpager);
        overridePendingTransition(0,0); // Aca se desactivan la animaciones

        viewPagerAdmisionAutomatica = (ViewPager) findViewById(R.id.view_pagerViewpagerAdmisionAutomatica);
        viewPagerAdmisionAutomatica.addOnPageChangeListener(new PageChangeViewPagerAdmision());

        // The list order fixes the page indexes that onPageSelected checks: 0 is initial, 1 is
        // service type, 2 is sender and 3 is recipient.
        List<Fragment> listFragments = new ArrayList<Fragment>();
        listFragments.add(new AdmisionAInicialFragment());
        listFragments.add(new AdmisionATipoServicioFragment());
        listFragments.add(new AdmisionARemitenteFragment());
        listFragments.add(new AdmisionADestinatarioFragment());

        MyFragmentPagerAdapter myFragmentPagerAdapter  = new MyFragmentPagerAdapter(getSupportFragmentManager(),listFragments);
        viewPagerAdmisionAutomatica.setAdapter(myFragmentPagerAdapter);
        // With four pages no page is more than 3 away from another, so a limit of 4 covers all of
        // them. Every fragment and its inputs stay alive while swiping instead of being destroyed
        // and rebuilt.
        viewPagerAdmisionAutomatica.setOffscreenPageLimit(4); // Cantidad de fragment (Vistas) que se necesitan para navegar en el viewPaget.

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
                        // The menu is started before finish(), so accepting moves straight to it
                        // and discards this activity together with its pages.
                        startActivity(new Intent(AdmisionAutomaticaViewPager.this, NavigationActivity.class));
                        finish();//destruimos la actividad actual
                    }
                }).create();
        alertDialog.show();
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

    private class PageChangeViewPagerAdmision implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Showing the first page again clears the flag, so the initial step must be completed
            // once more before moving on; this class only ever sets the flag to false.
            if(position == 0){
                AdmisionTransaccion.setEstadoProgresoAdmisionInicial(false);
            }

            // For the valid pages 1 to 3, the three clauses amount to position >= 1 with the flag
            // false. Example: with the flag false the user swipes from 0 to 1; onPageSelected(1)
            // sends the pager back to 0, which fires onPageSelected(0) and clears the flag again.
            if(position == 1 && AdmisionTransaccion.isEstadoProgresoAdmisionInicial() == false ||
               position == 2 && AdmisionTransaccion.isEstadoProgresoAdmisionInicial() == false ||
               position == 3 && AdmisionTransaccion.isEstadoProgresoAdmisionInicial() == false ) {
                viewPagerAdmisionAutomatica.setCurrentItem(0);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
