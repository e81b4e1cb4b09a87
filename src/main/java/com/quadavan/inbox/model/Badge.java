/*
 * Badge metadata read from a JSON object, plus a local file path for the badge image derived from
 * a base directory.
 */
package com.quadavan.inbox.model;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.quadavan.activity.ActivityJson;

public class Badge {

	String id = "";
	String name = "";
	String description = "";
	String title = "";
	String image = "";
	String imageName = "";
	String path = "";

	public Badge(JSONObject data, String baseUrl) {
		// A null object leaves every field, path included, as an empty string.
		if (data != null) {
			try {
				setDescription(ActivityJson.optString(data, "description"));
				setId(ActivityJson.optString(data, "id"));
				setName(ActivityJson.optString(data, "name"));
				setTitle(ActivityJson.optString(data, "title"));
				setImage(ActivityJson.optString(data, "image"));
				setImageName(ActivityJson.optString(data, "imageName"));
				// Built after setId and setImageName because it reads both. For example, baseUrl
				// /data/app, id 7 and imageName b.png on a system using / give
				// /data/app/bkInbox/bkBadge/7/b.png.
				path = baseUrl + File.separator + "bkInbox" + File.separator
						+ "bkBadge" + File.separator
						+ getId() + File.separator + imageName;
			} catch (JSONException e) {
				// If a read throws, fields set before it keep their values and path stays empty.
				e.printStackTrace();
			}
		}

	}

	public String getPath() {
		return path;
	}

	public void setImageName(String image) {
		imageName = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
