package com.solletia.salesapp.models.DataModels;

import java.util.List;

/**
 * The "d" of the my-training reply, one page: {"count" (total),"psize","contents":[MyTrainingDataModel]}.
 */
public class MyTrainingListModel {

    /**
     * Total across pages, so it can exceed contents.size(); stays 0 if the key is absent.
     */
    private int count;
    private int psize;
    private List<MyTrainingDataModel> contents;

    public int getCount() {
        return count;
    }

    public int getPsize() {
        return psize;
    }

    public List<MyTrainingDataModel> getContents() {
        return contents;
    }
}
