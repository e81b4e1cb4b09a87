/*
 * Declares an empty Serializable type with no fields or methods, so its instances carry no data.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

@SuppressWarnings("unused")
public class QuoteBuilderExtraMaterial implements Serializable {
}
