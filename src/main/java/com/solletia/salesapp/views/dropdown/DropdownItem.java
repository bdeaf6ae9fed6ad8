package com.solletia.salesapp.views.dropdown;

/**
 * One option of a drop-down: the text shown and the value handed back on pick.
 */
public class DropdownItem {

    /**
     * Both are kept exactly as given, unchecked.
     */
    private String label;
    private String value;

    public DropdownItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
