/*
 * Collects a new payment card's holder name, number, CCV and expiry, encrypts them and sends them
 * through PaymentApiHelper, filling the billing address from a reverse-geocoded device location.
 * onAttach stores the context and the activity's action bar. onCreate starts the location lookup.
 * onCreateView inflates the layout once and wires the pickers and listeners. onResume sets up the
 * Save and Back actions. The address fields are written by the geocode callback and read later by
 * the save thread, so a save made before geocoding finishes sends empty address strings. The
 * server's answer arrives in onPaymentApiResponse, which closes the screen.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.PaymentActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.IPaymentApiHelper;
import com.weltavio.canya.custom.PaymentApiHelper;
import com.weltavio.canya.maps.CanyaLocationListener;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.models.CardDetails;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.PaymentApiResponse;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.GPSTracker;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class AddCardFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, NumberPicker.OnValueChangeListener, IPaymentApiHelper, CanyaLocationListener, LocationResponseInterface {

    /**
     * Separator inserted between four-digit groups of the card number by afterTextChanged.
     */
    private static final char SPACE = ' ';
    /**
     * Static hook whose getCcDetails is called after a card is saved while not in
     * add-payment-method mode, so it must be set before such a save completes.
     */
    public static PayFragment.ICardDetails cardDetailsCallback;
    private Context mContext;
    private View mRootView;
    private EditText mCardHolderName, mCardNumber, mCCV, mFirstNameEt, mLastNameEt;
    private TextView mCardExpiry, mAddCardNote;
    private NumberPicker mMonthPicker, mYearPicker;
    private LinearLayout mPickerLayout;
    private String[] mMonthsArray;
    private CanyaActionbar mCanyaActionbar;
    /**
     * selectedMonth is one-based (1 to 12) and selectedYear is a full year, both copied from the
     * pickers by setStringToExpiry; providerEarnings is only read when isEditInvoice is true.
     */
    private int selectedYear, selectedMonth, providerEarnings;
    private boolean isEditInvoice;
    private Handler gpsDialogHandler;
    /**
     * Billing address parts, filled by onLocationDetailsResponse and read by the save thread,
     * which sends an empty string for any that stay unset.
     */
    private String mAddr1, mAddr2, mCity, mState, mZipCode, mCountry, mFullAddress;
    private GPSTracker gpsTracker;

    /**
     * Posted by onCreate when no location is available and the location provider is off. It
     * dismisses the progress dialog first, then shows the settings prompt only if the fragment is
     * still attached, since the dialog needs a live context.
     */
    private Runnable gpshandlerRunnable = new Runnable() {
        @Override
        public void run() {
            ((PaymentActivity) mContext).dismissProgressDialog();
            if (!isAdded()) {
                return;
            }
            showSettingsAlert();
        }
    };

    /**
     * Creates a fresh helper for each save and registers this fragment as its delegate, so the
     * result comes back through onPaymentApiResponse.
     */
    private void addCardApiCall(CardDetails card) {
        PaymentApiHelper addCardApiHelper = new PaymentApiHelper(mContext);
        addCardApiHelper.delegate = this;
        addCardApiHelper.saveCardDetails(card);
    }

    /**
     * Returning false from onCreateActionMode stops the copy/paste action bar from starting;
     * turning off long-click and text selection removes the other ways to reach it.
     */
    private void disableCopyPaste(EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
    }

    /**
     * Reverse-geocodes the point; the result arrives asynchronously in onLocationDetailsResponse.
     */
    private void getGeoLocation(double lat, double lng) {
        LocationHelper locationHelper = new LocationHelper(mContext);
        locationHelper.delegate = this;
        locationHelper.getLocationAddress(new LatLng(lat, lng));
    }

    /**
     * Reports a cancelled add-card event, splitting text such as "03/2030" at the slash into month
     * "03" and year "2030"; an empty expiry sends no month or year.
     */
    private void setCancelUserAddCardBkEvent(String source) {
        String expiryString = mCardExpiry.getText().toString().trim();
        BKData data = new BKData();
        data.action = "Cancel";
        if (TextUtils.isEmpty(expiryString)) {
            // No Expiry Month & Year Pass
        } else {
            data.expiryMonth = expiryString.substring(0, expiryString.indexOf('/'));
            data.expiryYear = expiryString.substring(expiryString.indexOf('/') + 1, expiryString.length());
        }
        data.source = source;
        BKCustomEvents.bkEventUserDidAddCard(data);
    }

    /**
     * Picker value 2 becomes month 3 and is zero-padded, so with year 2030 the label reads
     * "03/2030"; months 10 to 12 are not padded.
     */
    private void setStringToExpiry() {
        selectedYear = mYearPicker.getValue();
        selectedMonth = mMonthPicker.getValue() + 1;
        if (selectedMonth < 10) {
            mCardExpiry.setText("0" + selectedMonth + "/" + selectedYear);
        } else {
            mCardExpiry.setText(selectedMonth + "/" + selectedYear);
        }
    }

    /**
     * Same event as the cancel report but with action "Save"; the source tells which flow the card
     * was added from.
     */
    private void setUserAddCardBkEvent(String source) {
        String expiryString = mCardExpiry.getText().toString().trim();
        BKData data = new BKData();
        data.action = "Save";
        if (TextUtils.isEmpty(expiryString)) {
            // No Expiry Month & Year Pass
        } else {
            data.expiryMonth = expiryString.substring(0, expiryString.indexOf('/'));
            data.expiryYear = expiryString.substring(expiryString.indexOf('/') + 1, expiryString.length());
        }
        data.source = source;
        BKCustomEvents.bkEventUserDidAddCard(data);
    }

// ********************************************** Callback Methods ***********************************************************************************************************

    @Override
    public void afterTextChanged(Editable s) {
        // Handles deletion: when the text length lands on 5, 10 or 15 and ends in a space, the
        // space is removed, so "1234 " becomes "1234". The new length is not a multiple of 5, so
        // the re-entrant call this edit causes changes nothing.
        if (s.length() > 0 && (s.length() % 5) == 0) {
            final char c = s.charAt(s.length() - 1);
            if (SPACE == c) {
                s.delete(s.length() - 1, s.length());
            }
        }
        // Handles typing: a digit at position 5, 10 or 15 gets a space inserted before it, so
        // "12345" becomes "1234 5". Once the text already splits into four groups no more spaces
        // are added, which caps a 16-digit number at 19 characters.
        if (s.length() > 0 && (s.length() % 5) == 0) {
            char c = s.charAt(s.length() - 1);
            // Only if its a digit where there should be a space we insert a space
            if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(SPACE)).length <= 3) {
                s.insert(s.length() - 1, String.valueOf(SPACE));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Returns null when the tracker is connected. Otherwise it returns the last known position, or
     * null after asking the tracker to connect when none is known.
     */
    public LatLng getCurrentLocation() {
        if (!gpsTracker.isConnected()) {
            LatLng currLatLng = null;
            Location location = gpsTracker.getLastKnownLocation();
            if (null != location) {
                currLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                gpsTracker.connect();
            }
            return currLatLng;
        }
        return null;
    }

	@Override
	/** Initialize Action Bar*/
    protected void initActionbar() {
        // The action bar belongs to the activity, so its texts and listeners are set again each
        // time this fragment resumes.
        CanyaUtils.changeStatusBarColor(((PaymentActivity) mContext), true);
        mCanyaActionbar.setRightText(getString(R.string.save).toLowerCase());
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.add_payment_caption));
        mCanyaActionbar.setCanyaGreenBackround();
        ((PaymentActivity) mContext).setToolbarBackground(false);

        // Save handler: checks the expiry, then the fields, and only when all pass does it build
        // and send the card on a worker thread.
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mRootView);
                String cardHolder = mFirstNameEt.getText().toString().trim();
                String cardHolderLast = mLastNameEt.getText().toString().trim();
                final String cardHolderName = cardHolder + " " + cardHolderLast;
                final String cardNumber = mCardNumber.getText().toString().trim();
                final String ccv = mCCV.getText().toString().trim();
                final String cardExpiry = mCardExpiry.getText().toString().trim();
                // Month and year are later sent from the selectedMonth and selectedYear fields,
                // not from this split text.
                String[] datePartArray = cardExpiry.split("/");

                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, selectedMonth is one-based
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                int currentYear = calendar.get(Calendar.YEAR);
                // Rejects only a month earlier in the current year; for example, in March (3) a
                // choice of February (2) of the same year fails. The year picker cannot go below
                // the current year.
                if(currentYear == selectedYear && selectedMonth < currentMonth){
                    shortToast("Please add a valid date");
                }else if (cardHolder.length() > 0 && cardHolderLast.length() > 0 && cardHolderName.length() > 0
                        && cardNumber.length() >= 16 + 3 && ccv.length() >= 3
                        && cardExpiry.length() > 0) {
                    ((PaymentActivity) mContext).showProgressDialogNotCancellable();
                    // Encrypting the four card values runs off the main thread; the progress
                    // dialog shown just before is not cancellable.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CardDetails cardDetails = new CardDetails();
                            cardDetails.setCardHolderName(cardHolderName.trim());
                            // Newline characters are stripped from each encrypted value before it
                            // is stored in CardDetails.
                            cardDetails.setCardNo(CanyaUtils.getEncryptedString(cardNumber).replace("\n", "").trim());
                            cardDetails.setCcv(CanyaUtils.getEncryptedString(ccv).replace("\n", "").trim());
                            cardDetails.setExpiryMonth(CanyaUtils.getEncryptedString(String.valueOf(selectedMonth)).replace("\n", "").trim());
                            cardDetails.setExpiryYear(CanyaUtils.getEncryptedString(String.valueOf(selectedYear)).replace("\n", "").trim());
                            if (!TextUtils.isEmpty(mAddr1)) {
                                cardDetails.setAddress1(mAddr1.trim());
                            } else {
                                cardDetails.setAddress1("");
                            }

                            if (!TextUtils.isEmpty(mAddr2)) {
                                cardDetails.setAddress2(mAddr2.trim());
                            } else {
                                cardDetails.setAddress2("");
                            }

                            if (!TextUtils.isEmpty(mCity)) {
                                cardDetails.setCity(mCity.trim());
                            } else {
                                cardDetails.setCity("");
                            }

                            if (!TextUtils.isEmpty(mState)) {
                                cardDetails.setState(mState.trim());
                            } else {
                                cardDetails.setState("");
                            }

                            if (!TextUtils.isEmpty(mZipCode)) {
                                cardDetails.setZip(mZipCode.trim());
                            } else {
                                cardDetails.setZip("");
                            }

                            if (!TextUtils.isEmpty(mCountry)) {
                                cardDetails.setCountry(mCountry.trim());
                            } else {
                                cardDetails.setCountry("");
                            }

                            // The fragment may have been detached while this thread ran; in that
                            // case no request is sent.
                            if (isAdded()) {
                                addCardApiCall(cardDetails);
                            }
                        }
                    }).start();
                } else {
                    // Reports only the first failing check, in the order listed.
                    if (cardHolder.length() <= 0) {
                        shortToast("Please enter first name");
                    } else if(cardHolderLast.length() <= 0){
                        shortToast("Please enter last name");
                    } else if (cardHolderName.length() <= 0) {
                        shortToast("Please enter card Holder Name");
                    } else if (cardNumber.length() <= 0) {
                        shortToast("Please enter Card Number");
                    } else if (cardNumber.length() < 19) {
                        // The 19-character minimum is 16 digits plus the three separators inserted
                        // by afterTextChanged.
                        shortToast("Card Number should be 16 digits");
                    } else if (cardExpiry.length() <= 0) {
                        shortToast("Please select expiry date");
                    } else if (ccv.length() <= 0) {
                        shortToast("Please enter CCV");
                    } else if (ccv.length() < 3) {
                        shortToast("CCV should be 3 digits");
                    }
                }
            }
        });

        // Back: logs a cancel event, then finishes the whole activity in add-payment-method mode,
        // or otherwise returns to the previous fragment.
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mRootView);
                setCancelUserAddCardBkEvent("Payments");
                if (((PaymentActivity) mContext).isAddPaymentMethod)
                    ((PaymentActivity) mContext).finish();
                else getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Reads the invoice-edit flag and, only when it is set, the provider earnings shown in the
     * note.
     */
    public void initArguments() {
        if (getArguments() != null) {
            isEditInvoice = getArguments().getBoolean("isEditInvoice", false);
            if (isEditInvoice) {
                providerEarnings = getArguments().getInt("providerEarnings");
            }
        }
    }

    /**
     * The expiry label takes focus and clicks so the picker opens either way; both pickers refresh
     * the label, and the card number gets group formatting.
     */
    @Override
    protected void initListeners() {
        mCardExpiry.setOnClickListener(this);
        mCardExpiry.setOnFocusChangeListener(this);
        mMonthPicker.setOnValueChangedListener(this);
        mYearPicker.setOnValueChangedListener(this);
        mCardNumber.addTextChangedListener(this);
    }

    @Override
    public void initObjects() {
        // Name, card number and CCV fields cannot be copied from or pasted into.
        disableCopyPaste(mFirstNameEt);
        disableCopyPaste(mLastNameEt);
        disableCopyPaste(mCardNumber);
        disableCopyPaste(mCCV);

        // Depends on isEditInvoice, so initArguments must run before this for the provider note to
        // appear.
        if (isEditInvoice) {
            // Replaces the default note with one that includes the provider earnings.
            mAddCardNote.setText(String.format(getString(R.string.add_card_note_provider), "" + providerEarnings));
        }
    }

    /**
     * Initialize Layout Views
     */
    @Override
    protected void initViews() {
        // Runs once per inflated layout, then calls initObjects and initListeners, which need
        // these views in place.
        mCardHolderName = (EditText) mRootView.findViewById(R.id.card_holder_name_et);
        mFirstNameEt = (EditText) mRootView.findViewById(R.id.first_name_et);
        mLastNameEt = (EditText) mRootView.findViewById(R.id.last_name_et);
        mCardNumber = (EditText) mRootView.findViewById(R.id.card_number_et);
        mCCV = (EditText) mRootView.findViewById(R.id.ccv_number);
        mCardExpiry = (TextView) mRootView.findViewById(R.id.expiry_date);
        mAddCardNote = (TextView) mRootView.findViewById(R.id.add_card_note_1);
        mPickerLayout = (LinearLayout) mRootView.findViewById(R.id.picker_layout);

        mMonthPicker = (NumberPicker) mRootView.findViewById(R.id.month_picker);
        // Short month names for the default locale; picker values 0 to 11 index into this array.
        mMonthsArray = new DateFormatSymbols().getShortMonths();
        mMonthPicker.setMinValue(0);
        mMonthPicker.setMaxValue(mMonthsArray.length - 1);
        mMonthPicker.setDisplayedValues(mMonthsArray);

        mYearPicker = (NumberPicker) mRootView.findViewById(R.id.year_picker);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Years run from the current year through 20 years ahead, 21 choices in all.
        mYearPicker.setMinValue(year);
        mYearPicker.setMaxValue(year + 20);
        // Pre-fills the name fields from stored preferences, leaving them empty when nothing is
        // stored.
        String firstName = SharedPreferenceUtils.readString(mContext, "firstName", "");
        String lastName = SharedPreferenceUtils.readString(mContext, "lastName", "");
        mFirstNameEt.setText(firstName);
        mLastNameEt.setText(lastName);
        hideKeyboard(mCardHolderName);
        initObjects();
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to the hosting activity when no context is passed. The host must be a
        // BaseActivity for the action bar lookup, and other methods also cast it to
        // PaymentActivity.
        if (context == null) {
            mContext = getActivity();
        } else {
            mContext = context;
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    // ********************************************* Callback Methods***********************************************************************************

    @Override
    public void onClick(View v) {
        // Opens the month/year picker and writes its current values to the label at once, so an
        // expiry exists even if the pickers are never moved.
        if (v.getId() == R.id.expiry_date) {
            mPickerLayout.setVisibility(View.VISIBLE);
            setStringToExpiry();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * onAttach has already set mContext by this point. A stored non-zero latitude and longitude
     * are geocoded directly; otherwise the live location is tried.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gpsTracker = new GPSTracker(mContext, this);
        Double currentLatitude = (double) SharedPreferenceUtils.readDouble(mContext, "latitude", 0f);
        Double currentLongitude = (double) SharedPreferenceUtils.readDouble(mContext, "longitude", 0f);

        if (currentLatitude != 0 && currentLongitude != 0f) {
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            getGeoLocation(latLng.latitude, latLng.longitude);
        } else {
            LatLng latLng = getCurrentLocation();
            if (null != latLng) {
                getGeoLocation(latLng.latitude, latLng.longitude);
            } else {
                // No location yet: a progress dialog is shown, and if the provider is off the
                // settings prompt is scheduled after 10000 ms (10 seconds).
                gpsDialogHandler = new Handler();
                ((PaymentActivity) mContext).showProgressDialog(getString(R.string.please_wait));
                if (!gpsTracker.isLocationProviderOn()) {
                    if (null != gpshandlerRunnable) {
                        gpsDialogHandler.postDelayed(gpshandlerRunnable, 10000);
                    }
                }
            }
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation; on reuse it is first detached from its old
        // parent, because a view with a parent cannot be added to another container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_add_card, container, false);
            initViews();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on the expiry label hides the keyboard and opens the picker through onClick;
        // losing focus hides the picker again.
        if (hasFocus) {
            hideKeyboard(mRootView);
            v.performClick();
        } else {
            if (mPickerLayout.isShown()) {
                mPickerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A non-null fix is geocoded directly; otherwise the tracker's position is used instead.
        if (null != location) {
            getGeoLocation(location.getLatitude(), location.getLongitude());
        } else {
            LatLng current_location = getCurrentLocation();
            getGeoLocation(current_location.latitude, current_location.longitude);
        }
    }

    @Override
    public void onLocationDetailsResponse(Result result) {

        // Kept as the full formatted address, while the components below fill the separate address
        // fields.
        String no_loc = result.getFormattedAddress();
        String[] neighbour = new String[result.getAddressComponents().size()];
        for (int i = 0; i < result.getAddressComponents().size(); i++) {
            neighbour[i] = result.getAddressComponents().get(i).getLongName();
            // Only the first type of each component decides which field it fills.
            String type = result.getAddressComponents().get(i).getTypes().get(0);

            if (!TextUtils.isEmpty(neighbour[i]) || !neighbour[i].equals(null) || neighbour[i].length() > 0 || !neighbour[i].equals("")) {
                // Components arrive in response order: a premise sets mAddr1 with a trailing
                // space, and a later route replaces mAddr1 entirely. Components of unlisted types
                // are ignored, and fields with no match keep their earlier values.
                if (type.equalsIgnoreCase("premise")) {
                    mAddr1 = neighbour[i] + " ";
                } else if (type.equalsIgnoreCase("route")) {
                    mAddr1 = "" + neighbour[i];
                } else if (type.equalsIgnoreCase("political")) {
                    mAddr2 = neighbour[i];
                } else if (type.equalsIgnoreCase("locality")) {
                    mCity = neighbour[i];
                } else if (type.equalsIgnoreCase("administrative_area_level_1")) {
                    mState = neighbour[i];
                } else if (type.equalsIgnoreCase("postal_code")) {
                    mZipCode = neighbour[i];
                } else if (type.equalsIgnoreCase("country")) {
                    mCountry = neighbour[i];
                }
            }
        }
        mFullAddress = no_loc;
    }

    @Override
    public void onLocationReceived(CustomLatLng customLatLng) {

    }

    @Override
    public void onPaymentApiResponse(PaymentApiResponse response) {
        // Only a response with a non-null simplePaymentResponse counts as a success; any other
        // response leaves the screen open with no message.
        if (response != null) {
            if (response.simplePaymentResponse != null) {
                // In add-payment-method mode the activity returns RESULT_OK and finishes; the save
                // event is logged with source "Bookings", and the isCardAdded flag is stored as 1.
                if (((PaymentActivity) mContext).isAddPaymentMethod) {
                    ((PaymentActivity) mContext).setResult(Activity.RESULT_OK);
                    ((PaymentActivity) mContext).finish();
                    setUserAddCardBkEvent("Bookings");
                    SharedPreferenceUtils.writeInteger(mContext, "isCardAdded", 1);
                } else {
                    // Otherwise the server message is shown, the card list is asked to reload
                    // through cardDetailsCallback, and the fragment stack returns to the previous
                    // screen.
                    setUserAddCardBkEvent("Payments");
                    shortToast(response.simplePaymentResponse.getMessage());
                    hideKeyboard(mRootView);
                    cardDetailsCallback.getCcDetails();
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }

    /**
     * Drops the fragment's references to the delayed-prompt handler and runnable when the fragment
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != gpsDialogHandler) {
            gpsDialogHandler = null;
        }

        if (null != gpshandlerRunnable) {
            gpshandlerRunnable = null;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Any change on either picker rewrites the expiry label and the selected month and year.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        setStringToExpiry();
    }

    /**
     * A prompt that cannot be dismissed by tapping outside it: Settings opens the system location
     * settings, and Cancel closes the payment activity.
     */
    public void showSettingsAlert() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.gps_settings));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.gps_not_enabled));
        builder.setPositiveButton(getString(R.string.settings_cap), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings screen.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                dialog.dismiss();

                // The settings screen is opened with request code SETTINGS_INTENT.
                startActivityForResult(intent, AppConstants.RequestCodes.SETTINGS_INTENT);

            }
        });

        // Declining to turn on location ends the whole payment activity, not just this fragment.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((PaymentActivity) mContext).finish();
            }
        });
        builder.show();
    }
}
