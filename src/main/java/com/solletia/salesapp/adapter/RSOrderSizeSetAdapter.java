/*
 * Shows one row per size, with the size label and an editable whole-number quantity, over a list
 * of size models owned by the caller. Each view holder is created with its own TextWatcher, and
 * every bind points that watcher at the holder's current adapter position. Typing into a row
 * writes the text straight into that list entry, then hands the whole list to the listener
 * together with the group and child ids given at construction. Quantities are normalised on bind,
 * so the list is changed by binding as well as by typing.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.RSOrderSizeSetActivity;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.RSGeneralSizeModel;

import java.util.List;

public class RSOrderSizeSetAdapter extends RecyclerView.Adapter<RSOrderSizeSetAdapter.MyViewHolder> {

    /**
     * The watcher edits this same list in place and passes it whole to the listener; a null list
     * gives zero rows.
     */
    private List<RSGeneralSizeModel> listItem = null;
    private Activity activity;
    /**
     * Not used for display; they are only forwarded to the listener so it can tell which size set
     * changed.
     */
    private int mGroupId, mChildId;
    private RSCategorySizeSetAdapter.IOnSizeSetChangeListener listener;

    public RSOrderSizeSetAdapter(RSOrderSizeSetActivity activity, List<RSGeneralSizeModel> listItem, int group_id, int childId, RSCategorySizeSetAdapter.IOnSizeSetChangeListener listener) {
        this.listItem = listItem;
        this.activity = activity;
        this.mGroupId = group_id;
        this.mChildId = childId;
        this.listener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied and
        // RecyclerView supplies default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rs_order_size_set_item, null);
        // Each holder gets its own watcher instance, because the watcher stores a position and
        // rows would overwrite each other's quantities if they shared one.
        return new MyViewHolder(view, new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(listItem.get(holder.getAdapterPosition()).getSize());
        // This must run before setText below. The watcher from the previous bind is still attached
        // when the text is set, and it fires onTextChanged then, so it has to already point at
        // this row's entry.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        // Quantities arrive as decimal strings and are shown as whole numbers: "12.0" becomes
        // "12", and "3.9" becomes "3" because intValue truncates. A cleared field's empty
        // quantity shows as "0"; a non-numeric or null quantity throws here.
        String qty = listItem.get(holder.getAdapterPosition()).getQty();
        Double parsedQty = Double.parseDouble("".equals(qty) ? "0" : qty);
        holder.stock.setText(String.valueOf(parsedQty.intValue()));
        // Stores the normalised value so the model holds "12" rather than "12.0".
        listItem.get(holder.getAdapterPosition()).setQty(String.valueOf(parsedQty.intValue()));
        // addTextChangedListener adds rather than replaces, so the holder's watcher is taken off
        // before it is added again on this bind.
        holder.stock.removeTextChangedListener(holder.myCustomEditTextListener);
        holder.stock.addTextChangedListener(holder.myCustomEditTextListener);
    }

    @Override
    public int getItemCount() {
        return (null == listItem ? 0 : listItem.size());
    }


    /**
     * Returns the raw entry typed as Object; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int i) {
        return listItem.get(i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        EditText stock;
        public MyCustomEditTextListener myCustomEditTextListener;


        public MyViewHolder(View view, MyCustomEditTextListener myCustomEditTextListener) {
            super(view);
            // The layout's base_layout view must be a CardView, or this cast fails when the holder
            // is created.
            Utils.applyTypeFace(activity, (CardView) view.findViewById(R.id.base_layout));
            title = view.findViewById(R.id.tv_title);
            stock = view.findViewById(R.id.edt_stock_size);

            this.myCustomEditTextListener = myCustomEditTextListener;
        }
    }

    /**
     * Writes each edit of a row's quantity field into the list entry at its stored position.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Stores the raw text unparsed, so an emptied field leaves "" in the model;
            // onBindViewHolder later turns that into "0".
            listItem.get(position).setQty(charSequence.toString());
            // Fires on every character change, including the change made by setText during bind,
            // each time with the full list.
            listener.onSizeSetChange(mGroupId, mChildId, listItem);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


}
