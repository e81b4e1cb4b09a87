package com.weltavio.canya.utils;

/**
 * One method, so it can be given as a lambda.
 */
public interface Retry {
    /**
     * to be implemented where we perform the required operation when the retry is clicked
     */
    void retryButtonClicked();
}
