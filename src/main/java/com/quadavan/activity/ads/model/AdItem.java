/*
 * Serializable record for a single ad: headline and subtitle text, image URL, description, list
 * position, tag and links, plus an attached View and an AdConstants.AdAction. The strings default
 * to empty, duration to 5, position to 0 and links to a fresh empty list, so those getters return
 * non-null values unless a caller reassigns the public fields.
 */
package com.quadavan.activity.ads.model;

import android.view.View;

import com.quadavan.activity.ads.AdConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class AdItem implements Serializable {
	public String headline = "";
	public String subtitle = "";
	public int duration = 5;
	public String imageUrl = "";
	public String description = "";
	public int position = 0;
	public View view = null;
	public AdConstants.AdAction listener = null;
	public String tag = "";
	public ArrayList<String> links = new ArrayList<String>();

	public String getImageUrl() {
		return imageUrl;
	}

	public String getHeadline() {
		return headline;
	}

	public String getDescription() {
		return description;
	}

	public int getPosition() {
		return position;
	}

	public AdConstants.AdAction getListener() {
		return listener;
	}

	public String getTag() {
		return tag;
	}

	public ArrayList<String> getLinks() {
		return links;
	}
}
