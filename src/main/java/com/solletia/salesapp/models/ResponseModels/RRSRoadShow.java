package com.solletia.salesapp.models.ResponseModels;

import com.solletia.salesapp.models.DataModels.DRSRoadShow;

/**
 * Response wrapper for the road-show list; its fields come only from deserialization.
 */
public class RRSRoadShow {
    private boolean s;
    /**
     * Null if the reply has no d; e stays 0 when absent.
     */
    private DRSRoadShow d;
    private int e;

    public boolean isS() {
        return s;
    }

    public DRSRoadShow getD() {
        return d;
    }

    public int getE() {
        return e;
    }
}
