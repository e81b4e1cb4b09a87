/*
 * Holds a licence id and a name. The field has no SerializedName, so name-based mapping expects
 * the key licence_id exactly as spelled.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class License implements Serializable {

	private String	licence_id;
	private String	name;

	public String getLicence_id() {

		return licence_id;
	}

	public String getName() {

		return name;
	}

	public void setLicence_id(String licence_id) {

		this.licence_id = licence_id;
	}

	public void setName(String name) {

		this.name = name;
	}

}
