/*
 * Builds an expandable list of qualification groups, each keyed by a header name whose rows come
 * from a shared map. A row whose "isAdded" property is not added renders as an offer. In the
 * "other" group that offer is an add button that inserts a blank entry; in other groups it shows
 * the name with a tap target that marks it added. Added rows render editable qualification and
 * licence fields whose watchers write straight back into the map, plus an image slot whose clicks
 * go to LicenceCallBack. Data, points and callback come through setters, and getGroupCount reports
 * no groups until data is set.
 */
package com.weltavio.canya.adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.LicenceCallBack;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.models.Qualification;
import com.weltavio.canya.utils.AppConstants;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a subclass of {@link BaseExpandableListAdapter}
 * This class is used to manage the list container which is the parent for hash map
 * This class is also used to manage the each individual list item.
 */
public class PPBLicenceQualificationAdapter extends BaseExpandableListAdapter {

    /**
     * Maps each group header name to its rows, while mHeaderNames fixes the group order and is how
     * positions reach the map. Both are the caller's objects, so edits made here are visible to
     * whoever holds them.
     */
    private HashMap<String, ArrayList<Qualification>> mQualificationHashMap;
    private List<String> mHeaderNames;
    /**
     * Receives image add and delete clicks with their group and child positions. It also receives
     * point updates from the qualification name watcher.
     */
    private LicenceCallBack mLicenseImageCallback;
    /**
     * mPoints is shown on every group header and mPicPoints on every added row's image label. Both
     * are set by setQualificationPts.
     */
    private int mPoints, mPicPoints;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group's list through its header name, so every header name needs a matching
        // key in the map.
        return mQualificationHashMap.get(mHeaderNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. Because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean
            isLastChild, View convertView, ViewGroup parent) {

        final Qualification qualification = (Qualification) getChild(groupPosition, childPosition);
        ViewHolder holder;

        // The layout, view lookups and both watchers are created once per row view and kept in its
        // tag. A recycled view therefore reuses the same watcher pair for whatever row it shows
        // next.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_add_new_qualifications, parent, false);

            holder = new ViewHolder();

            holder.mHeaderLabelRl = (RelativeLayout) convertView.findViewById(R.id.header_label_rl);
            holder.mChildLabelRl = (RelativeLayout) convertView.findViewById(R.id.child_label_rl);
            holder.mAddQualificationRl = (RelativeLayout) convertView.findViewById(R.id.add_qualification_rl);
            holder.qualificationEtOne = (CanyaEditText) convertView.findViewById(R.id
                    .qualification_et_one);
            holder.licenseEtOne = (CanyaEditText) convertView.findViewById(R.id
                    .license_et_one);
            holder.qualificationIv = (ImageView) convertView.findViewById(R.id
                    .qualification_iv);
            holder.qualificationIconDeleteIv = (ImageView) convertView.findViewById(R.id
                    .qualification_icon_delete_iv);
            holder.qualificationImgPtsTv = (TextView) convertView.findViewById(R.id
                    .qualification_img_pts_tv);

            holder.mQualificationWatcher = new QualificationWatcher();
            holder.mLicenseWatcher = new LicenseWatcher();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> mMap = qualification.getAdditionalProperties();
        // Any value other than the text false, compared case-insensitively, counts as added. For
        // example, "FALSE" gives not added and "true" gives added.
        boolean isAdded = !mMap.get("isAdded").toString().equalsIgnoreCase("false");
        // A row not yet added is shown as an offer rather than as editable fields.
        if (!isAdded) {

            holder.mChildLabelRl.setVisibility(View.GONE);

            //For "OTHER" we need to have add section, so conditionally checked
            if (mHeaderNames.get(groupPosition).equalsIgnoreCase("other")) {
                // In the "other" group, compared case-insensitively, the offer row becomes an add
                // button instead of a named entry.
                holder.mHeaderLabelRl.setVisibility(View.GONE);
                holder.mAddQualificationRl.setVisibility(View.VISIBLE);

                convertView.findViewById(R.id.add_qualification_btn).setOnClickListener
                        (new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The button adds a blank entry only when every added entry in
                                // this group already has a qualification name. Here isAdded counts
                                // only when it parses as true, which is stricter than the check
                                // above.
                                boolean doesQualificationNamesExists = true;
                                for (Qualification qualification : mQualificationHashMap.get
                                        (mHeaderNames.get(groupPosition))) {
                                    Map<String, Object> mMap = qualification.getAdditionalProperties();
                                    if (Boolean.parseBoolean(mMap.get("isAdded").toString())) {
                                        if (TextUtils.isEmpty(qualification.getQualification())) {
                                            doesQualificationNamesExists = false;
                                        }
                                    }
                                }

                                if (doesQualificationNamesExists) {
                                    Qualification qualification = new Qualification();
                                    qualification.setAdditionalProperty("isAdded", true);
                                    // Inserting at size minus one keeps the current last entry
                                    // last. With 3 entries, the new one goes to index 2 and the
                                    // old index 2 moves to 3.
                                    int mLastChildPos = mQualificationHashMap.get(mHeaderNames.get(groupPosition)).size();
                                    mQualificationHashMap.get(mHeaderNames.get(groupPosition)).add(mLastChildPos - 1,
                                            qualification);

                                    // Redraws the whole list so the new row, already marked added,
                                    // appears as editable fields.
                                    notifyDataSetChanged();
                                }
                            }
                        });
            } else {
                // Outside "other", the offer shows the qualification name, and tapping the points
                // label flips the item to added. The refresh that follows then shows it as
                // editable fields.
                holder.mHeaderLabelRl.setVisibility(View.VISIBLE);
                holder.mAddQualificationRl.setVisibility(View.GONE);
                TextView mQualificationNameTv = (TextView) convertView.findViewById
                        (R.id.qualification_license_tv);
                TextView mQualificationAddBtnTv = (TextView) convertView.findViewById(R.id
                        .qualification_license_pts_tv);
                mQualificationAddBtnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qualification.getAdditionalProperties().put("isAdded", true);
                        notifyDataSetChanged();
                    }
                });
                mQualificationNameTv.setText(qualification.getQualification());
            }
        } else {

            // Added rows hide both offer layouts and show the editable fields.
            holder.mHeaderLabelRl.setVisibility(View.GONE);
            holder.mAddQualificationRl.setVisibility(View.GONE);
            holder.mChildLabelRl.setVisibility(View.VISIBLE);

            holder.qualificationImgPtsTv.setText(mPicPoints + " pts");

            // The watcher is switched off while setText loads the stored value. This keeps the
            // load from writing back into the map or reporting a points change.
            holder.mQualificationWatcher.setActive(false);
            holder.qualificationEtOne.setText(qualification.getQualification(), TextView.BufferType
                    .EDITABLE);
            // A recycled view may have shown another row, so the watcher is pointed at this row
            // before it is reattached.
            holder.mQualificationWatcher.setPosition(groupPosition, childPosition);
            // Removing first keeps a single copy of this watcher on the field, since a recycled
            // view already has it attached.
            holder.qualificationEtOne.removeTextChangedListener(holder.mQualificationWatcher);
            holder.qualificationEtOne.addTextChangedListener(holder.mQualificationWatcher);
            holder.mQualificationWatcher.setActive(true);

            // Same order as above, applied to the licence field and its watcher.
            holder.mLicenseWatcher.setActive(false);
            holder.licenseEtOne.setText(qualification.getLicense(), TextView.BufferType
                    .EDITABLE);
            holder.mLicenseWatcher.setPosition(groupPosition, childPosition);
            holder.licenseEtOne.removeTextChangedListener(holder.mLicenseWatcher);
            holder.licenseEtOne.addTextChangedListener(holder.mLicenseWatcher);
            holder.mLicenseWatcher.setActive(true);

            // With no image URL nothing is loaded. Otherwise Picasso fills the slot with a
            // rounded, resized, centre-cropped image and shows the camera placeholder while
            // loading.
            if (!TextUtils.isEmpty(qualification.getQualificationImageUrl())) {

                // holder is assigned in two branches, so it is not effectively final and cannot be
                // captured by the callback directly.
                final ViewHolder finalHolder = holder;
                Picasso.with(holder.qualificationIv.getContext())
                        .load(qualification.getQualificationImageUrl())
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size)
                        .placeholder(R.drawable.cam)
                        .centerCrop()
                        .into(holder.qualificationIv, new Callback() {
                            // The delete icon appears only after a successful load and is hidden
                            // when the load fails.
                            @Override
                            public void onSuccess() {
                                finalHolder.qualificationIconDeleteIv.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                finalHolder.qualificationIconDeleteIv.setVisibility(View.GONE);
                            }
                        });
            }

            // The callback set through setLicenseImageCallback receives this row's group and child
            // positions.
            holder.qualificationIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLicenseImageCallback.onAddImage(v, groupPosition, childPosition);
                }
            });

            holder.qualificationIconDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLicenseImageCallback.onDeleteImage(v, groupPosition, childPosition);
                }
            });

            // Both image views carry the child index as their tag. The image view also carries
            // false under the isQualificationImageSet key, for code that receives these views
            // through the callback.
            holder.qualificationIv.setTag(childPosition);
            holder.qualificationIconDeleteIv.setTag(childPosition);
            holder.qualificationIv.setTag(R.id.isQualificationImageSet, false);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A header with no entry in the map counts as an empty group.
        ArrayList<Qualification> list = mQualificationHashMap.get(mHeaderNames.get(groupPosition));
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHeaderNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Reports no groups until setQualificationData has supplied header names.
        return (mHeaderNames != null) ? mHeaderNames.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qualification_header,
                    parent, false);
        }

        TextView headerName = (TextView) convertView.findViewById(R.id.qualification_tv);
        TextView headerPoints = (TextView) convertView.findViewById(R.id.qualification_points_tv);

        headerName.setText(headerTitle);
        // Every header shows the same mPoints value rather than a per-group figure.
        headerPoints.setText(mPoints + " points");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable. Input happens through the fields and click listeners inside
        // them.
        return false;
    }

    /**
     * Stores both references without calling notifyDataSetChanged, so the list redraws only when
     * something else notifies it.
     */
    public void setQualificationData(HashMap<String, ArrayList<Qualification>>
                                             qualificationsList, List<String> keys) {
        mQualificationHashMap = qualificationsList;
        mHeaderNames = keys;
    }

    /**
     * Returns the live map, including names and licences typed into the rows and entries added
     * through the add button.
     */
    public HashMap<String, ArrayList<Qualification>> getQualificationHashMap() {
        return mQualificationHashMap;
    }

    public void setQualificationPts(int pointsData, int picPoint) {
        mPoints = pointsData;
        mPicPoints = picPoint;
    }

    public void setLicenseImageCallback(LicenceCallBack callback) {
        mLicenseImageCallback = callback;
    }

    /**
     * Writes the licence field's text into the row chosen by setPosition. One instance belongs to
     * each row view.
     */
    class LicenseWatcher implements TextWatcher {

        private boolean mActive;
        private int mGroupPosition, mChildPosition;

        void setActive(boolean active) {
            mActive = active;
        }

        void setPosition(int groupPos, int childPos) {
            mGroupPosition = groupPos;
            mChildPosition = childPos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * The active flag blocks the write while getChildView loads text into the field.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (mActive) {
                mQualificationHashMap.get(mHeaderNames.get(mGroupPosition)).get(mChildPosition)
                        .setLicense(s.toString());
            }
        }
    }

    /**
     * Writes the qualification name into its row and tells the callback when the name turns empty
     * or non-empty.
     */
    class QualificationWatcher implements TextWatcher {

        private boolean mActive;
        /**
         * Belongs to the watcher, and so to the row view rather than the item. It is not reset
         * when the view is rebound, because the watcher is inactive during that setText.
         */
        private boolean isQualificationNameSet;
        private int mGroupPosition, mChildPosition;

        void setActive(boolean active) {
            mActive = active;
        }

        void setPosition(int groupPos, int childPos) {
            mGroupPosition = groupPos;
            mChildPosition = childPos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mActive) {
                // For example, typing "A" into an empty field calls updatePoints(true) once,
                // further letters call nothing, and clearing the field calls updatePoints(false).
                // The name is stored after every change either way.
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    isQualificationNameSet = false;
                    mLicenseImageCallback.updatePoints(false);
                } else if (!TextUtils.isEmpty(s) && s.length() > 0 && !isQualificationNameSet) {
                    isQualificationNameSet = true;
                    mLicenseImageCallback.updatePoints(true);
                }
                mQualificationHashMap.get(mHeaderNames.get(mGroupPosition)).get(mChildPosition)
                        .setQualification(s.toString());
            }
        }
    }

    /**
     * Cached views and watchers for one child row view, kept in that view's tag.
     */
    class ViewHolder {
        public RelativeLayout mChildLabelRl, mHeaderLabelRl, mAddQualificationRl;
        public CanyaEditText qualificationEtOne;
        public CanyaEditText licenseEtOne;
        public ImageView qualificationIv;
        public ImageView qualificationIconDeleteIv;
        public TextView qualificationImgPtsTv;
        public QualificationWatcher mQualificationWatcher;
        public LicenseWatcher mLicenseWatcher;

    }
}
