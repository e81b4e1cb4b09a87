/*
 * Runs after a successful user info upload: it stamps the uploaded field rows with a new sync
 * time, then reads the latest app user id from the database.
 */
package com.quadavan;

import com.quadavan.data.PressListener;
import com.quadavan.utils.BkLogger;

class UploadCompletionListener implements PressListener {

	final UserInfoUploadListener parent;

	UploadCompletionListener(UserInfoUploadListener userInfoManager) {
		this.parent = userInfoManager;
	}

	@Override
	public void onPress() {
		parent.owner.updateFieldRows(parent.owner.syncPending);
		BkLogger.logError("bk_test", "UserInfo on perfrom uploaded callback");
		parent.owner.fetchAppUid();
	}

}
