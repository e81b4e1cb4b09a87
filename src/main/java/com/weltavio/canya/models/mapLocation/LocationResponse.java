package com.weltavio.canya.models.mapLocation;

import java.util.List;

/**
 * A reverse geocode reply: the addresses found for a point, best first.
 */
public class LocationResponse {

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
