package com.solletia.salesapp.views.dropdown;

/**
 * Receives the option picked from a DropdownUtils popup.
 */
public interface IOnDropDownItemClick {
    /**
     * Called after the label is written into the anchor and before the popup closes.
     */
    void onItemClick(String optionLabel, String optionValue);
}
