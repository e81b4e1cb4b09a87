package com.weltavio.canya.utils;

import android.view.View;

import com.weltavio.canya.models.bookings.Job;

/**
 * Listens to all click actions of jobs
 */
public interface OnBookingsClickListener {
    /**
     * call back to be implemented which listens for a particular click on the card views
     * @param source View which is clicked
     * @param jobDetails Details of the job to which operation is being performed
     * @param position position of the job
     * @param actionType type of the view which is clicked for a particular job
     */
    void onClick(View source, Job jobDetails, int position, int actionType);
}
