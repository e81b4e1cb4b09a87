/*
 * Collects the first step of a job request: the service, a written description and up to five work
 * images, then hands them to the next step through the hosting activity. initViews reads the
 * fragment arguments and takes one of two paths. On a broadcast request the service id and name
 * come straight from the arguments and the category controls are hidden. On a direct booking the
 * provider's service list feeds either a picker or a single label. Picked images are shown at once
 * and uploaded one at a time, and the upload callbacks fill mAmazonImageUrls by slot. onNext
 * checks the description and the network, then passes the arguments plus the collected values to
 * replaceFragment(1, ...).
 */
package com.weltavio.canya.fragments.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.adapters.WorkImagesAdapter;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.OnWorkImageClickListener;
import com.weltavio.canya.custom.PickImageDialog;
import com.weltavio.canya.custom.PickImageDialogInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.databinding.DirectJobCreationFragment1Binding;
import com.weltavio.canya.fragments.JobRequestBaseFragment;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.Service;
import com.weltavio.canya.models.bookings.ImageData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.weltavio.canya.utils.ViewUtils;
import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the picker, uploader and image-dialog callbacks itself, so the fragment registers
 * itself as the delegate for each of them.
 */
public class DirectJobCreationFragment1 extends JobRequestBaseFragment implements View.OnClickListener, NumberPicker.OnValueChangeListener, MultipleImageUploaderInterface, PickImageDialogInterface {
    private DirectJobCreationFragment1Binding binding;
    private View mRootView;
    private String mSelectedServiceName;
    private int mSelectedServiceId;
    private String[] mServiceNames;
    private LatLng mLatlng;
    private ArrayList<Service> mServicesList;
    private Service mSelectedService;
    private CategoryListProvider mOtherProviderData;
    private WorkImagesAdapter workImagesAdapter;
    /**
     * Five slots holding the local or remote image shown at each position. Slot 0 is the
     * standalone camera image, and slots 1 to 4 map to adapter positions 0 to 3.
     */
    private ArrayList<ImageData> mWorkImageUrls;
    private MultipleImageUploader multipleImageUploader;
    private PickImageDialog pickImageDialog;
    /**
     * Slot chosen by the last tap. displayPickedImage and onSingleImageUploadFailed both read it,
     * so it has to stay unchanged until the upload callback arrives.
     */
    private int clickedImagePos;

    /**
     * Uploaded URLs kept by the same slot index. This list, nulls included, is what onNext sends
     * as imageUrls.
     */
    private ArrayList<String> mAmazonImageUrls;
    /**
     * Set only by onValueChange. It is true when the picked service differs from the
     * selectedServiceId stored in preferences.
     */
    private boolean isCategoryChanged;

    @Override
    protected void initViews() {
        mWorkImageUrls = new ArrayList<>();
        mAmazonImageUrls = new ArrayList<>();

        // Pre-filling both lists with nulls lets later code call set(position, ...) for positions
        // 0 to 4 without an IndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            mWorkImageUrls.add(null);
            mAmazonImageUrls.add(null);
        }

        Bundle bundle = getArguments();

        // Broadcast requests carry their own service id and name, so this path reads no provider
        // object or service list.
        if (bundle.getBoolean("is_broadcast_job_request", false)) {
            mSelectedServiceId = bundle.getInt("serviceID", 0);
            mSelectedServiceName = bundle.getString("categoryName");

            binding.categoriesContainer.setVisibility(View.GONE);
            binding.directJobCreationUsernameTv.setText(bundle.getString("broadcast_job_city"));

            BkActivities.showActivity(mContext, "userJobBroadcast");
        } else {
            BkActivities.showActivity(mContext, "userDirectBook");
            // The direct path expects other_provider_profile_object to hold a CategoryListProvider
            // with a non-empty service list, because mServicesList.size() and mServiceNames[0] are
            // read below.
            mOtherProviderData = (CategoryListProvider) bundle.getSerializable("other_provider_profile_object");
            String city = mOtherProviderData.getCity();
            String state = mOtherProviderData.getState();
            binding.directJobCreationUsernameTv.setText(mOtherProviderData.getUsername() + ", " + city + ", " + state);

            mServicesList = mOtherProviderData.getServicesList();
            if (mServicesList != null && mServicesList.size() > 0) {
                mServiceNames = new String[mServicesList.size()];

                for (int i = 0; i < mServicesList.size(); i++) {
                    mServiceNames[i] = mServicesList.get(i).getName();
                }
            }

            binding.directJobCreationCategorySingleTv.setVisibility(View.GONE);
            binding.directJobCreationServicePicker.setVisibility(View.GONE);
            // When a stored match exists, getDefaultServiceNameIndex also sets the selected id,
            // name and service. The null check below therefore fills them from index 0 only when
            // nothing matched.
            int position = getDefaultServiceNameIndex();

            // With two or more services a picker is shown whose values 0..n-1 index both
            // mServiceNames and mServicesList. For example, three services give min 0 and max 2,
            // starting at the stored selection.
            if (mServicesList.size() > 1) {
                binding.directJobCreationServicePicker.setVisibility(View.VISIBLE);
                binding.directJobCreationServicePicker.setOnValueChangedListener(this);
                binding.directJobCreationServicePicker.setMinValue(0);
                binding.directJobCreationServicePicker.setMaxValue(mServiceNames.length - 1);
                binding.directJobCreationServicePicker.setDisplayedValues(mServiceNames);
                binding.directJobCreationServicePicker.setValue(position);
                ViewUtils.setNumberPickerTextColor(binding.directJobCreationServicePicker, getResources().getColor(R.color.canya_blue));
            } else {
                binding.directJobCreationCategorySingleTv.setVisibility(View.VISIBLE);
                binding.directJobCreationCategorySingleTv.setText(mServiceNames[0]);
                binding.directJobCreationServicePicker.setValue(position);
            }

            if (mSelectedService == null) {
                mSelectedService = mServicesList.get(position);
                mSelectedServiceId = mSelectedService.getServiceId();
                mSelectedServiceName = mSelectedService.getName();
            }

            // Fall back to the service's business address when the profile has no city or state
            if (TextUtils.isEmpty(city) || TextUtils.isEmpty(state))
                binding.directJobCreationUsernameTv.setText(mOtherProviderData.getUsername() + ", " + mSelectedService.getBusinessAddress().getCity() + ", " + mSelectedService.getBusinessAddress().getState());
        }

        // The stored coordinates are read as doubles and narrowed to float before LatLng takes
        // them, so they carry only float precision. Missing values give 0.0, 0.0, and onNext
        // forwards these as lat and long.
        mLatlng = new LatLng(SharedPreferenceUtils.readDouble(getContext(), "latitude", 0.0F).floatValue(), SharedPreferenceUtils.readDouble(getContext(), "longitude", 0.0F).floatValue());

        workImagesAdapter = new WorkImagesAdapter(getActivity(), onWorkImageClickListener);
        // Two-column grid for the extra images in slots 1 to 4.
        binding.directJobCreationWorkImagesRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.directJobCreationWorkImagesRv.setAdapter(workImagesAdapter);

        multipleImageUploader = new MultipleImageUploader(getActivity());
        // Registering the delegate routes upload results back to onSingleImageUpload and
        // onSingleImageUploadFailed.
        multipleImageUploader.mDelegate = this;

        binding.canyaIv.setOnClickListener(this);
        binding.canyaImageCloseIv.setOnClickListener(this);

        binding.directJobCreationDescriptionEt.setOnTouchListener(onTouchListener);
    }

    /**
     * Returns the index of the service whose id equals the selectedServiceId preference and
     * records that service as the selection. When nothing matches it returns 0 and leaves the
     * selection untouched, for example when the preference defaults to 0 and no service has id 0.
     */
    private int getDefaultServiceNameIndex() {
        for (int i = 0; i < mServicesList.size(); i++) {
            if (SharedPreferenceUtils.readInteger(getContext(), "selectedServiceId", 0) == mServicesList.get(i).getServiceId()) {
                mSelectedServiceId = mServicesList.get(i).getServiceId();
                mSelectedServiceName = mServicesList.get(i).getName();
                mSelectedService = mServicesList.get(i);
                return i;
            }
        }

        return 0;
    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and binding are built once and reused. When the view is requested again, the
        // cached root is first detached from its old parent, because a View can have only one
        // parent. initViews therefore runs only on the first call.
        if (mRootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.direct_job_creation_fragment_1, container, false);
            mRootView = binding.getRoot();

            initViews();
        } else {
            if (mRootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    protected void initActionbar() {

    }


    /**
     * Wires the shared header: the cancel icon is routed to onClick, and the title is set.
     */
    @Override
    public void updateView(ViewDataBinding viewDataBinding) {
        View view = viewDataBinding.getRoot();
        view.findViewById(R.id.cancel_iv).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.title_tv)).setText(getString(R.string.job_enquiry));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.canya_iv: {
                // The standalone camera image is slot 0 and goes through the same listener as the
                // grid images, with isRemove false to pick an image or true to clear it.
                onWorkImageClickListener.onImageClick(v.getRootView(), 0, false);
                break;
            }

            case R.id.canya_image_close_iv: {
                onWorkImageClickListener.onImageClick(v.getRootView(), 0, true);
                break;
            }

            case R.id.cancel_iv: {
                BkActivities.showActivity(mContext, "userJobRequestClose");
                getActivity().finish();
                break;
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Both fields index mServicesList with the picker's current value. Each change also
        // recomputes isCategoryChanged against the stored preference, so returning to the stored
        // service sets it back to false.
        mSelectedServiceId = mServicesList.get(picker.getValue()).getServiceId();
        mSelectedServiceName = mServicesList.get(picker.getValue()).getName();

        if (SharedPreferenceUtils.readInteger(getContext(), "selectedServiceId", 0) == mSelectedServiceId) {
            isCategoryChanged = false;
        } else {
            isCategoryChanged = true;
        }
    }

    @Override
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onNext() {
        // The text is trimmed before the emptiness check, so input made only of whitespace counts
        // as empty and shows the please-enter-description toast.
        String description = binding.directJobCreationDescriptionEt.getEditableText().toString().trim();

        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(description.trim())) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                shortToast(getResources().getString(R.string.no_internet_connection));
            } else {
                Bundle bundle = new Bundle();
                // Copies the incoming arguments so later steps still see keys such as
                // is_broadcast_job_request. It then adds or overwrites serviceID and categoryName
                // with the current selection.
                bundle.putAll(getArguments());
                bundle.putString("jobDescription", description.trim());
                bundle.putInt("serviceID", mSelectedServiceId);

                bundle.putDouble("lat", mLatlng.latitude);
                bundle.putDouble("long", mLatlng.longitude);
                bundle.putString("categoryName", mSelectedServiceName);
                bundle.putBoolean("isCategoryChanged", isCategoryChanged);

                // The list always keeps five entries, with null for empty, removed or failed
                // slots, so its positions match the slots.
                bundle.putStringArrayList("imageUrls", mAmazonImageUrls);
                ((DirectJobCreationActivity1) getActivity()).replaceFragment(1, bundle, true);
            }
        } else {
            shortToast(getResources().getString(R.string.please_enter_description));
        }
    }

    /**
     * Handles both picking and removing by slot. Position 0 is the camera view, and positions 1 to
     * 4 map to adapter index position - 1.
     */
    OnWorkImageClickListener onWorkImageClickListener = new OnWorkImageClickListener() {
        @Override
        public void onImageClick(View view, int position, boolean isRemove) {
            if (isRemove) {
                // The uploaded URL is cleared for every slot, but the local entry in
                // mWorkImageUrls is cleared only for grid slots. Slot 0 just resets its view to
                // the camera drawable and hides the close icon.
                mAmazonImageUrls.set(position, null);
                if (position == 0) {
                    binding.canyaIv.setImageResource(R.drawable.cam);
                    binding.canyaImageCloseIv.setVisibility(View.GONE);
                } else {
                    mWorkImageUrls.set(position, null);
                    workImagesAdapter.removeAtPosition(position - 1);
                }
            } else {
                // The slot is remembered because the dialog's result arrives later, through
                // displayPickedImage.
                clickedImagePos = position;
                showOptionsDialog();
            }
        }
    };

    private void showOptionsDialog() {
        pickImageDialog = new PickImageDialog(getActivity());
        // The dialog reports back to this fragment through handleIntent and displayPickedImage.
        pickImageDialog.mImageHandlingDelegate = this;
        pickImageDialog.initDialogLayout();
    }

    /**
     * Stores and shows the local file at once, then starts the upload for the same slot under a
     * progress dialog that the upload callbacks dismiss.
     */
    @Override
    public void displayPickedImage(String picturePath) {
        ImageData imageData = addData(picturePath, clickedImagePos, true);
        setImage(clickedImagePos, imageData);
        ((BaseActivity) getActivity()).showProgressDialog();

        multipleImageUploader.uploadSingleImageToS3(new File(picturePath), clickedImagePos);
    }

    /**
     * Slots 1 to 4 go to the adapter at position - 1, so slot 3 becomes adapter index 2. Slot 0 is
     * loaded into the camera view with Picasso, from a File for local images and from the URL
     * otherwise, and its close icon is then shown.
     */
    private void setImage(int position, ImageData imageData) {
        if (position != 0)
            workImagesAdapter.addAtPosition(position - 1, imageData);
        else {
            if (imageData.isFile()) {
                Picasso.with(binding.canyaIv.getContext())
                        .load(new File(imageData.getUrl()))
                        .error(R.drawable.cam)
                        .placeholder(R.drawable.cam)
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.chat_images, R.dimen.chat_images)
                        .centerCrop()
                        .into(binding.canyaIv);

                binding.canyaImageCloseIv.setVisibility(View.VISIBLE);
            } else {
                Picasso.with(binding.canyaIv.getContext())
                        .load(imageData.getUrl())
                        .error(R.drawable.cam)
                        .placeholder(R.drawable.cam)
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.chat_images, R.dimen.chat_images)
                        .centerCrop()
                        .into(binding.canyaIv);

                binding.canyaImageCloseIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records the image in mWorkImageUrls at pos, replacing any earlier entry, and returns it for
     * display.
     */
    private ImageData addData(String url, int pos, boolean isFile) {
        ImageData imageData = new ImageData();
        imageData.setFile(isFile);
        imageData.setUrl(url);
        mWorkImageUrls.set(pos, imageData);
        return imageData;
    }

    @Override
    public void handleIntent(Intent galleryIntent, int requestCode) {
        // Starting the intent from the fragment routes its result to this fragment's
        // onActivityResult, which passes it on to the dialog.
        startActivityForResult(galleryIntent, requestCode);
    }

    @Override
    public void onImageUploadComplete() {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the dialog. pickImageDialog is set by showOptionsDialog,
        // which runs before any pick intent can be started from here.
        if (resultCode == Activity.RESULT_OK) {
            pickImageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSingleImageUpload(String amazonUrl, int position) {
        ((BaseActivity) getActivity()).dismissProgressDialog();
        // position is the slot that was passed to uploadSingleImageToS3, so the URL lands in the
        // same slot as the local image.
        mAmazonImageUrls.set(position, amazonUrl);
    }

    @Override
    public void onSingleImageUploadFailed() {
        // Treats a failed upload as a removal of the slot being uploaded, which clears its view
        // and its stored URL.
        onWorkImageClickListener.onImageClick(null, clickedImagePos, true);
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch to the field's normal handling, so focus and
            // editing still work after the cursor is made visible.
            switch (v.getId()) {
                case R.id.direct_job_creation_description_et: {
                    binding.directJobCreationDescriptionEt.setCursorVisible(true);
                    break;
                }
            }

            return false;
        }
    };
}
