/*
 * Screen for joining a job by typing its six-character code. Reaching six characters calls the
 * add-job API. On success it looks up the job's branch link and, depending on the link's
 * conversation type, either creates a new non-distinct conversation and rewrites the link and the
 * backend's conversation id, or adds the current user to the existing conversation. The code is
 * kept in enteredJobCode so the async callbacks can use it. Each step starts inside the previous
 * step's callback, so the chain runs in a fixed order.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.custom.AddJobAPIHelper;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.ConversationAPIHelper;
import com.weltavio.canya.custom.IAddJobHelper;
import com.weltavio.canya.custom.IConversationAPIHelper;
import com.weltavio.canya.custom.ILayerAPIHelper;
import com.weltavio.canya.custom.LayerAPIHelper;
import com.weltavio.canya.models.BranchData;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.UpdateConversationIdData;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AddJobActivity extends BaseActivity {

	private CanyaActionbar mCanyaActionbar;

	/**
	 * Set just before the add-job call and read in its success callback for the branch lookup.
	 */
	private String enteredJobCode;

	//--------------------------------------------------------------------------------
	//  OVERRIDDEN & INTERFACE METHODS
	//--------------------------------------------------------------------------------

	@Override
	public void initCanyaActionBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		mCanyaActionbar = (CanyaActionbar) findViewById(R.id.actionbarview);
		mCanyaActionbar.setScreenTitle(getString(R.string.add_cap_job));
		mCanyaActionbar.setLeftIcon(R.drawable.cancel);
		mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_job);
		this.initCanyaActionBar();

		((EditText) findViewById(R.id.job_code_et)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checked on every edit, so the API is called whenever the text length becomes
				// exactly 6: typing a sixth character, or deleting back from seven.
				onCodeEntered(s);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	//--------------------------------------------------------------------------------
	//  CUSTOM METHODS
	//--------------------------------------------------------------------------------
	private void onCodeEntered(CharSequence s) {
		// Any other length is ignored without message.
		if (s.length() == 6) {

			showProgressDialog();
			IAddJobHelper iAddJobHelper = new IAddJobHelper() {

				@Override
				public void onAddJobSuccess(final SimpleResponse response, APIError error) {

					dismissProgressDialog();

					// A null error means success. The branch lookup is started, and then the
					// screen closes, with any later steps done from the delegate.
					if (error == null) {
						BranchIoHelper branchHelper = new BranchIoHelper(AddJobActivity.this);
						branchHelper.delegate = new BranchIoHelperInterface() {

							@Override
							public void onLinkCreatedOrUpdated(String branchUrl) {

							}

							@Override
							public void onBranchApiResponse(BranchUrlInfo urlInfo) {
								if (urlInfo != null) {
									BranchData items = urlInfo.getData();

									// A "distinctConversation" link gets a new non-distinct
									// conversation and an updated link; a
									// "nonDistinctConversation" link gets the current user added
									// to the conversation it names. Other or null types do
									// nothing.
									if (items.getConversationTypeKey() != null && items.getConversationTypeKey().equalsIgnoreCase("distinctConversation")) {
										String newConversationId = createANewNonDistinctConversation(items, false);
										updateBranchJobLink(items, newConversationId);
									} else if (items.getConversationTypeKey() != null && items.getConversationTypeKey().equalsIgnoreCase("nonDistinctConversation")) {
										String Id = items.getConversationIdentifier().replace("layer:///conversations/", "").trim();
										addNewUserToConversation(Id);
									}
								}
							}
						};
						branchHelper.isJobUrlExists(enteredJobCode);
						AddJobActivity.this.longToast(response.getMessage());
						AddJobActivity.this.onBackPressed();
					} else {
						// On an API error the screen stays open for another try.
						AddJobActivity.this.shortToast(error.message());
					}
				}

				@Override
				public void onAddJobFailure() {
					dismissProgressDialog();
				}
			};
			AddJobAPIHelper helper = new AddJobAPIHelper(iAddJobHelper, this);
			// Stored before the call so the success callback can read it.
			this.enteredJobCode = s.toString();
			helper.callAddJobAPI(this.enteredJobCode);
		}
	}

	/**
	 * Rewrites the job's invite link to point at the new conversation with type
	 * "nonDistinctConversation". Only when the branch call returns a non-null result is the new id
	 * also saved on the backend for the job.
	 */
	private void updateBranchJobLink(final BranchData items, final String newConversationId) {
		BranchIoHelper branchHelper = new BranchIoHelper(this);
		branchHelper.delegate = new BranchIoHelperInterface() {

			@Override
			public void onLinkCreatedOrUpdated(String branchUrl) {

			}

			@Override
			public void onBranchApiResponse(BranchUrlInfo urlInfo) {
				if (urlInfo != null)
					updateConversationIdToCanya(items.getJobId(), newConversationId);
			}
		};
		JobDetailsData jobDetailsData = getJobDetailsDataFromBranchData(items);
		branchHelper.updateInviteBranchUrl(jobDetailsData, newConversationId, "nonDistinctConversation");
	}


	/**
	 * Both callbacks ignore the outcome: onSuccess only fetches the application object.
	 */
	private void addNewUserToConversation(final String newConversationId) {
		ILayerAPIHelper iLayerAddUserHelper = new ILayerAPIHelper() {

			@Override
			public void onSuccess() {
				CanyaApp app = (CanyaApp) getApplication();
			}

			@Override
			public void onFailure(String errorMessage) {

			}
		};

		LayerAPIHelper layerAPIHelper = new LayerAPIHelper(this, iLayerAddUserHelper);
		layerAPIHelper.addNewUser(newConversationId);
	}

	/**
	 * Tells the backend which conversation belongs to the job. Its callbacks ignore the result.
	 */
	private void updateConversationIdToCanya(String jobId, String newConversationId) {
		IConversationAPIHelper iConversationAPIHelper = new IConversationAPIHelper() {
			@Override
			public void onSuccess(UpdateConversationIdData responseData, APIError error) {
				CanyaApp app = (CanyaApp) getApplication();
			}

			@Override
			public void onFailure() {

			}
		};
		ConversationAPIHelper conversationAPIHelper = new ConversationAPIHelper(iConversationAPIHelper, this);
		conversationAPIHelper.updateConversationIdToJob(jobId, newConversationId);
	}

	/**
	 * Copies the client and provider fields of the branch data into a new JobDetailsData.
	 * Integer.parseInt throws NumberFormatException if the provider service id or job id is null
	 * or not a number.
	 */
	private JobDetailsData getJobDetailsDataFromBranchData(BranchData items) {
		JobDetailsData jobDetailsData = new JobDetailsData();
		JobDetailsProvider mProvider = new JobDetailsProvider();
		JobDetailsClient mclient = new JobDetailsClient();
		mclient.setClientProfileImageUrl(items.getClientProfileImage());
		mclient.setBusinessName(items.getClientBusinessName());
		mclient.setCity(items.getClientCity());
		mclient.setState(items.getClientState());
		mclient.setUserId(items.getClientUserID());
		mclient.setClientUsername(items.getClientUserName());

		mProvider.setUserId(items.getProviderUserId());
		mProvider.setBusinessName(items.getProviderBusinessName());
		mProvider.setCity(items.getProviderCity());
		mProvider.setState(items.getProviderState());
		mProvider.setProviderProfileImageUrl(items.getProviderProfileImage());
		mProvider.setProviderUsername(items.getProviderName());

		jobDetailsData.setServiceName(items.getChatThreadServiceNameKey());
		jobDetailsData.setJobCode(items.getJobCode());
		jobDetailsData.setServiceId(Integer.parseInt(items.getProviderServiceId()));
		jobDetailsData.setJobId(Integer.parseInt(items.getJobId()));
		jobDetailsData.setProvider(mProvider);
		jobDetailsData.setClient(mclient);
		return jobDetailsData;
	}

	/**
	 * With isCompleted true, no conversation is created and null is returned; the only caller
	 * passes false. The message reads the saved user name, or "someone" if there is none, then the
	 * added-to-job string and the job code.
	 */
	private String createANewNonDistinctConversation(BranchData items, boolean isCompleted) {
		CanyaApp app = (CanyaApp) getApplication();
		String newConversationId = null;
		List<String> userIdList = new ArrayList<>();
		userIdList.add(SharedPreferenceUtils.getUserId(this));
		if (!isCompleted) {
			JobDetailsData jobDetailsData = getJobDetailsDataFromBranchData(items);
			String useName = SharedPreferenceUtils.readString(this, "userName", "someone");
			String message = useName + getString(R.string.added_to_job) + items.getJobCode();
			newConversationId = app.createNewNonDistinctConversation(jobDetailsData, message, "Custom/AddNewPersonToChat");
		}
		return newConversationId;
	}
}
