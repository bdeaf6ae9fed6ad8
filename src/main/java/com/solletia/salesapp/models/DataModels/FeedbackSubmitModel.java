/*
 * Only setters exist, so values leave this request row only through serialization of its fields,
 * and each field name is the JSON key it is sent under.
 */
package com.solletia.salesapp.models.DataModels;

/**
 * One row of the feedback-submit request array: {"pid","forwhat","rating" (1 good, 0 bad, -1 none),"feedback"}.
 */
public class FeedbackSubmitModel {

    private String pid;
    private String forwhat;
    /**
     * This is a primitive int, so a row whose rating is never set goes out as 0 (bad), not -1
     * (none).
     */
    private int rating;
    private String feedback;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setForwhat(String forwhat) {
        this.forwhat = forwhat;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
