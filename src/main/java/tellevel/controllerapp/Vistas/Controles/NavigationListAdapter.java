/*
 * Turns a list of NavigationItems into rows of an AdapterView, filling each row's title and
 * subtitle from the item at that position. The layout resource given to the constructor is kept
 * and inflated for every row.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tellevel.controllerapp.R;

import java.util.List;

public class NavigationListAdapter extends ArrayAdapter<NavigationItems>{

    Context context;
    int resLayout;
    List<NavigationItems> listNavItems;

    public NavigationListAdapter(Context context, int resource, List<NavigationItems> objects) {
        super(context, resource, objects);
        this.context        = context;
        this.resLayout      = resource;
        this.listNavItems   = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call with no parent, so convertView is never reused and
        // the row's root takes no layout params from the list.
        View rootView = View.inflate(context,resLayout,null);

        TextView tvTitle = (TextView)       rootView.findViewById(R.id.title);
        TextView tvSubTitle = (TextView)    rootView.findViewById(R.id.subtitle);
        TextView view  = (TextView)        rootView.findViewById(R.id.textOne);

        // Reads the list kept at construction; a position past its end throws from List.get.
        NavigationItems navItem = listNavItems.get(position);

        tvTitle.setText(navItem.getTittle());
        tvSubTitle.setText(navItem.getSubtittle());

        return rootView;
    }
}
