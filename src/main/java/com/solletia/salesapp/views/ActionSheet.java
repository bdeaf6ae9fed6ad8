package com.solletia.salesapp.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solletia.salesapp.R;

import java.util.List;

/**
 * A list of options sliding up from the bottom of the screen, under a title.
 */
public class ActionSheet {

    /**
     * The sheet last shown; the option listener dismisses it through this field.
     */
    public static Dialog dialog;

    /**
     * Shows title and options; a tap on an option calls listener with the option's index.
     */
    public static void show(Activity activity, String title, List<String> options,
                            AdapterView.OnItemClickListener listener) {
        // Overwrites the field, so after a second show the first sheet can no longer be dismissed
        // through it.
        dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects feature requests once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_action_sheet);
        // A tap outside closes the sheet without calling listener.
        dialog.setCanceledOnTouchOutside(true);

        ((TextView) dialog.findViewById(R.id.action_sheet_title)).setText(title);
        ListView list = (ListView) dialog.findViewById(R.id.action_sheet_list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, options));
        // The position in the callback is the index into options.
        list.setOnItemClickListener(listener);

        Window window = dialog.getWindow();
        // Set before show so the sheet opens at the bottom at full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
