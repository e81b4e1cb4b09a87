/*
 * Bundles one location result: a CustomLatLng position, an accuracy value and a LocationError. All
 * three are plain references with no defaults, so any of them may be null. Accuracy is a boxed
 * Double and needs a null check before unboxing.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class HomeLocation implements Serializable {

	private Double				accuracy;
	private LocationError		error;
	private CustomLatLng		location;

	public Double getAccuracy() {

		return accuracy;
	}

	public LocationError getError() {

		return error;
	}

	public CustomLatLng getLocation() {

		return location;
	}

	public void setAccuracy(Double accuracy) {

		this.accuracy = accuracy;
	}

	public void setError(LocationError error) {

		this.error = error;
	}

	public void setLocation(CustomLatLng location) {

		this.location = location;
	}
}
