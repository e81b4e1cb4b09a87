/*
 * Builds a one-page PDF of a quote or a tax invoice for a job and hands the saved file to a
 * listener for sharing. The caller first calls setShareListener, then one of the two setPDFData
 * overloads. Each overload fills the shared fields: the job data, the PDF type, the job code, the
 * service charge and the total. Both then call loadPdfData, which works out whether the provider
 * is GST registered and waits for the profile image. loadRemainingPdf then writes every field and
 * item row into the single data-bound layout. Last, createPdf draws that layout onto a 595 by 842
 * point page, writes it to a file and calls the listener.
 */
package com.weltavio.canya.custom;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.databinding.PdfTaxInvoiceBinding;
import com.weltavio.canya.models.Item;
import com.weltavio.canya.models.bookings.InvoiceDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.models.bookings.QuoteDetails;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfHelper {
    /**
     * Binding for the inflated pdf_tax_invoice layout. Every text and row goes into this one view
     * tree, which createPdf later draws onto the page.
     */
    private PdfTaxInvoiceBinding pdfBinding;
    private Context mContext;
    /**
     * For a quote this comes from getCalculatedBaseCharge, using the client fee percent, the cap
     * and the cost. For an invoice it is the invoice's additional cost for the client, with
     * decimals cut off. It gets its own row only when above zero, and it is the GST base when the
     * provider has no ABN.
     */
    private int serviceCharge;
    /**
     * For a quote this is the service charge plus the truncated cost excluding taxes, for example
     * 10 + 200 = 210. For an invoice it is the net total cost for the client, with decimals cut
     * off.
     */
    private long totalCostForQuote;
    /**
     * Inflated with no parent, so it is never attached to a window; createPdf measures and lays it
     * out by hand before drawing.
     */
    private View view;
    /**
     * Passed to the share listener along with the file path.
     */
    private String jobCode;
    /**
     * Set in loadPdfData: true exactly when the provider's ABN is non-empty. It decides whether
     * the ABN is shown, whether item labels get "*" or "**", and which amount GST is taken from.
     */
    private boolean isRegisteredGST;
    private JobDetailsData mJobDetailsData;
    /**
     * Called only after the PDF is written, so it must be set before either setPDFData call.
     */
    private PdfHelperInterface launchSharePdfIntent;
    /**
     * Used as the file name. loadPdfData sets it to the same fixed text for both quotes and
     * invoices, so each new PDF replaces the last one.
     */
    private String title;
    /**
     * Holds PDF_TYPE_QUOTE or PDF_TYPE_INVOICE. Each setPDFData overload sets it before rendering,
     * and it picks the headings, labels, date sources and material source.
     */
    private int pdfType;
    /**
     * Picasso keeps its targets weakly, and callers keep no PdfHelper, so the pending target is
     * held here until its callback runs.
     */
    private static Target profileImageTarget;
    private int PDF_TYPE_QUOTE = 1;
    private int PDF_TYPE_INVOICE = 2;

    public PdfHelper(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.pdf_tax_invoice, null);
        pdfBinding = (PdfTaxInvoiceBinding) DataBindingUtil.bind(view);
    }

    /**
     * Prices the worked time at the provider's rate from mJobDetailsData. For rate type 1 (hourly)
     * it takes hours times rate plus minutes times rate/60, rounded. For example, a rate of 50
     * with 2 h 30 min gives 100 + 25 = 125. Rate type 2 returns the rate itself, and any other
     * type returns 0. The result is always a whole number, returned as a double.
     */
    private double calculateWorkedDurationPrice(int totalHours, int totalMinutes) {
        long itemCost = 0;
        int baseRate = mJobDetailsData.getProvider().getRate();
        int baseRateType = mJobDetailsData.getProvider().getRateType();
        switch (baseRateType) {
            case 1:
                // hourly
                double perMinuteFare = baseRate / 60f;
                double minuteValue = perMinuteFare * totalMinutes;
                double hourValue = baseRate * totalHours;
                itemCost = Math.round(minuteValue + hourValue);
                break;
            case 2:
                // flat
                itemCost = baseRate;
                break;
        }

        return itemCost;
    }

    /**
     * Renders the detached view as a single page and saves it.
     */
    private void createPdf(View view) {
        // create a new document
        PdfDocument document = new PdfDocument();

        // create a page description
        PdfDocument.PageInfo pageInfo =
                new PdfDocument.PageInfo.Builder(595, 842, 1).create();

        PdfDocument.Page page = document.startPage(pageInfo);
        // A view that has no window gets no layout pass, so it is measured and laid out to exactly
        // the page size; otherwise it would draw at zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(595, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(842, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 595, 842);
        view.setPadding(30, 16, 30, 6);

        view.draw(page.getCanvas());
        document.finishPage(page);


        // The path is built from title, so every call writes the same file.
        String targetPdf = "/sdcard/" + title + ".pdf";
        File filePath = new File(targetPdf);
        // The listener is called only if writeTo returns without an IOException. On failure the
        // trace is printed and no share happens, but the document is still closed below.
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            document.writeTo(outputStream);
            launchSharePdfIntent.launchShareIntent(targetPdf, jobCode);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // close the document
        document.close();
    }

    /**
     * Fills every section of the layout from the job data, then renders it. It runs only from
     * loadPdfData, after the profile image has loaded or failed, or at once when there is no image
     * URL.
     */
    private void loadRemainingPdf(JobDetailsProvider jobProviderDetail, QuoteDetails quoteDetails, JobDetailsClient jobClientDetail, ArrayList<Material> extraMaterialList) {
        String pdfHeading = pdfType == PDF_TYPE_QUOTE ? mContext.getString(R.string.pdf_title_quote) : mContext.getString(R.string.pdf_title_tax_invoice);
        pdfBinding.headerPdfTitle.setText(pdfHeading);
        pdfBinding.providerName.setText(jobProviderDetail.getProviderUsername());
        pdfBinding.businessName.setText(jobProviderDetail.getBusinessName());
        // Joins the non-empty address parts with ", ". Zip comes last with no separator, so a
        // missing zip leaves a trailing comma: "1 Main St", "", "Sydney", "NSW", "" gives "1 Main
        // St, Sydney, NSW, ".
        StringBuffer providerAddress = new StringBuffer();
        if (!TextUtils.isEmpty(jobProviderDetail.getAddress1())) {
            providerAddress.append(jobProviderDetail.getAddress1()).append(", ");
        }
        if (!TextUtils.isEmpty(jobProviderDetail.getAddress2())) {
            providerAddress.append(jobProviderDetail.getAddress2()).append(", ");
        }
        if (!TextUtils.isEmpty(jobProviderDetail.getCity())) {
            providerAddress.append(jobProviderDetail.getCity()).append(", ");
        }
        if (!TextUtils.isEmpty(jobProviderDetail.getState())) {
            providerAddress.append(jobProviderDetail.getState()).append(", ");
        }
        if (!TextUtils.isEmpty(jobProviderDetail.getZip())) {
            providerAddress.append(jobProviderDetail.getZip());
        }
        pdfBinding.providerAddress.setText(providerAddress);

        // A quote is dated by its created date. An invoice uses the local start date, which the
        // invoice overload of setPDFData fills from the invoice's created date.
        if (pdfType == PDF_TYPE_QUOTE) {
            pdfBinding.pdfDateLabelTv.setText(mContext.getString(R.string.pdf_date_quote_label));
            pdfBinding.pdfNumberLabelTv.setText(mContext.getString(R.string.pdf_number_quote_label));
            String finalDate = CanyaUtils.dateFormatConversion(quoteDetails.getCreatedDate(), "dd MMMM yyyy");
            pdfBinding.pdfDateValueTv.setText(finalDate);
        } else {
            pdfBinding.pdfDateLabelTv.setText(mContext.getString(R.string.pdf_date_tax_invoice_label));
            pdfBinding.pdfNumberLabelTv.setText(mContext.getString(R.string.pdf_number_tax_invoice_label));
            String finalDate = CanyaUtils.dateFormatConversion(quoteDetails.getLocalStartDate(), "dd MMMM yyyy");
            pdfBinding.pdfDateValueTv.setText(finalDate);
        }
        pdfBinding.pdfNumberValueTv.setText(mJobDetailsData.getJobCode());

        String providerABN = jobProviderDetail.getAbn();
        // INVISIBLE rather than GONE, so the ABN row still takes up its space in the layout.
        if (!isRegisteredGST) {
            pdfBinding.pdfProviderAbnLabelTv.setVisibility(View.INVISIBLE);
            pdfBinding.pdfProviderAbnValueTv.setVisibility(View.INVISIBLE);
        } else {
            pdfBinding.pdfProviderAbnLabelTv.setText(mContext.getString(R.string.pdf_provider_abn));
            pdfBinding.pdfProviderAbnValueTv.setText(providerABN);
        }
        pdfBinding.userNameValueTv.setText(jobClientDetail.getClientUsername());
        StringBuffer clientAddress = new StringBuffer();
        if (!TextUtils.isEmpty(jobClientDetail.getAddress1())) {
            clientAddress.append(jobClientDetail.getAddress1()).append(", ");
        }
        if (!TextUtils.isEmpty(jobClientDetail.getAddress2())) {
            clientAddress.append(jobClientDetail.getAddress2()).append(", ");
        }
        if (!TextUtils.isEmpty(jobClientDetail.getCity())) {
            clientAddress.append(jobClientDetail.getCity()).append(", ");
        }
        if (!TextUtils.isEmpty(jobClientDetail.getState())) {
            clientAddress.append(jobClientDetail.getState()).append(", ");
        }
        if (!TextUtils.isEmpty(jobClientDetail.getZip())) {
            clientAddress.append(jobClientDetail.getZip());
        }
        pdfBinding.userAddressValueTv.setText(clientAddress.toString());
        pdfBinding.jobDescriptionValueTv.setText(mJobDetailsData.getJobDescription());

        // The invoice overload copies the invoice's job notes into the quote notes. When the notes
        // are empty, the text becomes the service name followed by " Services".
        String serviceProvided = jobProviderDetail.getQuoteNotes();
        if (TextUtils.isEmpty(serviceProvided)) {
            serviceProvided = mJobDetailsData.getServiceName() + " Services";
            pdfBinding.servicesPerformedValueTv.setText(serviceProvided);
        } else {
            pdfBinding.servicesPerformedValueTv.setText(serviceProvided);
        }
        // Clears rows left by an earlier render on the same helper, so that rows don't pile up.
        pdfBinding.itemDetailsValuesLayout.removeAllViews();

        // The unit column shows the client fee percent, and the amount column shows the charge.
        if (serviceCharge > 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_pdf_tax_invoice, null);
            ((TextView) view.findViewById(R.id.item_value_tv)).setText(mContext.getString(R.string.pdf_canya_service_charge));
            ((TextView) view.findViewById(R.id.unit_value_tv)).setText(mJobDetailsData.getClientFeePer() +"%");
            ((TextView) view.findViewById(R.id.amount_value_tv)).setText("$" + serviceCharge);
            pdfBinding.itemDetailsValuesLayout.addView(view);
        }

        int callOutAmount = jobProviderDetail.getCallOut();

        if (callOutAmount > 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_pdf_tax_invoice, null);
            // The string resource takes the marker as a format argument: "*" when GST registered,
            // "**" when not. The same rule runs through all the item rows below.
            String callOutText = isRegisteredGST ? mContext.getString(R.string.pdf_call_out_label, "*") : mContext.getString(R.string.pdf_call_out_label, "**");
            ((TextView) view.findViewById(R.id.item_value_tv)).setText(callOutText);
            ((TextView) view.findViewById(R.id.unit_value_tv)).setText("$" + callOutAmount);
            ((TextView) view.findViewById(R.id.amount_value_tv)).setText("$" + callOutAmount);
            pdfBinding.itemDetailsValuesLayout.addView(view);
        }

        // The base-rate row is always added. It reuses the name view, which hides the view field;
        // that is why createPdf is passed this.view at the end.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_pdf_tax_invoice, null);
        TextView itemValueTV = (TextView) view.findViewById(R.id.item_value_tv);
        TextView unitValueTV = (TextView) view.findViewById(R.id.unit_value_tv);
        TextView amountValueTV = (TextView) view.findViewById(R.id.amount_value_tv);

        long itemCost = 0;
        int baseRate = jobProviderDetail.getRate();
        int baseRateType = jobProviderDetail.getRateType();
        // Rate type 2 is flat, so the amount equals the rate whatever the duration.
        if (baseRateType == 2) {
            itemCost = baseRate;

            String itemName = isRegisteredGST ? mContext.getString(R.string.pdf_flat_rate_label, "*")
                    : mContext.getString(R.string.pdf_flat_rate_label, "**");
            itemValueTV.setText(itemName);
            unitValueTV.setText("$" + baseRate);
            amountValueTV.setText("$" + itemCost);
        } else {
            int totalWorkedMinutes;
            // For the "time" schedule, the duration is end time minus start time in minutes, for
            // example 09:00 to 11:30 gives 150. Other schedules, including the "anytime" set for
            // invoices, use the stored total work time.
            if (quoteDetails.getScheduleType().equalsIgnoreCase("time")) {
                int totalMinBegin = CanyaUtils.convertStringTimeToIntMinutes(quoteDetails.getLocalEndTime());
                int totalMinTravel = CanyaUtils.convertStringTimeToIntMinutes(quoteDetails.getLocalStartTime());
                totalWorkedMinutes = totalMinBegin - totalMinTravel;
            } else {
                totalWorkedMinutes = quoteDetails.getTotalWorkTime();
            }

            // For example, 150 minutes splits into 2 hours and 30 minutes.
            int totalHours = totalWorkedMinutes / 60;
            int totalMinutes = totalWorkedMinutes % 60;

            // calculateWorkedDurationPrice reads the rate from mJobDetailsData's provider. That is
            // the same object as jobProviderDetail, because loadPdfData took it from there.
            itemCost = (long) calculateWorkedDurationPrice(totalHours, totalMinutes);

            String itemName = CanyaUtils.getDurationString(totalWorkedMinutes);
            itemValueTV.setText(itemName);

            // Replaces the label set just above with the same duration plus the GST marker.
            itemName = isRegisteredGST ? CanyaUtils.getDurationString(totalWorkedMinutes) + "*"
                    : CanyaUtils.getDurationString(totalWorkedMinutes) + "**";
            itemValueTV.setText(itemName);

            // The "hourly rate" suffix appears only for rate type 1; other types show just the
            // dollar rate.
            String unitValue = "$" + jobProviderDetail.getRate() + " " + (jobProviderDetail.getRateType() == 1 ? " hourly rate" : "");
            unitValueTV.setText(unitValue);
            amountValueTV.setText("$" + itemCost);
        }

        pdfBinding.itemDetailsValuesLayout.addView(view);

        ArrayList<Item> quoteExtraMaterialList = quoteDetails.getItems();

        int extraMaterialCharge = 0;

        // The quote path passes null, so an empty list is made here for quote items to be added
        // to.
        if (extraMaterialList == null) {
            extraMaterialList = new ArrayList<Material>();
        }
        // For a quote, each quote item becomes a Material. An item with an empty name or a null
        // price is still added, as a blank Material. Only positive prices are added to the charge,
        // as whole numbers. Since the list starts empty, add(i, ...) keeps the items in order.
        if (pdfType == PDF_TYPE_QUOTE) {
            if (quoteExtraMaterialList != null && quoteExtraMaterialList.size() != 0) {
                for (int i = 0; i < quoteExtraMaterialList.size(); i++) {
                    Material material = new Material();
                    if (!TextUtils.isEmpty(quoteExtraMaterialList.get(i).itemName) && quoteExtraMaterialList.get(i).itemPrice != null) {
                        material.itemName = quoteExtraMaterialList.get(i).itemName;
                        material.itemPrice = quoteExtraMaterialList.get(i).itemPrice;
                        if (material.itemPrice.intValue() > 0) {
                            extraMaterialCharge += material.itemPrice.intValue();
                        }
                    }
                    extraMaterialList.add(i, material);
                }
            }
        } else {
            // For an invoice, every material price is summed after intValue, which drops any
            // fraction.
            for (Material material : extraMaterialList) {
                extraMaterialCharge += material.itemPrice.intValue();
            }
        }

        // More than five materials fold into one "extra items" row showing their total. One to
        // five get a row each, and none adds no row.
        if (extraMaterialList.size() > 0) {
            if (extraMaterialList.size() > 5) {
                View extraMaterialContainer = LayoutInflater.from(mContext).inflate(R.layout.list_pdf_tax_invoice, null);
                String extraMaterialItem = isRegisteredGST ? mContext.getString(R.string.pdf_extra_items, "*")
                        : mContext.getString(R.string.pdf_extra_items, "**");
                ((TextView) extraMaterialContainer.findViewById(R.id.item_value_tv)).setText(extraMaterialItem);
                ((TextView) extraMaterialContainer.findViewById(R.id.unit_value_tv)).setText("$" + extraMaterialCharge);
                ((TextView) extraMaterialContainer.findViewById(R.id.amount_value_tv)).setText("$" + extraMaterialCharge);
                pdfBinding.itemDetailsValuesLayout.addView(extraMaterialContainer);
            } else {
                for (Material material : extraMaterialList) {
                    View extraMaterialContainer = LayoutInflater.from(mContext).inflate(R.layout.list_pdf_tax_invoice, null);
                    if (isRegisteredGST) {
                        ((TextView) extraMaterialContainer.findViewById(R.id.item_value_tv)).setText(material.getItemName() + "*");
                        ((TextView) extraMaterialContainer.findViewById(R.id.unit_value_tv)).setText("$" + material.getItemPrice());
                        ((TextView) extraMaterialContainer.findViewById(R.id.amount_value_tv)).setText("$" + material.getItemPrice());
                    } else {
                        ((TextView) extraMaterialContainer.findViewById(R.id.item_value_tv)).setText(material.getItemName() + "**");
                        ((TextView) extraMaterialContainer.findViewById(R.id.unit_value_tv)).setText("$" + material.getItemPrice());
                        ((TextView) extraMaterialContainer.findViewById(R.id.amount_value_tv)).setText("$" + material.getItemPrice());
                    }
                    pdfBinding.itemDetailsValuesLayout.addView(extraMaterialContainer);
                }
            }
        }

        // GST is one eleventh of the total when registered, or of the service charge when not. It
        // is then rounded to cents: a total of 1100 gives 100.0, and a service charge of 25 gives
        // 2.2727…, shown as 2.27.
        double gstValue;
        if (isRegisteredGST) {
            gstValue = (double) (totalCostForQuote / 11f);
        } else {
            gstValue = (double) (serviceCharge / 11f);
        }
        gstValue = Math.round(gstValue * 100) / 100d;
        long totalValue = Math.round(totalCostForQuote);
        pdfBinding.gstValueTv.setText("$" + gstValue);

        if (pdfType == PDF_TYPE_QUOTE) {
            pdfBinding.invoiceTotalLabelTv.setText(mContext.getString(R.string.pdf_quote_total));
        } else {
            pdfBinding.invoiceTotalLabelTv.setText(mContext.getString(R.string.pdf_invoice_total));
        }
        pdfBinding.invoiceTotalValueTv.setText("$" + totalValue);

        // A quote falls due on its created date for the "anytime" schedule, and on its start date
        // otherwise. An invoice falls due on its start date moved forward by getIncrementalDate
        // with an increment of 3.
        String finalDate;
        if (pdfType == PDF_TYPE_QUOTE) {
            if (quoteDetails.getScheduleType().equalsIgnoreCase("anytime")) {
                finalDate = CanyaUtils.dateFormatConversion(quoteDetails.getCreatedDate(), "dd MMM yyyy");
            } else {
                finalDate = CanyaUtils.dateFormatConversion(quoteDetails.getLocalStartDate(), "dd MMM yyyy");
            }
        } else {
            finalDate = CanyaUtils.getIncrementalDate(quoteDetails.getLocalStartDate(), "dd MMM yyyy", 3);
        }
        pdfBinding.dueValueTv.setText(finalDate);

        createPdf(this.view);
    }

    /**
     * With an image URL, rendering waits for Picasso's callback, which runs later on the main
     * thread. Without one, it runs at once. The static target keeps the pending request alive
     * until the callback.
     */
    public void loadPdfData(final ArrayList<Material> extraMaterialList) {
        title = "CanYa Job Invoice";
        final JobDetailsProvider jobProviderDetail = mJobDetailsData.getProvider();
        final QuoteDetails quoteDetails = mJobDetailsData.getQuotedDetails();
        final JobDetailsClient jobClientDetail = mJobDetailsData.getClient();

        // GST registration depends only on whether an ABN is present.
        if (TextUtils.isEmpty(jobProviderDetail.getAbn())) {
            isRegisteredGST = false;
        } else {
            isRegisteredGST = true;
        }

        final String imageUrl = jobProviderDetail.getProviderProfileImageUrl();

        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(mContext)
                    .load(CanyaUtils.getImageUrlForType(imageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                    .error(R.drawable.list_watermark)
                    .resize(140, 140)
                    .centerCrop()
                    .placeholder(R.drawable.list_watermark)
                    .into(profileImageTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Clears the static reference so the target, and this helper through
                            // it, can be collected once the load is done.
                            profileImageTarget = null;
                            // set bitmap
                            Picasso.with(mContext)
                                    .load(CanyaUtils.getImageUrlForType(imageUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
                                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                                    .error(R.drawable.list_watermark)
                                    .resize(140, 140)
                                    .centerCrop()
                                    .placeholder(R.drawable.list_watermark)
                                    .into(pdfBinding.profileImageIv);

                            // The PDF is rendered only after the image step has finished.
                            loadRemainingPdf(jobProviderDetail, quoteDetails, jobClientDetail, extraMaterialList);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // A failed image still produces a PDF, showing the watermark instead.
                            profileImageTarget = null;
                            Picasso.with(mContext)
                                    .load(R.drawable.list_watermark)
                                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                                    .error(R.drawable.list_watermark)
                                    .resize(140, 140)
                                    .centerCrop()
                                    .placeholder(R.drawable.list_watermark)
                                    .into(pdfBinding.profileImageIv);
                            CanYaLog.i("onBitmapFailed", "onBitmapFailed");

                            loadRemainingPdf(jobProviderDetail, quoteDetails, jobClientDetail, extraMaterialList);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            // set placeholder
                            Picasso.with(mContext)
                                    .load(R.drawable.list_watermark)
                                    .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                                    .error(R.drawable.list_watermark)
                                    .resize(140, 140)
                                    .centerCrop()
                                    .placeholder(R.drawable.list_watermark)
                                    .into(pdfBinding.profileImageIv);
                            CanYaLog.i("onPrepareLoad", "onPrepareLoad");
                        }
                    });

        } else {
            // No image URL: the watermark is shown and the PDF is rendered right away.
            Picasso.with(mContext).load(R.drawable.list_watermark).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).error(R.drawable.list_watermark).resize(140, 140).centerCrop().placeholder(R.drawable.list_watermark).into(pdfBinding.profileImageIv);
            loadRemainingPdf(jobProviderDetail, quoteDetails, jobClientDetail, extraMaterialList);
        }
    }

    /**
     * Turns invoice data into a JobDetailsData and QuoteDetails so that invoices share the quote
     * rendering path. Schedule type "anytime" makes the duration come from total work time, and
     * the invoice's created date serves as the start date.
     */
    public void setPDFData(InvoiceDetailsData invoiceData) {
        pdfType = PDF_TYPE_INVOICE;
        JobDetailsData jobDetailsData = new JobDetailsData();
        JobDetailsProvider jobDetailsProvider = invoiceData.getProvider();
        jobDetailsProvider.setQuoteNotes(invoiceData.getJobNotes());
        jobDetailsProvider.setRegisteredForGst(invoiceData.getIsGstIncluded());
        jobDetailsData.setProvider(jobDetailsProvider);
        jobDetailsData.getProvider().setQuoteNotes(invoiceData.getJobNotes());
        jobDetailsData.setClient(invoiceData.getClient());

        QuoteDetails quoteDetails = new QuoteDetails();
        quoteDetails.setLocalStartDate(invoiceData.getCreatedDate());
        quoteDetails.setTotal_cost_excluding_taxes(String.valueOf(invoiceData.getTotalcostExcludingTaxes()));
        quoteDetails.setScheduleType("anytime");
        quoteDetails.setTotalWorkTime(invoiceData.getTotalWorkTime());
        // Materials come from the invoice itself and are passed on to loadPdfData, unlike quote
        // items.
        ArrayList<Material> extraMaterialList = invoiceData.getMaterials();

        jobDetailsData.setQuotedDetails(quoteDetails);
        jobCode=invoiceData.getJobCode();
        jobDetailsData.setJobCode(invoiceData.getJobCode());
        jobDetailsData.setJobDescription(invoiceData.getJobDescription());
        jobDetailsData.setServiceName(invoiceData.getServiceName());
        jobDetailsData.setClientFeePer(invoiceData.getClientFeePer());
        jobDetailsData.setCappedClientFee(invoiceData.getCappedClientFee());

        mJobDetailsData = jobDetailsData;

        // The casts drop decimals, so 12.75 becomes 12.
        serviceCharge = (int) invoiceData.getTotalAdditionalCostForClient();
        totalCostForQuote = (long) invoiceData.getNetTotalCostForClient();

        loadPdfData(extraMaterialList);
    }

    /**
     * Prepares a quote. The cost excluding taxes is parsed as a double and cut to a whole number,
     * so "200.5" counts as 200. A non-numeric string stops this with NumberFormatException.
     */
    public void setPDFData(JobDetailsData jobDetailsData) {
        mJobDetailsData = jobDetailsData;
        pdfType = PDF_TYPE_QUOTE;
        jobCode=mJobDetailsData.getJobCode();
        serviceCharge = CanyaUtils.getCalculatedBaseCharge(mJobDetailsData.getClientFeePer(), mJobDetailsData.getCappedClientFee(), (long) Double.parseDouble(mJobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes()));
        totalCostForQuote = serviceCharge + (long) Double.parseDouble(jobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes());
        // Quote rows come from the quote's own items, so no material list is passed.
        loadPdfData(null);
    }

    /**
     * Must be set before setPDFData, because with no profile image URL the PDF is written, and
     * this listener called, during that call.
     */
    public void setShareListener(PdfHelperInterface launchSharePdfIntent) {
        this.launchSharePdfIntent = launchSharePdfIntent;
    }
}
