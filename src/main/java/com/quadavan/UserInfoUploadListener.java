/*
 * Takes built user info JSON and uploads it with an empty app user id, adding the completion
 * listener that marks the rows synced.
 */
package com.quadavan;

import com.quadavan.data.MessageListener;

class UserInfoUploadListener implements MessageListener {

	final UserInfoManager owner;

	UserInfoUploadListener(UserInfoManager userInfoManager) {
		this.owner = userInfoManager;
	}

	@Override
	public void onMessage(String msg) {

		owner.uploadUserInfo(msg, "", new UploadCompletionListener(this));
	}

}
