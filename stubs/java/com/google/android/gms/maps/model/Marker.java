// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (the served one is
// a handle into the native map renderer): a marker on the GoogleMap stand-in, drawn as a
// clickable image view of the map view.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

public final class Marker {

    /**
     * The map that shows the marker (GoogleMap's side of the stand-in).
     */
    public interface Owner {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Owner owner;
    private final MarkerOptions options;
    private Object tag;
    private ImageView view;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    /**
     * The marker's image on the map view, made on first use: the options' icon, else a plain pin.
     */
    public ImageView view(Context context) {
        if (view == null) {
            view = new ImageView(context);
            Drawable icon;
            if (options.getIcon() != null) {
                icon = options.getIcon().toDrawable(context);
            } else {
                int size = (int) (24 * context.getResources().getDisplayMetrics().density);
                ShapeDrawable pin = new ShapeDrawable(new OvalShape());
                pin.getPaint().setColor(0xFFD32F2F);
                pin.setIntrinsicWidth(size);
                pin.setIntrinsicHeight(size);
                icon = pin;
            }
            view.setImageDrawable(icon);
            view.setTag(this);
            view.setClickable(true);
            if (options.getTitle() != null && options.getTitle().length() > 0) {
                view.setContentDescription(options.getTitle());
            }
        }
        return view;
    }
}
