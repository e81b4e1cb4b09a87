package com.weltavio.canya.maps;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The injectable adapter for auto complete text view for searching google places
 */
public class PlaceAutocompleteAdapter
        extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    /**
     * The tag for debug purpose
     */
    private static final String TAG = "PlaceAutocompleteAdapter";

    /**
     * The style for bold for characters
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    /**
     * The List for storing the autocomplete predictions
     */
    private ArrayList<AutocompletePrediction> mResultList;

    /**
     * The Google Place client for getting all the system shared informations for all the places
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * The bounds for the search place around which autocomplete is searched
     */
    private LatLngBounds mBounds;

    /**
     * The filter to get focussed results
     */
    private AutocompleteFilter mPlaceFilter;

    /**
     * Initializes a new instance of the {@link PlaceAutocompleteAdapter} class.
     *
     * @param context        the context under which the utility needs to be initialized
     * @param googleApiClient the client for google place
     * @param bounds         the bounds around which the google place autocompletion needs to be done
     * @param filter         the filter for fetching the exact details of the autocomplete
     */
    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        // This row layout supplies text1 and text2, which getView fills in. text1 is given so the
        // base adapter has a text view to bind.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * Returns the autocomplete data from the suggestions given by google place api
     *
     * @param constraint the text for the search
     * @return a complete details fetched from google place
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // Returns null, not an empty list, when the client is disconnected or the query fails. The
        // callers below count null as zero results.
        if (mGoogleApiClient.isConnected()) {
            Log.i(TAG, "Starting autocomplete query " + constraint);

            // Submit the query to the autocomplete API and retrieve a PendingResult that will
            // contain the results when the query completes.
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                                    mBounds, mPlaceFilter);

            // This method should have been called off the main UI thread. Block and wait for at most 60s
            // for a result from the API.
            AutocompletePredictionBuffer autocompletePredictions = results
                    .await(60, TimeUnit.SECONDS);

            // On failure the buffer is released here, because freezeAndClose below is not reached.
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Log.e(TAG, "Error getting autocomplete prediction API call: " + status.toString());
                autocompletePredictions.release();
                return null;
            }

            Log.i(TAG, "Query completed. Received " + autocompletePredictions.getCount()
                    + " predictions.");

            // Freeze the results immutable representation that can be stored safely.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);
        }
        Log.e(TAG, "Google API client is not connected for autocomplete query.");
        return null;
    }

    /**
     * Returns the count for the results fetched from google place
     *
     * @return an integer representing the count of the google place results
     */
    @Override
    public int getCount() {
        // A null list from a failed query counts as empty.
        return mResultList == null ? 0 : mResultList.size();
    }

    /**
     * Returns the filter for the autocomplete search finder
     *
     * @return filter for the find
     */
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // When a row is chosen, the field receives the prediction's full text instead
                    // of the object's toString.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<AutocompletePrediction> resultList;
                // A null or empty constraint clears the list without calling the API.
                if (constraint != null && constraint.length() > 0) {
                    // performFiltering runs on the filter's worker thread, which keeps the
                    // blocking wait in getAutocomplete off the main thread.
                    resultList = getAutocomplete(constraint);
                } else {
                    resultList = new ArrayList<>();
                }
                results.values = resultList;
                // A null list gives a count of 0, so publishResults takes the invalidate branch.
                results.count = resultList == null ? 0 : resultList.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mResultList = results == null ? null
                        : (ArrayList<AutocompletePrediction>) results.values;
                // With no results the data set is invalidated. With any results the list is only
                // refreshed.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * Returns the particular item for the position user has selected
     *
     * @param position the index for the item
     * @return the exact element at the index user has selected
     */
    @Override
    public AutocompletePrediction getItem(int position) {
        // Throws if mResultList is null. The list only asks for positions below getCount, which is
        // 0 in that case.
        return mResultList.get(position);
    }

    /**
     * Returns the view for each row of the custom place getting utility
     *
     * @param position    the position of selected element
     * @param convertView the view to be added
     * @param parent      the parent for the view
     * @return a view with text added to be populated in users view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view is reused for recycling. Both lines are then overwritten with the
        // prediction's primary and secondary text, with matched parts in bold.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        TextView textView1 = (TextView) row.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) row.findViewById(android.R.id.text2);
        textView1.setText(item.getPrimaryText(STYLE_BOLD));
        textView2.setText(item.getSecondaryText(STYLE_BOLD));
        return row;
    }

    /**
     * Sets the bound around which the google place search has to be done
     * @param bounds the bounds around which search has to be done
     */
    public void setBounds(LatLngBounds bounds) {
        // Takes effect on the next query only. Results already shown are not refreshed.
        mBounds = bounds;
    }
}
