/*
 * Lists priced items as a ListView, indenting each row by its level. A row hides its price or id
 * view when that value is empty. Views are reused through a tagged ViewHolder, so each bind must
 * reset visibility explicitly.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.ItemPriceListModel;

import java.util.List;

public class PriceListAdapter extends BaseAdapter {
    private List<ItemPriceListModel> listItem = null;
    Activity mActivity;

    boolean hasBackground;

    /**
     * Indent step in pixels. Left padding is (2 × level − 1) × 15, so level 1 gives 15 and level 2
     * gives 45.
     */
    final int paramMargin=15;

    public PriceListAdapter(Activity mainActivity, List<ItemPriceListModel>  listItem,boolean hasBackground) {
        this.mActivity = mainActivity;
        this.listItem = listItem;
        this.hasBackground=hasBackground;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return listItem ==null?0: listItem.size();
    }

    @Override
    public ItemPriceListModel getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so duplicate entries share an id.
        return listItem.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // Looks up the children once per inflated view and keeps them in the tag for reuse.
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(R.layout.adapter_price_list, null);
            holder = new ViewHolder();
            holder.itemName =(TextView) view.findViewById(R.id.item_name);
            holder.itemPrice=(TextView) view.findViewById(R.id.price);
            holder.itemId=(TextView) view.findViewById(R.id.item_id);
            holder.myLinearLayout=(LinearLayout) view.findViewById(R.id.base_layout);
            holder.mView=view.findViewById(R.id.view);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        Utils.applyTypeFace(mActivity, holder.myLinearLayout);

        // indent each row according to its level in the hierarchy
        holder.myLinearLayout.setPadding((listItem.get(position).getLevel()+listItem.get(position).getLevel()-1)*paramMargin,0,0,0);

        holder.itemName.setText(listItem.get(position).getName());
        // Always shown, regardless of the item.
        holder.mView.setVisibility(View.VISIBLE);

        // Both branches set visibility because a recycled view may carry the previous row's state.
        // The price text is the Rs string resource, a space, then the value. getPrice must not be
        // null.
        if(listItem.get(position).getPrice().isEmpty()){
            holder.itemPrice.setVisibility(View.GONE);
        }
        else
        {
            holder.itemPrice.setVisibility(View.VISIBLE);
            holder.itemPrice.setText(mActivity.getResources().getString(R.string.Rs)+" "+listItem.get(position).getPrice());
        }

        // Same pattern for the id: hidden when empty, otherwise shown with its text. getId must
        // not be null.
        if(listItem.get(position).getId().isEmpty()){
            holder.itemId.setVisibility(View.GONE);
        }
        else
        {
            holder.itemId.setVisibility(View.VISIBLE);
            holder.itemId.setText(listItem.get(position).getId());
        }

        return view;
    }



    private class ViewHolder{
        TextView itemName;
        TextView itemPrice;
        TextView itemId;

        LinearLayout myLinearLayout;

        View mView;
    }
}
