package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class EditServiceCategoryResponse {

	/**
	 * The JSON key data lands in categoryData, which getProviderData and setProviderData expose.
	 * Gson binds by field, so the accessor names do not affect the mapping.
	 */
	@SerializedName("data")
	private EditServiceCategoryData	categoryData;
	private String					message;
	private String					response;
	@SerializedName("status_code")
	private Integer					statusCode;

	/**
	 * @return The message
	 */
	public String getMessage() {

		return message;
	}

	/**
	 * @return The providerData
	 */
	public EditServiceCategoryData getProviderData() {

		return categoryData;
	}

	/**
	 * @return The response
	 */
	public String getResponse() {

		return response;
	}

	/**
	 * @return The statusCode
	 */
	public Integer getStatusCode() {

		return statusCode;
	}

	/**
	 * @param message
	 *            The message
	 */
	public void setMessage(String message) {

		this.message = message;
	}

	/**
	 * @param providerData
	 *            The providerData
	 */
	public void setProviderData(EditServiceCategoryData providerData) {

		this.categoryData = providerData;
	}

	/**
	 * @param response
	 *            The response
	 */
	public void setResponse(String response) {

		this.response = response;
	}

	/**
	 * @param statusCode
	 *            The statusCode
	 */
	public void setStatusCode(Integer statusCode) {

		this.statusCode = statusCode;
	}

}
