/*
 * Serializable pairing of a name with one AdGroup; the name starts empty and the group starts
 * null.
 */
package com.quadavan.activity.ads.model;

import java.io.Serializable;

public class AdContainer implements Serializable {
	public AdGroup group = null;
	public String name = "";

	public AdGroup getGroup() {
		return group;
	}

	public String getName() {
		return name;
	}

}
