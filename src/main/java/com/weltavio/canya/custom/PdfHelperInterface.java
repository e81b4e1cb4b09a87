/*
 * Lets the caller receive the saved PDF's path and job code for sharing.
 */
package com.weltavio.canya.custom;

public interface PdfHelperInterface {
    void launchShareIntent(String targetPdf, String jobCode);
}
