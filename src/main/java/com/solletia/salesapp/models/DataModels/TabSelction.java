/*
 * Pairs a tab's display text with whether that tab is currently selected; both start unset, null
 * and false, until their setters run.
 */
package com.solletia.salesapp.models.DataModels;

public class TabSelction {
    private String displayText;
    private boolean selectedTab;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public boolean isSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(boolean selectedTab) {
        this.selectedTab = selectedTab;
    }
}
