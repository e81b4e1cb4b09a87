/*
 * Click callback with three overloads: a bare view, a view with a CategoriesListService item, or a
 * view with a CategoryListProvider item, so one listener can serve both item kinds.
 */
package com.weltavio.canya.utils;

import android.view.View;

import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.CategoryListProvider;

public interface CatAndProClickListeners {
    void onItemClick(View v);

    void onItemClick(View v, CategoriesListService catItem);

    void onItemClick(View v, CategoryListProvider proItem);
}
