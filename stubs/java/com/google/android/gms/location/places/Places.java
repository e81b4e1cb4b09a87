// Stand-in for Google Places' com.google.android.gms.location.places.Places (legacy GeoDataApi,
// not served): the Api that a GoogleApiClient connects, and its GeoDataApi, which asks the Places
// web service (the Google part of the backend).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API =
            new Api<>("Places.GEO_DATA_API", new PlacesWebService.ClientBuilder(), new Api.ClientKey<PlacesWebService.Client>());

    public static final GeoDataApi GeoDataApi = new PlacesWebService();

    private Places() {
    }
}
