package com.weltavio.canya.utils;

import com.weltavio.canya.models.ListRowType;

/**
 * A home list view holder that shows one row and reports clicks on it.
 */
public interface IViewHolderData {

    void setData(ListRowType item, CatAndProClickListeners listener);
}
