/*
 * Binds the user profile layout's views to typed fields in one tree walk and tracks whether a
 * rebind is due. The constructor gets a 32-slot array from mapBindings. Slot 0 is the root
 * LinearLayout, slot 1 is the included map layout's own binding, and slots 2–31 are views found by
 * id through sViewsWithIds. mDirtyFlags uses two bits: invalidateAll sets 0x2, and a change
 * reported by the included binding sets 0x1. executeBindings clears both bits and then runs the
 * included binding. No variables are declared, so setVariable accepts none, and bind checks the
 * root's layout tag before constructing.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class FragmentUserProfileViewBinding extends ViewDataBinding {
    /**
     * Sized to the 32 binding slots; its entries say which include tags sit under which slot and
     * where their bindings go.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(32);
    /**
     * Maps view resource ids to binding slots; the static block fills slots 2 through 31.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View centerShim;
    public final CanyaFontHelveticaNeue connectFacebookLabelTv;
    public final ImageView connectFacebookTickIv;
    public final CanyaFontHelveticaNeue connectFacebookTv;
    public final CanyaFontHelveticaNeue defaultAddrText;
    public final CanyaFontHelveticaNeue deleteAccountTv;
    public final CanyaFontHelveticaNeue emailLabelTv;
    public final CanyaFontHelveticaNeue emailPointsTv;
    public final CanyaFontHelveticaNeue emailTv;
    public final CanyaFontHelveticaNeue facebookPointsTv;
    public final CanyaFontHelveticaNeue idLabelTv;
    public final CanyaFontHelveticaNeue idPointsTv;
    public final CanyaFontHelveticaNeue idTv;
    public final ImageView idValidationTickIv;
    /**
     * Binding of the included map layout, taken from slot 1; its pending work also counts as
     * pending for this binding.
     */
    public final IncludeMapLayoutBinding includeMapLayout;
    public final CanyaEditText personalMessageEt;
    public final CanyaFontHelveticaNeue phoneLabelTv;
    public final CanyaFontHelveticaNeue phonePointsTv;
    public final CanyaFontHelveticaNeue phoneTv;
    public final ImageView phoneValidationTickIv;
    public final CanyaEditTextWithClear userProfileEditFirstNameEt;
    public final CanyaEditTextWithClear userProfileEditLastNameEt;
    public final FrameLayout userProfileFirstNameFl;
    public final LinearLayout userProfileFirstNameLl;
    public final CanyaEditTextWithClear userProfileFirstNameTv;
    public final FrameLayout userProfileLastNameFl;
    public final CanyaEditTextWithClear userProfileLastNameTv;
    public final CanyaFontHelveticaNeue userProfileViewAddr1Tv;
    public final CanyaFontHelveticaNeue userProfileViewAddr2Tv;
    public final CanyaFontHelveticaNeue userProfileViewFullNameTv;
    public final LinearLayout userProfileViewLayout;
    public final ImageView validationTickIv;
    /**
     * Starts as -1, with every bit set, so a fresh instance reports pending work even before
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        // Declares one include under the view in slot 0: the include tag include_map_layout, whose
        // binding goes into slot 1 and whose layout is R.layout.include_map_layout.
        sIncludes.setIncludes(0, new String[] {"include_map_layout"},
            new int[] {1},
            new int[] {R.layout.include_map_layout});
        // Each slot number here must match the index cast in the constructor, e.g. centerShim is
        // slot 7 here and is read from bindings[7] below.
        sViewsWithIds.put(R.id.user_profile_view_full_name_tv, 2);
        sViewsWithIds.put(R.id.user_profile_first_name_ll, 3);
        sViewsWithIds.put(R.id.user_profile_first_name_fl, 4);
        sViewsWithIds.put(R.id.user_profile_edit_first_name_et, 5);
        sViewsWithIds.put(R.id.user_profile_first_name_tv, 6);
        sViewsWithIds.put(R.id.centerShim, 7);
        sViewsWithIds.put(R.id.user_profile_last_name_fl, 8);
        sViewsWithIds.put(R.id.user_profile_edit_last_name_et, 9);
        sViewsWithIds.put(R.id.user_profile_last_name_tv, 10);
        sViewsWithIds.put(R.id.personal_message_et, 11);
        sViewsWithIds.put(R.id.default_addr_text, 12);
        sViewsWithIds.put(R.id.user_profile_view_addr_1_tv, 13);
        sViewsWithIds.put(R.id.user_profile_view_addr_2_tv, 14);
        sViewsWithIds.put(R.id.email_label_tv, 15);
        sViewsWithIds.put(R.id.email_points_tv, 16);
        sViewsWithIds.put(R.id.validation_tick_iv, 17);
        sViewsWithIds.put(R.id.email_tv, 18);
        sViewsWithIds.put(R.id.phone_label_tv, 19);
        sViewsWithIds.put(R.id.phone_points_tv, 20);
        sViewsWithIds.put(R.id.phone_validation_tick_iv, 21);
        sViewsWithIds.put(R.id.phone_tv, 22);
        sViewsWithIds.put(R.id.connect_facebook_label_tv, 23);
        sViewsWithIds.put(R.id.facebook_points_tv, 24);
        sViewsWithIds.put(R.id.connect_facebook_tick_iv, 25);
        sViewsWithIds.put(R.id.connect_facebook_tv, 26);
        sViewsWithIds.put(R.id.id_label_tv, 27);
        sViewsWithIds.put(R.id.id_points_tv, 28);
        sViewsWithIds.put(R.id.id_validation_tick_iv, 29);
        sViewsWithIds.put(R.id.id_tv, 30);
        sViewsWithIds.put(R.id.delete_account_tv, 31);
    }

    public FragmentUserProfileViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; the only one is the included binding,
        // local field 0, which onFieldChange handles.
        super(bindingComponent, root, 1);
        // One walk of the view tree fills all 32 slots using the include table and the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.centerShim = (View) bindings[7];
        this.connectFacebookLabelTv = (CanyaFontHelveticaNeue) bindings[23];
        this.connectFacebookTickIv = (ImageView) bindings[25];
        this.connectFacebookTv = (CanyaFontHelveticaNeue) bindings[26];
        this.defaultAddrText = (CanyaFontHelveticaNeue) bindings[12];
        this.deleteAccountTv = (CanyaFontHelveticaNeue) bindings[31];
        this.emailLabelTv = (CanyaFontHelveticaNeue) bindings[15];
        this.emailPointsTv = (CanyaFontHelveticaNeue) bindings[16];
        this.emailTv = (CanyaFontHelveticaNeue) bindings[18];
        this.facebookPointsTv = (CanyaFontHelveticaNeue) bindings[24];
        this.idLabelTv = (CanyaFontHelveticaNeue) bindings[27];
        this.idPointsTv = (CanyaFontHelveticaNeue) bindings[28];
        this.idTv = (CanyaFontHelveticaNeue) bindings[30];
        this.idValidationTickIv = (ImageView) bindings[29];
        this.includeMapLayout = (IncludeMapLayoutBinding) bindings[1];
        // Makes this binding the container of the included one, tying the included binding's
        // rebinds to this one.
        setContainedBinding(this.includeMapLayout);
        this.personalMessageEt = (CanyaEditText) bindings[11];
        this.phoneLabelTv = (CanyaFontHelveticaNeue) bindings[19];
        this.phonePointsTv = (CanyaFontHelveticaNeue) bindings[20];
        this.phoneTv = (CanyaFontHelveticaNeue) bindings[22];
        this.phoneValidationTickIv = (ImageView) bindings[21];
        this.userProfileEditFirstNameEt = (CanyaEditTextWithClear) bindings[5];
        this.userProfileEditLastNameEt = (CanyaEditTextWithClear) bindings[9];
        this.userProfileFirstNameFl = (FrameLayout) bindings[4];
        this.userProfileFirstNameLl = (LinearLayout) bindings[3];
        this.userProfileFirstNameTv = (CanyaEditTextWithClear) bindings[6];
        this.userProfileLastNameFl = (FrameLayout) bindings[8];
        this.userProfileLastNameTv = (CanyaEditTextWithClear) bindings[10];
        this.userProfileViewAddr1Tv = (CanyaFontHelveticaNeue) bindings[13];
        this.userProfileViewAddr2Tv = (CanyaFontHelveticaNeue) bindings[14];
        this.userProfileViewFullNameTv = (CanyaFontHelveticaNeue) bindings[2];
        this.userProfileViewLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked on the root, so the root no longer carries it
        // once mapping is done.
        this.userProfileViewLayout.setTag(null);
        this.validationTickIv = (ImageView) bindings[17];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty, including the include, and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards mDirtyFlags, which invalidateAll and onChangeIncludeMapLayout write and
        // executeBindings reads and clears.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside this object's lock because the included binding guards its own flags.
        if (includeMapLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 from the include is replaced by the
                // full-refresh bit.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the include before requesting the rebind so both are dirty when it runs.
        includeMapLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The switch is empty, so every id falls through and false reports the variable as not
        // handled.
        switch(variableId) {
        }
        return false;
    }

    public static FragmentUserProfileViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_user_profile_view, null, false), bindingComponent);
    }

    public static FragmentUserProfileViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentUserProfileViewBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile_view, root, attachToRoot, bindingComponent);
    }

    public static FragmentUserProfileViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag with variant 0. A view with any other tag, or with
        // a null tag, throws.
        if(!"layout/fragment_user_profile_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserProfileViewBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included map binding; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeMapLayout((IncludeMapLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeMapLayout(IncludeMapLayoutBinding includeMapLayout, int fieldId) {
        switch (fieldId) {
            // Field id 0 of the include sets bit 0x1, and returning true reports the change as
            // relevant to this binding.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock so a flag set during this pass is kept
            // for the next one; the copy is not used further.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only binding work: runs the included map binding's pending bindings.
        executeBindingsOn(includeMapLayout);
    }
}
