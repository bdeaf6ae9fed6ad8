package com.solletia.salesapp.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solletia.salesapp.R;

/**
 * Blocking spinner with an optional message, shown while a request runs. A new one is made for
 * each request.
 */
public class CustomProgressDialog {

    private Dialog mDialog;
    private TextView mMessage;
    private Context mContext;

    public CustomProgressDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_custom_progress);
        // Neither back nor an outside touch closes it; only dismiss does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        if (mDialog.getWindow() != null) {
            // Transparent, so only the layout's own content shows over the screen.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mMessage = (TextView) mDialog.findViewById(R.id.txt_progress_message);
    }

    /**
     * Shows the spinner; an empty message shows the spinner alone. Nothing shows over a closing
     * screen.
     */
    public void show(String message) {
        // A finishing activity may have no window left for the dialog to attach to.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // A null or empty message hides the text view entirely.
        if (TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
        }
        mDialog.show();
    }

    /**
     * Closes the spinner if it shows; the argument is not used.
     */
    public void dismiss(String message) {
        if (mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its screen's window is already gone
            }
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
