package com.solletia.salesapp.views.dropdown;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list anchored under a TextView.
 */
public class DropdownUtils {

    /**
     * Shows the labels of items in a popup under anchor. A pick writes its label into anchor,
     * reports label and value to listener and closes the popup.
     */
    public static void DropDownSpinner(Activity activity, final ArrayList<DropdownItem> items, final TextView anchor,
                                       final IOnDropDownItemClick listener) {
        // Labels keep the order of items, so a popup position indexes items directly.
        List<String> labels = new ArrayList<>();
        for (DropdownItem item : items) {
            labels.add(item.getLabel());
        }

        final ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        popup.setAnchorView(anchor);
        // Modal, so the popup holds focus until it is dismissed.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropdownItem item = items.get(position);
                // The anchor is updated before the listener runs, so the listener already sees the
                // new text.
                anchor.setText(item.getLabel());
                listener.onItemClick(item.getLabel(), item.getValue());
                popup.dismiss();
            }
        });
        popup.show();
    }
}
