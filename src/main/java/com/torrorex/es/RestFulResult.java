/*
 * A mutable holder that a caller fills through setters after a call. Until they are set, the
 * fields read as false, 0 and null. The tests expect a successful search to carry code 200 and a
 * JSON body with a hits section.
 */
package com.torrorex.es;

import com.google.gson.Gson;

/**
 * Result of one ES call: whether it succeeded, its response code and its JSON.
 */
public class RestFulResult {

    private final Gson gson;
    private boolean succeeded;
    private int responseCode;
    private String jsonString;

    public RestFulResult(Gson gson) {
        this.gson = gson;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
