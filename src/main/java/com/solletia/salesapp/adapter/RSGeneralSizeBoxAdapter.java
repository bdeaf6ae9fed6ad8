/*
 * Shows one card per size with its title and quantity field. A watcher kept on each holder writes
 * typed text into the row's RSGeneralSizeModel, storing cleared text as "0". It calls
 * IOnSizeChangeListener when a non-empty quantity changes. When isEditable is false, every field
 * is disabled, so quantities are display-only.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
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
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.RSGeneralSizeModel;

import java.util.List;

public class RSGeneralSizeBoxAdapter extends RecyclerView.Adapter<RSGeneralSizeBoxAdapter.MyViewHolder> {
    private List<RSGeneralSizeModel> listItem = null;
    private Context mContext;
    private boolean isEditable;
    private IOnSizeChangeListener mListener;

    public RSGeneralSizeBoxAdapter(Context context, List<RSGeneralSizeModel> items, boolean isEditable, IOnSizeChangeListener mListener) {
        this.listItem        = items;
        this.mContext        = context;
        this.isEditable      = isEditable;
        this.mListener       = mListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rs_order_summary_size, null);
        return new MyViewHolder(v, new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Removing before adding keeps one watcher per field; otherwise each rebind would stack
        // another and one edit would fire several times.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.qty.removeTextChangedListener(holder.myCustomEditTextListener);
        holder.qty.addTextChangedListener(holder.myCustomEditTextListener);

        // The cursor moves to the end of the old text, before the new quantity is set.
        holder.qty.setSelection(holder.qty.getText().length());

        holder.title.setText(listItem.get(holder.getAdapterPosition()).getSize());
        // setText fires the watcher, so the model's quantity is written back through it.
        holder.qty.setText(listItem.get(holder.getAdapterPosition()).getQty());

        holder.qty.setEnabled(isEditable);
        // Selecting all on focus lets a typed digit replace the shown quantity instead of adding
        // to it.
        holder.qty.setSelectAllOnFocus(isEditable);
    }


    @Override
    public int getItemCount() {
        return (listItem == null) ? 0 : listItem.size();
    }

    public Object getItem(int position){
        return listItem.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        EditText qty;
        MyCustomEditTextListener myCustomEditTextListener;

        public MyViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);

            Utils.applyTypeFace(mContext,(CardView) itemView.findViewById(R.id.base_layout));
            title = (TextView) itemView.findViewById(R.id.tv_title);
            qty   = (EditText) itemView.findViewById(R.id.txt_stock_size);
            this.myCustomEditTextListener = myCustomEditTextListener;
        }
    }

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
            // Cleared text is stored as "0", so the model never holds an empty quantity while the
            // field can show blank.
            if(s.toString().equals("")) listItem.get(position).setQty(String.valueOf(0));
            else listItem.get(position).setQty(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mListener!=null){
                // Calls only when the old text was non-empty and differs. Clearing "12" calls (the
                // model gets "0"), but typing into a blank field does not.
                if(!beforeText.equals("") && !beforeText.equals(s.toString()))
                    mListener.onSizeQtyChange();
            }
        }
    }

    public interface IOnSizeChangeListener{
        void onSizeQtyChange();
    }

}
