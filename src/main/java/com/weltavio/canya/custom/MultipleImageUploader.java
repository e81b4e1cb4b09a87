/*
 * Uploads image files for a BaseActivity host and reports each result to mDelegate, by three
 * routes. startImageUpload posts each file as a multipart form to the app's API and counts
 * requests against responses to tell when the batch ends. uploadImage posts one file on its own.
 * The S3 routes clear earlier upload records, queue each file with TransferUtility, map each
 * transfer id to the caller's position, and count queued transfers against completed ones. The
 * delegate must be set and the activity must be a BaseActivity before any upload starts, because
 * the callbacks use both without checks.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.models.ImageUploadResponse;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.S3Util;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MultipleImageUploader implements Serializable {

    private String TAG = "MultipleImageUploader ::";
    public MultipleImageUploaderInterface mDelegate;
    private String IMAGE_STR = "image/*";
    private ArrayList<File> mImagesList;
    /**
     * API batch counters: each sent file adds a request, and each success, error or failure adds a
     * response; the batch ends when the two are equal.
     */
    private int requestCount = 0, responseCount = 0;
    private Activity mActivity;
    private TransferUtility transferUtility;
    private List<TransferObserver> observers;
    /**
     * Counts S3 completions for this object; it is only ever incremented.
     */
    int uploadCompletedCount = 0;
    /**
     * S3 uploads expected; raised for each queued file and lowered when a pending transfer is
     * cleared or fails.
     */
    int uploadCount;

    /**
     * Maps the value of observer.getId() to the position the caller passed in.
     */
    private HashMap<Integer, Integer> map;

    /**
     * Links each API call to the list index of its file, so the shared callback can report the
     * right position.
     */
    private HashMap<Call, Integer> callPositions = new HashMap<Call, Integer>();

    /**
     * Leaves every collaborator unset; the upload methods rely on the other constructors.
     */
    public MultipleImageUploader() {

    }

    public MultipleImageUploader(Activity activity) {
        this(activity, new ArrayList<File>());
    }

    /**
     * The list is stored as given, so startS3ImageUpload(File) adds to the caller's own list.
     */
    public MultipleImageUploader(Activity activity, ArrayList<File> fileList) {
        mActivity = activity;
        mImagesList = fileList;
        this.transferUtility = S3Util.getTransferUtility(activity);
        map = new HashMap<Integer, Integer>();
    }

    /**
     * Passes every list entry, null ones included, with its index as position;
     * uploadSingleImageFile skips the nulls.
     */
    public void startImageUpload() {
        if (mImagesList != null && mImagesList.size() > 0) {
            for (int i = 0; i < mImagesList.size(); i++) {
                uploadSingleImageFile(mImagesList.get(i), i);
            }
        }
    }

    /**
     * Clears earlier upload records, then queues every non-null file in the list with its index as
     * position, so files already sent are sent again.
     */
    public void startS3ImageUpload() {
        // Every observer returned for UPLOAD is passed to transferUtility.deleteTransferRecord before
        // new files are queued.
        for (TransferObserver observer : this.transferUtility.getTransfersWithType(TransferType.UPLOAD)) {
            // A cleared transfer of ours that had not completed will never report, so it leaves
            // the expected count; completed ones stay counted because uploadCompletedCount already
            // includes them. For example, two pending transfers take uploadCount from 2 to 0
            // before the list is queued again.
            if (map.remove(observer.getId()) != null && !TransferState.COMPLETED.equals(observer.getState())) {
                uploadCount--;
            }
            transferUtility.deleteTransferRecord(observer.getId());
        }

        if (mImagesList != null && mImagesList.size() > 0) {
            for (int i = 0; i < mImagesList.size(); i++) {

                if (mImagesList.get(i) != null) {
                    uploadSingleImageToS3(mImagesList.get(i), i);
                }
            }
        }
    }

    // Adds the file to the list and uploads the whole list again
    public void startS3ImageUpload(File file) {

        mImagesList.add(file);
        startS3ImageUpload();
    }

    /**
     * Clears records as above, then queues each non-null file with its map key as position;
     * HashMap gives no fixed order of queuing.
     */
    public void startS3ImageUpload(HashMap<Integer, File> images) {
        for (TransferObserver observer : this.transferUtility.getTransfersWithType(TransferType.UPLOAD)) {
            if (map.remove(observer.getId()) != null && !TransferState.COMPLETED.equals(observer.getState())) {
                uploadCount--;
            }
            transferUtility.deleteTransferRecord(observer.getId());
        }
        Iterator it = images.keySet().iterator();
        while (it.hasNext()) {
            Integer integer = (Integer) it.next();
            File file = images.get(integer);
            if (file != null) {
                uploadSingleImageToS3(file, integer);
            }

        }


    }

    /**
     * Shared by all batch calls. Each outcome counts one response and closes one progress dialog,
     * and completion fires on the response that makes the two counts equal.
     */
    private Callback imageUploadCallback = new Callback<ImageUploadResponse>() {
        @Override
        public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {

            if (response.isSuccessful() && response.body().getStatusCode().equals("200")) {

                responseCount++;
                ((BaseActivity) mActivity).dismissProgressDialog();

                // The second argument is the file's index in the list.
                mDelegate.onSingleImageUpload(response.body().getData(), callPositions.get(call));

                if (requestCount == responseCount) {
                    mDelegate.onImageUploadComplete();
                }
            } else {
                // Server errors still count as responses, so the batch can end while some files
                // failed; the delegate hears nothing for the failed file.
                responseCount++;
                ((BaseActivity) mActivity).dismissProgressDialog();
                APIError error = ErrorUtils.parseError(response);
                Toast.makeText(mActivity, error.message(), Toast.LENGTH_SHORT).show();
                if (requestCount == responseCount) {
                    mDelegate.onImageUploadComplete();
                }
            }
        }

        @Override
        public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
            t.printStackTrace();
            Toast.makeText(mActivity, mActivity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            ((BaseActivity) mActivity).dismissProgressDialog();
            responseCount++;
            if (requestCount == responseCount) {
                mDelegate.onImageUploadComplete();
            }
        }
    };

    /**
     * Counts the request before enqueueing and records its index, so the callback can find the
     * position.
     */
    private void uploadSingleImageFile(File file, int index) {

        try {
            if (file != null) {
                requestCount++;

                RequestBody imageBody = RequestBody.create(MediaType.parse(IMAGE_STR), file);
                MultipartBody.Part attachmentPart = MultipartBody.Part.createFormData("asset", file.getName(), imageBody);

                ((BaseActivity) mActivity).showProgressDialogNotCancellable();
                Call<ImageUploadResponse> uploadCall = ((BaseActivity) mActivity).getCanyaServices(true).uploadProfilePicture(
                        SharedPreferenceUtils.getAccessToken(mActivity),
                        attachmentPart);
                callPositions.put(uploadCall, index);
                uploadCall.enqueue(imageUploadCallback);
            } else {
                // A null entry sends nothing and gets no callback, so completion is raised here
                // when it is the last index and all earlier responses are in.
                if (index == (mImagesList.size() - 1) && requestCount == responseCount) {
                    mDelegate.onImageUploadComplete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uploads one file outside the batch counters; the result goes through
     * singleImageUploadResponseCallback.
     */
    public void uploadImage(File file) {

        if (file != null) {
            try {
                RequestBody imageBody = RequestBody.create(MediaType.parse(IMAGE_STR), file);

                MultipartBody.Part attachmentPart = MultipartBody.Part.createFormData("asset", file.getName(), imageBody);

                ((BaseActivity) mActivity).showProgressDialogNotCancellable();
                Call<ImageUploadResponse> uploadCall = ((BaseActivity) mActivity).getCanyaServices(true).uploadProfilePicture(
                        SharedPreferenceUtils.getAccessToken(mActivity),
                        attachmentPart);
                uploadCall.enqueue(singleImageUploadResponseCallback);
            } catch (Exception e) {

            }
        }
    }

    private Callback<ImageUploadResponse> singleImageUploadResponseCallback = new Callback<ImageUploadResponse>() {
        @Override
        public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {

            if (response.isSuccessful() && response.body().getStatusCode().equals("200")) {
                ((BaseActivity) mActivity).dismissProgressDialog();

                mDelegate.onSingleImageUpload(response.body().getData(), -1);
            } else {
                ((BaseActivity) mActivity).dismissProgressDialog();
                // A server error only shows a toast; onSingleImageUploadFailed is raised only when
                // the call itself fails.
                APIError error = ErrorUtils.parseError(response);
                Toast.makeText(mActivity, error.message(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
            ((BaseActivity) mActivity).dismissProgressDialog();
            Toast.makeText(mActivity, mActivity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            mDelegate.onSingleImageUploadFailed();
        }
    };

    /**
     * Counts the file as expected before queuing it to a fixed bucket under its bare file name,
     * then maps the transfer id to the position.
     */
    public void uploadSingleImageToS3(File file, int position) {

        uploadCount++;

        TransferObserver observer = null;
        UploadListener listener = new UploadListener();


        observer = transferUtility.upload("canya-assets", file.getName(),
                file);
        map.put(observer.getId(), position);

        // The listener is attached only while the transfer is waiting or running; a transfer in
        // any other state gets no callbacks from this class.
        if (TransferState.WAITING.equals(observer.getState())
                || TransferState.WAITING_FOR_NETWORK.equals(observer.getState())
                || TransferState.IN_PROGRESS.equals(observer.getState())) {
            observer.setTransferListener(listener);
        }


    }

    /**
     * A TransferListener class will receive callback whenever there is a state
     * change, progress change, or error.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            // Lowers the count, then requeues the same file at the same position, which raises it
            // again, so the expected total stays the same; the failed id leaves the map.
            uploadCount--;
            CanYaLog.e(TAG, "onError :: " + uploadCompletedCount);
            TransferObserver observer;
            observer = transferUtility.getTransferById(id);
            uploadSingleImageToS3(new File(observer.getAbsoluteFilePath()), map.remove(id));
            mDelegate.onSingleImageUploadFailed();
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            CanYaLog.e(TAG, "onProgressChanged :: " + uploadCompletedCount);
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            CanYaLog.e(TAG, "onStateChanged :: " + state.name());
            // Only COMPLETED is acted on; other states are just logged.
            if ((state.compareTo(TransferState.COMPLETED)) == 0) {
                uploadCompletedCount++;
                TransferObserver observer = transferUtility.getTransferById(id);

                CanYaLog.e(TAG, "uploadCompletedCount :: " + uploadCompletedCount);
                CanYaLog.e(TAG, "UploadedURL :: " + "https://images.uploads.example/" + observer.getKey());
                CanYaLog.e(TAG, " uploaded image position :: " + map.get(observer.getId()) + "transferID" + observer.getId());

                // The URL is the fixed base plus observer.getKey(). For example, "a.jpg" is appended
                // directly after the base.
                mDelegate.onSingleImageUpload("https://images.uploads.example/" + observer.getKey(), map.get(observer.getId()));
                // Deleting the record keeps it out of the clearing loop in startS3ImageUpload; its
                // map entry stays.
                transferUtility.deleteTransferRecord(id);
                // The batch ends when completions match the expected uploads, for example three
                // queued and three completed.
                if (uploadCompletedCount == uploadCount) {
                    CanYaLog.e(TAG, "uploadCompletedCount :: " + uploadCompletedCount);
                    mDelegate.onImageUploadComplete();
                }
            }

        }
    }

    /**
     * Reports every completed upload record, passing the transfer id rather than the caller's
     * position, and ends the batch when completions equal the number of records.
     */
    private void checkOnObservers() {
        observers = this.transferUtility.getTransfersWithType(TransferType.UPLOAD);
        for (TransferObserver observer : observers) {
            if ((TransferState.COMPLETED.equals(observer.getState()))) {
                CanYaLog.e(TAG, "uploadCompletedCount :: " + uploadCompletedCount);
                CanYaLog.e(TAG, "UploadedURL :: " + "https://images.uploads.example/" + observer.getKey());
                mDelegate.onSingleImageUpload("https://images.uploads.example/" + observer.getKey(), observer.getId());
                if (uploadCompletedCount == observers.size()) {
                    CanYaLog.e(TAG, "uploadCompletedCount :: " + uploadCompletedCount);
                    mDelegate.onImageUploadComplete();
                }
            } else if (TransferState.FAILED.equals(observer.getState())) {

            }
        }
    }
}
