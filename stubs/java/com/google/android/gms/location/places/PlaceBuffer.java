// Stand-in for Google Places' com.google.android.gms.location.places.PlaceBuffer (not served): the
// places of a place details answer with its status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.List;

public final class PlaceBuffer extends AbstractDataBuffer<Place> implements Result {

    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        super(null);
        this.status = status;
        this.places = new ArrayList<>(places);
    }

    @Override
    public Place get(int position) {
        return places.get(position);
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void release() {
        // Release only empties the list, so places already taken stay usable, unlike Google
        // Places, where released data turns invalid.
        places.clear();
    }
}
