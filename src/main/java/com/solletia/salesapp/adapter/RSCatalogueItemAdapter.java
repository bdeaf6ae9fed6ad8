/*
 * Shows roadshow catalogue items as RecyclerView cards. Each card has name, item id, MRP price and
 * an image whose URL is built from the item id, article id and image timestamp. Hero and
 * recommended icons appear per flag, and their container hides when neither is set. A tap forwards
 * the item id and MRP as strings to the hosting activity, which must implement
 * IOnSubCatItemClickListener.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.DRSCatalogueItemList;

import java.util.List;

public class RSCatalogueItemAdapter extends RecyclerView.Adapter<RSCatalogueItemAdapter.MyViewHolder> {
    private Activity activity;
    private boolean clicked;
    private List<DRSCatalogueItemList.Items> listItem;

    public RSCatalogueItemAdapter(Activity activity, List<DRSCatalogueItemList.Items> listItem) {
        this.listItem = listItem;
        this.activity = activity;
    }

    /**
     * The root view is kept so onBindViewHolder can attach the click handler to the whole card.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgProductImage,ivHero,ivRecommend;
        TextView mTxtName, mTxtPrice, mTxtItemId;
        LinearLayout llHeroRecIcons;
        View view;
        public MyViewHolder(View view) {
            super(view);
            CardView myView=(CardView)view.findViewById(R.id.base_layout);
            Utils.applyTypeFace(activity, myView);
            this.view=view;
            llHeroRecIcons=(LinearLayout) view.findViewById(R.id.ll_rec_hero_icons);
            mTxtName = (TextView) view.findViewById(R.id.txt_item_name);
            mTxtItemId=(TextView) view.findViewById(R.id.txt_item_id);
            mTxtPrice=(TextView) view.findViewById(R.id.txt_item_price);
            mImgProductImage=(ImageView) view.findViewById(R.id.img_item_image);
            ivHero=(ImageView)view.findViewById(R.id.iv_hero);
            ivRecommend=(ImageView)view.findViewById(R.id.iv_recommend);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rs_catalogue_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The icon row shows if either flag is set, and each icon then follows its own flag. For
        // example, hero without rec shows the row with only the hero icon.
        holder.llHeroRecIcons.setVisibility(listItem.get(position).isHero() || listItem.get(position).isRec()?View.VISIBLE:View.GONE);

        holder.ivHero.setVisibility(listItem.get(position).isHero()?View.VISIBLE:View.GONE);
        holder.ivRecommend.setVisibility(listItem.get(position).isRec()?View.VISIBLE:View.GONE);

        // A null or empty style shows as an empty string.
        holder.mTxtName.setText(listItem.get(position).getStyle() != null && !listItem.get(position).getStyle().equals("") ? listItem.get(position).getStyle() : "");
        holder.mTxtItemId.setText(String.valueOf(listItem.get(position).getItemId()));
        // Price text is the Rs string resource, a space, then the MRP.
        holder.mTxtPrice.setText(activity.getString(R.string.Rs)+" "+listItem.get(position).getMrp());

        String articleId = listItem.get(position).getArticleId();

        String id=String.valueOf(listItem.get(position).getItemId());

        // The path is item id, then articleId_timestamp_t.jpg. For example, id 42, article A1 and
        // timestamp 100 give 42/A1_100_t.jpg.
        String imageUrl="https://images.example/roadshow/items/"+id+"/"+articleId+"_"+listItem.get(position).getImageTimeStamp()+"_t.jpg";
        imageUrl= Utils.replaceSpaceURL(imageUrl);
        // Loaded with the Rs variant of the image helper.
        Utils.setImageResourceRs(activity, holder.mImgProductImage, imageUrl);

        // A new listener is set on every bind, using the position captured at bind time. The
        // activity is cast only when tapped.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IOnSubCatItemClickListener)activity).onItemClick(String.valueOf(listItem.get(position).getItemId()),String.valueOf(listItem.get(position).getMrp()));
            }
        });
    }

    /**
     * Must be implemented by the activity given to the constructor.
     */
    public interface IOnSubCatItemClickListener {
        void onItemClick(String itemId,String mrp);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listItem==null?0:listItem.size();
    }
}
