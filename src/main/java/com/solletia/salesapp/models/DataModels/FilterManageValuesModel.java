/*
 * Holds one selectable filter value with a name, a selection flag, and minimum and maximum bounds
 * that are kept as strings and parsed into ints on every read.
 */
package com.solletia.salesapp.models.DataModels;

public class FilterManageValuesModel {
    private String minVal;
    private String maxVal;
    private String valueName;
    private boolean selected;

    public FilterManageValuesModel(String value) {
        this.valueName = value;
        this.selected = false;
    }

    public int getMinVal() {
        // Returns 0 when no minimum was set and otherwise parses the string, so "15" gives 15;
        // text that is not an integer throws NumberFormatException.
        return minVal == null ? 0 : Integer.valueOf(minVal);
    }

    public void setMinVal(String minVal) {
        this.minVal = minVal;
    }

    public int getMaxVal() {
        // Follows the same rule as getMinVal: null gives 0, and any other value must parse as an
        // int.
        return maxVal == null ? 0 : Integer.valueOf(maxVal);
    }

    public void setMaxVal(String maxVal) {
        this.maxVal = maxVal;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
