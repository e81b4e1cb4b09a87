/*
 * Receives JobDetailsHelper's results; onJobDetailsResponse gets null when the details request
 * fails.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.models.bookings.JobDetailsData;

public interface JobDetailsInterface {
    void onJobDetailsResponse(JobDetailsData jobData);
    void onFavouriteSelected(String s);
    void onJobComplete(String message);
    void onJobCancelled(String message,int caseType);
}
