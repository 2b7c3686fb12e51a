/*
 * Feeds an ExpandableListView with group headers from a list of strings and children looked up in
 * a map by header text. Group rows show the header and an expand or collapse icon chosen from the
 * isExpanded flag. Child rows pick a layout by the runtime type of the child: RastreoEnvioMapeo,
 * DatosEnvioMapeo or NovedadesRutaMapeo. Each type fills its own set of text fields and shows null
 * values as empty text. The no-argument constructor leaves the context, headers and map null, so
 * count or view calls on such an instance throw NullPointerException.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tellevel.controllerapp.Comun.DatosEnvioMapeo;
import tellevel.controllerapp.Comun.NovedadesRutaMapeo;
import tellevel.controllerapp.Comun.RastreoEnvioMapeo;
import tellevel.controllerapp.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterCustom extends BaseExpandableListAdapter {

    private Context context; //Necesario para inflar las vistas

    private List<String> listaEncabezados;

    /**
     * Keyed by header text from listaEncabezados. Every header needs an entry, and duplicate
     * headers share one child list. The raw List lets one group hold children of different types.
     */
    private HashMap<String, List> listaDataHijos;

    /**
     * Holds the icon of the last group view built; it is used only inside getGroupView.
     */
    private ImageView imageCustom;


    //Se utiliza un hashmap donde String son los encabezados de grupo y list indica los hijos de ese grupo.
    public ExpandableListAdapterCustom(Context _context, List<String> _listaEncabezados, HashMap<String, List> _listaDatosHijos) {
        // The caller's map and list are kept by reference, not copied, so later edits to them
        // change what the adapter reports.
        context = _context;
        listaDataHijos = _listaDatosHijos;
        listaEncabezados = _listaEncabezados;
    }

    public ExpandableListAdapterCustom() {
    }

    @Override
    public int getGroupCount() {//Retorna el numero de grupos
        return listaEncabezados.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry makes get return null, and size() then throws
        // NullPointerException.
        return listaDataHijos.get(listaEncabezados.get(groupPosition)).size();
    } //Retorna el numero de hijos a partir de un grupo concreto.

    @Override
    public Object getGroup(int groupPosition) {
        return listaEncabezados.get(groupPosition);
    }  // Obtienes el grupo a partir de la posicion.

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listaDataHijos.get(listaEncabezados.get(groupPosition)).get(childPosition);
    }  //Obtienes el hijo de un grupo concreto a partir de su posicion.

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    } //Retorna el ID de un grupo a partir de la posicion.

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within a group;
        // hasStableIds matches this by returning false.
        return childPosition;
    } //Retorna el ID de un hijo a partir de su posicion.

    @Override
    public boolean hasStableIds() {
        return false;
    } //Indica si los ID de los objetos son estables o no.

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Mostrar un cartel con el titulo grupo. (Registro)
        String encabezado = (String) getGroup(groupPosition);
        // A passed-in view is reused. Inflating with a null parent means the layout params of the
        // group layout's root are not applied.
        if(convertView == null){
            LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView =  inflater.inflate(R.layout.expandable_list_group, null);
        }
        TextView txtListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        imageCustom = (ImageView) convertView.findViewById(R.id.imgHeaderExpandable);
        // The icon is set on every call because a recycled view may still show the icon for the
        // other state.
        if(isExpanded){
            imageCustom.setImageResource(R.drawable.lessexpandable);
        }else{
            imageCustom.setImageResource(R.drawable.addexpandable);
        }

        txtListHeader.setText(encabezado);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Object type = getChild(groupPosition,childPosition);
        // Each type branch below inflates a fresh view whatever this step produced. A recycled
        // view of another child type is thus never filled with the wrong fields. A child of none
        // of the three types gets convertView back as it was.
        if(convertView == null) {
            if (type instanceof RastreoEnvioMapeo) {
                convertView = inflater.inflate(R.layout.expandable_list_rastreo_envio, null);
            } else if (type instanceof DatosEnvioMapeo) {
                convertView = inflater.inflate(R.layout.expandable_list_datos_explorador, null);
            } else if (type instanceof NovedadesRutaMapeo) {
                convertView = inflater.inflate(R.layout.expandable_novadades_transporte, null);
            }
        }

        if (type instanceof RastreoEnvioMapeo) {


            convertView = inflater.inflate(R.layout.expandable_list_rastreo_envio, null);
            // getChild returns the same object already held in type, now cast for its getters.
            RastreoEnvioMapeo rastreoEnvioMapeo = (RastreoEnvioMapeo) getChild(groupPosition, childPosition);

            TextView txtNombreCampoUno = (TextView) convertView.findViewById(R.id.lblValorCampoUno);
            TextView txtNombreCampoDos = (TextView) convertView.findViewById(R.id.lblValorCampoDos);
            TextView txtNombreCampoTres = (TextView) convertView.findViewById(R.id.lblValorCampoTres);
            TextView txtNombreCampoCuatro = (TextView) convertView.findViewById(R.id.lblValorCampoCuatro);

            // Null fields become empty text, so a recycled row never shows a value left from
            // another child.
            txtNombreCampoUno.setText((rastreoEnvioMapeo.getValorCampoUno() == null) ? "" : rastreoEnvioMapeo.getValorCampoUno());
            txtNombreCampoDos.setText((rastreoEnvioMapeo.getValorCampoDos() == null) ? "" : rastreoEnvioMapeo.getValorCampoDos());
            txtNombreCampoTres.setText((rastreoEnvioMapeo.getValorCampoTres() == null) ? "" : rastreoEnvioMapeo.getValorCampoTres());
            txtNombreCampoCuatro.setText((rastreoEnvioMapeo.getValorCampoCuatro() == null) ? "" : rastreoEnvioMapeo.getValorCampoCuatro());
        } else if (type instanceof DatosEnvioMapeo) {
            convertView = inflater.inflate(R.layout.expandable_list_datos_explorador, null);
            DatosEnvioMapeo datosEnvioMapeo = (DatosEnvioMapeo)  getChild(groupPosition,childPosition);

            // Field ids differ by prefix for each layout (lbl, l, ll), so each branch must look up
            // its own set.
            TextView txtNombreCampoUno = (TextView) convertView.findViewById(R.id.lValorCampoUno);
            TextView txtNombreCampoDos = (TextView) convertView.findViewById(R.id.lValorCampoDos);

            txtNombreCampoUno.setText((datosEnvioMapeo.getNombreValorUno() == null) ? "" : datosEnvioMapeo.getNombreValorUno());
            txtNombreCampoDos.setText((datosEnvioMapeo.getNombreValorDos() == null) ? "" : datosEnvioMapeo.getNombreValorDos());
        } else if (type instanceof NovedadesRutaMapeo ){
            convertView = inflater.inflate(R.layout.expandable_novadades_transporte, null);
            NovedadesRutaMapeo novedadesRutaMapeo = (NovedadesRutaMapeo) getChild(groupPosition, childPosition);

            TextView txtValorCampoUno = (TextView) convertView.findViewById(R.id.llValorCampoUno);
            TextView txtValorCampoDos = (TextView) convertView.findViewById(R.id.llValorCampoDos);
            TextView txtValorCampoTres = (TextView) convertView.findViewById(R.id.llValorCampoTres);
            TextView txtValorCampoCuatro = (TextView) convertView.findViewById(R.id.llValorCampoCuatro);
            TextView txtValorCampoCinco = (TextView) convertView.findViewById(R.id.llValorCampoCinco);
            TextView txtValorCampoSeis = (TextView) convertView.findViewById(R.id.llValorCampoSeis);

            // Fills all six text fields the same way, with null shown as empty text.
            txtValorCampoUno.setText((novedadesRutaMapeo.getValorCampoUno() == null)? "" : novedadesRutaMapeo.getValorCampoUno());
            txtValorCampoDos.setText((novedadesRutaMapeo.getValorCampoDos() == null)? "" : novedadesRutaMapeo.getValorCampoDos());
            txtValorCampoTres.setText((novedadesRutaMapeo.getValorCampoTres() == null)? "" : novedadesRutaMapeo.getValorCampoTres());
            txtValorCampoCuatro.setText((novedadesRutaMapeo.getValorCampoCuatro() == null)? "" : novedadesRutaMapeo.getValorCampoCuatro());
            txtValorCampoCinco.setText((novedadesRutaMapeo.getValorCampoCinco() == null)? "" : novedadesRutaMapeo.getValorCampoCinco());
            txtValorCampoSeis.setText((novedadesRutaMapeo.getValorCampoSeis() == null)? "" : novedadesRutaMapeo.getValorCampoSeis());

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child-click listeners fire for all rows.
        return true;
    }
}
