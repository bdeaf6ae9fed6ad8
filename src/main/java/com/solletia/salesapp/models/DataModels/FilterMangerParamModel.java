/*
 * Pairs one parameter name with a selection flag that starts false and changes through
 * setSelected.
 */
package com.solletia.salesapp.models.DataModels;

public class FilterMangerParamModel {
    private String paramName;
    private boolean selected;

    /**
     * Only the name is supplied here, so every new parameter begins unselected.
     */
    public FilterMangerParamModel(String paramName) {
        this.paramName = paramName;
        this.selected = false;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
