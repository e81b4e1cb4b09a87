/*
 * Reads four colours from resources once, at construction, and returns them later. Fixed typeface
 * and style values are returned alongside them. Cell factories read the bubble colours to tint the
 * current user's cells and the others' cells.
 */
package com.calroto.atlas.messagetypes;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.calroto.atlas.R;

/**
 * Colours and type of the message cells: the current user's bubbles and the others'.
 */
public class MessageStyle {
    private final int myBubbleColor;
    private final int otherBubbleColor;
    private final int myLinkTextColor;
    private final int otherLinkTextColor;

    public MessageStyle(Context context) {
        // ContextCompat resolves colour resources the same way on old and new API levels.
        myBubbleColor = ContextCompat.getColor(context, R.color.atlas_cell_me);
        otherBubbleColor = ContextCompat.getColor(context, R.color.atlas_cell_them);
        myLinkTextColor = ContextCompat.getColor(context, R.color.atlas_link_me);
        otherLinkTextColor = ContextCompat.getColor(context, R.color.atlas_link_them);
    }

    public int getMyBubbleColor() {
        return myBubbleColor;
    }

    public int getOtherBubbleColor() {
        return otherBubbleColor;
    }

    public int getMyLinkTextColor() {
        return myLinkTextColor;
    }

    public int getOtherLinkTextColor() {
        return otherLinkTextColor;
    }

    /** Link colour of cells that belong to nobody in particular (log lines). */
    public int getLinkTextColor() {
        // Returns the same value as getOtherLinkTextColor.
        return otherLinkTextColor;
    }

    /**
     * Every typeface getter returns Typeface.DEFAULT and every style getter returns
     * Typeface.NORMAL; a subclass can override them to change the cells' text.
     */
    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public int getTextStyle() {
        return Typeface.NORMAL;
    }

    public Typeface getMyTextTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getOtherTextTypeface() {
        return Typeface.DEFAULT;
    }

    public int getMyTextStyle() {
        return Typeface.NORMAL;
    }

    public int getOtherTextStyle() {
        return Typeface.NORMAL;
    }
}
