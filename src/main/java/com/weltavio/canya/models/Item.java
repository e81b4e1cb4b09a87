/*
 * Names and prices one item. The JSON keys name and price fill the public fields directly.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item implements Serializable {

	@SerializedName("name")
	public String	itemName;

	@SerializedName("price")
	public Integer	itemPrice;

}
