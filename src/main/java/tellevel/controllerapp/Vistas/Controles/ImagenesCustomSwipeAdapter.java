/*
 * Feeds a ViewPager one page per Bitmap in the list given to the constructor. instantiateItem
 * inflates a page holding one image and adds it to the container, destroyItem takes it back out,
 * and isViewFromObject matches a page with the object that instantiateItem returned.
 */
package tellevel.controllerapp.Vistas.Controles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import tellevel.controllerapp.R;

import java.util.ArrayList;

public class ImagenesCustomSwipeAdapter extends PagerAdapter {

    //region Definición de variables
    private Context contexto;
    private ArrayList<Bitmap> imagenes;
    //endregion

    //region Constructor
    public ImagenesCustomSwipeAdapter(Context context, ArrayList<Bitmap>misImagenes){
        contexto = context;
        imagenes = misImagenes;
    }
    //endregion

    //region Sobre Carga de métodos del padre

    @Override
    public int getCount() {

        // The kept list is read directly, so bitmaps added to it count only after the pager is
        // told its data changed.
        return imagenes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key object.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Casts the context to Activity to get its inflater, so the adapter must be built with an
        // Activity context or this throws ClassCastException.
        View view = ((Activity)contexto).getLayoutInflater().inflate(R.layout.swipe_layout_imagenes,container,false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setImageBitmap(imagenes.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instance that instantiateItem added for this position.
        container.removeView((View) object);
    }

    //endregion
}
