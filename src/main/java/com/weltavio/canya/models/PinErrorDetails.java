/*
 * Holds an error, its description and a list of Message entries that starts empty.
 */
package com.weltavio.canya.models;

import java.util.ArrayList;

public class PinErrorDetails {

	public String errorDescription;
	public String error;
	public java.util.List<Message> messages = new ArrayList<Message>();

}
