/*
 * Feeds a RecyclerView one flat list built from six separately set job lists, stacked in a fixed
 * order: awaiting invoice, awaiting payments, suspended payments, awaiting reviews, completed,
 * cancelled. getItemCount sums their sizes, and getItemViewType finds a position's section from
 * running totals of those sizes. onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder subtracts the earlier sections' sizes to index the section's own list. Each
 * list setter triggers a full rebind. A one-way calendar flag shows the client's name and image
 * instead of the provider's and leaves the first four sections out of type lookup. Row clicks
 * reach one shared listener with the job, its in-section index and a per-section code.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.SwipeLayout;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.OnBookingsClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Extends the raw Adapter type, so holders arrive as plain RecyclerView.ViewHolder and
 * onBindViewHolder has to choose its branch with instanceof checks against the six inner holder
 * classes.
 */
public class HistoryBookingsRecyclerAdapter extends RecyclerView.Adapter {


    /**
     * Receives clicks from the payment, suspended, review and completed rows and from the
     * cancelled delete button. The four row handlers test it for null before calling it.
     */
    private OnBookingsClickListener onHistoryBookingsClickListener;
    /**
     * The six section lists start null, and their setters replace each one whole. getItemCount and
     * the bind branches treat a null list as empty, but getItemViewType calls size() on them
     * directly.
     */
    private ArrayList<Job> mAwaitingPaymentsList;
    private ArrayList<Job> mAwaitingReviewsList;
    private ArrayList<Job> mCompletedList;

    /**
     * Jobs in the third section, placed after awaiting payments and before awaiting reviews.
     */
    private ArrayList<Job> msuspendedPayment;
    /**
     * Used for Picasso loads and for reading the localized schedule-type strings that
     * onBindViewHolder compares against.
     */
    private Context mContext;
    /**
     * Jobs in the last section. This is the only list the adapter changes itself, through
     * removeCancelledJob.
     */
    private ArrayList<Job> mCancelledList;
    /**
     * Jobs in the first section, which occupy adapter positions 0 to size-1.
     */
    private ArrayList<Job> mAwaitingInvoice;
    /**
     * Set once by setIsFromCalendarFragment and never cleared. It is read on every type lookup and
     * every bind.
     */
    private boolean isFromCalendarFragment = false;

    /**
     * Stores only the context and the listener; all six lists stay null until their setters run.
     * getItemViewType needs them set before the first layout, and in calendar mode it still needs
     * the completed and cancelled lists.
     */
    public HistoryBookingsRecyclerAdapter(Context context, OnBookingsClickListener listener) {

        mContext = context;
        onHistoryBookingsClickListener = listener;
    }

    private int getCancelledItemPosition(int position) {
        int awaitingInvoice = 0;
        if (mAwaitingInvoice != null && mAwaitingInvoice.size() > 0) {
            awaitingInvoice = mAwaitingInvoice.size();
        }
        int suspedPayment = 0;
        if (msuspendedPayment != null && msuspendedPayment.size() > 0) {
            suspedPayment = msuspendedPayment.size();
        }
        int cancelledItemPosition = position - (awaitingInvoice + mAwaitingPaymentsList.size() + mAwaitingReviewsList.size() + mCompletedList.size() + suspedPayment);
        return cancelledItemPosition;
    }


    /**
     * Indexes the cancelled list directly with the given index, with no section offset subtracted.
     * Returns null when that list is null or empty.
     */
    public Job getItem(int position) {
        if (mCancelledList != null && mCancelledList.size() > 0) {
            return mCancelledList.get(position);
        }
        return null;
    }

    /**
     * Adds the six list sizes, counting a null or empty list as 0. With 2 invoice, 3 payment, 1
     * suspended, 0 review, 4 completed and 2 cancelled jobs, it returns 12. These are the adapter
     * positions 0 to 11 that getItemViewType divides up.
     */
    @Override
    public int getItemCount() {
        int awaiting_invoice = 0;
        int suspended_payment = 0;
        int awaiting_payment = 0;
        if (mAwaitingPaymentsList != null && mAwaitingPaymentsList.size() > 0) {
            awaiting_payment = mAwaitingPaymentsList.size();

        }

        int awaiting_reviews = 0;
        if (mAwaitingReviewsList != null && mAwaitingReviewsList.size() > 0) {
            awaiting_reviews = mAwaitingReviewsList.size();
        }

        int completed = 0;
        if (mCompletedList != null && mCompletedList.size() > 0) {
            completed = mCompletedList.size();
        }

        int cancelled = 0;
        if (mCancelledList != null && mCancelledList.size() > 0) {
            cancelled = mCancelledList.size();
        }

        if (mAwaitingInvoice != null && mAwaitingInvoice.size() > 0) {
            awaiting_invoice = mAwaitingInvoice.size();
        }
        if (msuspendedPayment != null && msuspendedPayment.size() > 0) {
            suspended_payment = msuspendedPayment.size();
        }

        return (awaiting_payment + awaiting_reviews + completed + cancelled + awaiting_invoice + suspended_payment);
    }

    /**
     * Outside calendar mode, this reads all six sizes. In calendar mode it reads only completed
     * and cancelled, leaving the other four counts at 0 so their ranges are empty and completed
     * starts at position 0. Each section claims the half-open range that begins at the sum of the
     * earlier sections' sizes. The order of these sums must match the offsets subtracted in
     * onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        int awaiting_invoice = 0;
        int awaiting_payments = 0;
        int awaiting_reviews = 0;
        int completed = 0;
        int cancelled = 0;
        int suspended_payments = 0;
        if (!isFromCalendarFragment) {
            awaiting_payments = mAwaitingPaymentsList.size();
            awaiting_reviews = mAwaitingReviewsList.size();
        }
        completed = mCompletedList.size();
        cancelled = mCancelledList.size();
        if (!isFromCalendarFragment) {
            awaiting_invoice = mAwaitingInvoice.size();
            suspended_payments = msuspendedPayment.size();
        }
        // Starting value from the base adapter, which is 0. It is kept only when the position
        // falls in no section's range, and no VIEW_TYPES constant equals it.
        int viewType = super.getItemViewType(position);
        // With counts 2, 3, 1, 0, 4, 2 (invoice, payments, suspended, reviews, completed,
        // cancelled), positions 0 and 1 land here, 2 to 4 are payments, 5 is suspended, 6 to 9 are
        // completed and 10 and 11 are cancelled.
        if (awaiting_invoice != 0 && position < awaiting_invoice) {
            viewType = VIEW_TYPES.awaiting_invoice;
        } else if (awaiting_payments != 0 && position >= awaiting_invoice && position < (awaiting_invoice + awaiting_payments)) {
            viewType = VIEW_TYPES.awaiting_payments;
        } else if (suspended_payments != 0 && position >= (awaiting_invoice + awaiting_payments) && position < (awaiting_invoice + awaiting_payments + suspended_payments)) {
            viewType = VIEW_TYPES.suspended_payments;
        } else if (awaiting_reviews != 0 && position >= (awaiting_invoice + awaiting_payments + suspended_payments) && position < (awaiting_invoice + awaiting_payments + awaiting_reviews + suspended_payments)) {
            viewType = VIEW_TYPES.awaiting_reviews;
        } else if (completed != 0 && position >= (awaiting_invoice + awaiting_payments + awaiting_reviews + suspended_payments) && position < (awaiting_invoice + awaiting_payments + awaiting_reviews + suspended_payments + completed)) {
            viewType = VIEW_TYPES.completed;
        } else if (cancelled != 0 && position >= (awaiting_invoice + suspended_payments + awaiting_reviews + awaiting_payments + completed) && position < (awaiting_invoice + suspended_payments + awaiting_payments + awaiting_reviews + completed + cancelled)) {
            viewType = VIEW_TYPES.cancelled;

        }
        return viewType;
    }


    /**
     * Picks a branch by the holder's class, which onCreateViewHolder chose from the view type. It
     * then turns the adapter position into an index within that section's list. Views that differ
     * between rows are set explicitly in each branch, because RecyclerView reuses holders across
     * rows. Each branch also requires its own list to be non-null and non-empty; otherwise the
     * recycled views keep whatever they last showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AwaitingInvoiceVH) {
            if (mAwaitingInvoice != null && mAwaitingInvoice.size() > 0) {
                // The invoice section comes first, so the adapter position is already the index
                // into mAwaitingInvoice.
                final int itemPosition = position;
                AwaitingInvoiceVH awaitingInvoiceVH = (AwaitingInvoiceVH) holder;
                // The dot uses GONE, which frees its space, while the arrow uses INVISIBLE, which
                // keeps its space in the row layout.
                awaitingInvoiceVH.mGreendot.setVisibility(View.GONE);
                awaitingInvoiceVH.continueArrow.setVisibility(View.INVISIBLE);
                final Job quotedListJob = mAwaitingInvoice.get(itemPosition);

                String providerImageUrl = null;
                // In calendar mode the row shows the client's name and picture; otherwise it shows
                // the provider's.
                if (isFromCalendarFragment) {
                    providerImageUrl = quotedListJob.getClientProfileImageUrl();
                    awaitingInvoiceVH.mProviderNameTv.setText(quotedListJob.getClientUsername());
                } else {
                    providerImageUrl = quotedListJob.getProviderProfileImageUrl();
                    awaitingInvoiceVH.mProviderNameTv.setText(quotedListJob.getProviderUsername());
                }


                // A null or empty URL skips the network load and shows the watermark drawable at
                // the same size. Otherwise the watermark is both the placeholder while loading and
                // the image on failure. The loaded picture is resized to a square from one
                // dimension resource, center-cropped and given rounded corners.
                if (!TextUtils.isEmpty(providerImageUrl)) {
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop().into(awaitingInvoiceVH.mProviderIv);
                } else {
                    Picasso.with(mContext).load(R.drawable.list_watermark).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).into(awaitingInvoiceVH.mProviderIv);
                }

                awaitingInvoiceVH.mJobServiceNameTv.setText(quotedListJob.getName());
                awaitingInvoiceVH.mJobCityTv.setText(quotedListJob.getCity());
                // Parses the amount as a float, then the int cast truncates toward zero, so
                // "12.75" shows as "$12". A null amount throws NullPointerException and a
                // non-numeric one throws NumberFormatException, either of which aborts the bind.
                // This row uses the cost excluding taxes; every other priced row uses the client's
                // net total.
                int rate = (int) Float.parseFloat((quotedListJob.getTotalCostExcludingTaxes()));
                awaitingInvoiceVH.mRate.setText("$" + rate);
                // Schedule type is compared case-insensitively with localized string resources, so
                // getScheduleType must not return null. The any-time type clears the date and puts
                // the any-time text in the time field. The date type shows only the date. Every
                // other type shows the date plus a start–end range in 12-hour form.
                if (quotedListJob.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
                    awaitingInvoiceVH.mJobDateTv.setText("");
                    awaitingInvoiceVH.mJobTimeTv.setText(R.string.any_time_1);
                } else {
                    String provider_start_time = CanyaUtils.convert24To12Format(quotedListJob.getLocalStartTime());
                    String provider_end_time = CanyaUtils.convert24To12Format(quotedListJob.getLocalEndTime());
                    String job_shceduled_date = quotedListJob.getLocalStartDate();
                    awaitingInvoiceVH.mJobDateTv.setText(CanyaUtils.getTodayDateInCalendarUIFormat(job_shceduled_date));

                    if (quotedListJob.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                        awaitingInvoiceVH.mJobTimeTv.setText("");
                    } else {
                        awaitingInvoiceVH.mJobTimeTv.setText(provider_start_time + " - " + provider_end_time);
                    }
                }
                awaitingInvoiceVH.mRootRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onHistoryBookingsClickListener != null) {
                        }

                    }
                });
                // Makes the status area visible with the awaiting-invoice status text. Title and
                // value are set to VISIBLE explicitly, since the quoted layout is shared with rows
                // that show a button instead.
                awaitingInvoiceVH.jobStatusLay.setVisibility(View.VISIBLE);
                awaitingInvoiceVH.statusTitle.setVisibility(View.VISIBLE);
                awaitingInvoiceVH.statusValue.setVisibility(View.VISIBLE);
                awaitingInvoiceVH.statusValue.setText(R.string.job_status_completed_awaiting_invoice);

            }
        } else if (holder instanceof AwaitingPaymentVH) {
            if (mAwaitingPaymentsList != null && mAwaitingPaymentsList.size() > 0) {
                // Payment rows follow the invoice section, so the invoice count is subtracted,
                // with null counted as 0. With 2 invoice jobs, adapter position 3 becomes index 1.
                int itemPosition = position;
                int awaitinginvoiceSize = 0;
                if (mAwaitingInvoice != null && mAwaitingInvoice.size() > 0) {
                    awaitinginvoiceSize = mAwaitingInvoice.size();
                }
                itemPosition = itemPosition - awaitinginvoiceSize;
                AwaitingPaymentVH awaitingPaymentVH = (AwaitingPaymentVH) holder;
                final Job quotedListJob = mAwaitingPaymentsList.get(itemPosition);
                // The in-section index, captured as final for the click listener. It is fixed at
                // bind time, and the full rebind done by each setter captures fresh indices.
                final int pos = itemPosition;
                String providerImageUrl = null;
                // The green dot is set in both branches, shown only outside calendar mode, because
                // a recycled holder may still carry the previous row's state.
                if (isFromCalendarFragment) {
                    awaitingPaymentVH.mGreenDot.setVisibility(View.GONE);
                    providerImageUrl = quotedListJob.getClientProfileImageUrl();
                    awaitingPaymentVH.mProviderNameTv.setText(quotedListJob.getClientUsername());
                } else {
                    awaitingPaymentVH.mGreenDot.setVisibility(View.VISIBLE);
                    providerImageUrl = quotedListJob.getProviderProfileImageUrl();
                    awaitingPaymentVH.mProviderNameTv.setText(quotedListJob.getProviderUsername());
                }

                if (!TextUtils.isEmpty(providerImageUrl)) {
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop().into(awaitingPaymentVH.mProviderIv);
                } else {
                    Picasso.with(mContext).load(R.drawable.list_watermark).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).into(awaitingPaymentVH.mProviderIv);
                }

                awaitingPaymentVH.mJobServiceNameTv.setText(quotedListJob.getName());
                awaitingPaymentVH.mJobCityTv.setText(quotedListJob.getCity());
                // Truncated net total for the client, so "40.5" shows as "$40". A value that
                // cannot be parsed throws and aborts the bind.
                int rate = (int) Float.parseFloat((quotedListJob.getNetTotalCostForClient()));
                awaitingPaymentVH.mJobRateTv.setText("$" + rate);
                if (quotedListJob.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
                    awaitingPaymentVH.mJobDateTv.setText("");
                    awaitingPaymentVH.mJobTimeTv.setText(R.string.any_time_1);
                } else {
                    String provider_start_time = CanyaUtils.convert24To12Format(quotedListJob.getLocalStartTime());
                    String provider_end_time = CanyaUtils.convert24To12Format(quotedListJob.getLocalEndTime());
                    String job_shceduled_date = quotedListJob.getLocalStartDate();
                    awaitingPaymentVH.mJobDateTv.setText(CanyaUtils.getTodayDateInCalendarUIFormat(job_shceduled_date));

                    if (quotedListJob.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                        awaitingPaymentVH.mJobTimeTv.setText("");
                    } else {
                        awaitingPaymentVH.mJobTimeTv.setText(provider_start_time + " - " + provider_end_time);
                    }
                }
                // Sends the job, its in-section index and the code 8. The review, suspended and
                // completed rows send 9, 10 and 11, and the cancelled delete button sends
                // VIEW_TYPES.cancelled, which is 6.
                awaitingPaymentVH.mRootRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onHistoryBookingsClickListener != null) {
                            onHistoryBookingsClickListener.onClick(view, quotedListJob, pos, 8);
                        }

                    }
                });
                // Shows the status area with the button labelled for the pay step.
                awaitingPaymentVH.jobStatusLay.setVisibility(View.VISIBLE);
                awaitingPaymentVH.confirmBt.setVisibility(View.VISIBLE);
                awaitingPaymentVH.confirmBt.setText(R.string.job_status_booking_upcoming_pay);

            }
        } else if (holder instanceof SuspendPaymentVH) {
            if (msuspendedPayment != null && msuspendedPayment.size() > 0) {
                int itemPosition = position;
                // Suspended rows come after the invoices and payments. Both sizes are read
                // directly, so the payment and invoice lists must be non-null whenever a suspended
                // row is bound. With 2 invoice and 3 payment jobs, position 5 becomes index 0.
                itemPosition = itemPosition - (mAwaitingPaymentsList.size() + mAwaitingInvoice.size());
                SuspendPaymentVH suspendPaymentVH = (SuspendPaymentVH) holder;
                // Suspended rows always show the dot, unlike invoice and completed rows, which
                // hide it.
                suspendPaymentVH.mGreendot.setVisibility(View.VISIBLE);
                final int pos = itemPosition;
                // Each field below looks the job up again with get(itemPosition) instead of
                // holding it in a local variable. The result is the same job each time.
                String providerImageUrl = null;
                if (isFromCalendarFragment) {
                    providerImageUrl = msuspendedPayment.get(itemPosition).getClientProfileImageUrl();
                    suspendPaymentVH.mProviderNameTv.setText(msuspendedPayment.get(itemPosition).getClientUsername());
                } else {
                    providerImageUrl = msuspendedPayment.get(itemPosition).getProviderProfileImageUrl();
                    suspendPaymentVH.mProviderNameTv.setText(msuspendedPayment.get(itemPosition).getProviderUsername());
                }

                if (!TextUtils.isEmpty(providerImageUrl)) {
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop().into(suspendPaymentVH.mProviderIv);
                } else {
                    Picasso.with(mContext).load(R.drawable.list_watermark).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).into(suspendPaymentVH.mProviderIv);
                }

                suspendPaymentVH.mJobServiceNameTv.setText(msuspendedPayment.get(itemPosition).getName());
                suspendPaymentVH.mJobCityTv.setText(msuspendedPayment.get(itemPosition).getCity());
                // Same truncation as the other rows: the net total is parsed as a float and cut to
                // an int before the "$" is prefixed.
                int rate = (int) Float.parseFloat((msuspendedPayment.get(itemPosition).getNetTotalCostForClient()));
                suspendPaymentVH.mRate.setText("$" + rate);

                String provider_start_time = CanyaUtils.convert24To12Format(msuspendedPayment.get(itemPosition).getLocalStartTime());
                String provider_end_time = CanyaUtils.convert24To12Format(msuspendedPayment.get(itemPosition).getLocalEndTime());
                String job_shceduled_date = msuspendedPayment.get(itemPosition).getLocalStartDate();
                // Only the date is shown, because this holder has no time view; the schedule-type
                // branching used by other rows is not applied here.
                suspendPaymentVH.mJobDateTv.setText(CanyaUtils.getTodayDateInCalendarUIFormat(job_shceduled_date));

                // Reads the job from msuspendedPayment at click time, using the index captured
                // when the row was bound.
                suspendPaymentVH.mRootRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onHistoryBookingsClickListener != null) {
                            onHistoryBookingsClickListener.onClick(view, msuspendedPayment.get(pos), pos, 10);
                        }

                    }
                });

            }
        } else if (holder instanceof AwaitingReviewsVH) {
            // Review rows follow the invoice, payment and suspended sections.
            if (mAwaitingReviewsList != null && mAwaitingReviewsList.size() > 0) {
                int itemPosition = position;
                AwaitingReviewsVH awaitingReviewsVH = (AwaitingReviewsVH) holder;
                awaitingReviewsVH.mGreenDot.setVisibility(View.VISIBLE);
                int awaiting_invoice = 0;
                if (mAwaitingInvoice != null && mAwaitingInvoice.size() > 0) {
                    awaiting_invoice = mAwaitingInvoice.size();

                }
                int suspended_payments = 0;
                if (msuspendedPayment != null && msuspendedPayment.size() > 0) {
                    suspended_payments = msuspendedPayment.size();
                }
                // Invoice and suspended counts treat null as 0, but the payment size is read
                // directly, so that list must be set. With 2 invoice, 3 payment and 1 suspended
                // job, position 6 becomes index 0.
                itemPosition = itemPosition - (awaiting_invoice + mAwaitingPaymentsList.size() + suspended_payments);
                final Job quotedListJob = mAwaitingReviewsList.get(itemPosition);
                final int pos = itemPosition;
                String providerImageUrl = null;
                if (isFromCalendarFragment) {
                    providerImageUrl = quotedListJob.getClientProfileImageUrl();
                    awaitingReviewsVH.mProviderNameTv.setText(quotedListJob.getClientUsername());
                } else {
                    providerImageUrl = quotedListJob.getProviderProfileImageUrl();
                    awaitingReviewsVH.mProviderNameTv.setText(quotedListJob.getProviderUsername());
                }

                if (!TextUtils.isEmpty(providerImageUrl)) {
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop().into(awaitingReviewsVH.mProviderIv);
                } else {
                    Picasso.with(mContext).load(R.drawable.list_watermark).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).into(awaitingReviewsVH.mProviderIv);
                }

                awaitingReviewsVH.mJobServiceNameTv.setText(quotedListJob.getName());
                awaitingReviewsVH.mJobCityTv.setText(quotedListJob.getCity());
                // Truncated client net total, for example "25.99" becomes "$25".
                int rate = (int) Float.parseFloat((quotedListJob.getNetTotalCostForClient()));
                awaitingReviewsVH.mJobRateTv.setText("$" + rate);
                if (quotedListJob.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
                    awaitingReviewsVH.mJobDateTv.setText("");
                    awaitingReviewsVH.mJobTimeTv.setText(R.string.any_time_1);
                } else {
                    String provider_start_time = CanyaUtils.convert24To12Format(quotedListJob.getLocalStartTime());
                    String provider_end_time = CanyaUtils.convert24To12Format(quotedListJob.getLocalEndTime());
                    String job_shceduled_date = quotedListJob.getLocalStartDate();
                    awaitingReviewsVH.mJobDateTv.setText(CanyaUtils.getTodayDateInCalendarUIFormat(job_shceduled_date));

                    if (quotedListJob.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                        awaitingReviewsVH.mJobTimeTv.setText("");
                    } else {
                        awaitingReviewsVH.mJobTimeTv.setText(provider_start_time + " - " + provider_end_time);
                    }
                }
                awaitingReviewsVH.mRootRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onHistoryBookingsClickListener != null) {
                            onHistoryBookingsClickListener.onClick(view, quotedListJob, pos, 9);
                        }

                    }
                });
                // Shows the status area with the button labelled for leaving a review.
                awaitingReviewsVH.jobStatusLay.setVisibility(View.VISIBLE);
                awaitingReviewsVH.confirmBt.setVisibility(View.VISIBLE);
                awaitingReviewsVH.confirmBt.setText(R.string.job_status_booking_completed_review);
            }
        } else if (holder instanceof CompletedVH) {
            // Completed rows follow the four earlier sections, and all four sizes here count null
            // as 0.
            if (mCompletedList != null && mCompletedList.size() > 0) {
                int itemPosition = position;
                CompletedVH completedVH = (CompletedVH) holder;
                int awaiting_invoices = 0;
                if (mAwaitingInvoice != null && mAwaitingInvoice.size() > 0) {
                    awaiting_invoices = mAwaitingInvoice.size();
                }
                int suspendPayments = 0;
                if (msuspendedPayment != null && msuspendedPayment.size() > 0) {
                    suspendPayments = msuspendedPayment.size();
                }
                int awaitingPayment = 0;
                int awaitingReviews = 0;
                if (mAwaitingPaymentsList != null && mAwaitingPaymentsList.size() > 0) {
                    awaitingPayment = mAwaitingPaymentsList.size();
                }
                if (mAwaitingReviewsList != null && mAwaitingReviewsList.size() > 0) {
                    awaitingReviews = mAwaitingReviewsList.size();
                }

                // With counts 2, 3, 1, 0 for invoice, payments, suspended and reviews, adapter
                // position 7 becomes index 7 - 6 = 1. In calendar mode getItemViewType gives
                // completed position 0, but the four counts here are still subtracted.
                itemPosition = itemPosition - (awaiting_invoices + awaitingPayment + awaitingReviews + suspendPayments);
                final Job quotedListJob = mCompletedList.get(itemPosition);
                final int pos = itemPosition;
                String providerImageUrl = null;
                if (isFromCalendarFragment) {
                    providerImageUrl = quotedListJob.getClientProfileImageUrl();
                    completedVH.mProviderNameTv.setText(quotedListJob.getClientUsername());
                } else {
                    providerImageUrl = quotedListJob.getProviderProfileImageUrl();
                    completedVH.mProviderNameTv.setText(quotedListJob.getProviderUsername());
                }

                if (!TextUtils.isEmpty(providerImageUrl)) {
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop().into(completedVH.mProviderIv);
                } else {
                    Picasso.with(mContext).load(R.drawable.list_watermark).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).into(completedVH.mProviderIv);
                }

                // Completed rows hide the dot with GONE, so a holder recycled from a suspended or
                // review row does not keep it.
                completedVH.mGreendot.setVisibility(View.GONE);
                completedVH.mJobServiceNameTv.setText(quotedListJob.getName());
                completedVH.mJobCityTv.setText(quotedListJob.getCity());
                int rate = (int) Float.parseFloat((quotedListJob.getNetTotalCostForClient()));
                completedVH.mJobRateTv.setText("$" + rate);
                if (quotedListJob.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
                    completedVH.mJobDateTv.setText("");
                    completedVH.mJobTimeTv.setText(R.string.any_time_1);
                } else {
                    String provider_start_time = CanyaUtils.convert24To12Format(quotedListJob.getLocalStartTime());
                    String provider_end_time = CanyaUtils.convert24To12Format(quotedListJob.getLocalEndTime());
                    String job_shceduled_date = quotedListJob.getLocalStartDate();
                    completedVH.mJobDateTv.setText(CanyaUtils.getTodayDateInCalendarUIFormat(job_shceduled_date));

                    if (quotedListJob.getScheduleType().equalsIgnoreCase(mContext.getString(R.string.date_1))) {
                        completedVH.mJobTimeTv.setText("");
                    } else {
                        completedVH.mJobTimeTv.setText(provider_start_time + " - " + provider_end_time);
                    }
                }
                completedVH.mRootRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onHistoryBookingsClickListener != null) {
                            onHistoryBookingsClickListener.onClick(view, quotedListJob, pos, 11);
                        }

                    }
                });
                // Status area shows the completed-request text in the title/value pair, as in the
                // invoice row.
                completedVH.jobStatusLay.setVisibility(View.VISIBLE);
                completedVH.statusTitle.setVisibility(View.VISIBLE);
                completedVH.statusValue.setVisibility(View.VISIBLE);
                completedVH.statusValue.setText(R.string.job_status_upcoming_completed_request);
            }
        } else if (holder instanceof CancelledVH) {
            // Cancelled rows come last, after all five other sections.
            if (mCancelledList != null && mCancelledList.size() > 0) {
                int itemPosition = position;
                CancelledVH cancelledVH = (CancelledVH) holder;
                int awaiting_invoices = 0;
                if (mAwaitingInvoice != null && mAwaitingInvoice.size() > 0) {
                    awaiting_invoices = mAwaitingInvoice.size();
                }
                int suspendPayment = 0;
                if (msuspendedPayment != null && msuspendedPayment.size() > 0) {
                    suspendPayment = msuspendedPayment.size();
                }
                int awaitingPayment = 0;
                int awaitingReviews = 0;
                if (mAwaitingPaymentsList != null && mAwaitingPaymentsList.size() > 0) {
                    awaitingPayment = mAwaitingPaymentsList.size();
                }
                if (mAwaitingReviewsList != null && mAwaitingReviewsList.size() > 0) {
                    awaitingReviews = mAwaitingReviewsList.size();
                }
                // The completed size is read directly, so that list must be set; the other four
                // count null as 0. With counts 2, 3, 1, 0, 4, position 11 becomes index 11 - 10 =
                // 1.
                itemPosition = itemPosition - (awaiting_invoices + suspendPayment + awaitingPayment + awaitingReviews + mCompletedList.size());
                final int pos = itemPosition;
                // INVISIBLE keeps the arrow's space, so the row keeps its width.
                cancelledVH.continueArrow.setVisibility(View.INVISIBLE);
                // Closes the swipe layout without animation so that a recycled holder whose
                // previous row was left open starts closed.
                cancelledVH.mSwipeLayout.close(false);
                String providerImageUrl = null;

                if (isFromCalendarFragment) {
                    providerImageUrl = mCancelledList.get(itemPosition).getClientProfileImageUrl();
                    cancelledVH.mProviderNameTv.setText(mCancelledList.get(itemPosition).getClientUsername());
                } else {
                    providerImageUrl = mCancelledList.get(itemPosition).getProviderProfileImageUrl();
                    cancelledVH.mProviderNameTv.setText(mCancelledList.get(itemPosition).getProviderUsername());
                }

                if (!TextUtils.isEmpty(providerImageUrl)) {
                    Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(providerImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop().into(cancelledVH.mProviderIv);
                } else {
                    Picasso.with(mContext).load(R.drawable.list_watermark).resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).into(cancelledVH.mProviderIv);
                }

                cancelledVH.mJobServiceNameTv.setText(mCancelledList.get(itemPosition).getName());
                cancelledVH.mJobCityTv.setText(mCancelledList.get(itemPosition).getCity());

                String provider_start_time = CanyaUtils.convert24To12Format(mCancelledList.get(itemPosition).getLocalStartTime());
                String provider_end_time = CanyaUtils.convert24To12Format(mCancelledList.get(itemPosition).getLocalEndTime());
                String job_shceduled_date = mCancelledList.get(itemPosition).getLocalStartDate();
                cancelledVH.mJobDateTv.setText(CanyaUtils.getTodayDateInCalendarUIFormat(job_shceduled_date));

                // Passes the job at the captured index, the index itself and VIEW_TYPES.cancelled.
                // That index is the form removeCancelledJob expects, and its full rebind
                // re-captures indices for the rows that remain.
                cancelledVH.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHistoryBookingsClickListener.onClick(v, mCancelledList.get(pos), pos, VIEW_TYPES.cancelled);
                    }
                });
                // A tap closes the swipe layout with animation.
                cancelledVH.mRootRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelledVH.mSwipeLayout.close(true);
                    }
                });
                // A long press opens the swipe layout with animation. Returning true consumes the
                // long press, so the tap handler does not also fire.
                cancelledVH.mRootRl.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        cancelledVH.mSwipeLayout.open(true);
                        return true;
                    }
                });
            }
        }

    }

    /**
     * Every type except cancelled inflates the same quoted-booking layout and differs only in
     * holder class, which is what onBindViewHolder branches on. Cancelled rows get the swipeable
     * layout. attachToRoot is false so that RecyclerView attaches the view itself. A type outside
     * VIEW_TYPES leaves vh null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        RecyclerView.ViewHolder vh = null;

        if (viewType == VIEW_TYPES.awaiting_payments) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_upcoming_bookings_quoted, parent, false);
            vh = new AwaitingPaymentVH(itemView);
        } else if (viewType == VIEW_TYPES.awaiting_reviews) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_upcoming_bookings_quoted, parent, false);
            vh = new AwaitingReviewsVH(itemView);
        } else if (viewType == VIEW_TYPES.completed) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_upcoming_bookings_quoted, parent, false);
            vh = new CompletedVH(itemView);
        } else if (viewType == VIEW_TYPES.cancelled) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cancelled_swipeable, parent, false);
            vh = new CancelledVH(itemView);
        } else if (viewType == VIEW_TYPES.awaiting_invoice) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_upcoming_bookings_quoted, parent, false);
            vh = new AwaitingInvoiceVH(itemView);
        } else if (viewType == VIEW_TYPES.suspended_payments) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_upcoming_bookings_quoted, parent, false);
            vh = new SuspendPaymentVH(itemView);
        }
        return vh;
    }

    /**
     * Takes an index into the cancelled list, not an adapter position, and an out-of-range index
     * throws IndexOutOfBoundsException. The removal changes the list passed to setCancelledList,
     * since the adapter keeps that list itself. notifyDataSetChanged runs even when nothing was
     * removed.
     */
    public void removeCancelledJob(int itemPosition) {
        if (mCancelledList != null && mCancelledList.size() > 0) {
            mCancelledList.remove(itemPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * Each setter keeps the given list object itself and requests a full rebind. Changes the
     * caller makes to that list later appear only after the next notify. In non-calendar mode,
     * getItemViewType needs this list to be non-null.
     */
    public void setAwaitingInvoice(ArrayList<Job> awaiting_invoice_list) {
        mAwaitingInvoice = awaiting_invoice_list;
        notifyDataSetChanged();
    }

    /**
     * Null is counted as empty by getItemCount, but the suspended, review and cancelled bind
     * branches read this size directly.
     */
    public void setAwaitingPaymentsList(ArrayList<Job> awaiting_payments_list) {
        mAwaitingPaymentsList = awaiting_payments_list;
        notifyDataSetChanged();
    }

    /**
     * Null is accepted by the count and bind code; outside calendar mode getItemViewType reads its
     * size directly.
     */
    public void setAwaitingReviewsList(ArrayList<Job> awaiting_reviews_list) {
        mAwaitingReviewsList = awaiting_reviews_list;
        notifyDataSetChanged();
    }

    /**
     * Must not be null, because getItemViewType reads the cancelled size in both modes.
     */
    public void setCancelledList(ArrayList<Job> cancelled_list) {
        mCancelledList = cancelled_list;
        notifyDataSetChanged();
    }

    /**
     * Must not be null, because getItemViewType and the cancelled bind branch read the completed
     * size directly.
     */
    public void setCompletedList(ArrayList<Job> completed_list) {
        mCompletedList = completed_list;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so rows already shown keep provider data until the next
     * rebind; calling it before the list setters avoids that. Nothing sets the flag back to false.
     */
    public void setIsFromCalendarFragment() {
        isFromCalendarFragment = true;
    }

    /**
     * Outside calendar mode, getItemViewType reads this list's size directly, so pass an empty
     * list rather than null.
     */
    public void setSuspendedPayment(ArrayList<Job> suspended_payment) {
        msuspendedPayment = suspended_payment;
        notifyDataSetChanged();
    }

    /**
     * Type codes in display order, from 1 to 6; none is 0, the base adapter's default type. The
     * delete button also passes cancelled to the listener as its click code.
     */
    public interface VIEW_TYPES {
        int awaiting_invoice = 1;
        int awaiting_payments = 2;
        int suspended_payments = 3;
        int awaiting_reviews = 4;
        int completed = 5;
        int cancelled = 6;
    }

    /**
     * Holder for awaiting-invoice rows over the quoted layout. Its views are found once here, so
     * binding does not repeat findViewById.
     */
    private class AwaitingInvoiceVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mGreendot;
        private RelativeLayout mRootRl;
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobTimeTv;
        private TextView mJobDateTv;
        private TextView mRate;
        private final TextView statusTitle;
        private final TextView statusValue;
        private final TextView confirmBt;
        private final RelativeLayout jobStatusLay;
        private final ImageView continueArrow;

        public AwaitingInvoiceVH(View itemView) {
            super(itemView);
            mGreendot = (TextView) itemView.findViewById(R.id.quoted_dot);
            mProviderIv = (ImageView) itemView.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) itemView.findViewById(R.id.service_name);
            mJobCityTv = (TextView) itemView.findViewById(R.id.job_city);
            mJobDateTv = (TextView) itemView.findViewById(R.id.provider_job_date_tv);
            mJobTimeTv = (TextView) itemView.findViewById(R.id.provider_job_time_tv);
            mRate = (TextView) itemView.findViewById(R.id.provider_rate_tv);
            mRootRl = (RelativeLayout) itemView.findViewById(R.id.list_item_upcoming_bookings_quoted_root);
            statusTitle = (TextView) itemView.findViewById(R.id.job_status_title_tv);
            statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
            confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
            jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);
            continueArrow = (ImageView) itemView.findViewById(R.id.continue_arrow);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Uses the same quoted-layout views as the invoice holder except the continue arrow. Binding
     * uses confirmBt for the pay button.
     */
    private class AwaitingPaymentVH extends RecyclerView.ViewHolder implements View.OnClickListener {


        private RelativeLayout mRootRl;
        private TextView mGreenDot;
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobTimeTv;
        private TextView mJobDateTv;
        private TextView mJobRateTv;
        private final TextView statusTitle;
        private final TextView statusValue;
        private final TextView confirmBt;
        private final RelativeLayout jobStatusLay;

        public AwaitingPaymentVH(View itemView) {
            super(itemView);
            mGreenDot = (TextView) itemView.findViewById(R.id.quoted_dot);
            mProviderIv = (ImageView) itemView.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) itemView.findViewById(R.id.service_name);
            mJobCityTv = (TextView) itemView.findViewById(R.id.job_city);
            mJobDateTv = (TextView) itemView.findViewById(R.id.provider_job_date_tv);
            mJobTimeTv = (TextView) itemView.findViewById(R.id.provider_job_time_tv);
            mJobRateTv = (TextView) itemView.findViewById(R.id.provider_rate_tv);
            mRootRl = (RelativeLayout) itemView.findViewById(R.id.list_item_upcoming_bookings_quoted_root);
            statusTitle = (TextView) itemView.findViewById(R.id.job_status_title_tv);
            statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
            confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
            jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holds only part of the quoted layout. Without time, status or button views, a suspended row
     * shows only the name, image, service, city, date and rate.
     */
    private class SuspendPaymentVH extends RecyclerView.ViewHolder implements View.OnClickListener {


        private RelativeLayout mRootRl;
        private TextView mGreendot;
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobDateTv;
        private TextView mRate;


        public SuspendPaymentVH(View itemView) {
            super(itemView);
            mGreendot = (TextView) itemView.findViewById(R.id.quoted_dot);
            mProviderIv = (ImageView) itemView.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) itemView.findViewById(R.id.service_name);
            mJobCityTv = (TextView) itemView.findViewById(R.id.job_city);
            mJobDateTv = (TextView) itemView.findViewById(R.id.provider_job_date_tv);
            mRate = (TextView) itemView.findViewById(R.id.provider_rate_tv);
            mRootRl = (RelativeLayout) itemView.findViewById(R.id.list_item_upcoming_bookings_quoted_root);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Quoted-layout holder for review rows. Binding shows the dot and uses confirmBt for the
     * review button.
     */
    private class AwaitingReviewsVH extends RecyclerView.ViewHolder implements View.OnClickListener {


        private RelativeLayout mRootRl;
        private TextView mGreenDot;
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobTimeTv;
        private TextView mJobDateTv;
        private TextView mJobRateTv;
        private final TextView statusTitle;
        private final TextView statusValue;
        private final TextView confirmBt;
        private final RelativeLayout jobStatusLay;


        public AwaitingReviewsVH(View itemView) {
            super(itemView);
            mGreenDot = (TextView) itemView.findViewById(R.id.quoted_dot);
            mProviderIv = (ImageView) itemView.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) itemView.findViewById(R.id.service_name);
            mJobCityTv = (TextView) itemView.findViewById(R.id.job_city);
            mJobRateTv = (TextView) itemView.findViewById(R.id.provider_rate_tv);
            mJobTimeTv = (TextView) itemView.findViewById(R.id.provider_job_time_tv);
            mJobDateTv = (TextView) itemView.findViewById(R.id.provider_job_date_tv);
            mRootRl = (RelativeLayout) itemView.findViewById(R.id.list_item_upcoming_bookings_quoted_root);
            statusTitle = (TextView) itemView.findViewById(R.id.job_status_title_tv);
            statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
            confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
            jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Quoted-layout holder for completed rows. Binding hides the dot and uses the status title and
     * value instead of the button.
     */
    private class CompletedVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView statusTitle;
        private final TextView statusValue;
        private final TextView confirmBt;
        private TextView mGreendot;
        private RelativeLayout mRootRl;
        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobTimeTv;
        private TextView mJobDateTv;
        private TextView mJobRateTv;
        private final RelativeLayout jobStatusLay;

        public CompletedVH(View itemView) {
            super(itemView);
            mGreendot = (TextView) itemView.findViewById(R.id.quoted_dot);
            mProviderIv = (ImageView) itemView.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) itemView.findViewById(R.id.service_name);
            mJobCityTv = (TextView) itemView.findViewById(R.id.job_city);
            mJobTimeTv = (TextView) itemView.findViewById(R.id.provider_job_time_tv);
            mJobDateTv = (TextView) itemView.findViewById(R.id.provider_job_date_tv);
            mJobRateTv = (TextView) itemView.findViewById(R.id.provider_rate_tv);
            mRootRl = (RelativeLayout) itemView.findViewById(R.id.list_item_upcoming_bookings_quoted_root);
            statusTitle = (TextView) itemView.findViewById(R.id.job_status_title_tv);
            statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
            confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
            jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);
        }

        @Override
        public void onClick(View v) {
            int position = (getAdapterPosition() - (mAwaitingPaymentsList.size() + mAwaitingReviewsList.size()));
        }
    }

    /**
     * Holder over the swipeable layout. Besides the shared row fields, it finds the swipe
     * container and the delete button that the swipe reveals.
     */
    private class CancelledVH extends RecyclerView.ViewHolder implements View.OnClickListener {


        private SwipeLayout mSwipeLayout;
        private RelativeLayout mRootRl;
        private TextView mGreendot;

        private ImageView mProviderIv;
        private TextView mProviderNameTv;
        private TextView mJobServiceNameTv;
        private TextView mJobCityTv;
        private TextView mJobDateTv;
        private TextView mDeleteBtn;
        private TextView mRate;
        private final ImageView continueArrow;

        public CancelledVH(View itemView) {
            super(itemView);
            mGreendot = (TextView) itemView.findViewById(R.id.quoted_dot);
            mProviderIv = (ImageView) itemView.findViewById(R.id.provider_img);
            mProviderNameTv = (TextView) itemView.findViewById(R.id.provider_name_tv);
            mJobServiceNameTv = (TextView) itemView.findViewById(R.id.service_name);
            mJobCityTv = (TextView) itemView.findViewById(R.id.job_city);
            mJobDateTv = (TextView) itemView.findViewById(R.id.provider_job_date_tv);
            mRootRl = (RelativeLayout) itemView.findViewById(R.id.list_item_upcoming_bookings_quoted_root);
            mDeleteBtn = (TextView) itemView.findViewById(R.id.delete_btn);
            mRate = (TextView) itemView.findViewById(R.id.provider_rate_tv);
            mSwipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            continueArrow = (ImageView) itemView.findViewById(R.id.continue_arrow);
            // Called with false. In the shown code, the layout is opened and closed only by the
            // long-press and tap handlers set in onBindViewHolder.
            mSwipeLayout.setSwipeEnabled(false);
        }

        @Override
        public void onClick(View v) {
            int position = (getAdapterPosition() - (mAwaitingPaymentsList.size() + mAwaitingReviewsList.size()));
        }
    }
}
