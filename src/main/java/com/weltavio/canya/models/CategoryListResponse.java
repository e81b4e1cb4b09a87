package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryListResponse {

	@Expose
	@SerializedName("data")
	private CategoryListData data;
	@Expose
	@SerializedName("message")
	private String			 message;
	@Expose
	@SerializedName("response")
	private String			 response;
	/**
	 * Boxed, so a missing status_code stays null. Comparing it with an int unboxes it and throws
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("status_code")
	private Integer			 statusCode;

	/**
	 * @return The data
	 */
	public CategoryListData getData() {

		return data;
	}

	/**
	 * @return The message
	 */
	public String getMessage() {

		return message;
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
	 * @param data
	 *            The data
	 */
	public void setData(CategoryListData data) {

		this.data = data;
	}

	/**
	 * @param message
	 *            The message
	 */
	public void setMessage(String message) {

		this.message = message;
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
	 *            The status_code
	 */
	public void setStatusCode(Integer statusCode) {

		this.statusCode = statusCode;
	}

}
