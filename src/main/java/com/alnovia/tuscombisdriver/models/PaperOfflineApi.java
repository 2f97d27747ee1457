/*
 * Gson model of the paper lookup reply: a status flag, a message, and lists of unused papers as
 * PaperOffline objects and used papers as strings. The response field has this same type, so the
 * JSON can nest a second level, and a list is read from whichever level fills it.
 */
package com.alnovia.tuscombisdriver.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaperOfflineApi {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no "response" key. A caller that reads the lists from here must
     * check for null first.
     */
    @SerializedName("response")
    private PaperOfflineApi response;
    @SerializedName("unusedPapers")
    private List<PaperOffline> unusedPapers;
    @SerializedName("usedPapers")
    private List<String> usedPapers;

    public PaperOfflineApi() {
    }


    public String getMessage() {
        return message;
    }

    public PaperOfflineApi getResponse() {
        return response;
    }

    /**
     * Boxes the primitive status, so the result is never null and is false when the key is absent.
     */
    public Boolean getStatus() {
        return status;
    }

    public List<PaperOffline> getUnusedPapers() {
        return unusedPapers;
    }

    public List<String> getUsedPapers() {
        return usedPapers;
    }
}
