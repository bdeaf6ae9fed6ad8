/*
 * Shows one box per color with a quantity field and tracks one highlighted color. A watcher kept
 * on each holder writes typed text straight into the row's RSGeneralColorModel. It calls
 * IOnColorQtyChangeListener when a non-empty quantity changes. Tapping a box, or lifting a finger
 * off its field, reports the position to ColorSelectListener. setSelectedPosition moves the
 * highlight and rebinds the two affected rows, and the highlighted row's field takes focus with
 * its text selected.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.interfaces.ColorSelectListener;
import com.solletia.salesapp.models.DataModels.RSGeneralColorModel;

import java.util.ArrayList;
import java.util.List;

public class RSGeneralColorBoxAdapter extends RecyclerView.Adapter<RSGeneralColorBoxAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * Starts at 0, matching the flag list, where only index 0 begins true.
     */
    private int selectedPos;
    private List<RSGeneralColorModel> mList;
    /**
     * Highlight flags by position: the flag at index i says whether row i is shown selected and
     * focused.
     */
    private List<Boolean> isSelectedList;
    private ColorSelectListener mColorSelectListener;
    private IOnColorQtyChangeListener mListener;

    public RSGeneralColorBoxAdapter(Activity context, List<RSGeneralColorModel> mList, ColorSelectListener mColorSelectListener, IOnColorQtyChangeListener mListener){
        this.activity = context;
        this.mListener = mListener;
        this.mList = mList;
        isSelectedList = new ArrayList<>();
        // One false is added per color, then true is inserted at index 0, shifting the rest. Three
        // colors give [true, false, false, false]: one more entry than colors, with only the first
        // row highlighted.
        for (int i = 0, j = 0; i < mList.size(); i++, j++) isSelectedList.add(j, false);
        isSelectedList.add(0, true);

        this.mColorSelectListener = mColorSelectListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rs_color_box, null);
        return new MyViewHolder(v,new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The watcher takes the holder's adapter position, so edits land on the model for the row
        // now shown.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        // addTextChangedListener adds the same watcher again on each rebind, so it is taken off
        // first; otherwise every edit would fire it once per bind.
        holder.mTxtQty.removeTextChangedListener(holder.myCustomEditTextListener);
        holder.mTxtQty.addTextChangedListener(holder.myCustomEditTextListener);

        holder.mTxtQty.setSelection(holder.mTxtQty.getText().length());

        holder.mTxtLabel.setText(mList.get(position).getColor());

        // setText fires the watcher just attached, so the model's quantity is written back into
        // it.
        holder.mTxtQty.setText(mList.get(position).getQty());

        holder.setSelected(isSelectedList.get(position));

        // Focus is cleared on every bind, so only the highlighted row below takes focus. selectAll
        // makes the first keystroke replace the old quantity.
        holder.mTxtQty.clearFocus();

        if (isSelectedList.get(position)) {
            holder.mTxtQty.requestFocus();
            holder.mTxtQty.selectAll();
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                mColorSelectListener.onColorSelected(position);
            }
        });

        holder.mTxtQty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger's lift posts the click, so one touch selects the color once.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The click runs 100 ms later on this thread's Handler, outside the touch
                // callback. Returning false leaves the EditText to handle the touch itself, so it
                // still gets the cursor.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.mView.performClick();
                    }
                }, 100);

                return false;
            }
        });
        // Clears any focus listener left on a recycled field.
        holder.mTxtQty.setOnFocusChangeListener(null);
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first entry equal to this item, so the id equals the position unless
        // an earlier entry is equal to it.
        return mList.indexOf(getItem(position));
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }

    /**
     * Does nothing if the position is already highlighted. Moving from 0 to 2 turns flags [T,F,F]
     * into [F,F,T] and rebinds rows 0 and 2, so one loses its highlight and focus and the other
     * gains them.
     */
    public void setSelectedPosition(int position){
        if(selectedPos != position) {
            isSelectedList.set(selectedPos, false);
            isSelectedList.set(position, true);
            notifyItemChanged(selectedPos);
            notifyItemChanged(position);
            selectedPos = position;
        }
    }

    public int getSelectedPosition(){
        return selectedPos;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView mTxtLabel;
        EditText mTxtQty;
        View mView;
        public MyCustomEditTextListener myCustomEditTextListener;

        public MyViewHolder(View view, MyCustomEditTextListener myCustomEditTextListener) {
            super(view);
            mView = view;
            Utils.applyTypeFace(activity,(LinearLayout) view.findViewById(R.id.base_layout));
            mTxtLabel   = (TextView) view.findViewById(R.id.tv_title);
            mTxtQty     = (EditText) view.findViewById(R.id.txt_stock_size);
            this.myCustomEditTextListener = myCustomEditTextListener;
        }

        public void setSelected(boolean sel) {
            mView.setSelected(sel);
        }
    }

    /**
     * One watcher per holder. It is rebound to a new position on every bind rather than replaced.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        String beforeText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the raw text on every keystroke, including an empty string.
            mList.get(position).setQty(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mListener!=null){
                // Notifies only when the text before the edit was non-empty and has changed. "" to
                // "5" gives no call; "5" to "50" does.
                if(!beforeText.equals("") && !beforeText.equals(s.toString()))
                    mListener.onColorQtyChanged();
            }
        }
    }

    public interface IOnColorQtyChangeListener{
        void onColorQtyChanged();
    }

}
