/*
 * Plain holder for one half-hour sector of the booking scale. The adapter draws sector1State and
 * copies sector1PreState back into it when a selection is reverted, so painting writes both values
 * while selecting writes only the current one.
 */
package com.weltavio.canya.bookingsui;

public class ScheduleData {
    private int sector1State; //Current state (color) of the sector
    private int sector1PreState; //State restored when a selection is reverted
    private String displayTime;
    private int mAmPm;


    public int getSector1PreState() {
        return sector1PreState;
    }

    public void setSector1PreState(int sector1PreState) {
        this.sector1PreState = sector1PreState;
    }


    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public int getSector1State() {
        return sector1State;
    }

    public void setSector1State(int sector1State) {
        this.sector1State = sector1State;
    }

    public int getmAmPm() {
        return mAmPm;
    }

    public void setmAmPm(int mAmPm) {
        this.mAmPm = mAmPm;
    }
}
