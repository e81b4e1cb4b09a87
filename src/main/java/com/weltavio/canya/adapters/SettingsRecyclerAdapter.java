/*
 * Shows the settings screen as a list of option labels. Only the row at position 0 shows a
 * checkbox for SMS booking instead of a right arrow, and only the row at position 6 shows an extra
 * icon. The checkbox state comes from the "smsBookingEnabled" shared preference. Toggling it calls
 * back to SettingsActivity through SmsBookingClickCallback, and turning it off is refused unless
 * "emailVerified" is non-zero. Row taps go to SettingsClickListener with the adapter position, and
 * setData swaps in a new label list and redraws.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.SettingsActivity;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private ArrayList<String> mSettingOptionList = new ArrayList<>();
    private Context mContext;
    private SettingsActivity.SmsBookingClickCallback mSmsBookingCallback;
    private SettingsActivity.SettingsClickListener mSettingsClickListener;

    public SettingsRecyclerAdapter(Context mContext, SettingsActivity.SmsBookingClickCallback smsBookingClickCallback, SettingsActivity.SettingsClickListener settingsClickListener) {
        this.mContext = mContext;
        this.mSmsBookingCallback = smsBookingClickCallback;
        this.mSettingsClickListener = settingsClickListener;
    }

    @Override
    public int getItemCount() {
        return mSettingOptionList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // The cast holds because onCreateViewHolder only ever creates SettingViewHolder.
       final SettingViewHolder settingHolder = (SettingViewHolder) holder;

       settingHolder.mSettingOptionTv.setText(mSettingOptionList.get(position));

       // Both visibilities are set in each branch because holders are recycled between positions.
       if(position == 0) {
           settingHolder.mSettingSmsBookingCb.setVisibility(View.VISIBLE);
           settingHolder.mSettingRightArrowIv.setVisibility(View.GONE);
       } else {
           settingHolder.mSettingRightArrowIv.setVisibility(View.VISIBLE);
           settingHolder.mSettingSmsBookingCb.setVisibility(View.GONE);
       }

        if(position == 6) {
            settingHolder.mSettingItemIv.setVisibility(View.VISIBLE);
        } else {
            settingHolder.mSettingItemIv.setVisibility(View.GONE);
        }

       // Only the stored value 1 counts as enabled. A missing preference defaults to 0, which
       // shows the box unchecked.
       int smsBookingEnabled = SharedPreferenceUtils.readInteger(mContext, "smsBookingEnabled", 0);
       // Detaches the old listener before setChecked, so restoring the saved state during binding
       // does not fire callSmsBookingApi.
       settingHolder.mSettingSmsBookingCb.setOnCheckedChangeListener(null);

       if(smsBookingEnabled == 1) {
           settingHolder.mSettingSmsBookingCb.setChecked(true);
       } else {
           settingHolder.mSettingSmsBookingCb.setChecked(false);
       }

       settingHolder.mSettingSmsBookingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

               if(isChecked) {
                   mSmsBookingCallback.callSmsBookingApi(1);
               }else {

                   // Disabling SMS booking requires a verified e-mail; otherwise keep it on
                   int emailVerified = SharedPreferenceUtils.readInteger(mContext, "emailVerified", 0);
                   // When the e-mail is unverified, the box is forced back on. This listener is
                   // still attached, so setChecked(true) fires it again with isChecked true. That
                   // calls callSmsBookingApi(1) before the verify-email dialog is shown.
                   if (emailVerified == 0) {
                       settingHolder.mSettingSmsBookingCb.setChecked(true);
                       mSmsBookingCallback.showVerifyEmailDialog();
                   } else
                       mSmsBookingCallback.callSmsBookingApi(0);
               }

           }
       });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_settings_option, parent, false);
        SettingViewHolder viewHolder = new SettingViewHolder(view);
        return viewHolder;
    }

    /**
     * Keeps the caller's list itself rather than a copy. Later changes to that list appear only
     * after another notify.
     */
    public void setData(ArrayList<String> mSettingOptionList) {
        this.mSettingOptionList = mSettingOptionList;
        notifyDataSetChanged();
    }

    private class SettingViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRootLyt;
        private TextView mSettingOptionTv;
        private CheckBox mSettingSmsBookingCb;
        private ImageView mSettingRightArrowIv;
        private ImageView mSettingItemIv;


        public SettingViewHolder(View itemView) {
            super(itemView);

            mRootLyt = itemView.findViewById(R.id.settingsLyt);
            mSettingOptionTv = itemView.findViewById(R.id.setting_option_tv);
            mSettingItemIv = itemView.findViewById(R.id.item_iv);
            mSettingSmsBookingCb = itemView.findViewById(R.id.sms_booking_check_box);
            mSettingRightArrowIv = itemView.findViewById(R.id.right_arrow_iv);


            mRootLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   // Reads the position at click time rather than at bind time. During pending
                   // layout changes this can be RecyclerView.NO_POSITION (-1), and that value is
                   // passed on unchanged.
                   mSettingsClickListener.onItemClick(getAdapterPosition());

                }
            });



        }
    }
}
