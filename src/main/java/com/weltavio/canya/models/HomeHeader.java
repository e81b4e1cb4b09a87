package com.weltavio.canya.models;

/**
 * A section header of the home list (row type 1).
 */
public class HomeHeader extends ListRowType {

    private String name;

    public HomeHeader() {
        setRowType(1);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
