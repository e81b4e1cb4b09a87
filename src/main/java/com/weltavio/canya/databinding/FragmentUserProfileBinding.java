/*
 * Maps the views of the fragment_user_profile layout onto typed public fields and ties an included
 * profile-view binding to this one. The constructor has mapBindings fill a 14-slot array from
 * binding tags, the include table and sViewsWithIds, then casts each slot. The included binding is
 * registered as a child under local field 0. Its changes set a bit in mDirtyFlags, the only local
 * state, guarded by this. Invalidating, pending checks and rebinds each pass on to that child,
 * because this binding has no variables of its own. The static inflate and bind overloads are the
 * entry points, and bind rejects roots not tagged for this layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class FragmentUserProfileBinding extends ViewDataBinding {
    /**
     * Tells mapBindings which slot receives the included layout's binding.
     */
    private static final IncludedLayouts sIncludes;
    public final ImageView backgroundBlur;
    public final RelativeLayout displayNameRl;
    private long mDirtyFlags;
    private final ScrollView mboundView0;
    private final FrameLayout mboundView1;
    public final FrameLayout profileIconFL;
    public final RelativeLayout profileImageLayout;
    public final CanyaFontHelveticaNeue profilePicPointsTv;
    public final ImageView userProfileDisplayNameClearIv;
    public final EditText userProfileEditDisplayNameEt;
    public final LinearLayout userProfileEditDisplayNameLl;
    public final ImageView userProfileEditImageDeleteIv;
    public final CanyaFontHelveticaNeue userProfileViewDisplayNameTv;
    public final FragmentUserProfileViewBinding userProfileViewInclude;
    public final ImageView userProfileViewProfileIv;
    /**
     * Maps resource id to array index for views found by id; indices 0 to 2 are the tagged root
     * views and the include.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized 14 to match the bindings array length in the constructor.
        sIncludes = new IncludedLayouts(14);

        // The FrameLayout at index 1 holds fragment_user_profile_view, whose binding goes to index
        // 2 and becomes userProfileViewInclude.
        sIncludes.setIncludes(1, new String[]{"fragment_user_profile_view"}, new int[]{2}, new int[]{R.layout.fragment_user_profile_view});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_image_layout, 3);
        sViewsWithIds.put(R.id.background_blur, 4);
        sViewsWithIds.put(R.id.profile_icon_FL, 5);
        sViewsWithIds.put(R.id.user_profile_view_profile_iv, 6);
        sViewsWithIds.put(R.id.user_profile_edit_image_delete_iv, 7);
        sViewsWithIds.put(R.id.profile_pic_points_tv, 8);
        sViewsWithIds.put(R.id.user_profile_edit_display_name_ll, 9);
        sViewsWithIds.put(R.id.display_name_rl, 10);
        sViewsWithIds.put(R.id.user_profile_edit_display_name_et, 11);
        sViewsWithIds.put(R.id.user_profile_display_name_clear_iv, 12);
        sViewsWithIds.put(R.id.user_profile_view_display_name_tv, 13);
    }

    public FragmentUserProfileBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves local field 0 for the included binding.
        super(bindingComponent, root, 1);
        // All bits are set only until invalidateAll at the end of the constructor writes 2.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.backgroundBlur = (ImageView) bindings[4];
        this.displayNameRl = (RelativeLayout) bindings[10];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the plain tags that located indices 0 and 1 during mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.profileIconFL = (FrameLayout) bindings[5];
        this.profileImageLayout = (RelativeLayout) bindings[3];
        this.profilePicPointsTv = (CanyaFontHelveticaNeue) bindings[8];
        this.userProfileDisplayNameClearIv = (ImageView) bindings[12];
        this.userProfileEditDisplayNameEt = (EditText) bindings[11];
        this.userProfileEditDisplayNameLl = (LinearLayout) bindings[9];
        this.userProfileEditImageDeleteIv = (ImageView) bindings[7];
        this.userProfileViewDisplayNameTv = (CanyaFontHelveticaNeue) bindings[13];
        this.userProfileViewInclude = (FragmentUserProfileViewBinding) bindings[2];
        // Registers the include as a child so its changes reach onFieldChange under local field 0.
        setContainedBinding(this.userProfileViewInclude);
        this.userProfileViewProfileIv = (ImageView) bindings[6];
        // Stores this binding on the root view for later lookup from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full rebind and overwrites any pending bit 1.
            this.mDirtyFlags = 2;
        }
        // The include is invalidated too, or its views would not be rebound on a full invalidate.
        this.userProfileViewInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means pending work, for example 2 after invalidateAll or 1 after a child
            // change.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when local flags are 0, so the result comes from the include alone.
        return this.userProfileViewInclude.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables; every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; other ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeUserProfileViewInclude((FragmentUserProfileViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 from the include ORs in bit 1 and returns true to request a rebind; e.g. 0
     * becomes 1. Other field ids return false.
     */
    private boolean onChangeUserProfileViewInclude(FragmentUserProfileViewBinding userProfileViewInclude, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under one lock, so a change flagged mid-pass sets a
            // fresh bit instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The only view work in this pass is running the include's pending bindings.
        executeBindingsOn(this.userProfileViewInclude);
    }

    public static FragmentUserProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Relies on DataBindingUtil returning the binding registered for this layout id; the cast
        // fails if another type comes back.
        return (FragmentUserProfileBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile, root, attachToRoot, bindingComponent);
    }

    public static FragmentUserProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_user_profile, null, false), bindingComponent);
    }

    public static FragmentUserProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, including null, leads to the exception below.
        if ("layout/fragment_user_profile_0".equals(view.getTag())) {
            return new FragmentUserProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
