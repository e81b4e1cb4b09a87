/*
 * Shows a worker's upcoming jobs in one scrolling list made of six consecutive sections:
 * confirmed, quoted, awaiting invoice, suspended payment, awaiting payment and awaiting review.
 * Each section has its own list, supplied through a setter that also refreshes the whole list.
 * getItemCount adds the six sizes, getItemViewType maps a flat row position to a section by
 * comparing it against running totals, and onBindViewHolder subtracts the sizes of earlier
 * sections to get the index within that section's list. Binding fills image, client name, city,
 * price, date and time, then attaches a click handler that forwards the job, its index and a fixed
 * number to the listener the fragment registered.
 */
package com.weltavio.canya.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.work.WorkUpcomingFragment;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.work.WorkAvailableUpcomingJob;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * RecyclerView adapter that keeps the six sections in a fixed order: confirmed first, then quoted,
 * awaiting invoice, suspended payment, awaiting payment and awaiting review. The first four
 * sections hold WorkAvailableUpcomingJob items and share one row layout; the last two hold Job
 * items and use a second layout.
 */
public class WorkAvailableUpcomingRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type numbers returned by getItemViewType and matched in onCreateViewHolder. The numeric
	 * values do not follow the section order; confirmed is 1 even though it comes first, and none
	 * of them is 0, the value the base class returns.
	 */
	private class VIEW_TYPES {
		public static final int quoted = 2;
		public static final int awaiting_invoice = 3;
		public static final int confirmed = 1;
		public static final int suspend_payment = 4;
		public static final int awaiting_payments = 5;
		public static final int awaiting_reviews = 6;
	}

	/*
	 * Presentation layer
	 */
	private Context mContext;
	/**
	 * Receives row taps; it may be null, so every click handler checks it before calling. Set
	 * through setOnWorkAvailableRequestsClickListener.
	 */
	private WorkUpcomingFragment.OnWorkAvailableUpcomingClicklistener onWorkAvailableUpcomingClicklistener;

	/*
	 * Data layer
	 */
	private ArrayList<WorkAvailableUpcomingJob> mQuotedList;
	/**
	 * One list per section. The adapter keeps the references it is given, so the order of sections
	 * on screen comes from the arithmetic in getItemViewType and onBindViewHolder, not from these
	 * declarations.
	 */
	private ArrayList<WorkAvailableUpcomingJob> mConfirmedList;
	private ArrayList<WorkAvailableUpcomingJob> mAwaitingInvoiceList;
	private ArrayList<WorkAvailableUpcomingJob> mSuspendPaymentList;
	/**
	 * The awaiting payment and awaiting review sections hold Job objects rather than
	 * WorkAvailableUpcomingJob, which is why they get their own holders and layout.
	 */
	private ArrayList<Job> mAwaitingPaymentsList;
	private ArrayList<Job> mAwaitingReviewsList;

	/**
	 * Only the context is stored here; all six lists start as null until their setters are called.
	 */
	public WorkAvailableUpcomingRecyclerAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Total row count is the sum of all six section sizes, with a null or empty list counting as
	 * 0. For example sizes 2, 3, 1, 0, 2, 1 give 9 rows.
	 */
	@Override
	public int getItemCount() {
		int confirmedJobsCount = (mConfirmedList != null && mConfirmedList
				.size() > 0) ? mConfirmedList.size() : 0;
		int openRequestsCount = (mQuotedList != null && mQuotedList.size() > 0) ? mQuotedList
				.size() : 0;
		int awaitingInvoiceCount = (mAwaitingInvoiceList != null && mAwaitingInvoiceList
				.size() > 0) ? mAwaitingInvoiceList.size() : 0;
		int suspendPaymentCount = (mSuspendPaymentList != null
				&& mSuspendPaymentList.size() > 0 ? mSuspendPaymentList.size() : 0);
		int awaitingPaymentsCount = (mAwaitingPaymentsList != null && mAwaitingPaymentsList
				.size() > 0) ? mAwaitingPaymentsList.size() : 0;
		int awaitingReviewsCount = (mAwaitingReviewsList != null && mAwaitingReviewsList
				.size() > 0) ? mAwaitingReviewsList.size() : 0;


		// The order of the terms does not matter here, but the same six sizes must match what
		// getItemViewType and onBindViewHolder use, or positions will map to the wrong section.
		return confirmedJobsCount + openRequestsCount + awaitingInvoiceCount
				+ suspendPaymentCount + awaitingPaymentsCount + awaitingReviewsCount;
	}

	/**
	 * Finds the section of a flat position by checking it against cumulative boundaries in section
	 * order. Unlike getItemCount it reads every list's size directly, so all six lists must be set
	 * before the RecyclerView asks for view types.
	 */
	@Override
	public int getItemViewType(int position) {

		int confirmedJobsCount = mConfirmedList.size();
		int openRequestsCount = mQuotedList.size();
		int awaitingInvoiceCount = mAwaitingInvoiceList.size();
		int suspendPaymentCount = mSuspendPaymentList.size();
		int awaitingPaymentsCount = mAwaitingPaymentsList.size();
		int awaitingReviewsCount = mAwaitingReviewsList.size();

		// Worked example with sizes confirmed 2, quoted 3, invoice 1, suspend 0, payments 2,
		// reviews 1: position 1 is confirmed, position 4 is quoted (2 to 4), position 5 is
		// awaiting invoice, position 6 skips the empty suspend section and is awaiting payment (6
		// to 7), and position 8 is awaiting review.
		if (confirmedJobsCount != 0 && position < confirmedJobsCount) {
			return VIEW_TYPES.confirmed;
		} else if (openRequestsCount != 0
				&& position >= confirmedJobsCount
				&& position < (openRequestsCount + confirmedJobsCount)) {
			return VIEW_TYPES.quoted;
		} else if (awaitingInvoiceCount != 0
				&& position >= (openRequestsCount + confirmedJobsCount)
				&& position < (openRequestsCount + confirmedJobsCount + awaitingInvoiceCount)) {
			return VIEW_TYPES.awaiting_invoice;
		} else if (suspendPaymentCount != 0
				&& position >= (awaitingInvoiceCount + openRequestsCount + confirmedJobsCount)
				&& position < (openRequestsCount + confirmedJobsCount + awaitingInvoiceCount + suspendPaymentCount)) {
			return VIEW_TYPES.suspend_payment;
		} else if (awaitingPaymentsCount != 0
				&& position >= (awaitingInvoiceCount + openRequestsCount + confirmedJobsCount + suspendPaymentCount)
				&& position < (openRequestsCount + confirmedJobsCount + awaitingInvoiceCount + suspendPaymentCount + awaitingPaymentsCount)) {
			return VIEW_TYPES.awaiting_payments;
		} else if (awaitingReviewsCount != 0
				&& position >= (awaitingInvoiceCount + openRequestsCount + confirmedJobsCount + suspendPaymentCount + awaitingPaymentsCount)
				&& position < (confirmedJobsCount + openRequestsCount + awaitingInvoiceCount + suspendPaymentCount + awaitingPaymentsCount + awaitingReviewsCount)) {
			return VIEW_TYPES.awaiting_reviews;
		}

		// Reached only if the position lies past the end of every section.
		return super.getItemViewType(position);
	}

	/**
	 * Binds a row by checking the holder's concrete class, which onCreateViewHolder picked from
	 * the view type. Each branch converts the flat position to an index in its own list by
	 * subtracting the sizes of all earlier sections, fills the shared fields and wires the row
	 * click. Holders are reused only for rows of the same view type, so each branch sets just the
	 * views that its type shows.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// Formats the start date as two-digit day, short month name and two-digit year. A new
		// instance is made on every bind.
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yy");

		// Confirmed rows come first, so the flat position is already the index into mConfirmedList
		// and no offset is subtracted.
		if (holder instanceof ConfirmedVH) {
			if (mConfirmedList != null && mConfirmedList.size() > 0) {

				final ConfirmedVH vh = (ConfirmedVH) holder;
				// The dot is set visible for confirmed rows and gone for quoted rows.
				vh.mGreenDot.setVisibility(View.VISIBLE);
				final WorkAvailableUpcomingJob workAvailableUpcomingJob = mConfirmedList
						.get(position);
				final String clientProfileImageUrl = workAvailableUpcomingJob
						.getClientProfileImageUrl();
				// When a profile image URL exists it is resolved for the profile image type, shown
				// with rounded corners and center-cropped to a square of the list image size, with
				// the watermark as placeholder and on error. Without a URL only the watermark
				// drawable is loaded at that size.
				if (!TextUtils.isEmpty(clientProfileImageUrl)) {
					Picasso.with(mContext)
							.load(CanyaUtils.getImageUrlForType(
									clientProfileImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
							.placeholder(R.drawable.list_watermark)
							.error(R.drawable.list_watermark)
							.transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
							.resizeDimen(R.dimen.provider_img_size_on_category_list,
									R.dimen.provider_img_size_on_category_list)
							.centerCrop().into(vh.mClientIv);
				} else {
					Picasso.with(mContext)
							.load(R.drawable.list_watermark)
							.resizeDimen(R.dimen.provider_img_size_on_category_list,
									R.dimen.provider_img_size_on_category_list)
							.into(vh.mClientIv);
				}
				vh.mClientNameTv.setText(workAvailableUpcomingJob
						.getClientUsername());
				vh.mCityServiceTv.setText(workAvailableUpcomingJob.getCity());
				vh.mClientRatingBar.setRating(workAvailableUpcomingJob
						.getOverallRating());
				// The price string is parsed as a float and cast to int, which drops the fraction,
				// for example "49.99" becomes "$ 49". A value that is not a number makes
				// parseFloat throw.
				vh.mJobRateTv.setText("$ "
						+ (int) Float.parseFloat(workAvailableUpcomingJob
								.getTotalCostExcludingTaxes()));
				// The schedule type is compared case-insensitively with the text of the any_time_1
				// string resource. For any time the date is blanked and the time shows that same
				// resource text.
				if (workAvailableUpcomingJob.getScheduleType()
						.equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
					vh.mJobDateTv.setText("");
					vh.mJobTimeTv.setText(R.string.any_time_1);
				} else {
					// Otherwise the start and end times are converted to 12-hour form and the date
					// is formatted from the local start date.
					String startTime = CanyaUtils
							.convert24To12Format(workAvailableUpcomingJob
									.getLocalStartTime());
					String endTime = CanyaUtils
							.convert24To12Format(workAvailableUpcomingJob
									.getLocalEndTime());

					String date = format.format(CanyaUtils
							.convertStringToDate(workAvailableUpcomingJob
									.getLocalStartDate()));
					vh.mJobDateTv.setText(date);
					// A schedule type matching date_1 shows the date only; every other type shows
					// the date plus "start - end".
					if (workAvailableUpcomingJob.getScheduleType()
							.equalsIgnoreCase(mContext.getString(R.string.date_1))) {
						vh.mJobTimeTv.setText("");

					} else {
						vh.mJobTimeTv.setText(startTime + " - " + endTime);
					}
				}

				// The listener is replaced on each bind so it holds this row's job and position.
				// For confirmed rows the position passed is also the list index, and the last
				// argument is the number 5.
				vh.mRootRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onWorkAvailableUpcomingClicklistener != null) {
							onWorkAvailableUpcomingClicklistener
									.onWorkAvailableUpcomingClick(v,
											workAvailableUpcomingJob, position,
                                            5);
						}
					}
				});

				// Confirmed rows show the status area with the button labelled as work complete.
				vh.jobStatusLay.setVisibility(View.VISIBLE);
				vh.confirmBt.setVisibility(View.VISIBLE);
				vh.confirmBt
						.setText(R.string.job_status_work_complete);
			}
		} else if (holder instanceof QuotedVH) {

			// Quoted rows bind only when the quoted list has items; otherwise the holder keeps
			// whatever it showed before.
			if (mQuotedList != null && mQuotedList.size() > 0) {

				final QuotedVH vh = (QuotedVH) holder;
				vh.mGreenDot.setVisibility(View.GONE);
				// Subtracting the confirmed count gives the index in mQuotedList; with 2 confirmed
				// jobs, flat position 4 becomes quoted index 2.
				final int pos = position - mConfirmedList.size();

				final WorkAvailableUpcomingJob workAvailableUpcomingJob = mQuotedList
						.get(pos);
				final String clientProfileImageUrl = workAvailableUpcomingJob
						.getClientProfileImageUrl();
				if (!TextUtils.isEmpty(clientProfileImageUrl)) {
					Picasso.with(mContext)
							.load(CanyaUtils.getImageUrlForType(
									clientProfileImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
							.placeholder(R.drawable.list_watermark)
							.error(R.drawable.list_watermark)
							.transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
							.resizeDimen(R.dimen.provider_img_size_on_category_list,
									R.dimen.provider_img_size_on_category_list)
							.centerCrop().into(vh.mClientIv);
				} else {
					Picasso.with(mContext)
							.load(R.drawable.list_watermark)
							.resizeDimen(R.dimen.provider_img_size_on_category_list,
									R.dimen.provider_img_size_on_category_list)
							.into(vh.mClientIv);
				}
				vh.mClientNameTv.setText(workAvailableUpcomingJob
						.getClientUsername());
				vh.mCityServiceTv.setText(workAvailableUpcomingJob.getCity());
				vh.mClientRatingBar.setRating(workAvailableUpcomingJob
						.getOverallRating());
				// Quoted rows also show the cost excluding taxes, truncated to a whole number.
				vh.mJobRateTv.setText("$ "
						+ (int) Float.parseFloat(workAvailableUpcomingJob
								.getTotalCostExcludingTaxes()));

				if (workAvailableUpcomingJob.getScheduleType()
						.equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
					vh.mJobDateTv.setText("");
					vh.mJobTimeTv.setText(R.string.any_time_1);
				} else {
					String startTime = CanyaUtils
							.convert24To12Format(workAvailableUpcomingJob
									.getLocalStartTime());
					String endTime = CanyaUtils
							.convert24To12Format(workAvailableUpcomingJob
									.getLocalEndTime());

					String date = format.format(CanyaUtils
							.convertStringToDate(workAvailableUpcomingJob
									.getLocalStartDate()));
					vh.mJobDateTv.setText(date);
					if (workAvailableUpcomingJob.getScheduleType()
							.equalsIgnoreCase(mContext.getString(R.string.date_1))) {
						vh.mJobTimeTv.setText("");

					} else {
						vh.mJobTimeTv.setText(startTime + " - " + endTime);
					}
				}

				// Quoted rows pass the index within the quoted list, not the flat position,
				// together with the number 2.
				vh.mRootRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onWorkAvailableUpcomingClicklistener != null) {
							onWorkAvailableUpcomingClicklistener
									.onWorkAvailableUpcomingClick(v,
											workAvailableUpcomingJob, pos,
                                            2);
						}
					}
				});

				// Quoted rows show the status title and value text instead of the button.
				vh.jobStatusLay.setVisibility(View.VISIBLE);
				vh.statusTitle.setVisibility(View.VISIBLE);
				vh.statusValue.setVisibility(View.VISIBLE);
				vh.statusValue
						.setText(R.string.job_status_work_upcoming_quoted);
			}
		} else if (holder instanceof AwaitingInvoiceVH) {

			// Unlike the confirmed and quoted branches, this branch has no null or empty check on
			// its list and binds right away.
			final AwaitingInvoiceVH vh = (AwaitingInvoiceVH) holder;
			vh.mGreenDot.setVisibility(View.VISIBLE);
			// The index skips the confirmed and quoted sections; with sizes 2 and 3, flat position
			// 5 becomes awaiting invoice index 0.
			final int pos = position
					- (mConfirmedList.size() + mQuotedList.size());

			final WorkAvailableUpcomingJob workAvailableUpcomingJob = mAwaitingInvoiceList
					.get(pos);
			final String clientProfileImageUrl = workAvailableUpcomingJob
					.getClientProfileImageUrl();
			if (!TextUtils.isEmpty(clientProfileImageUrl)) {
				Picasso.with(mContext)
						.load(CanyaUtils.getImageUrlForType(
								clientProfileImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
						.placeholder(R.drawable.list_watermark)
						.error(R.drawable.list_watermark)
						.transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
						.resizeDimen(R.dimen.provider_img_size_on_category_list,
								R.dimen.provider_img_size_on_category_list)
						.centerCrop().into(vh.mClientIv);
			} else {
				Picasso.with(mContext)
						.load(R.drawable.list_watermark)
						.resizeDimen(R.dimen.provider_img_size_on_category_list,
								R.dimen.provider_img_size_on_category_list)
						.into(vh.mClientIv);
			}
			vh.mClientNameTv.setText(workAvailableUpcomingJob
					.getClientUsername());
			vh.mCityServiceTv.setText(workAvailableUpcomingJob.getCity());
			vh.mClientRatingBar.setRating(workAvailableUpcomingJob
					.getOverallRating());
			vh.mJobRateTv.setText("$ "
					+ (int) Float.parseFloat(workAvailableUpcomingJob
							.getTotalCostExcludingTaxes()));
			if (workAvailableUpcomingJob.getScheduleType()
					.equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
				vh.mJobDateTv.setText("");
				vh.mJobTimeTv.setText(R.string.any_time_1);
			} else {
				String startTime = CanyaUtils
						.convert24To12Format(workAvailableUpcomingJob
								.getLocalStartTime());
				String endTime = CanyaUtils
						.convert24To12Format(workAvailableUpcomingJob
								.getLocalEndTime());

				String date = format.format(CanyaUtils
						.convertStringToDate(workAvailableUpcomingJob
								.getLocalStartDate()));
				vh.mJobDateTv.setText(date);
				if (workAvailableUpcomingJob.getScheduleType()
						.equalsIgnoreCase(mContext.getString(R.string.date_1))) {
					vh.mJobTimeTv.setText("");
				} else {
					vh.mJobTimeTv.setText(startTime + " - " + endTime);
				}
			}
			// Awaiting invoice rows report the section index and the number 7.
			vh.mRootRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onWorkAvailableUpcomingClicklistener != null) {
						onWorkAvailableUpcomingClicklistener
								.onWorkAvailableUpcomingClick(v,
										workAvailableUpcomingJob, pos,
                                        7);
					}
				}
			});

			// Awaiting invoice rows show the button labelled for invoicing.
			vh.jobStatusLay.setVisibility(View.VISIBLE);
			vh.confirmBt.setVisibility(View.VISIBLE);
			vh.confirmBt.setText(R.string.job_status_work_invoice);

		} else if (holder instanceof SuspendPaymentVH) {

			// Suspended payment rows bind the same fields as the three sections above but leave
			// the status area untouched, since their holder does not look it up.
			final SuspendPaymentVH vh = (SuspendPaymentVH) holder;
			vh.mGreenDot.setVisibility(View.VISIBLE);

			// Three earlier sections are subtracted here: confirmed, quoted and awaiting invoice.
			final int pos = position
					- (mConfirmedList.size() + mQuotedList.size())
					- mAwaitingInvoiceList.size();

			final WorkAvailableUpcomingJob workAvailableUpcomingJob = mSuspendPaymentList
					.get(pos);
			final String clientProfileImageUrl = workAvailableUpcomingJob
					.getClientProfileImageUrl();
			if (!TextUtils.isEmpty(clientProfileImageUrl)) {
				Picasso.with(mContext)
						.load(CanyaUtils.getImageUrlForType(
								clientProfileImageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
						.placeholder(R.drawable.list_watermark)
						.error(R.drawable.list_watermark)
						.transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
						.resizeDimen(R.dimen.provider_img_size_on_category_list,
								R.dimen.provider_img_size_on_category_list)
						.centerCrop().into(vh.mClientIv);
			} else {
				Picasso.with(mContext)
						.load(R.drawable.list_watermark)
						.resizeDimen(R.dimen.provider_img_size_on_category_list,
								R.dimen.provider_img_size_on_category_list)
						.into(vh.mClientIv);
			}
			vh.mClientNameTv.setText(workAvailableUpcomingJob
					.getClientUsername());
			vh.mCityServiceTv.setText(workAvailableUpcomingJob.getCity());
			vh.mClientRatingBar.setRating(workAvailableUpcomingJob
					.getOverallRating());
			// This section prices the row from the net total cost for the client rather than the
			// cost excluding taxes, still truncated to an int.
			vh.mJobRateTv.setText("$ "
					+ (int) Float.parseFloat(workAvailableUpcomingJob
							.getNetTotalCostForClient()));
			if (workAvailableUpcomingJob.getScheduleType()
					.equalsIgnoreCase(mContext.getString(R.string.any_time_1))) {
				vh.mJobDateTv.setText("");
				vh.mJobTimeTv.setText(R.string.any_time_1);
			} else {
				String startTime = CanyaUtils
						.convert24To12Format(workAvailableUpcomingJob
								.getLocalStartTime());
				String endTime = CanyaUtils
						.convert24To12Format(workAvailableUpcomingJob
								.getLocalEndTime());

				String date = format.format(CanyaUtils
						.convertStringToDate(workAvailableUpcomingJob
								.getLocalStartDate()));
				vh.mJobDateTv.setText(date);
				if (workAvailableUpcomingJob.getScheduleType()
						.equalsIgnoreCase(mContext.getString(R.string.date_1))) {
					vh.mJobTimeTv.setText("");

				} else {
					vh.mJobTimeTv.setText(startTime + " - " + endTime);
				}
			}
			// Suspended payment rows report the section index and the number 15.
			vh.mRootRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onWorkAvailableUpcomingClicklistener != null) {
						onWorkAvailableUpcomingClicklistener
								.onWorkAvailableUpcomingClick(v,
										workAvailableUpcomingJob, pos,
                                        15);
					}
				}
			});

		} else if (holder instanceof AwaitingPaymentVH) {

			// The dot is set visible before the list check, so it changes even when the awaiting
			// payment list is empty.
			final AwaitingPaymentVH vh = (AwaitingPaymentVH) holder;
			vh.mGreenDot.setVisibility(View.VISIBLE);

			if (mAwaitingPaymentsList != null && mAwaitingPaymentsList.size() > 0) {

				// Four earlier sections are subtracted. With sizes 2, 3, 1, 0, flat position 6
				// becomes awaiting payment index 0.
				final int pos = position
						- (mConfirmedList.size() + mQuotedList.size())
						- mAwaitingInvoiceList.size() - mSuspendPaymentList.size();

				final Job job = mAwaitingPaymentsList.get(pos);
				final String profileUrl = job.getClientProfileImageUrl();
				// The field named for a provider receives the client's username here.
				vh.mProviderNameTv.setText(job.getClientUsername());
				if (!TextUtils.isEmpty(profileUrl)) {
					Picasso.with(mContext)
							.load(CanyaUtils.getImageUrlForType(profileUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
							.placeholder(R.drawable.list_watermark)
							.error(R.drawable.list_watermark)
							.transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
							.resizeDimen(R.dimen.provider_img_size_on_category_list,
									R.dimen.provider_img_size_on_category_list)
							.centerCrop().into(vh.mProviderIv);
				} else {
					Picasso.with(mContext)
							.load(R.drawable.list_watermark)
							.resizeDimen(R.dimen.provider_img_size_on_category_list,
									R.dimen.provider_img_size_on_category_list)
							.into(vh.mProviderIv);
				}
				vh.mJobServiceNameTv.setText(job.getName());
				vh.mJobCityTv.setText(job.getCity());
				// Job rows use "$" with no space before the truncated net total cost for the
				// client.
				vh.mJobRateTv.setText("$"	+ (int) Float.parseFloat(job.getNetTotalCostForClient()));

				// Here both times are converted before the schedule type is checked, so they are
				// computed even for any time jobs, where they are not shown.
				String startTime = CanyaUtils.convert24To12Format(job
						.getLocalStartTime());
				String endTime = CanyaUtils.convert24To12Format(job
						.getLocalEndTime());

				if (job.getScheduleType().equalsIgnoreCase(
						mContext.getString(R.string.any_time_1))) {
					vh.mJobDateTv.setText("");
					vh.mJobTimeTv.setText(R.string.any_time_1);
				} else {
					String date = format.format(CanyaUtils
							.convertStringToDate(job.getLocalStartDate()));
					vh.mJobDateTv.setText(date);
					if (job.getScheduleType().equalsIgnoreCase(
							mContext.getString(R.string.date_1))) {
						vh.mJobTimeTv.setText("");
					} else {
						vh.mJobTimeTv.setText(startTime + " - " + endTime);
					}
				}

				// Awaiting payment rows pass the Job, its section index and the number 8.
				vh.mRootRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onWorkAvailableUpcomingClicklistener != null) {
							onWorkAvailableUpcomingClicklistener
									.onWorkAvailableUpcomingClick(v, job, pos,
                                            8);
						}
					}
				});

				// The status value text is set to the paid label.
				vh.jobStatusLay.setVisibility(View.VISIBLE);
				vh.statusTitle.setVisibility(View.VISIBLE);
				vh.statusValue.setVisibility(View.VISIBLE);
				vh.statusValue.setText(R.string.job_status_work_paid);

			}
		} else if (holder instanceof AwaitingReviewsVH) {

			// Awaiting review rows bind only when their list has items.
			if (mAwaitingReviewsList != null && mAwaitingReviewsList.size() > 0) {

				final AwaitingReviewsVH vh = (AwaitingReviewsVH) holder;
				vh.mGreenDot.setVisibility(View.VISIBLE);

				// All five earlier sections are subtracted. With sizes 2, 3, 1, 0, 2, flat
				// position 8 becomes awaiting review index 0.
				final int pos = position
						- (mConfirmedList.size() + mQuotedList.size())
						- mAwaitingInvoiceList.size() - mSuspendPaymentList.size() - mAwaitingPaymentsList.size();

				final Job job = mAwaitingReviewsList.get(pos);
				vh.mProviderNameTv.setText(job.getClientUsername());
				final String profileUrl = job.getClientProfileImageUrl();
				if (!TextUtils.isEmpty(profileUrl)) {
					Picasso.with(mContext)
							.load(CanyaUtils.getImageUrlForType(profileUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
							.placeholder(R.drawable.list_watermark)
							.error(R.drawable.list_watermark)
							.transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
							.resizeDimen(R.dimen.provider_img_size_on_category_list,
									R.dimen.provider_img_size_on_category_list)
							.centerCrop().into(vh.mProviderIv);
				} else {
					Picasso.with(mContext)
							.load(R.drawable.list_watermark)
							.resizeDimen(R.dimen.provider_img_size_on_category_list,
									R.dimen.provider_img_size_on_category_list)
							.into(vh.mProviderIv);
				}
				vh.mJobServiceNameTv.setText(job.getName());
				vh.mJobCityTv.setText(job.getCity());
				// Same pricing as the awaiting payment section: net total cost for the client,
				// truncated, with no space after the dollar sign.
				vh.mJobRateTv.setText("$" + (int) Float.parseFloat(job.getNetTotalCostForClient()));
				String startTime = CanyaUtils.convert24To12Format(job
						.getLocalStartTime());
				String endTime = CanyaUtils.convert24To12Format(job
						.getLocalEndTime());

				if (job.getScheduleType().equalsIgnoreCase(
						mContext.getString(R.string.any_time_1))) {
					vh.mJobDateTv.setText("");
					vh.mJobTimeTv.setText(R.string.any_time_1);
				} else {
					String date = format.format(CanyaUtils
							.convertStringToDate(job.getLocalStartDate()));
					vh.mJobDateTv.setText(date);
					if (job.getScheduleType().equalsIgnoreCase(
							mContext.getString(R.string.date_1))) {
						vh.mJobTimeTv.setText("");
					} else {
						vh.mJobTimeTv.setText(startTime + " - " + endTime);
					}
				}

				// Awaiting review rows pass the Job, its section index and the number 9.
				vh.mRootRl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onWorkAvailableUpcomingClicklistener != null) {
							onWorkAvailableUpcomingClicklistener
									.onWorkAvailableUpcomingClick(v, job, pos,
                                            9);
						}
					}
				});

				// The button is shown with the review label.
				vh.jobStatusLay.setVisibility(View.VISIBLE);
				vh.confirmBt.setVisibility(View.VISIBLE);
				vh.confirmBt
						.setText(R.string.job_status_work_review);
			}
		}
	}

	/**
	 * Inflates a row for the given view type. The four WorkAvailableUpcomingJob sections share
	 * list_item_work_available_upcoming and the two Job sections share
	 * list_item_upcoming_bookings_quoted; the holder class records which section the row belongs
	 * to.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;

		if (viewType == VIEW_TYPES.confirmed) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_work_available_upcoming, parent, false);
			holder = new ConfirmedVH(view);
		} else if (viewType == VIEW_TYPES.awaiting_invoice) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_work_available_upcoming, parent, false);
			holder = new AwaitingInvoiceVH(view);
		} else if (viewType == VIEW_TYPES.quoted) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_work_available_upcoming, parent, false);
			holder = new QuotedVH(view);
		} else if (viewType == VIEW_TYPES.suspend_payment) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_work_available_upcoming, parent, false);
			holder = new SuspendPaymentVH(view);
		} else if (viewType == VIEW_TYPES.awaiting_payments) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_upcoming_bookings_quoted, parent, false);
			holder = new AwaitingPaymentVH(view);
		} else if (viewType == VIEW_TYPES.awaiting_reviews) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_upcoming_bookings_quoted, parent, false);
			holder = new AwaitingReviewsVH(view);
		}

		// Stays null for a view type that matches none of the six constants.
		return holder;
	}

	/**
	 * Holder for confirmed rows. It looks up every view of the shared upcoming-work row layout,
	 * including the status area the confirmed branch switches on.
	 */
	private class ConfirmedVH extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private TextView mGreenDot;
		private ImageView mClientIv;
		private TextView mClientNameTv;
		private TextView mCityServiceTv;
		private RatingBar mClientRatingBar;
		private TextView mJobRateTv;
		private TextView mJobTimeTv;
		private TextView mJobDateTv;
		private RelativeLayout mRootRl;
		private final TextView statusTitle;
		private final TextView statusValue;
		private final TextView confirmBt;
		private final RelativeLayout jobStatusLay;

		public ConfirmedVH(View itemView) {
			super(itemView);

			mGreenDot = (TextView) itemView.findViewById(R.id.quoted_dot);

			mClientIv = (ImageView) itemView.findViewById(R.id.client_img);
			mClientNameTv = (TextView) itemView
					.findViewById(R.id.client_name_tv);
			mCityServiceTv = (TextView) itemView
					.findViewById(R.id.city_service_tv);
			mClientRatingBar = (RatingBar) itemView
					.findViewById(R.id.client_rating);
			mJobRateTv = (TextView) itemView
					.findViewById(R.id.provider_job_rate_tv);
			mJobTimeTv = (TextView) itemView
					.findViewById(R.id.provider_job_time_tv);
			mJobDateTv = (TextView) itemView
					.findViewById(R.id.provider_job_date_tv);
			mRootRl = (RelativeLayout) itemView
					.findViewById(R.id.list_item_work_available_upcoming_root);
			statusTitle = (TextView) itemView
					.findViewById(R.id.job_status_title_tv);
			statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
			confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
            jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);

            // The holder registers itself for taps on the whole item; the tap that reaches the
            // fragment's listener is the one bound on mRootRl in onBindViewHolder.
            itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			if (onWorkAvailableUpcomingClicklistener != null) {
				int position = getAdapterPosition();
			}
		}
	}

	/**
	 * Holder for quoted rows. It uses the same layout and lookups as ConfirmedVH; only its class
	 * tells onBindViewHolder which list to read.
	 */
	private class QuotedVH extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		private TextView mGreenDot;
		private ImageView mClientIv;
		private TextView mClientNameTv;
		private TextView mCityServiceTv;
		private RatingBar mClientRatingBar;
		private TextView mJobRateTv;
		private TextView mJobTimeTv;
		private TextView mJobDateTv;
		private RelativeLayout mRootRl;
		private final TextView statusTitle;
		private final TextView statusValue;
		private final TextView confirmBt;
		private final RelativeLayout jobStatusLay;

		public QuotedVH(View itemView) {
			super(itemView);

			mGreenDot = (TextView) itemView.findViewById(R.id.quoted_dot);
			mClientIv = (ImageView) itemView.findViewById(R.id.client_img);
			mClientNameTv = (TextView) itemView
					.findViewById(R.id.client_name_tv);
			mCityServiceTv = (TextView) itemView
					.findViewById(R.id.city_service_tv);
			mClientRatingBar = (RatingBar) itemView
					.findViewById(R.id.client_rating);
			mJobRateTv = (TextView) itemView
					.findViewById(R.id.provider_job_rate_tv);
			mJobTimeTv = (TextView) itemView
					.findViewById(R.id.provider_job_time_tv);
			mJobDateTv = (TextView) itemView
					.findViewById(R.id.provider_job_date_tv);
			mRootRl = (RelativeLayout) itemView
					.findViewById(R.id.list_item_work_available_upcoming_root);
			statusTitle = (TextView) itemView
					.findViewById(R.id.job_status_title_tv);
			statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
			confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
	        jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);

			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {

			if (onWorkAvailableUpcomingClicklistener != null) {
				int position = getAdapterPosition() - mQuotedList.size();

			}
		}

	}

	/**
	 * Holder for awaiting invoice rows, with the same lookups as the confirmed and quoted holders.
	 */
	private class AwaitingInvoiceVH extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private TextView mGreenDot;
		private ImageView mClientIv;
		private TextView mClientNameTv;
		private TextView mCityServiceTv;
		private RatingBar mClientRatingBar;
		private TextView mJobRateTv;
		private TextView mJobTimeTv;
		private TextView mJobDateTv;
		private RelativeLayout mRootRl;
		private final TextView statusTitle;
		private final TextView statusValue;
		private final TextView confirmBt;
		private final RelativeLayout jobStatusLay;


		public AwaitingInvoiceVH(View itemView) {
			super(itemView);

			mGreenDot = (TextView) itemView.findViewById(R.id.quoted_dot);
			mClientIv = (ImageView) itemView.findViewById(R.id.client_img);
			mClientNameTv = (TextView) itemView
					.findViewById(R.id.client_name_tv);
			mCityServiceTv = (TextView) itemView
					.findViewById(R.id.city_service_tv);
			mClientRatingBar = (RatingBar) itemView
					.findViewById(R.id.client_rating);
			mJobRateTv = (TextView) itemView
					.findViewById(R.id.provider_job_rate_tv);
			mJobTimeTv = (TextView) itemView
					.findViewById(R.id.provider_job_time_tv);
			mJobDateTv = (TextView) itemView
					.findViewById(R.id.provider_job_date_tv);
			mRootRl = (RelativeLayout) itemView
					.findViewById(R.id.list_item_work_available_upcoming_root);
			statusTitle = (TextView) itemView
					.findViewById(R.id.job_status_title_tv);
			statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
			confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
	        jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			if (onWorkAvailableUpcomingClicklistener != null) {
				int position = getAdapterPosition();
			}
		}

	}

	/**
	 * Holder for suspended payment rows. It looks up the row fields but not the status title,
	 * value, button or status area, so the bind branch for this type cannot touch them.
	 */
	private class SuspendPaymentVH extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private TextView mGreenDot;
		private ImageView mClientIv;
		private TextView mClientNameTv;
		private TextView mCityServiceTv;
		private RatingBar mClientRatingBar;
		private TextView mJobRateTv;
		private TextView mJobTimeTv;
		private TextView mJobDateTv;
		private RelativeLayout mRootRl;

		public SuspendPaymentVH(View itemView) {
			super(itemView);

			mGreenDot = (TextView) itemView.findViewById(R.id.quoted_dot);
			mClientIv = (ImageView) itemView.findViewById(R.id.client_img);
			mClientNameTv = (TextView) itemView
					.findViewById(R.id.client_name_tv);
			mCityServiceTv = (TextView) itemView
					.findViewById(R.id.city_service_tv);
			mClientRatingBar = (RatingBar) itemView
					.findViewById(R.id.client_rating);
			mJobRateTv = (TextView) itemView
					.findViewById(R.id.provider_job_rate_tv);
			mJobTimeTv = (TextView) itemView
					.findViewById(R.id.provider_job_time_tv);
			mJobDateTv = (TextView) itemView
					.findViewById(R.id.provider_job_date_tv);
			mRootRl = (RelativeLayout) itemView
					.findViewById(R.id.list_item_work_available_upcoming_root);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			if (onWorkAvailableUpcomingClicklistener != null) {
				int position = getAdapterPosition();
			}
		}

	}

	/**
	 * Holder for awaiting payment rows, built on the bookings row layout. Its ids differ from the
	 * work layout, for example provider_img, service_name and provider_rate_tv, and it does not
	 * register a click listener on the item.
	 */
	private class AwaitingPaymentVH extends RecyclerView.ViewHolder {

		private TextView mGreenDot;
		private ImageView mProviderIv;
		private TextView mProviderNameTv;
		private TextView mJobServiceNameTv;
		private TextView mJobCityTv;
		private TextView mJobRateTv;
		private TextView mJobTimeTv;
		private TextView mJobDateTv;
		private RelativeLayout mRootRl;
		private final TextView statusTitle;
		private final TextView statusValue;
		private final TextView confirmBt;
		private final RelativeLayout jobStatusLay;

		public AwaitingPaymentVH(View itemView) {
			super(itemView);
			mGreenDot = (TextView) itemView.findViewById(R.id.quoted_dot);
			mProviderIv = (ImageView) itemView.findViewById(R.id.provider_img);
			mProviderNameTv = (TextView) itemView
					.findViewById(R.id.provider_name_tv);
			mJobServiceNameTv = (TextView) itemView
					.findViewById(R.id.service_name);
			mJobCityTv = (TextView) itemView.findViewById(R.id.job_city);
			mJobRateTv = (TextView) itemView
					.findViewById(R.id.provider_rate_tv);
			mJobTimeTv = (TextView) itemView
					.findViewById(R.id.provider_job_time_tv);
			mJobDateTv = (TextView) itemView
					.findViewById(R.id.provider_job_date_tv);
			mRootRl = (RelativeLayout) itemView.findViewById(R.id.list_item_upcoming_bookings_quoted_root);
			statusTitle = (TextView) itemView
					.findViewById(R.id.job_status_title_tv);
			statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
			confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
	        jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);
		}

	}

	/**
	 * Holder for awaiting review rows, with the same bookings-layout lookups as AwaitingPaymentVH.
	 */
	private class AwaitingReviewsVH extends RecyclerView.ViewHolder {

		private TextView mGreenDot;
		private ImageView mProviderIv;
		private TextView mProviderNameTv;
		private TextView mJobServiceNameTv;
		private TextView mJobCityTv;
		private TextView mJobRateTv;
		private TextView mJobTimeTv;
		private TextView mJobDateTv;
		private RelativeLayout mRootRl;
		private final TextView statusTitle;
		private final TextView statusValue;
		private final TextView confirmBt;
		private final RelativeLayout jobStatusLay;


		public AwaitingReviewsVH(View itemView) {
			super(itemView);

			mGreenDot = (TextView) itemView.findViewById(R.id.quoted_dot);
			mProviderIv = (ImageView) itemView.findViewById(R.id.provider_img);
			mProviderNameTv = (TextView) itemView
					.findViewById(R.id.provider_name_tv);
			mJobServiceNameTv = (TextView) itemView
					.findViewById(R.id.service_name);
			mJobCityTv = (TextView) itemView.findViewById(R.id.job_city);
			mJobRateTv = (TextView) itemView
					.findViewById(R.id.provider_rate_tv);
			mJobTimeTv = (TextView) itemView
					.findViewById(R.id.provider_job_time_tv);
			mJobDateTv = (TextView) itemView
					.findViewById(R.id.provider_job_date_tv);
			mRootRl = (RelativeLayout) itemView.findViewById(R.id.list_item_upcoming_bookings_quoted_root);
			statusTitle = (TextView) itemView
					.findViewById(R.id.job_status_title_tv);
			statusValue = (TextView) itemView.findViewById(R.id.job_status_tv);
			confirmBt = (TextView) itemView.findViewById(R.id.confirm_bt);
	        jobStatusLay = (RelativeLayout) itemView.findViewById(R.id.job_status_lay);
		}

	}

	/**
	 * Stores the given list as the confirmed section, the first one shown. The reference is kept,
	 * not copied, and notifyDataSetChanged makes the list rebind every row.
	 */
	public void setJobRequestsList(
			ArrayList<WorkAvailableUpcomingJob> openRequests) {
		this.mConfirmedList = openRequests;
		notifyDataSetChanged();
	}

	/**
	 * Stores the given list as the quoted section, placed right after the confirmed rows.
	 */
	public void setOpenJobsList(ArrayList<WorkAvailableUpcomingJob> openJobs) {
		this.mQuotedList = openJobs;
		notifyDataSetChanged();
	}

	/**
	 * Stores the awaiting invoice section and refreshes all rows.
	 */
	public void setAwaitingInvoice(ArrayList<WorkAvailableUpcomingJob> awaitingInvoice) {
		this.mAwaitingInvoiceList = awaitingInvoice;
		notifyDataSetChanged();
	}

	/**
	 * Stores the suspended payment section and refreshes all rows.
	 */
	public void setSuspendPaymentList(ArrayList<WorkAvailableUpcomingJob> suspendPaymentList) {
		this.mSuspendPaymentList = suspendPaymentList;
		notifyDataSetChanged();
	}

	/**
	 * Stores the awaiting payment section of Job items and refreshes all rows.
	 */
	public void setAwaitingPaymentsList(ArrayList<Job> awaitingPaymentsList) {
		this.mAwaitingPaymentsList = awaitingPaymentsList;
		notifyDataSetChanged();
	}

	/**
	 * Stores the awaiting review section, the last one in the list, and refreshes all rows.
	 */
	public void setAwaitingReviewsList(ArrayList<Job> awaitingReviewsList) {
		this.mAwaitingReviewsList = awaitingReviewsList;
		notifyDataSetChanged();
	}

	/**
	 * Registers the receiver for row taps. Nothing is refreshed here; click handlers read this
	 * field when a tap happens, so setting it after binding still takes effect.
	 */
	public void setOnWorkAvailableRequestsClickListener(
			WorkUpcomingFragment.OnWorkAvailableUpcomingClicklistener onWorkAvailableUpcomingClicklistener) {
		this.onWorkAvailableUpcomingClicklistener = onWorkAvailableUpcomingClicklistener;

	}
}
