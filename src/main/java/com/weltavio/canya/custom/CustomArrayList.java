/*
 * An ArrayList of Material whose add and remove overrides only call the ArrayList versions, so it
 * behaves like a plain ArrayList.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.models.work.Material;

import java.util.ArrayList;

public class CustomArrayList extends ArrayList<Material> {

    @Override
    public boolean add(Material object) {

        return super.add(object);
    }

    @Override
    public Material remove(int index) {
        return super.remove(index);
    }
}
