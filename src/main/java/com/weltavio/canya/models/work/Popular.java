/*
 * Subclass of CategoriesListService that adds no fields or behaviour of its own.
 */
package com.weltavio.canya.models.work;

import com.weltavio.canya.models.CategoriesListService;

public class Popular extends CategoriesListService {
}
