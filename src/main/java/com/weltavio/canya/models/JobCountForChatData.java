/*
 * Holds two job lists read from JSON: client_jobs as ClientJobs entries and provider_jobs as
 * ProviderJobs entries. Neither field has an initializer, so either is null when its key is absent
 * and must be checked before iterating. The getters return the stored lists themselves.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JobCountForChatData {

	@SerializedName("client_jobs")
	private ArrayList<ClientJobs>	clientJobs;
	@SerializedName("provider_jobs")
	private ArrayList<ProviderJobs>	providerJobs;

	/**
	 * @return The clientJobs
	 */
	public ArrayList<ClientJobs> getClientJobs() {

		return clientJobs;
	}

	/**
	 * @return The providerJobs
	 */
	public ArrayList<ProviderJobs> getProviderJobs() {

		return providerJobs;
	}

	/**
	 * @param clientJobs
	 *            The clientJobs
	 */
	public void setClientJobs(ArrayList<ClientJobs> clientJobs) {

		this.clientJobs = clientJobs;
	}

	/**
	 * @param providerJobs
	 *            The providerJobs
	 */
	public void setProviderJobs(ArrayList<ProviderJobs> providerJobs) {

		this.providerJobs = providerJobs;
	}

}
