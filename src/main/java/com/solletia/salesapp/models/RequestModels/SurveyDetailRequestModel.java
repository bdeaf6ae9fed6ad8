/*
 * Survey detail request holding a resume flag and the id of the user it is made on behalf of. Both
 * values are set by the constructor and can be read or replaced afterwards; no annotation renames
 * the fields.
 */
package com.solletia.salesapp.models.RequestModels;

public class SurveyDetailRequestModel {

    private boolean is_resume;
    private String on_behalf_user_id;

    public SurveyDetailRequestModel(boolean is_resume, String on_behalf_user_id) {
        this.is_resume = is_resume;
        this.on_behalf_user_id = on_behalf_user_id;
    }

    public boolean is_resume() {
        return is_resume;
    }

    public void setIs_resume(boolean is_resume) {
        this.is_resume = is_resume;
    }

    public String getOn_behalf_user_id() {
        return on_behalf_user_id;
    }

    public void setOn_behalf_user_id(String on_behalf_user_id) {
        this.on_behalf_user_id = on_behalf_user_id;
    }
}
