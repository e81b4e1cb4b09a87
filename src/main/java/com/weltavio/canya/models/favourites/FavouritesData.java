package com.weltavio.canya.models.favourites;

import java.util.ArrayList;

/**
 * One page of the user's favourite providers.
 */
public class FavouritesData {

    private ArrayList<Favourite> list;

    public ArrayList<Favourite> getList() {
        return list;
    }
}
