/*
 * Holds typed references to the views of the fragment_ppbemail_phone_verification layout, so
 * fragment code can reach them without findViewById. A static table gives each view ID a slot. The
 * constructor has ViewDataBinding.mapBindings walk the inflated tree once, fill a 22-slot array,
 * and cast each slot into its final field. The layout declares no variables or observable fields,
 * so a binding pass only clears the dirty flag. Callers get an instance through inflate or bind,
 * and both reach the constructor only after the root's layout tag has been checked.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class FragmentPpbemailPhoneVerificationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource ID to its slot in the bindings array. Slot 0 is the root, so these
     * entries run from 1 to 21 and the array needs 22 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    public final View ccSeperator;
    public final CanyaFontHelveticaNeue displayNamePointsTv;
    public final EditText dummyEt;
    public final TextView emailVerificationCode;
    public final LinearLayout enterCodeLayout;
    public final CanyaFontHelveticaNeue enterCodeTv;
    public final FrameLayout etLayout;
    /**
     * Pending-change bits, where any non-zero value means a binding pass is still owed. Read and
     * written only under the instance lock.
     */
    private long mDirtyFlags;
    /**
     * Slot 0, the RelativeLayout root. It is private because callers reach it through getRoot().
     */
    private final RelativeLayout mboundView0;
    public final CanyaEditText mobileNumberEt;
    public final CanyaFontHelveticaNeue phoneEmailCodeFieldFive;
    public final CanyaFontHelveticaNeue phoneEmailCodeFieldFour;
    public final CanyaFontHelveticaNeue phoneEmailCodeFieldOne;
    public final CanyaFontHelveticaNeue phoneEmailCodeFieldSix;
    public final CanyaFontHelveticaNeue phoneEmailCodeFieldThree;
    public final CanyaFontHelveticaNeue phoneEmailCodeFieldTwo;
    public final RelativeLayout phoneLayout;
    public final CanyaFontHelveticaNeue resendCodeBtn;
    public final CanyaFontHelveticaNeue signInCc;
    public final CanyaEditText signInMobileNumber;
    public final CanyaFontHelveticaNeue verificationNotice;
    public final CanyaFontHelveticaNeue verifyEmailLabelTv;
    public final CanyaFontHelveticaNeue verifyEmailPhoneTv;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.verify_email_label_tv, 1);
        sViewsWithIds.put(R.id.display_name_points_tv, 2);
        sViewsWithIds.put(R.id.dummy_et, 3);
        sViewsWithIds.put(R.id.et_layout, 4);
        sViewsWithIds.put(R.id.mobile_number_et, 5);
        sViewsWithIds.put(R.id.phone_layout, 6);
        sViewsWithIds.put(R.id.sign_in_cc, 7);
        sViewsWithIds.put(R.id.cc_seperator, 8);
        sViewsWithIds.put(R.id.sign_in_mobile_number, 9);
        sViewsWithIds.put(R.id.enter_code_tv, 10);
        sViewsWithIds.put(R.id.resend_code_btn, 11);
        sViewsWithIds.put(R.id.verification_notice, 12);
        sViewsWithIds.put(R.id.verify_email_phone_tv, 13);
        sViewsWithIds.put(R.id.email_verification_code, 14);
        sViewsWithIds.put(R.id.enter_code_layout, 15);
        sViewsWithIds.put(R.id.phone_email_code_field_one, 16);
        sViewsWithIds.put(R.id.phone_email_code_field_two, 17);
        sViewsWithIds.put(R.id.phone_email_code_field_three, 18);
        sViewsWithIds.put(R.id.phone_email_code_field_four, 19);
        sViewsWithIds.put(R.id.phone_email_code_field_five, 20);
        sViewsWithIds.put(R.id.phone_email_code_field_six, 21);
    }

    public FragmentPpbemailPhoneVerificationBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 declares that there are no observable local fields, so no field listeners are
        // registered.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The size 22 must be the highest slot plus one, or the casts below would read past the
        // end of the array.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.ccSeperator = (View) bindings[8];
        this.displayNamePointsTv = (CanyaFontHelveticaNeue) bindings[2];
        this.dummyEt = (EditText) bindings[3];
        this.emailVerificationCode = (TextView) bindings[14];
        this.enterCodeLayout = (LinearLayout) bindings[15];
        this.enterCodeTv = (CanyaFontHelveticaNeue) bindings[10];
        this.etLayout = (FrameLayout) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind matched on.
        this.mboundView0.setTag(null);
        this.mobileNumberEt = (CanyaEditText) bindings[5];
        this.phoneEmailCodeFieldFive = (CanyaFontHelveticaNeue) bindings[20];
        this.phoneEmailCodeFieldFour = (CanyaFontHelveticaNeue) bindings[19];
        this.phoneEmailCodeFieldOne = (CanyaFontHelveticaNeue) bindings[16];
        this.phoneEmailCodeFieldSix = (CanyaFontHelveticaNeue) bindings[21];
        this.phoneEmailCodeFieldThree = (CanyaFontHelveticaNeue) bindings[18];
        this.phoneEmailCodeFieldTwo = (CanyaFontHelveticaNeue) bindings[17];
        this.phoneLayout = (RelativeLayout) bindings[6];
        this.resendCodeBtn = (CanyaFontHelveticaNeue) bindings[11];
        this.signInCc = (CanyaFontHelveticaNeue) bindings[7];
        this.signInMobileNumber = (CanyaEditText) bindings[9];
        this.verificationNotice = (CanyaFontHelveticaNeue) bindings[12];
        this.verifyEmailLabelTv = (CanyaFontHelveticaNeue) bindings[1];
        this.verifyEmailPhoneTv = (CanyaFontHelveticaNeue) bindings[13];
        // Attaches this binding to the root so that DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single dirty bit is enough when there are no variables. It keeps
            // hasPendingBindings true until the next pass runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            boolean z;
            if (this.mDirtyFlags != 0) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variableId is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the entire pass, since there are no expressions to write into the
        // views.
        synchronized(this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change notification is declined.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    public static FragmentPpbemailPhoneVerificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Substitutes the default component, after which DataBindingUtil.inflate builds the
        // binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPpbemailPhoneVerificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentPpbemailPhoneVerificationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_ppbemail_phone_verification, root, attachToRoot, bindingComponent);
    }

    public static FragmentPpbemailPhoneVerificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPpbemailPhoneVerificationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the XML layout params are not resolved against a container.
        // The tag is then validated in bind.
        return bind(inflater.inflate(R.layout.fragment_ppbemail_phone_verification, null, false), bindingComponent);
    }

    public static FragmentPpbemailPhoneVerificationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPpbemailPhoneVerificationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. Any other view fails with a
        // RuntimeException that shows the tag it found, which may be null.
        if ("layout/fragment_ppbemail_phone_verification_0".equals(view.getTag())) {
            return new FragmentPpbemailPhoneVerificationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
