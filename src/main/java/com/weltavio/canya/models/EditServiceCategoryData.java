/*
 * Holds an abn string and a Service, plus a map of extra properties. Only setAdditionalProperty
 * writes to the map, and getAdditionalProperties returns the live map, not a copy.
 */
package com.weltavio.canya.models;

import java.util.HashMap;
import java.util.Map;

public class EditServiceCategoryData {

	private String				abn;
	private Service				service;
	/**
	 * Each instance creates its own empty map. Putting a name that already exists replaces its
	 * earlier value.
	 */
	private Map<String, Object>	additionalProperties	= new HashMap<String, Object>();

	/**
	 * @return The abn
	 */
	public String getAbn() {

		return abn;
	}

	public Map<String, Object> getAdditionalProperties() {

		return this.additionalProperties;
	}

	/**
	 * @return The service
	 */
	public Service getService() {

		return service;
	}

	/**
	 * @param abn
	 *            The abn
	 */
	public void setAbn(String abn) {

		this.abn = abn;
	}

	public void setAdditionalProperty(String name, Object value) {

		this.additionalProperties.put(name, value);
	}

	/**
	 * @param service
	 *            The service
	 */
	public void setService(Service service) {

		this.service = service;
	}

}
