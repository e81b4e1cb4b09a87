package com.weltavio.canya.custom;

import com.weltavio.canya.models.BranchUrlInfo;

/**
 * Answers of BranchIoHelper. onBranchApiResponse gets the stored link (null when none exists),
 * onLinkCreatedOrUpdated the link's URL once it is made.
 */
public interface BranchIoHelperInterface {

    void onBranchApiResponse(BranchUrlInfo info);

    void onLinkCreatedOrUpdated(String url);
}
