/*
 * Lists order items under sticky headers, grouping items that share a title. Each row shows the
 * item's details, a horizontal strip of size boxes and a vertical list of colour entries, and
 * reports taps and delete taps through OnItemClickListener. Items are stored by
 * RSOrderSummeryBaseAdapter. Header totals come from a title-keyed map given to setHeaderData, and
 * header ids are handed out as getHeaderId first meets each title. setOrderStatus and
 * setHeaderData only store their values and call no notify method, so rows already on screen keep
 * their old state until they are bound again.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.solletia.salesapp.R;
import com.solletia.salesapp.enums.RSOrderStatus;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.RSOrderHeaderSummery;
import com.solletia.salesapp.models.DataModels.RSOrderSummery;
import com.solletia.salesapp.models.ResponseModels.ProfileResponseModel;

import java.util.HashMap;

public class RSOrderSummeryAdapter extends RSOrderSummeryBaseAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    ProfileResponseModel profileModel;
    HashMap<String, RSOrderHeaderSummery> mHeader;
    /**
     * Maps each title to its sticky-header id. getHeaderId adds entries and nothing in this class
     * removes them, so a title keeps its id after clear() or remove().
     */
    HashMap<String, Long> mHeaderIds = new HashMap<>();
    Context mContext;
    OnItemClickListener mListener;
    StickyRecyclerHeadersDecoration mDecoration;
    /**
     * Compared with RSOrderStatus ordinals in onBindViewHolder to decide whether the delete icon
     * is shown.
     */
    int mOrderStatus;

    public RSOrderSummeryAdapter(Context context, OnItemClickListener clickListener, int orderStatus, ProfileResponseModel profileModel) {
        mContext = context;
        mListener = clickListener;
        mOrderStatus = orderStatus;
        this.profileModel = profileModel;
    }

    /**
     * Only stores the value; it takes effect on the next bind.
     */
    public void setOrderStatus(int orderStatus) {
        mOrderStatus = orderStatus;
    }

    /**
     * Read by onBindHeaderViewHolder. A title missing from the map leaves that header's total
     * fields as they are.
     */
    public void setHeaderData(HashMap<String, RSOrderHeaderSummery> header) {
        mHeader = header;
    }

    public void setHeaderDecoration(StickyRecyclerHeadersDecoration decoration) {
        mDecoration = decoration;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rs_order_summery_child, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is used. Child views are looked
        // up on every bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Utils.applyTypeFace(mContext, (LinearLayout) holder.itemView.findViewById(R.id.base_layout));
        // The listeners are rebuilt on each bind and capture this bind's position. The size check
        // drops a click whose captured position is no longer in the list, e.g. position 4 after
        // the list shrank to 3 items.
        holder.itemView.findViewById(R.id.view_fg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemCount() > position) {
                    mListener.onItemClick(getItem(position));
                }
            }
        });
        ImageView ivDelete = (ImageView) holder.itemView.findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemCount() > position) {
                    mListener.onDeleteClick(position, getItem(position));
                }
            }
        });


        // Only a submitted order with a non-null profile that lacks the edit permission hides the
        // delete icon. Every other case, including a null profile, shows it.
        if (mOrderStatus == RSOrderStatus.SUBMITTED.ordinal()) {
            if (profileModel == null) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                // The permission is matched by its string resource value against the profile's
                // permission collection.
                if (profileModel.getD().getPermissions().contains(mContext.getResources().getString(R.string.permission_edit_roadshow_order))) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }


        ((TextView) holder.itemView.findViewById(R.id.tv_item_name))
                .setText(getItem(position).getStyle() == null ? "" : getItem(position).getStyle());
        ((TextView) holder.itemView.findViewById(R.id.tv_item_id)).setText(getItem(position).getItemId());
        ((TextView) holder.itemView.findViewById(R.id.tv_item_sub_cat)).setText(getItem(position).getSubcategory());
        ((TextView) holder.itemView.findViewById(R.id.tv_item_activity)).setText(getItem(position).getActivity());
        ((TextView) holder.itemView.findViewById(R.id.tv_item_mrp)).setText(getItem(position).getMrpWithSym(mContext));
        ((TextView) holder.itemView.findViewById(R.id.txt_total_pcs)).setText(String.valueOf(getItem(position).getSizeSet().getTotalSet()));
        ((TextView) holder.itemView.findViewById(R.id.txt_total_mrp)).setText(getItem(position).getSizeSet().getTotalMrpWithSym(mContext));
        ((TextView) holder.itemView.findViewById(R.id.txt_grand_mrp)).setText(getItem(position).getColorSet().getTotalPriceWithSym(mContext));

        RecyclerView recyclerViewSize = (RecyclerView) holder.itemView.findViewById(R.id.recycle_size);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerViewSize.setLayoutManager(layoutManager);
        // New nested adapters and layout managers are created on every bind, so both inner lists
        // are rebuilt from the item each time the row is shown.
        RSGeneralSizeBoxAdapter sizeAdapter = new RSGeneralSizeBoxAdapter(mContext,
                getItem(position).getSizeSet().getSizeLst(), false, null);
        recyclerViewSize.setAdapter(sizeAdapter);


        RecyclerView recyclerViewColor = (RecyclerView) holder.itemView.findViewById(R.id.recycle_size_color_item);
        RecyclerView.LayoutManager layoutManagerColor = new LinearLayoutManager(
                mContext, RecyclerView.VERTICAL, false);
        recyclerViewColor.setLayoutManager(layoutManagerColor);
        // The item id and image timestamp are parsed as longs here, so a non-numeric value throws
        // NumberFormatException during bind.
        RSOrderSummeryColorItemAdapter colorAdapter = new RSOrderSummeryColorItemAdapter(
                getItem(position).getColorSet().getColorSetLst(), mContext, Long.parseLong(getItem(position).getItemId()), Long.parseLong(getItem(position)
                .getImgTimeStamp()));
        recyclerViewColor.setAdapter(colorAdapter);
    }

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     */
    @Override
    public long getHeaderId(int position) {
        // Items with the same title get the same id and so share one sticky header. Each title
        // gets the next number the first time it is asked for, so different titles never share
        // an id.
        if (!mHeaderIds.containsKey(getItem(position).getTitle())) {
            // The new id is the current map size, so titles met in the order A, B, A get ids 0, 1,
            // 0.
            mHeaderIds.put(getItem(position).getTitle(), (long) mHeaderIds.size());
        }
        return mHeaderIds.get(getItem(position).getTitle());
    }

    /**
     * Returns a new {@link RecyclerView.ViewHolder} that can be
     * bound via {@link #onBindHeaderViewHolder(RecyclerView.ViewHolder, int)}.
     *
     * @param parent the header's view's parent,
     *               see {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rs_order_summery_group, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Updates the header view to reflect the header data for the given position
     *
     * @param viewHolder the view holder whose {@link RecyclerView.ViewHolder#itemView}  is the header view.
     * @param position   the header's item position
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Utils.applyTypeFace(mContext, (LinearLayout) viewHolder.itemView.findViewById(R.id.base_layout));
        ((TextView) viewHolder.itemView.findViewById(R.id.txt_title)).setText(getItem(position).getTitle());
        // With no header data, or no entry for this title, only the title text is updated.
        if (mHeader != null && mHeader.containsKey(getItem(position).getTitle())) {
            RSOrderHeaderSummery sum = mHeader.get(getItem(position).getTitle());
            ((TextView) viewHolder.itemView.findViewById(R.id.txt_total_set)).setText(String.valueOf(sum.getTotalPieces()));
            ((TextView) viewHolder.itemView.findViewById(R.id.txt_mrp)).setText(sum.getTotalMrpWithSym(mContext));
        }
    }


    /**
     * Implemented by the caller; delete gets the position as well so the caller can remove the row
     * by index.
     */
    public interface OnItemClickListener {
        void onItemClick(RSOrderSummery.OrderItem item);

        void onDeleteClick(int position, RSOrderSummery.OrderItem item);
    }
}
