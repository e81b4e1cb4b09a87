package com.quadavan.network;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Description of one call to the SDK's backend, built by ApiRequestFactory and run by
 * RequestSender.
 *
 * <ul>
 * <li>method 1 sends the params as a form-encoded POST body, and the form fields are the request
 * headers; method 2 sends a multipart/form-data body made of the form fields and the file.</li>
 * <li>request mode 2 reads the answer as text; request mode 0 fetches an image with a GET (the
 * params go into the query string) and decodes the answer into a Bitmap.</li>
 * </ul>
 */
public class HttpRequest {

    public int requestCode;

    private int method;
    private int requestMode;
    private Map<String, String> formFields;
    private String url;
    private List<RequestParam> params;
    private File file;
    private String fileKey;
    private String fileName;

    public void setMethod(int method) {
        this.method = method;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setFormFields(Map<String, String> formFields) {
        this.formFields = formFields;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(List<RequestParam> params) {
        this.params = params;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    int getMethod() {
        return method;
    }

    int getRequestMode() {
        return requestMode;
    }

    Map<String, String> getFormFields() {
        return formFields;
    }

    String getUrl() {
        return url;
    }

    List<RequestParam> getParams() {
        return params;
    }

    File getFile() {
        return file;
    }

    String getFileKey() {
        return fileKey;
    }

    String getFileName() {
        return fileName;
    }
}
