/*
 * Pages through a fixed array of pre-built views. Each view is added to the container when the
 * pager asks for its position and removed when it is destroyed.
 */
package com.quadavan.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerAdapter extends PagerAdapter
{

	private View[]	pages;

	// constructor that receives array of views
	public ViewPagerAdapter(View[] views)
	{
		this.pages = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View v = pages[position];
		// Each page spans the container's width and wraps its content's height.
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The view must not already have a parent, or addView throws IllegalStateException.
		container.addView(pages[position], 0);

		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Matches by identity because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Parcelable saveState()
	{
		// Returns null, so the adapter saves no state.
		return null;
	}
}
