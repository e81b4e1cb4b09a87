/*
 * Groups two lists of License objects that Gson fills from the JSON keys required and suggested,
 * with plain getters and setters. It is Serializable, so Java serialization of an instance also
 * needs License to be serializable.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LicenseType implements Serializable{

/**
 * A list is null when its key is absent, and the getters return the stored list itself, so a
 * caller's edits change this object.
 */
@SerializedName("required")
@Expose
private ArrayList<License> requiredLicense ;
@SerializedName("suggested")
@Expose
private ArrayList<License> suggestedLicense ;


	/**
	 * 
	 * @return
	 * The requiredLicense
	 */
	public ArrayList<License> getRequiredLicense() {
		return requiredLicense;
	}
	
	/**
	 * 
	 * @param requiredLicense
	 * The requiredLicense
	 */
	public void setRequiredLicense(ArrayList<License> requiredLicense) {
		this.requiredLicense = requiredLicense;
	}
	

	/**
	 * 
	 * @return
	 * The suggestedLicense
	 */
	public ArrayList<License> getSuggestedLicense() {
		return suggestedLicense;
	}
	
	/**
	 * 
	 * @param suggestedLicense
	 * The suggestedLicense
	 */
	public void setSuggestedLicense(ArrayList<License> suggestedLicense) {
		this.suggestedLicense = suggestedLicense;
	}

}
