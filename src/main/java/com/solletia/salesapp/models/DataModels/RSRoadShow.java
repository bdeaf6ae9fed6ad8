/*
 * Holds a road show's id, title, description and audit fields with getters only. With no setters
 * and no constructor taking values, the fields can be filled only by reflection, such as JSON
 * mapping.
 */
package com.solletia.salesapp.models.DataModels;

public class RSRoadShow {

    private String id;
    public String getId() {
        return id;
    }

    private String roadshowTitle;

    public String getRoadshowTitle() {
        return roadshowTitle;
    }

    private String roadshowDescription;

    public String getRoadshowDescription() {
        return roadshowDescription;
    }

    private String createdby;

    public String getCreatedby() {
        return createdby;
    }

    /**
     * This and the audit and status fields below are typed Object, so callers must check the
     * runtime type before casting.
     */
    private Object createdate;

    public Object getCreatedate() {
        return createdate;
    }

    private Object lastmodifiedby;

    public Object getLastmodifiedby() {
        return lastmodifiedby;
    }

    private Object lastmodifieddate;

    public Object getLastmodifieddate() {
        return lastmodifieddate;
    }

    private Object isactive;

    public Object getIsactive() {
        return isactive;
    }

    private Object isdeleted;

    public Object getIsdeleted() {
        return isdeleted;
    }
}
