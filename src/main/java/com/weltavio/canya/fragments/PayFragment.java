/*
 * Shows the user's saved payment card and lets them add or remove it, talking to the server
 * through PaymentApiHelper. onCreate requests the card details, and every reply arrives in
 * onPaymentApiResponse. That method either fills the card view through initObjects, resets the
 * view after a removal, or offers to add a card on a 409 error. Adding a card passes a callback to
 * AddCardFragment through its static cardDetailsCallback field, so that fragment can make this one
 * fetch the details again. The "isCardAdded" preference is set to 1 when a card is shown and to 0
 * after a removal.
 */
package com.weltavio.canya.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.PaymentActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.IPaymentApiHelper;
import com.weltavio.canya.custom.PaymentApiHelper;
import com.weltavio.canya.models.CardDetails;
import com.weltavio.canya.models.PaymentApiResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

public class PayFragment extends BaseFragment implements View.OnClickListener, IPaymentApiHelper {

    private View mRootView;
    private Context mContext;
    private Button mAddCard;
    private TextView mCardHolderNameTv;
    private TextView mCardNumberTv;
    private CardDetails mCardDetails;
    private RelativeLayout mCardDetailsLayout;
    private ImageView mCreditCardIv;
    private CanyaFontHelveticaNeue mRemoveCard;
    private String expiryDate;
    /**
     * Handed to AddCardFragment; getCcDetails only re-requests the card details, and the reply
     * refreshes this screen through onPaymentApiResponse.
     */
    ICardDetails cardDetailsCallback = new ICardDetails() {
        @Override
        public void getCcDetails() {
            getCardDetails();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null == context) {
            this.mContext = getActivity();
        } else {
            this.mContext = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first card lookup; its result comes back through onPaymentApiResponse with
        // this fragment as delegate.
        getCardDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_pay, container, false);
            // initViews also wires the click listeners, so they too are set only on first
            // inflation.
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    protected void initActionbar() {

    }

    @Override
    protected void initListeners() {
        mAddCard.setOnClickListener(this);
        mRemoveCard.setOnClickListener(this);
    }

    @Override
    public void initObjects() {
        // With a card present, the details layout, remove link and card image are shown and the
        // holder name is set at once, while the masked number waits for decryption.
        if (mCardDetails != null) {
            SharedPreferenceUtils.writeInteger(mContext, "isCardAdded", 1);
            mCardDetailsLayout.setVisibility(View.VISIBLE);
            mRemoveCard.setVisibility(View.VISIBLE);
            mCreditCardIv.setVisibility(View.VISIBLE);
            mCardHolderNameTv.setText(mCardDetails.getCardHolderName());
            ((PaymentActivity) mContext).showProgressDialog();
            // Card number is decrypted off the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String cardNumber = CanyaUtils.getDecryptedString(mCardDetails.getCardNo());
                    // Keeps only the last four characters, so the decrypted number must be at
                    // least four long. For example, a number ending 1234 displays as "**** ****
                    // **** 1234".
                    final String lastFour = cardNumber.substring(cardNumber.length() - 4);
                    // The check is made after decryption so nothing is posted through
                    // getActivity() once the fragment has been detached.
                    if (isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCardNumberTv.setText("**** **** **** " + lastFour);
                                mAddCard.setVisibility(View.GONE);
                                ((PaymentActivity) mContext).dismissProgressDialog();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Without a card only the add button is offered.
            mCardDetailsLayout.setVisibility(View.GONE);
            mAddCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        mAddCard = (Button) mRootView.findViewById(R.id.add_card_button);
        mRemoveCard = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.card_remove);
        mCardDetailsLayout = (RelativeLayout) mRootView.findViewById(R.id.card_details_layout);
        mCardHolderNameTv = (TextView) mRootView.findViewById(R.id.card_holder_name_tv);
        mCardNumberTv = (TextView) mRootView.findViewById(R.id.card_number_with_stars);
        mCreditCardIv = (ImageView) mRootView.findViewById(R.id.credit_card_image);

        // Placeholder holder name made from the stored first and last names joined by a space;
        // initObjects replaces it with the card's own holder name once details load.
        String mUserName = SharedPreferenceUtils.readString(mContext, "firstName", "") + " "
                + SharedPreferenceUtils.readString(mContext, "lastName", "");
        mCardHolderNameTv.setText(mUserName);
        initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_remove:
                showRemoveCardAlert(getString(R.string.remove_card_alert));
                break;
            case R.id.add_card_button:
                // The callback is stored in AddCardFragment's static field before that fragment is
                // shown, so it is already there when that fragment uses it.
                AddCardFragment.cardDetailsCallback = cardDetailsCallback;
                AddCardFragment addCardFragment = new AddCardFragment();
                ((BaseActivity) mContext).fragmentTransaction(addCardFragment, true, 1);
                break;
        }
    }

    /**
     * expiryDate joins month then year from the current card before the delete request is sent;
     * the server reply comes back later as simplePaymentResponse in onPaymentApiResponse.
     */
    private void removeCreditCard() {
        if (mCardDetails != null) {
            expiryDate = mCardDetails.getExpiryMonth() + mCardDetails.getExpiryYear();
        }
        PaymentApiHelper paymentApiHelper = new PaymentApiHelper(mContext);
        paymentApiHelper.delegate = this;
        paymentApiHelper.removeCreditCardOrBankAccount(true);
    }

    /**
     * Records a removal event with action "Remove"; the source is "Bookings" or "Payments", chosen
     * from PaymentActivity.isAddPaymentMethod.
     */
    private void setRemovePaymentBkEvent(String source) {
        BKData bkData = new BKData();
        bkData.action = "Remove";
        bkData.source = source;
        BKCustomEvents.bkEventUserDidAddCard(bkData);
    }

    /**
     * Reuses the dialog_gps_access layout as a two-button prompt: the title is hidden and the
     * server message is shown. Its add button simulates a tap on mAddCard, so it follows the same
     * path as onClick.
     */
    private void showAddCardDialog(final String error) {
        final Dialog mDialog = CanyaUtils.createDialog(R.layout.dialog_gps_access,
                getString(R.string.app_name), mContext);
        TextView titleTv = (TextView) mDialog.findViewById(R.id.title_tv);
        TextView messageTv = (TextView) mDialog.findViewById(R.id.message_tv);
        TextView yesTv = (TextView) mDialog.findViewById(R.id.yes_tv);
        TextView noTv = (TextView) mDialog.findViewById(R.id.no_tv);

        titleTv.setVisibility(View.GONE);

        messageTv.setText(error);

        yesTv.setText(getResources().getString(R.string.add_card));
        yesTv.setTextColor(getResources().getColor(R.color.canya_green));
        noTv.setText(getResources().getString(R.string.cancel));

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mAddCard.performClick();
            }
        });
        mDialog.setCancelable(true);
    }

    private void showRemoveCardAlert(String message) {
        // Removal starts only after Yes; Cancel closes the alert without sending a request.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        removeCreditCard();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    public void getCardDetails() {
        PaymentApiHelper paymentApiHelper = new PaymentApiHelper(mContext);
        paymentApiHelper.delegate = this;
        paymentApiHelper.getPaymentDetails();
    }

    @Override
    public void onPaymentApiResponse(PaymentApiResponse response) {
        // A null response is ignored. Branches are checked in order, so a response that carries
        // payment details is never handled as a removal.
        if (response != null) {
            if (response.paymentDetailsData != null) {
                mCardDetails = response.paymentDetailsData.getCardDetails();
                initObjects();
            } else if (response.simplePaymentResponse != null) {
                if (((PaymentActivity) mContext).isAddPaymentMethod) {
                    setRemovePaymentBkEvent("Bookings");
                } else {
                    setRemovePaymentBkEvent("Payments");
                }
                mCardDetailsLayout.setVisibility(View.GONE);
                mAddCard.setVisibility(View.VISIBLE);
                SharedPreferenceUtils.writeInteger(mContext, "isCardAdded", 0);
            } else if (response.apiError != null) {
                // Only status 409 reaches the user, as a prompt offering to add a card; other
                // errors change nothing on this screen.
                if (response.apiError.status() == 409) {
                    showAddCardDialog(response.apiError.message());
                }
            }
        }
    }

    interface ICardDetails {
        void getCcDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the screen name field inherited from BaseFragment on each resume.
        customScreenName = PayFragment.class.getSimpleName();
    }
}
