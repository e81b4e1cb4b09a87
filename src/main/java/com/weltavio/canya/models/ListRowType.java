package com.weltavio.canya.models;

import java.io.Serializable;

/**
 * A row of the home list. rowType: 0 is a service row, 1 a header, 2 a grid tile.
 */
public class ListRowType implements Serializable {

    private int rowType;

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }
}
