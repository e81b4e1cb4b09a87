/*
 * Loads the country list from the countries.json asset with Gson and lets the user pick a country,
 * reporting the chosen dial code and country code through ICountriesSelectionCallback. The
 * constructor parses the list and builds a list of names in the same order, so index i of the
 * names always refers to country i. getCurrentCountry preselects the entry that matches the device
 * locale. showCountriesList shows a single-choice dialog opened at the remembered index.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.weltavio.canya.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class CountriesSelectionHelper implements Serializable {
    /**
     * Static, so the last chosen index is shared by every instance and carries over to a new
     * helper; it starts at 0, the first country.
     */
    public static int selectedCountryIndex = 0;
    private Activity mContext;
    private ICountriesSelectionCallback callback;
    private ArrayList<Country> countriesList;
    private ArrayList<String> countryNamesList;
    private Gson gson;

    public CountriesSelectionHelper(Activity mContext, ICountriesSelectionCallback callback) {
        this.mContext = mContext;
        gson = new Gson();
        this.callback = callback;
        countriesList = gson.fromJson(getCountriesList(mContext), new TypeToken<ArrayList<Country>>() {
        }.getType());
        // Must run after countriesList is parsed, since it iterates that list.
        countryNamesList = getCountryNamesList();
    }

    private String getCountriesList(Activity context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("countries.json");
            // Sizes the buffer from available() and reads once; on an IOException the method
            // returns null instead of JSON.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private ArrayList<String> getCountryNamesList() {
        countryNamesList = new ArrayList<>();
        for (Country country : countriesList) {
            countryNamesList.add(country.name);
        }
        return countryNamesList;
    }

    /**
     * Returns the country code of the first entry whose dial code matches, ignoring case, or null
     * when none matches.
     */
    public String getCCForDialCode(String dialCode) {
        String countryCode = null;
        for (Country country : countriesList) {
            if (country.dialCode.equalsIgnoreCase(dialCode)) {
                countryCode = country.countryCode;
                break;
            }
        }
        return countryCode;
    }

    /**
     * Compares the locale's country with each code, ignoring case; the first match is reported and
     * stored as the selected index, and with no match nothing happens.
     */
    public void getCurrentCountry() {
        for (int i = 0; i < countriesList.size(); i++) {
            if (getCurrentLocale(mContext).getCountry().equalsIgnoreCase(countriesList.get(i).countryCode)) {
                callback.onCountrySelected(countriesList.get(i).dialCode, countriesList.get(i).countryCode);
                selectedCountryIndex = i;
                break;
            }
        }
    }
     public Locale getCurrentLocale(Context context){
        // From Android N on, the first locale of the configuration's list is used; earlier
        // versions read the single locale field.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return context.getResources().getConfiguration().getLocales().get(0);
        else
            return context.getResources().getConfiguration().locale;
    }
    public void showCountriesList() {
        String[] array = countryNamesList.toArray(new String[0]);

        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.select_country))
                .setSingleChoiceItems(array
                        , selectedCountryIndex, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        selectedCountryIndex = item;
                        dialog.dismiss();
                        callback.onCountrySelected(countriesList.get(item).dialCode, countriesList.get(item).countryCode);
                    }
                }).show();
    }
}
