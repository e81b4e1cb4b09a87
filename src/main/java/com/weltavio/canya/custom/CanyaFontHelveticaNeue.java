/*
 * Applies a custom typeface to a TextView, chosen by a font name in the view's XML attributes. The
 * constructors that take attributes call init. init reads the name and looks it up in a static
 * cache shared by every instance. Only on a miss does it map the name to a .ttf asset under fonts/
 * and store the loaded Typeface. The name is compared against string resources ignoring case, and
 * a name that matches none of them leaves the default typeface.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.utils.AppConstants;

import java.util.Hashtable;

/**
 * This is a Custom TextView class to set text of all fonts supported in  this App globally as single class.
 *
 */
public class CanyaFontHelveticaNeue extends TextView implements
        AppConstants {

    /**
     * Does not call init, so a view created this way keeps the default typeface until one is set
     * directly.
     */
    public CanyaFontHelveticaNeue(Context context) {
        super(context);
    }

    public CanyaFontHelveticaNeue(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CanyaFontHelveticaNeue(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Keyed by the font name exactly as written in the attribute, so names that differ only in
     * case each load the asset once per spelling. Being static, the cache outlives any single view
     * and lets later views skip createFromAsset.
     */
    private static Hashtable<String, Typeface> sTypeFaces = new Hashtable<String, Typeface>(4);
    /**
     * This method is used to set fonts supported for this App.
     * Loaded typefaces are cached by font name.
     */
    @SuppressWarnings("unused")
    void init(Context context, AttributeSet attrs) {
        Typeface typeface = null;
        Resources resources = context.getResources();
        String fontName = null;
        TypedArray array = null;
        try {
            // Reads the attributes through this view's own context; the finally block recycles the
            // TypedArray on every return path, including the early ones.
            array = this.getContext().obtainStyledAttributes(attrs,
                    R.styleable.CanyaCustomFont);
            if (array == null) {
                return;
            } else {
                // Takes the font name from index 2 of the CanyaCustomFont styleable; a missing
                // attribute gives null and the method returns without changing the typeface.
                fontName = array.getString(2);
                if (fontName == null) {
                    return;
                } else {
                    // A cache hit applies the stored typeface and returns before any resource
                    // string is compared.
                    typeface = sTypeFaces.get(fontName);
                    if (typeface != null) {
                        this.setTypeface(typeface, Typeface.NORMAL);
                        return;
                    }
                    // Each branch compares against a string resource, so the accepted names come
                    // from the app's strings rather than literals here; the first match wins.
                    if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_black))) {
                        typeface = Typeface
                                .createFromAsset(
                                        context.getAssets(),
                                        "fonts/HelveticaNeueCondensedBlack.ttf");
                    } else if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_bold))) {
                        typeface = Typeface.createFromAsset(context.getAssets(),
                                "fonts/HelveticaNeueBold.ttf");
                    } else if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_italic))) {
                        typeface = Typeface.createFromAsset(context.getAssets(),
                                "fonts/HelveticaNeueItalic.ttf");
                    } else if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_light))) {
                        typeface = Typeface.createFromAsset(context.getAssets(),
                                "fonts/HelveticaNeueLight.ttf");
                    } else if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_light_italic))) {
                        typeface = Typeface
                                .createFromAsset(context.getAssets(),
                                        "fonts/HelveticaNeueLightItalic.ttf");
                    } else if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_medium))) {
                        typeface = Typeface.createFromAsset(context.getAssets(),
                                "fonts/HelveticaNeueMedium.ttf");
                    } else if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_regular))) {
                        typeface = Typeface.createFromAsset(context.getAssets(),
                                "fonts/HelveticaNeueRegular.ttf");
                    } else if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_thin))) {
                        typeface = Typeface.createFromAsset(context.getAssets(),
                                "fonts/HelveticaNeueThin.ttf");
                    } else if (fontName.equalsIgnoreCase(resources
                            .getString(R.string.font_thin_italic))) {
                        typeface = Typeface
                                .createFromAsset(context.getAssets(),
                                        "fonts/HelveticaNeueThinItalic.ttf");
                    }
                    // Only a matched name is cached; an unknown name caches nothing and is
                    // compared again by the next view that uses it.
                    if (typeface != null) {
                        sTypeFaces.put(fontName, typeface);
                        this.setTypeface(typeface, Typeface.NORMAL);
                        return;
                    } else {
                        return;
                    }
                }
            }
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }
}
