/*
 * Wraps the list that Gson reads from invited_users_to_job, with one JobDetailsClient per entry;
 * the getter returns the stored list itself, which stays null when the key is absent.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateConversationIdData {

    @SerializedName("invited_users_to_job")
    private ArrayList<JobDetailsClient> invitedUsersToJob;

    public ArrayList<JobDetailsClient> getInvitedUsersToJob() {
        return invitedUsersToJob;
    }

    public void setInvitedUsersToJob(ArrayList<JobDetailsClient> invitedUsersToJob) {
        this.invitedUsersToJob = invitedUsersToJob;
    }
}
