/*
 * Mutable summary of one service's listing: id, name, user count, most recent entry, rate range
 * and users, plus a free-form map for extra properties. There are no Gson annotations, so any JSON
 * binding uses the field names as written, including service_id.
 */
package com.weltavio.canya.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryListDetails {

    /**
     * The primitive int fields read 0 until they are set.
     */
    private int service_id;
    private String service;
    private int usersCount;
    private String mostRecent;
    private String minRate;
    private String maxRate;
    /**
     * Starts empty, and becomes null only if setUsers is passed null.
     */
    private java.util.List<CategoryUserDetails> users = new ArrayList<CategoryUserDetails>();
    /**
     * Keyed by property name. setAdditionalProperty overwrites any earlier value under the same
     * name. getAdditionalProperties returns this same map, so a caller's edits change the object.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public int getServiceId() {
        return service_id;
    }

    public void setServiceId(int serviceId) {
        this.service_id = serviceId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public int getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    public String getMostRecent() {
        return mostRecent;
    }

    public void setMostRecent(String mostRecent) {
        this.mostRecent = mostRecent;
    }

    public String getMinRate() {
        return minRate;
    }

    public void setMinRate(String minRate) {
        this.minRate = minRate;
    }

    public String getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(String maxRate) {
        this.maxRate = maxRate;
    }

    public java.util.List<CategoryUserDetails> getUsers() {
        return users;
    }

    public void setUsers(java.util.List<CategoryUserDetails> users) {
        this.users = users;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
