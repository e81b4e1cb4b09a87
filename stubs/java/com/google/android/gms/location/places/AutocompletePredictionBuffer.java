// Stand-in for Google Places' com.google.android.gms.location.places.AutocompletePredictionBuffer
// (not served): the predictions of an autocomplete answer with its status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.List;

public final class AutocompletePredictionBuffer extends AbstractDataBuffer<AutocompletePrediction> implements Result {

    private final Status status;
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        super(null);
        this.status = status;
        this.predictions = new ArrayList<>(predictions);
    }

    @Override
    public AutocompletePrediction get(int position) {
        return predictions.get(position);
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void release() {
        // Release only empties the list, so predictions already taken stay usable, unlike Google
        // Places, where released data turns invalid.
        predictions.clear();
    }
}
