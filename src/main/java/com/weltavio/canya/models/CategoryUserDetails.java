package com.weltavio.canya.models;

import java.util.HashMap;
import java.util.Map;

public class CategoryUserDetails {

	private String				profile_image_url;
	private String				rate;
	private String				rate_type;
	/**
	 * Primitive int, so an absent service_id reads as 0 and cannot be told apart from a real 0.
	 */
	private int					service_id;
	private String				user_id;
	private String				username;
	/**
	 * Only setAdditionalProperty adds entries; nothing in this class copies unmapped JSON keys
	 * into it. The getter returns the live map.
	 */
	private Map<String, Object>	additionalProperties	= new HashMap<String, Object>();

	public Map<String, Object> getAdditionalProperties() {

		return this.additionalProperties;
	}

	/**
	 * @return The profile_image_url
	 */
	public String getProfileImageUrl() {

		return profile_image_url;
	}

	/**
	 * @return The rate
	 */
	public String getRate() {

		return rate;
	}

	/**
	 * @return The rate_type
	 */
	public String getRateType() {

		return rate_type;
	}

	/**
	 * @return The service_id
	 */
	public int getServiceId() {

		return service_id;
	}

	/**
	 * @return The user_id
	 */
	public String getUserId() {

		return user_id;
	}

	/**
	 * @return The username
	 */
	public String getUsername() {

		return username;
	}

	public void setAdditionalProperty(String name, Object value) {

		this.additionalProperties.put(name, value);
	}

	/**
	 * @param profile_image_url
	 *            The profile_image_url
	 */
	public void setProfileImageUrl(String profile_image_url) {

		this.profile_image_url = profile_image_url;
	}

	/**
	 * @param rate
	 *            The rate
	 */
	public void setRate(String rate) {

		this.rate = rate;
	}

	/**
	 * @param rate_type
	 *            The rate_type
	 */
	public void setRateType(String rate_type) {

		this.rate_type = rate_type;
	}

	/**
	 * @param service_id
	 *            The service_id
	 */
	public void setServiceId(int service_id) {

		this.service_id = service_id;
	}

	/**
	 * @param user_id
	 *            The user_id
	 */
	public void setUserId(String user_id) {

		this.user_id = user_id;
	}

	/**
	 * @param username
	 *            The username
	 */
	public void setUsername(String username) {

		this.username = username;
	}

}
