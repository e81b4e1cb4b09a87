/*
 * Called with the id and the display name of the chosen country.
 */
package com.weltavio.canya.custom;

public interface ICountriesSelectionCallback {
    void onCountrySelected(String id,String countryName);
}
