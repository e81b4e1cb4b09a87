package com.weltavio.canya.models.favourites;

/**
 * The reply of the favourites list.
 */
public class FavouritesResponse {

    private int status_code;
    private FavouritesData data;

    public int getStatus_code() {
        return status_code;
    }

    public FavouritesData getData() {
        return data;
    }
}
