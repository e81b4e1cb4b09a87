package com.weltavio.canya.fragments.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.ExtraChargesAdapter;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.JobCompletionInterface;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.PickImageDialog;
import com.weltavio.canya.custom.PickImageDialogInterface;
import com.weltavio.canya.custom.RoundedCornersTransform;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment responsible for handling the user interactions required for add extra
 * material charges in job completion progress and job completion
 */

public class ExtraChargesFragment extends BaseFragment implements View.OnClickListener,
        MultipleImageUploaderInterface, PickImageDialogInterface {

    /**
     * Static, so every instance shares it; it must be set before save runs, because
     * onImageUploadComplete calls it without a null check.
     */
    public static JobCompletionInterface mJobCompletionInterface;

    /**
     * Reference to material list
     */
    private ArrayList<Material> itemsList;

    /**
     * Reference to extra charges adapter
     */
    private ExtraChargesAdapter mAdapter;

    /**
     * Reference to add item text view
     */
    private TextView mAddItemTv;

    /**
     * Reference to Canya action bar
     */
    private CanyaActionbar mCanyaActionbar;

    /**
     * Reference to extra charges recycler view
     */
    private RecyclerView mExtraChargesRv;

    /**
     * Reference to root view
     */
    private View mRootView;

    /**
     * Stores the current position of the added image
     */
    private int mSelectedImageIndex;

    /**
     * Stores the reference of the clicked image view
     */
    private ImageView mSelectedImageIv;

    /**
     * Stores the pick image dialog
     */
    private PickImageDialog pickImageDialog;

    /**
     * Interface definition for callbacks on action item performed on the list item
     */
    private ExtraChargesItemClickListener mExtraChargesItemClickListener = new ExtraChargesItemClickListener() {

        @Override
        public void onImageClick(ImageView imageView, int position) {
            mSelectedImageIndex = position;
            mSelectedImageIv = imageView;
            showOptionsDialog();
        }

        @Override
        public void onRemoveClick(int position) {
            // The keyboard and edit focus are cleared before the row is removed. The position must
            // be valid in the adapter's current list.
            hideKeyboard(mRootView);
            mAdapter.removeEditTextFocus();
            itemsList = mAdapter.getItemList();
            itemsList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Gets the number of images present in the given list
     *
     * @return  Number of non-null images in the list
     */
    private int getSelectedImagesCount(ArrayList<File> uploadImagesList) {
        // Null entries mark items without a file and are not counted. For example, [a, null, b]
        // gives 2.
        int length = 0;
        for (int i = 0; i < uploadImagesList.size(); i++) {
            if (uploadImagesList.get(i) != null) {
                length++;
            }
        }
        return length;
    }

    /**
     * Initializes the preceding arguments required for this fragment
     */
    private void initArguments() {
        if (getArguments() != null) {
            // Stays null when no list was passed, and initObjects then starts with one empty row.
            itemsList = (ArrayList<Material>) getArguments().getSerializable("materialsList");
        }
    }

    /**
     * Handles the click event of the save menu
     */
    private void saveClicked() {

        final ArrayList<File> uploadImagesList = new ArrayList<File>();

        if (NetworkUtils.isNetworkAvailable(mContext)) {

            // One entry per non-null item, and null image files are added too. This keeps each
            // entry at its item's index as long as no item is null. For example, items with files
            // [a, null, b] give three entries and a count of two.
            if (mAdapter.getItemList() != null) {
                for (int i = 0; i < mAdapter.getItemList().size(); i++) {
                    if (mAdapter.getItemList().get(i) != null) {
                        uploadImagesList.add(mAdapter.getItemList().get(i).getImageFile());
                    }
                }
            }

            // Upload starts only if at least one item has an image file. Otherwise the list goes
            // straight to onImageUploadComplete with no upload.
            if (uploadImagesList != null && uploadImagesList.size() > 0 && getSelectedImagesCount(uploadImagesList) > 0) {
                mContext.showProgressDialog();

                MultipleImageUploader mImageUploader = new MultipleImageUploader(getActivity(), uploadImagesList);
                mImageUploader.mDelegate = this;
                mImageUploader.startS3ImageUpload();
            } else {
                onImageUploadComplete();
            }
        } else {
            shortToast(getString(R.string.no_network_message));
        }
    }

    /**
     * Shows dialog with options to select images either from gallery or capture an image using camera
     */
    private void showOptionsDialog() {
        mAdapter.removeEditTextFocus();
        pickImageDialog = new PickImageDialog(getActivity());
        pickImageDialog.mImageHandlingDelegate = this;
        pickImageDialog.initDialogLayout();
    }

    /**
     * Ensures that if a material item is added, then it should contain the item price and item name
     */
    private boolean validateList(boolean calledFromAdd) {

        boolean isValid = true;
        mAdapter.removeEditTextFocus();

        ArrayList<Material> items = mAdapter.getItemList();

        if (items != null) {

            if (items.size() > 0) {

                // Each item needs a name that is not blank after trimming and a price above zero,
                // so a price of 0 or a name of "  " fails. From add, the loop stops on the first
                // failing item; from save, every failing item is removed and the rest are examined.
                for (int i = 0; i < items.size(); i++) {

                    Integer itemPrice = items.get(i).getItemPrice();
                    String itemName = items.get(i).getItemName();

                    if (!TextUtils.isEmpty(itemName) && itemPrice != null && itemPrice > 0 && !TextUtils.isEmpty(itemName.trim())) {
                        isValid = true;
                    } else {
                        isValid = false;

                        // When the check comes from save, each failing item is removed from
                        // the adapter's list. When it comes from add, the list is left as it is.
                        if (!calledFromAdd) {
                            items.remove(i);
                            mAdapter.notifyDataSetChanged();
                            i--;
                            continue;
                        }
                        break;
                    }
                }
            } else {
                isValid = true;

                // With an empty list, save does not wait for the upload path and hands the result
                // back at once. Add only gets true.
                if (!calledFromAdd)
                    onImageUploadComplete();
            }
        }
        return isValid;
    }

    @Override
    public void displayPickedImage(final String imagePath) {

        final File imageFile = new File(imagePath);

        Picasso.with(mContext).load(imageFile).error(R.drawable.cam).placeholder(R.drawable.cam).resizeDimen(R.dimen.qualification_img_size,
                R.dimen.qualification_img_size).transform(new RoundedCornersTransform()).into(mSelectedImageIv, new Callback() {
            // The item gets its file only after the image has been shown. A failed load leaves the
            // item's previous file untouched.
            @Override
            public void onSuccess() {
                // mSelectedImageIndex and mSelectedImageIv were set together by onImageClick for
                // the row whose image was tapped.
                mAdapter.getItemList().get(mSelectedImageIndex).setImageFile(imageFile);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initActionbar() {

        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setRightText(getString(R.string.save));
        mCanyaActionbar.setScreenTitle(getString(R.string.extra_charges));
        mContext.setToolbarBackground(true);
        CanyaUtils.changeStatusBarColor(mContext, true);

        // Handles the click event of back button
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(mRootView);
                getFragmentManager().popBackStack();
            }
        });

        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The save action runs only while the right text reads save.
                if (mCanyaActionbar.getRightText().equals(getString(R.string.save))) {

                    mAdapter.removeEditTextFocus();
                    hideKeyboard(mRootView);

                    // Both branches go through saveClicked, which ends in onImageUploadComplete,
                    // and that step pushes the list and pops this screen. An empty list has
                    // already been handed back by validateList.
                    if (validateList(false)) {
                        if (mAdapter.getItemList() == null || mAdapter.getItemList().size() > 0)
                            saveClicked();
                    } else {
                        saveClicked();
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        mAddItemTv.setOnClickListener(this);
        initObjects();
    }

    /**
     * Initializes the objects
     */
    @Override
    public void initObjects() {

        mAdapter = new ExtraChargesAdapter(mExtraChargesItemClickListener, mContext);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mExtraChargesRv.setLayoutManager(mLinearLayoutManager);
        mExtraChargesRv.setAdapter(mAdapter);

        // A passed-in list is marked as saved before it is loaded. Without one, the screen starts
        // with a single empty row, so it is never shown empty.
        if (itemsList != null) {
            mAdapter.setDataSaved();
            mAdapter.addAll(itemsList);
        } else {
            mAdapter.add(0, new Material());
        }
    }

    @Override
    protected void initViews() {

        mExtraChargesRv = (RecyclerView) mRootView.findViewById(R.id.extra_charges_rv);
        mAddItemTv = (TextView) mRootView.findViewById(R.id.add_item_tv);
        initListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only successful results are passed on. If no dialog exists, a new one is created with
        // this fragment as delegate, so the picked image still reaches displayPickedImage.
        if (resultCode == Activity.RESULT_OK) {
            if (pickImageDialog != null) {
                pickImageDialog.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            } else {
                pickImageDialog = new PickImageDialog(getActivity());
                pickImageDialog.mImageHandlingDelegate = this;
                pickImageDialog.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCanyaActionbar = mContext.getCanyaActionBar();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            /**
             * Handles the click event of add an item
             */
            case R.id.add_item_tv:
                // A new row is added only when every existing row passes validation, so at most
                // one incomplete row exists at a time.
                if (validateList(true)) {
                    mAdapter.removeEditTextFocus();
                    Material newItem = new Material();
                    mAdapter.add(newItem);
                    mExtraChargesRv.smoothScrollToPosition(mAdapter.getItemList().size());
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across view recreation, so arguments and views are set up only
        // once. A reused view is detached from its old parent first, because Android will not add
        // a view that already has a parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_extra_charges, container, false);
            initArguments();
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onImageUploadComplete() {
        // Dismisses the progress dialog whether or not it was shown, since the no-image path also
        // ends here.
        mContext.dismissProgressDialog();
        mJobCompletionInterface.pushMaterialsData(mAdapter.getItemList());
        mAdapter.isDataSaved = true;
        getFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        // The action bar comes from the host activity, so this screen's settings are reapplied on
        // every resume.
        super.onResume();
        initActionbar();
    }

    @Override
    public void onSingleImageUpload(String imageUrl, int imageId) {
        // imageId is used directly as a position in the adapter's list, so it must fall within 0
        // to size - 1.
        itemsList = mAdapter.getItemList();
        if (itemsList != null && itemsList.size() > 0) {
            itemsList.get(imageId).setImageUrl(imageUrl);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSingleImageUploadFailed() {

    }

    /**
     * Interface definition for a callback to be invoked when an action item is performed on the list item
     */
    public interface ExtraChargesItemClickListener {

        void onImageClick(ImageView imageView, int position);

        void onRemoveClick(int position);
    }
}
