/*
 * Gives typed access to the views of the pdf_tax_invoice layout so callers can fill a tax invoice
 * view tree directly. The constructor walks the inflated tree once with mapBindings, puts each
 * view at the array slot given by sViewsWithIds, and casts those slots into the public final
 * fields. The only shared mutable state is the dirty-flag long: invalidateAll sets it and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reports it. No variables
 * or observed fields are bound, so views change only when callers set them through the fields. The
 * static inflate and bind overloads create instances, and bind checks the root's layout tag first.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class PdfTaxInvoiceBinding extends ViewDataBinding {

    /**
     * Null, so mapBindings is given no included layouts and creates no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the array that mapBindings returns. Slot 0 is the
     * root and slot 1 has no id entry here, so the ids start at slot 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each entry must match a cast in the constructor. For example, R.id.gst_free goes to 35
        // and the constructor casts bindings[35] to gstFree, so renumbering only one side would
        // put the wrong view into a field or throw ClassCastException.
        sViewsWithIds.put(R.id.header_pdf_title, 2);
        sViewsWithIds.put(R.id.provider_details_layout, 3);
        sViewsWithIds.put(R.id.profile_image_iv, 4);
        sViewsWithIds.put(R.id.provider_name, 5);
        sViewsWithIds.put(R.id.business_name, 6);
        sViewsWithIds.put(R.id.provider_address, 7);
        sViewsWithIds.put(R.id.invoice_layout, 8);
        sViewsWithIds.put(R.id.pdf_date_label_tv, 9);
        sViewsWithIds.put(R.id.pdf_date_value_tv, 10);
        sViewsWithIds.put(R.id.pdf_number_label_tv, 11);
        sViewsWithIds.put(R.id.pdf_number_value_tv, 12);
        sViewsWithIds.put(R.id.pdf_provider_abn_label_tv, 13);
        sViewsWithIds.put(R.id.pdf_provider_abn_value_tv, 14);
        sViewsWithIds.put(R.id.invoice_view, 15);
        sViewsWithIds.put(R.id.client_label_tv, 16);
        sViewsWithIds.put(R.id.user_name_value_tv, 17);
        sViewsWithIds.put(R.id.user_address_value_tv, 18);
        sViewsWithIds.put(R.id.job_label_tv, 19);
        sViewsWithIds.put(R.id.job_view, 20);
        sViewsWithIds.put(R.id.job_description_value_tv, 21);
        sViewsWithIds.put(R.id.services_performed_label_tv, 22);
        sViewsWithIds.put(R.id.services_performed_view, 23);
        sViewsWithIds.put(R.id.services_performed_value_tv, 24);
        sViewsWithIds.put(R.id.item_details_label_view, 25);
        sViewsWithIds.put(R.id.item_details_total_layout, 26);
        sViewsWithIds.put(R.id.gst_label_tv, 27);
        sViewsWithIds.put(R.id.gst_value_tv, 28);
        sViewsWithIds.put(R.id.invoice_total_label_tv, 29);
        sViewsWithIds.put(R.id.invoice_total_value_tv, 30);
        sViewsWithIds.put(R.id.due_label_tv, 31);
        sViewsWithIds.put(R.id.due_value_tv, 32);
        sViewsWithIds.put(R.id.gst_conditions_layout, 33);
        sViewsWithIds.put(R.id.gst_included, 34);
        sViewsWithIds.put(R.id.gst_free, 35);
    }

    /**
     * Starts at -1, with every bit set, so the binding counts as pending from construction. It is
     * read and written only while holding this object's monitor.
     */
    private long mDirtyFlags = -1L;
    public final CanyaFontHelveticaNeue businessName;
    public final CanyaFontHelveticaNeue clientLabelTv;
    public final CanyaFontHelveticaNeue dueLabelTv;
    public final CanyaFontHelveticaNeue dueValueTv;
    public final LinearLayout gstConditionsLayout;
    public final CanyaFontHelveticaNeue gstFree;
    public final CanyaFontHelveticaNeue gstIncluded;
    public final CanyaFontHelveticaNeue gstLabelTv;
    public final CanyaFontHelveticaNeue gstValueTv;
    public final CanyaFontHelveticaNeue headerPdfTitle;
    public final RelativeLayout invoiceLayout;
    public final CanyaFontHelveticaNeue invoiceTotalLabelTv;
    public final CanyaFontHelveticaNeue invoiceTotalValueTv;
    public final View invoiceView;
    public final View itemDetailsLabelLayout;
    public final View itemDetailsLabelView;
    public final LinearLayout itemDetailsTotalLayout;
    public final LinearLayout itemDetailsValuesLayout;
    public final CanyaFontHelveticaNeue jobDescriptionValueTv;
    public final CanyaFontHelveticaNeue jobLabelTv;
    public final View jobView;
    public final CanyaFontHelveticaNeue pdfDateLabelTv;
    public final CanyaFontHelveticaNeue pdfDateValueTv;
    public final CanyaFontHelveticaNeue pdfNumberLabelTv;
    public final CanyaFontHelveticaNeue pdfNumberValueTv;
    public final CanyaFontHelveticaNeue pdfProviderAbnLabelTv;
    public final CanyaFontHelveticaNeue pdfProviderAbnValueTv;
    public final ImageView profileImageIv;
    public final CanyaFontHelveticaNeue providerAddress;
    public final LinearLayout providerDetailsLayout;
    public final CanyaFontHelveticaNeue providerName;
    public final CanyaFontHelveticaNeue servicesPerformedLabelTv;
    public final CanyaFontHelveticaNeue servicesPerformedValueTv;
    public final View servicesPerformedView;
    public final RelativeLayout taxInvoice;
    public final CanyaFontHelveticaNeue userAddressValueTv;
    public final CanyaFontHelveticaNeue userNameValueTv;

    public PdfTaxInvoiceBinding(final DataBindingComponent bindingComponent, final View root) {
        // The final 0 tells the base class that no observable fields are tracked, which is why
        // onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        // 36 is the array length, one more than the highest slot, 35. A slot whose view is absent
        // from the tree stays null, and the matching cast below then stores null.
        final Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.businessName = (CanyaFontHelveticaNeue) bindings[6];
        this.clientLabelTv = (CanyaFontHelveticaNeue) bindings[16];
        this.dueLabelTv = (CanyaFontHelveticaNeue) bindings[31];
        this.dueValueTv = (CanyaFontHelveticaNeue) bindings[32];
        this.gstConditionsLayout = (LinearLayout) bindings[33];
        this.gstFree = (CanyaFontHelveticaNeue) bindings[35];
        this.gstIncluded = (CanyaFontHelveticaNeue) bindings[34];
        this.gstLabelTv = (CanyaFontHelveticaNeue) bindings[27];
        this.gstValueTv = (CanyaFontHelveticaNeue) bindings[28];
        this.headerPdfTitle = (CanyaFontHelveticaNeue) bindings[2];
        this.invoiceLayout = (RelativeLayout) bindings[8];
        this.invoiceTotalLabelTv = (CanyaFontHelveticaNeue) bindings[29];
        this.invoiceTotalValueTv = (CanyaFontHelveticaNeue) bindings[30];
        this.invoiceView = (View) bindings[15];
        this.itemDetailsLabelLayout = (View) bindings[0];
        this.itemDetailsLabelLayout.setTag(null);
        this.itemDetailsLabelView = (View) bindings[25];
        this.itemDetailsTotalLayout = (LinearLayout) bindings[26];
        // Slot 1 is found through its binding tag rather than an id. Clearing the tag afterwards
        // leaves the plain tag free for other use.
        this.itemDetailsValuesLayout = (LinearLayout) bindings[1];
        this.itemDetailsValuesLayout.setTag(null);
        this.jobDescriptionValueTv = (CanyaFontHelveticaNeue) bindings[21];
        this.jobLabelTv = (CanyaFontHelveticaNeue) bindings[19];
        this.jobView = (View) bindings[20];
        this.pdfDateLabelTv = (CanyaFontHelveticaNeue) bindings[9];
        this.pdfDateValueTv = (CanyaFontHelveticaNeue) bindings[10];
        this.pdfNumberLabelTv = (CanyaFontHelveticaNeue) bindings[11];
        this.pdfNumberValueTv = (CanyaFontHelveticaNeue) bindings[12];
        this.pdfProviderAbnLabelTv = (CanyaFontHelveticaNeue) bindings[13];
        this.pdfProviderAbnValueTv = (CanyaFontHelveticaNeue) bindings[14];
        this.profileImageIv = (ImageView) bindings[4];
        this.providerAddress = (CanyaFontHelveticaNeue) bindings[7];
        this.providerDetailsLayout = (LinearLayout) bindings[3];
        this.providerName = (CanyaFontHelveticaNeue) bindings[5];
        this.servicesPerformedLabelTv = (CanyaFontHelveticaNeue) bindings[22];
        this.servicesPerformedValueTv = (CanyaFontHelveticaNeue) bindings[24];
        this.servicesPerformedView = (View) bindings[23];
        this.taxInvoice = (RelativeLayout) bindings[0];
        // bindings[0] is the root view. Clearing its plain tag removes the layout tag that bind
        // checks, so after construction a direct second call to bind on the same view throws.
        this.taxInvoice.setTag(null);
        this.userAddressValueTv = (CanyaFontHelveticaNeue) bindings[18];
        this.userNameValueTv = (CanyaFontHelveticaNeue) bindings[17];
        // Attaches this binding to the root under a keyed tag, so the binding can be looked up
        // from the view later without using the plain tag.
        this.setRootTag(root);
        // Replaces the initial -1 with 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    /**
     * Goes through DataBindingUtil with the default component. The parent supplies the root's
     * layout params, and the view is added to it only when attachToRoot is true.
     */
    public static PdfTaxInvoiceBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PdfTaxInvoiceBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (PdfTaxInvoiceBinding) DataBindingUtil.inflate(inflater, R.layout.pdf_tax_invoice, root, attachToRoot, bindingComponent);
    }
    public static PdfTaxInvoiceBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and does not attach, so the root's layout_ attributes are not
     * resolved against any container. The result is then checked by bind.
     */
    public static PdfTaxInvoiceBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.pdf_tax_invoice, null, false), bindingComponent);
    }
    public static PdfTaxInvoiceBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Any view whose plain tag is not this layout's root tag is rejected. For example, a view from
     * another layout, or one already bound, throws "view tag isn't correct on view:null" or shows
     * its own tag.
     */
    public static PdfTaxInvoiceBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/pdf_tax_invoice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PdfTaxInvoiceBinding(bindingComponent, view);
    }
}
