/*
 * A Button that picks a bundled Helvetica Neue typeface from a text style attribute given in XML.
 * init reads the third entry of the CanyaCustomFont styleable and compares it with font-name
 * string resources; a match selects that font file. Only the constructors that take an
 * AttributeSet call init, so a button created from code keeps its default typeface.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.weltavio.canya.R;
import com.weltavio.canya.utils.AppConstants;

public class CanyaButton extends Button implements AppConstants
{

	public CanyaButton(Context context)
	{
		super(context);
	}

	public CanyaButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public CanyaButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The TypedArray is recycled in the finally block, so it is handed back even if loading a font
	 * asset throws.
	 */
	void init(Context context, AttributeSet attrs)
	{
		String textStyle = null;
		Typeface font = null;
		Resources res = context.getResources();
		TypedArray typedArray = null;

		try
		{

			typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CanyaCustomFont);
			textStyle = typedArray.getString(2);
			// Light is loaded up front as the fallback, so a style string matching none of the
			// resources below still yields the light font.
			font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLight.ttf");
			if (textStyle != null)
			{
				// Comparison ignores case, so any capitalization of a resource's value selects the
				// same file.
				if (textStyle.equalsIgnoreCase(res.getString(R.string.font_black)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueCondensedBlack.ttf");
				}
				else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_bold)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueBold.ttf");
				}
				else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_italic)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueItalic.ttf");
				}
				else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_light)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLight.ttf");
				}
				else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_light_italic)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLightItalic.ttf");
				}
				else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_medium)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueMedium.ttf");
				}
				else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_regular)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueRegular.ttf");
				}
				else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_thin)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueThin.ttf");
				}
				else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_thin_italic)))
				{
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueThinItalic.ttf");
				}
				// Runs only when textStyle is set; without it the button keeps the typeface from
				// its style. Typeface.NORMAL adds no synthetic bold or italic.
				setTypeface(font, Typeface.NORMAL);
			}
		}
		finally
		{
			if (typedArray != null)
			{
				typedArray.recycle();
			}
		}
	}

}
