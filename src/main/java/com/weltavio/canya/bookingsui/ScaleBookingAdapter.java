/*
 * Backs the booking scale, a fixed list of 48 half-hour sectors whose state codes the adapter
 * turns into background colours. fillScaleData paints one day in layers. It resets every sector,
 * then paints availability, then the user's own bookings, then other bookings, and each write
 * updates both the current state and the saved pre-state. A tap or setSelectedTimings first
 * restores the previous selection from the pre-states over the shared startPos/endPos range. It
 * then marks the new range as selected or overlapping, refreshes the list and reports 12-hour
 * start and end times to the registered ScheduleSelectedListener. Both selection paths read the
 * allowDoubleBookings flag of the data stored by fillScaleData, so that call must come first.
 */
package com.weltavio.canya.bookingsui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.models.MyBookings;
import com.weltavio.canya.models.OtherBooking;
import com.weltavio.canya.models.ProviderAvailability;
import com.weltavio.canya.models.ProviderAvailabilityData;
import com.weltavio.canya.utils.CanyaUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides the view holder for each item in the time line
 */

public class ScaleBookingAdapter extends RecyclerView.Adapter<ScaleBookingAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * State codes stored in each ScheduleData and mapped to colours by getColor; several codes
     * share a colour, so the code, not the colour, decides behaviour such as whether a sector can
     * be tapped.
     */
    public static final int DEFAULT_COLOR = -1;
    public static final int AVAILABLE_COLOR = 1;
    public static final int SELF_BOOKED_COLOR = 2;
    public static final int OTHERS_BOOKING_COLOR = 3;
    public static final int OTHERS_BOOKING_COLOR_2 = 6;
    public static final int OVERLAPPING_COLOR = 4;
    public static final int USER_SELECTED_TIMINGS_COLOR = 5;
    /**
     * Always 48 sectors, created once in the constructor and then mutated in place; sector p
     * starts at the time getTimeAtPos(p) gives, so sector 1 is 00:00–00:30 and sector 47 is
     * 23:00–23:30, while setColorsToScale never paints sector 0.
     */
    public ArrayList<ScheduleData> testData;
    /**
     * Bounds of the current selection; revertToDefaultState walks startPos through endPos
     * inclusive, so both selection methods revert before reassigning them.
     */
    int startPos;
    int endPos;
    private Context mContext;
    private ProviderAvailabilityData scaleAvailability;
    /**
     * Read only when a view holder is created, so changing it affects only holders inflated
     * afterwards.
     */
    private boolean mIsSelectable = true;
    private ScheduleSelectedListener mScheduleSelectedListener;
    /**
     * Spans from the start of the first available slot to the end of the last slot in the list
     * handled by fillScaleData.
     */
    private ProviderAvailability totalProviderAvailability;
    /**
     * Picks the colour code used for other people's bookings in fillScaleData.
     */
    private boolean isQuote;

    private final Resources resources;

    public ScaleBookingAdapter(Context context) {
        this.mContext = context;
        resources = mContext.getResources();
        testData = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            ScheduleData data = new ScheduleData();
            data.setSector1State(DEFAULT_COLOR);
            data.setSector1PreState(DEFAULT_COLOR);
            testData.add(data);
        }
    }

    /**
     * Maps a state code to an ARGB colour int; AVAILABLE_COLOR yields -1, which is opaque white,
     * and any unlisted code falls through to 0, fully transparent. Own and others' bookings
     * resolve to the same light blue, and OTHERS_BOOKING_COLOR_2 looks the same as an empty
     * sector.
     */
    private int getColor(int i) {
        int colorValue = 0;
        switch (i) {
            case AVAILABLE_COLOR:
                colorValue = -1;
                break;
            case OVERLAPPING_COLOR:
                colorValue = resources.getColor(R.color.canya_orange);
                break;
            case OTHERS_BOOKING_COLOR:
                colorValue = resources.getColor(R.color.scale_light_blue);
                break;
            case OTHERS_BOOKING_COLOR_2:
                colorValue = resources.getColor(R.color.scale_default);
                break;
            case SELF_BOOKED_COLOR:
                colorValue = resources.getColor(R.color.scale_light_blue);
                break;
            case USER_SELECTED_TIMINGS_COLOR:
                colorValue = resources.getColor(R.color.canya_user_authentication_flow_text_color);
                break;
            case DEFAULT_COLOR:
                colorValue = resources.getColor(R.color.scale_default);
                break;
        }

        return colorValue;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_schedule_row, parent, false);
        // The click listener is attached once per holder; the position it acts on comes from the
        // view tag set in onBindViewHolder.
        ViewHolder vh = new ViewHolder(v);

        if (mIsSelectable) {
            vh.sector.setOnClickListener(this);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ScheduleData scheduleData = testData.get(position);
        // onClick reads this tag to find the tapped sector, because a recycled view is rebound to
        // other positions.
        holder.sector.setTag(position);
        holder.sector.setBackgroundColor(getColor(scheduleData.getSector1State()));
        // Alternates the two dividers so consecutive half-hour sectors draw different separators.
        if (position % 2 == 0) {
            holder.divider1.setVisibility(View.GONE);
            holder.divider2.setVisibility(View.VISIBLE);
        } else {
            holder.divider1.setVisibility(View.VISIBLE);
            holder.divider2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Taps on sectors that are not available are ignored inside setSelection.
        setSelection((int) v.getTag());
    }


    @Override
    public int getItemCount() {
        return (null == testData) ? 0 : testData.size();
    }

    public ProviderAvailability getProviderAvailability() {
        return totalProviderAvailability;
    }

    public void onSelectedTimeListener(ScheduleSelectedListener scheduleSelectedListener) {
        mScheduleSelectedListener = scheduleSelectedListener;
    }

    /**
     * Resets all 48 sectors to DEFAULT_COLOR without reallocating, keeping the ScheduleData
     * objects the list is bound to.
     */
    private void resetData() {
        for (int i = 0; i < 48; i++) {
            ScheduleData data = testData.get(i);
            data.setSector1State(DEFAULT_COLOR);
            data.setSector1PreState(DEFAULT_COLOR);
        }
    }

    /**
     * Returns the count of leading DEFAULT_COLOR sectors, which is the index of the first sector
     * painted in any state, or 48 when nothing is painted.
     */
    public int getFirstAvailabilityTime() {
        int count = 0;
        for (ScheduleData scheduleData : testData) {
            if (scheduleData.getSector1State() == DEFAULT_COLOR)
                count++;
            else
                return count;
        }

        return count;
    }

    /**
     * <p>
     * Used to fill the Schedule data in the adapter so that we can display it. It takes the availability,
     * own bookings and other bookings from the provider availability model.
     *
     * @param date For the given day
     */
    public void fillScaleData(ProviderAvailabilityData availabilityData, String date) {
        // Kept for the selection methods, which consult its allowDoubleBookings flag.
        this.scaleAvailability = availabilityData;
        resetData();
        // The total range is rebuilt on each call, while providerAvailability is one scratch
        // object overwritten by every slot.
        totalProviderAvailability = new ProviderAvailability();
        ProviderAvailability providerAvailability = new ProviderAvailability();
        for (ProviderAvailability availableSlots : this.scaleAvailability.available) {

            String availabilityStartTimeUtcToLocal, availabilityEndtimeUtcToLocal , slotDate;
            slotDate = date;


            int startdatediff, enddatediff;
            availabilityStartTimeUtcToLocal =
                    CanyaUtils.convertDateTimeFromUTCToLocal(availableSlots.startTime);
            // With the local date part compared to the requested day, a result of 1 keeps the
            // converted start, 0 clamps it to 00:00 of the requested day, and any other value
            // clamps it to 23:30.
            startdatediff = CanyaUtils.compareDates(availabilityStartTimeUtcToLocal.split(" ")[0], slotDate);


            if (startdatediff != 1) {
                //Starting from 12am
                providerAvailability.startTime = slotDate + (startdatediff == 0 ? " 00:00" : " 23:30");
            } else {
                providerAvailability.startTime = availabilityStartTimeUtcToLocal;
            }


            //Keeping the overall available time range for reference.

            if (totalProviderAvailability.startTime == null)
                totalProviderAvailability.startTime = providerAvailability.startTime;


            availabilityEndtimeUtcToLocal = CanyaUtils.convertDateTimeFromUTCToLocal(availableSlots.endTime);
            enddatediff = CanyaUtils.compareDates(availabilityEndtimeUtcToLocal.split(" ")[0], slotDate);


            /**
             * For cases like 04/07/2017 (8:15PM) - 05/07/2017(4:30PM)
             * First day slot : We are checking if the portion is from 12am to 11:30pm
             * 04/07/2017 (8:15PM) - 05/07/2017(12:00AM)
             *
             * Second day slot :  We are checking if the availability portion starts from midnight to 4.30PM.
             * 04/07/2017 (12:00AM) - 05/07/2017(4:30PM)
             */

            if (enddatediff != 1) {
                providerAvailability.endTime = slotDate + (enddatediff == 0 ? " 00:00" : " 23:30");
            } else {
                providerAvailability.endTime = availabilityEndtimeUtcToLocal;
            }

            //Add hack to change  29 min to 30 and 59 to the next hour
            String lastTwoBits = providerAvailability.endTime.substring(providerAvailability.endTime.length() - 2);
            // Ends one minute before a sector boundary are rounded up, because setColorsToScale
            // treats any minute other than 30 as on the hour. For example 09:29 becomes 09:30,
            // 14:59 becomes 15:00, and 08:59 becomes 09:00 with zero padding. 23:59 becomes 23:30,
            // since hour 24 would map past sector 47.
            if (lastTwoBits.equals("29")) {
                providerAvailability.endTime = replaceLast(providerAvailability.endTime, "29", "30");
            } else if (lastTwoBits.equals("59")) {
                // Takes the two hour digits before ':59', assuming the string ends in HH:mm;
                // replaceLast then swaps only that final HH:59.
                String endHour = providerAvailability.endTime.substring(providerAvailability.endTime.length() - 5, providerAvailability.endTime.length() - 3).trim();
                int nextHour = Integer.parseInt(endHour) + 1;
                providerAvailability.endTime = replaceLast(providerAvailability.endTime, endHour + ":59",
                        nextHour < 24 ? (nextHour < 10 ? "0" : "") + nextHour + ":00" : "23:30");
            }

            // Overwritten by every slot, so after the loop it holds the end of the last slot in
            // the list.
            totalProviderAvailability.endTime = providerAvailability.endTime;
            // Both converted strings must have the form hour:minute, since setColorsToScale splits
            // them on ':' and parses each part as an integer.
            setColorsToScale(CanyaUtils.convertDateTo24HourFormat(providerAvailability.startTime), CanyaUtils.convertDateTo24HourFormat(providerAvailability.endTime),
                    AVAILABLE_COLOR);
        }
        // Own bookings are painted after availability and overwrite it; a booking not wholly on
        // this date is skipped because validateTimes returns null.
        List<MyBookings> myBookingsList = scaleAvailability.myBookings;
        int len = myBookingsList.size();
        for (int i = 0; i < len; i++) {
            MyBookings myBooking = myBookingsList.get(i);
            String[] startEnddateTime = validateTimes(date, myBooking.getLocalStartDate(), myBooking.getLocalStartTime(), myBooking.getLocalEndDate(), myBooking.getLocalEndTime());
            if (startEnddateTime == null) continue;
            setColorsToScale(startEnddateTime[0], startEnddateTime[1], SELF_BOOKED_COLOR);
        }
        /**
         * Others Booking
         */
        List<OtherBooking> otherBookingList = scaleAvailability.otherBookings;
        len = otherBookingList.size();
        for (int i = 0; i < len; i++) {
            OtherBooking otherBooking = otherBookingList.get(i);
            String[] startEnddateTime = validateTimes(date, otherBooking.getLocalStartDate(), otherBooking.getLocalStartTime(), otherBooking.getLocalEndDate(), otherBooking.getLocalEndTime());
            if (startEnddateTime == null)
                continue;
            // If double bookings are disallowed, others' bookings get OTHERS_BOOKING_COLOR for a
            // quote and OTHERS_BOOKING_COLOR_2 otherwise, and neither can be tapped. If double
            // bookings are allowed and this is not a quote, they are painted AVAILABLE_COLOR and
            // can be selected like free time.
            setColorsToScale(startEnddateTime[0], startEnddateTime[1],
                    scaleAvailability.allowDoubleBookings == 0 ? (isQuote ? OTHERS_BOOKING_COLOR : OTHERS_BOOKING_COLOR_2) : (isQuote ? OTHERS_BOOKING_COLOR : AVAILABLE_COLOR));
        }
        // A single full refresh after all layers are painted.
        notifyDataSetChanged();
    }

    /**
     * Returns {start, end} for a booking that starts and ends on date, or null otherwise. After
     * that check, start becomes 00:00 only when compareDates(date, start) returns 2, and end
     * becomes 23:30 only when compareDates(date, end) returns 0.
     */
    public String[] validateTimes(String date, String startLocalDate, String startLocalTime, String endLocalDate, String endLocalTime) {

        String endTime, startTime;
        // Only bookings that start and end on the given date are drawn
        if (!date.equals(startLocalDate) || !date.equals(endLocalDate)) return null;

        int datediff = CanyaUtils.compareDates(date, startLocalDate);
        startTime = datediff == 2 ? "00:00" : startLocalTime;

        datediff = CanyaUtils.compareDates(date, endLocalDate);
        endTime = datediff == 0 ? "23:30" : endLocalTime;

        return new String[]{startTime, endTime};
    }

    /**
     * The greedy (.*) group captures everything before the final match, so only the last
     * occurrence is replaced; (?s) lets it span line breaks. Both arguments go through the regex
     * engine, so characters like $ are special.
     */
    public String replaceLast(String text, String regex, String replacement) {
        return text.replaceFirst("(?s)(.*)" + regex, "$1" + replacement);
    }


    /**
     * Set the selection at the given position. The selection is widened to the surrounding available sectors,
     * the corresponding start and end time is calculated and passed to the listener.
     *
     * @param selectedPos position of the tapped sector
     */
    public void setSelection(int selectedPos) {
        // Only the upper bound is checked; a sector that is not AVAILABLE_COLOR leaves everything
        // unchanged and the listener uncalled.
        if (selectedPos >= testData.size()) return;

        ScheduleData scheduleData = testData.get(selectedPos);
        boolean available = scheduleData.getSector1State() == AVAILABLE_COLOR;
        if (!available) return;

        int startTime[] = new int[]{-1, -1, -1};
        int endTime[] = new int[]{-1, -1, -1};
        // Reverting before startPos and endPos are reassigned restores the previous selection's
        // sectors from their pre-states.
        revertToDefaultState();


        startPos = selectedPos;
        endPos = selectedPos;
        scheduleData = testData.get(startPos);
        boolean isAvailable;
        // Marks the current sector, then steps left while the neighbour is still available,
        // growing the selection over the contiguous available run. The loop ends on the first
        // non-available sector, and startPos += 1 steps back off it.
        do {

            // With double bookings disallowed, a sector holding a booking or overlap turns
            // OVERLAPPING_COLOR instead of selected; only the current state changes, so the
            // pre-state keeps the painted value for the next revert.
            if (scaleAvailability.allowDoubleBookings == 0 && (scheduleData.getSector1State() == OTHERS_BOOKING_COLOR_2 ||
                    scheduleData.getSector1State() == OTHERS_BOOKING_COLOR ||
                    scheduleData.getSector1State() == SELF_BOOKED_COLOR ||
                    scheduleData.getSector1State() == OVERLAPPING_COLOR)) {
                //Overlapping.
                scheduleData.setSector1State(OVERLAPPING_COLOR);

            } else {
                scheduleData.setSector1State(USER_SELECTED_TIMINGS_COLOR);
            }


            startPos--;
            scheduleData = testData.get(startPos);
            isAvailable = scheduleData.getSector1State() == AVAILABLE_COLOR;


        } while (isAvailable);
        startPos += 1;

        // Grows rightwards the same way from the tapped sector, stopping at the first
        // non-available sector or after sector 47; endPos -= 1 then returns to the last marked
        // sector.
        scheduleData = testData.get(endPos);
        do {

            if (scaleAvailability.allowDoubleBookings == 0 && (scheduleData.getSector1State() == OTHERS_BOOKING_COLOR_2 ||
                    scheduleData.getSector1State() == OTHERS_BOOKING_COLOR ||
                    scheduleData.getSector1State() == SELF_BOOKED_COLOR ||
                    scheduleData.getSector1State() == OVERLAPPING_COLOR)) {
                //Overlapping.
                scheduleData.setSector1State(OVERLAPPING_COLOR);

            } else {
                scheduleData.setSector1State(USER_SELECTED_TIMINGS_COLOR);

            }
            endPos++;
            if (endPos > 47) {
                break;
            }
            scheduleData = testData.get(endPos);
            isAvailable = scheduleData.getSector1State() == AVAILABLE_COLOR;


        } while (isAvailable);

        endPos -= 1;


        // Turns sectors into clock times: startPos gives its sector's start and endPos its
        // sector's end. For a run 19..20, start is 19/2 = 9 with minute 0 and end is 20/2 = 10
        // with minute 0, so 9:00 to 10:00; an even startPos such as 20 gives 9:30.
        int tempStartPos = startPos % 2 == 0 ? (startPos / 2) - 1 : startPos / 2;
        int tempStartPosMin = startPos % 2 == 0 ? 30 : 0;
        int tempEndPos = endPos / 2;
        int tempEndPosMin = endPos % 2 == 0 ? 00 : 30;
        String startTimeWithAmPm = CanyaUtils.convert24To12System(tempStartPos, tempStartPosMin);
        String endTimeWithAmPm = CanyaUtils.convert24To12System(tempEndPos, tempEndPosMin);
        // The converter's text is split on the space and then the colon, so it must read like
        // 'h:mm am'; each array becomes hour, minute, then 0 for am or 1 for pm.
        int ampm = startTimeWithAmPm.split(" ")[1].equalsIgnoreCase("am") ? 0 : 1;
        String hrMin[] = startTimeWithAmPm.split(" ")[0].split(":");
        startTime[0] = Integer.parseInt(hrMin[0]);
        startTime[1] = Integer.parseInt(hrMin[1]);
        startTime[2] = ampm;
        ampm = endTimeWithAmPm.split(" ")[1].equalsIgnoreCase("am") ? 0 : 1;
        hrMin = endTimeWithAmPm.split(" ")[0].split(":");
        endTime[0] = Integer.parseInt(hrMin[0]);
        endTime[1] = Integer.parseInt(hrMin[1]);
        endTime[2] = ampm;

        notifyDataSetChanged();
        if (null != mScheduleSelectedListener)
            mScheduleSelectedListener.selectedTimings(startTime, endTime);

    }


    /**
     * The time will be in 12 hour system am / pm
     *
     * @param startHourMin start hour, minute and am (0) / pm (1)
     * @param endHourMin   end hour, minute and am (0) / pm (1)
     */
    public void setSelectedTimings(int[] startHourMin, int[] endHourMin) {
        // Clears the previous selection before startPos and endPos are recomputed from the given
        // 12-hour times.
        revertToDefaultState();
        Pair<Integer, Integer> startTime24, endTime24;
        startTime24 = CanyaUtils.convert12To24Hour(startHourMin[0], startHourMin[1], startHourMin[2]);
        endTime24 = CanyaUtils.convert12To24Hour(endHourMin[0], endHourMin[1], endHourMin[2]);

        int startTimeHour, startTimeMin, endTimeHour, endTimeMin;
        startTimeHour = startTime24.first;
        endTimeHour = endTime24.first;
        startTimeMin = startTime24.second;
        endTimeMin = endTime24.second;
        // Maps the times onto sectors so the loop covers startPos up to but excluding endPos. For
        // 9:00 to 10:00, startPos is 18 + 1 = 19 and endPos is 20 + 1 = 21, painting sectors 19
        // and 20, the same sectors setColorsToScale uses for that span.
        startPos = startTimeHour * 2;

        endPos = (endTimeHour * 2) + 1;

        if (startTimeMin == 30) startPos += 1;
        if (endTimeMin == 30) endPos += 1;
        startPos++;

        ScheduleData scheduleData;
        // Unlike a tap, every sector in range is painted whether or not it is available; overlap
        // is marked only when double bookings are disallowed.
        for (int i = startPos; i < endPos; i++) {
            scheduleData = testData.get(i);

            if (scaleAvailability.allowDoubleBookings == 0 && (scheduleData.getSector1State() == OTHERS_BOOKING_COLOR_2 ||
                    scheduleData.getSector1State() == SELF_BOOKED_COLOR ||
                    scheduleData.getSector1State() == OTHERS_BOOKING_COLOR)) {
                //Overlapping.
                scheduleData.setSector1State(OVERLAPPING_COLOR);
            } else {
                scheduleData.setSector1State(USER_SELECTED_TIMINGS_COLOR);

            }
        }
        notifyDataSetChanged();
        // The listener receives the caller's own arrays rather than recomputed values.
        if (null != mScheduleSelectedListener)
            mScheduleSelectedListener.selectedTimings(startHourMin, endHourMin);
    }

    /**
     * Copies each sector's pre-state into its current state over startPos..endPos inclusive,
     * returning at the first index outside the list; before any selection both bounds are 0, so
     * only sector 0 is touched.
     */
    public void revertToDefaultState() {
        ScheduleData scheduleData;
        for (int i = startPos; i <= endPos; i++) {
            try {
                scheduleData = testData.get(i);
            } catch (IndexOutOfBoundsException e) {
                return;
            }
            scheduleData.setSector1State(scheduleData.getSector1PreState());
        }
    }

    /**
     * Writes both state and pre-state, so reverting a selection restores this colour. Start maps
     * to hour * 2 + 1 and end to hour * 2, each plus one at minute 30, with both ends inclusive:
     * 09:00 to 10:00 paints sectors 19 and 20. An end before the start paints nothing.
     */
    public void setColorsToScale(String startTime, String endTime, int colorValue) {

        String starttemp[] = startTime.split(":");
        String temp[] = endTime.split(":");
        int startPosition, endPosition;
        int startTimeInHour = Integer.parseInt(starttemp[0]);
        int endTimeInHour = Integer.parseInt(temp[0]);
        int startTimeInMin = Integer.parseInt(starttemp[1]);
        int endTimeInMin = Integer.parseInt(temp[1]);


        //To start from 12am of that date , adding one to startPosition
        startPosition = (startTimeInHour * 2) + 1;

        endPosition = endTimeInHour * 2;

        if (startTimeInMin == 30) startPosition += 1;
        if (endTimeInMin == 30) endPosition += 1;

        ScheduleData scheduleData;
        for (int i = startPosition; i <= endPosition; i++) {
            scheduleData = testData.get(i);
            scheduleData.setSector1State(colorValue);
            scheduleData.setSector1PreState(colorValue);
        }
    }

    /**
     * Affects only view holders created after the call, since the click listener is attached in
     * onCreateViewHolder.
     */
    public void isScaleSelectable(boolean selectable) {
        mIsSelectable = selectable;
    }

    public void isQuote(boolean isQuote) {
        this.isQuote = isQuote;
    }


    /**
     * Index of the first AVAILABLE_COLOR sector, or -1 when none is available; unlike
     * getFirstAvailabilityTime it passes over booked sectors.
     */
    public int getFirstAvailablePos() {
        int count = 0;
        for (ScheduleData scheduleData : testData) {
            if (scheduleData.getSector1State() == AVAILABLE_COLOR)
                return count;
            count++;
        }

        return -1;
    }

    /**
     * Start time of sector pos as 12-hour text: pos 19 gives hour 9, minute 0, and pos 20 gives
     * hour 9, minute 30.
     */
    public String getTimeAtPos(int pos) {

        return CanyaUtils.convert24To12System(pos % 2 == 0 ? (pos / 2) - 1 : pos / 2, pos % 2 == 0 ? 30 : 0);

    }

    /**
     * Holds the coloured sector view and the two dividers that onBindViewHolder toggles.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View sector;
        private View divider1, divider2;

        public ViewHolder(View v) {
            super(v);
            sector = v.findViewById(R.id.sector);
            divider1 = v.findViewById(R.id.divider1);
            divider2 = v.findViewById(R.id.divider2);


        }
    }

}
