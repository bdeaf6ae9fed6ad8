package com.solletia.salesapp.models.DataModels;

/**
 * The "d" of the content-details reply: {"body","lnk" (file URL),"filetype" (file extension or "text")}.
 */
public class ContentDetailsDataModel {

    private String body;
    private String lnk;
    /**
     * Either an extension or the literal "text", so test for "text" first.
     */
    private String filetype;

    public String getBody() {
        return body;
    }

    public String getLnk() {
        return lnk;
    }

    public String getFiletype() {
        return filetype;
    }
}
