package com.solletia.salesapp.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.managers.SolletiaSharedPref;

/**
 * Drawer "Feedback > By Item" popup: tells the user to open a product and give feedback there,
 * and turns on the highlight flag so the product screens opened next glow their feedback link.
 */
public class ItemFeedbackPopupFragment extends DialogFragment {

    /**
     * The framework re-creates the fragment through this constructor, so it must stay public and
     * empty.
     */
    public ItemFeedbackPopupFragment() {
    }

    public static ItemFeedbackPopupFragment newInstance() {
        return new ItemFeedbackPopupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_item_feedback, container, false);
        Utils.applyTypeFace(getActivity(), (LinearLayout) view.findViewById(R.id.base_layout));

        // The flag is set when the view is created, so it is on even if the popup is dismissed
        // without OK.
        new SolletiaSharedPref(getActivity()).setHighlightFlag(true);

        Button okBtn = (Button) view.findViewById(R.id.ok_btn_popupItemFeedback);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("HOME SCREEN : Item feedback popup OK.");
                // OK only logs and closes; the highlight flag is already set.
                dismiss();
            }
        });
        return view;
    }
}
