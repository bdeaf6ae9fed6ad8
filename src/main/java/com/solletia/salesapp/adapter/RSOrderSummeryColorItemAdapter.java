/*
 * Shows the colour entries of one order item, each with a product thumbnail, its set quantity,
 * total pieces and total MRP. The item id and image timestamp are fixed for the adapter. For each
 * row they are combined with the colour's article id to build the thumbnail URL, which is then
 * loaded into the row's image view.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.RSGeneralColorModel;

import java.util.List;

public class RSOrderSummeryColorItemAdapter extends RecyclerView.Adapter<RSOrderSummeryColorItemAdapter.MyViewHolder> {

    private List<RSGeneralColorModel> listItem = null;
    private Context mContext;
    /**
     * Shared by every row; only the article id in the image URL differs from row to row.
     */
    private long mItemId, mImgTimeStamp;

    public RSOrderSummeryColorItemAdapter(List<RSGeneralColorModel> listItem , Context context, long itemId, long imgTimeStamp) {
        this.listItem = listItem;
        mContext = context;
        mItemId = itemId;
        mImgTimeStamp = imgTimeStamp;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rs_order_summery_color, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The path is itemId/articleId_timestamp_t.jpg under the CDN base path; item 12, article
        // "A1" and timestamp 5 give ".../items/12/A1_5_t.jpg".
        String imgUrl = "https://media-cdn.example/roadshow/items/" + mItemId + "/"
                + listItem.get(holder.getAdapterPosition()).getArticleId() + "_"
                + mImgTimeStamp + "_t.jpg";
        // The URL goes through replaceSpaceURL before loading, since the article id is inserted as
        // is.
        String url = Utils.replaceSpaceURL(imgUrl);
        Utils.setImageResource(mContext, holder.ivProduct, url);
        holder.tvSet.setText(listItem.get(holder.getAdapterPosition()).getQty());
        holder.tvTotalPcs.setText(listItem.get(holder.getAdapterPosition()).getTotalQty());
        holder.tvTotalMrp.setText(listItem.get(holder.getAdapterPosition()).getTotalMrpWithSym(mContext));
    }

    @Override
    public int getItemCount() {
        return (null == listItem ? 0 : listItem.size());
    }


    /**
     * Returns the raw colour model typed as Object; a position outside the list throws.
     */
    public Object getItem(int i) {
        return listItem.get(i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvSet, tvTotalPcs, tvTotalMrp;

        public MyViewHolder(View view) {
            super(view);
            // The layout's base_layout view must be a CardView for this cast to succeed.
            Utils.applyTypeFace(mContext, (CardView) view.findViewById(R.id.base_layout));
            ivProduct = view.findViewById(R.id.image_product);
            tvSet = view.findViewById(R.id.tv_set);
            tvTotalPcs = view.findViewById(R.id.tv_total_pcs);
            tvTotalMrp = view.findViewById(R.id.tv_total_mrp);
        }
    }
}
