/*
 * Reports a conversation update: the data with an error object on success, or a bare failure.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.api.APIError;
import com.weltavio.canya.models.UpdateConversationIdData;

public interface IConversationAPIHelper {
    void onSuccess(UpdateConversationIdData conversationData, APIError apiError);
    void onFailure();
}
