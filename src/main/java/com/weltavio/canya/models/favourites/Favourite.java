/*
 * Holds one favourited provider entry: city, rating, image URL, username, review count, service
 * names, a service id and a user id. No field has a Gson annotation, so each JSON key must match
 * the field name exactly.
 */
package com.weltavio.canya.models.favourites;

import java.util.ArrayList;

public class Favourite {

    private String city;
    /**
     * The JSON key is "provider_overall_rating", but the accessors are getOverall_rating and
     * setOverall_rating.
     */
    private String provider_overall_rating;
    private String provider_profile_image_url;
    private String provider_username;
    /**
     * A primitive int, so it reads 0 both when the key is absent and when the count really is
     * zero; service_id behaves the same way.
     */
    private int provider_reviews_count;
    /**
     * Not initialised, so it is null when "services" is absent; the getter returns this same list.
     */
    private ArrayList<String> services;
    private int service_id;
    private String user_id;

    public String getCity() {
        return this.city;
    }

    public String getOverall_rating() {
        return this.provider_overall_rating;
    }

    public String getProvider_profile_image_url() {
        return this.provider_profile_image_url;
    }

    public String getProvider_username() {
        return this.provider_username;
    }

    /**
     * Returns provider_reviews_count even though the accessor name drops the "provider_" prefix.
     */
    public int getReviews_count() {
        return this.provider_reviews_count;
    }

    public int getService_id() {
        return this.service_id;
    }

    public ArrayList<String> getServicesList() {
        return this.services;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOverall_rating(String provider_overall_rating) {
        this.provider_overall_rating = provider_overall_rating;
    }

    public void setProvider_profile_image_url(String provider_profile_image_url) {
        this.provider_profile_image_url = provider_profile_image_url;
    }

    public void setProvider_username(String provider_username) {
        this.provider_username = provider_username;
    }

    public void setReviews_count(int provider_reviews_count) {
        this.provider_reviews_count = provider_reviews_count;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setServicesList(ArrayList<String> services) {
        this.services = services;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
