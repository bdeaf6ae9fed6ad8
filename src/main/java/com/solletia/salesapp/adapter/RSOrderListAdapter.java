/*
 * Lists orders as cards showing id, category, zone, branch, channel, customer and sales ids,
 * status and grand total. The second customer and sales rows are hidden when those ids are null. A
 * tap casts the Context given to the constructor to IOnOrderClickListener and passes it the
 * order's roadshow id, id, category and status. A flag shared by all rows ignores further taps for
 * 600 ms.
 */
package com.solletia.salesapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.enums.RSOrderStatus;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.DRSOrderList;

import java.util.List;

public class RSOrderListAdapter extends RecyclerView.Adapter<RSOrderListAdapter.MyViewHolder> {

    /**
     * Holds the list passed in, so clear() also empties the caller's list.
     */
    private List<DRSOrderList.Order> listItem = null;
    private Context context;
    /**
     * One flag for the whole adapter, so a tap on any row blocks taps on every row until it
     * resets.
     */
    private boolean clicked;

    public RSOrderListAdapter(Context context, List<DRSOrderList.Order> rsOrderModels) {
        this.listItem       = rsOrderModels;
        this.context        = context;
    }

    /**
     * With a null list nothing happens; otherwise the list is emptied in place and every row is
     * redrawn.
     */
    public void clear(){
        if(listItem!=null){
            listItem.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rs_order, null);

        return new MyViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default type, so every row uses one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {

        holder.tvOrderNo.setText(String.valueOf(listItem.get(pos).getId()));

        holder.tvCategory.setText(listItem.get(pos).getCategory());
        holder.tvZone.setText(listItem.get(pos).getZone());
        holder.tvBranch.setText(listItem.get(pos).getBranch());
        holder.tvChannel.setText(listItem.get(pos).getChannel());

        holder.tvCust1.setText(listItem.get(pos).getCustomerId1());
        // The row is set back to VISIBLE in the else branch because a recycled holder may still
        // have it hidden from an order without a second customer.
        if(listItem.get(pos).getCustomerId2()==null) holder.llCust2.setVisibility(View.GONE);
        else {
            holder.llCust2.setVisibility(View.VISIBLE);
            holder.tvCust2.setText(listItem.get(pos).getCustomerId2());
        }

        holder.tvSalse1.setText(listItem.get(pos).getSalesId1());
        if(listItem.get(pos).getSalesId2()==null) holder.llSales2.setVisibility(View.GONE);
        else {
            holder.llSales2.setVisibility(View.VISIBLE);
            holder.tvSales2.setText(listItem.get(pos).getSalesId2());
        }


        // A status equal to SUBMITTED's ordinal shows the submitted label and a green bar (line
        // below). Any other int shows pending and red.
        holder.tvStatus.setText(listItem.get(pos).getStatus()==RSOrderStatus.SUBMITTED.ordinal()? context.getString(R.string.lable_submitted) : context.getString(R.string.label_pending));
        holder.tvGrandTotal.setText(listItem.get(pos).getGrandTotalWithSym(context));
        holder.view_status.setBackgroundColor(listItem.get(pos).getStatus()==RSOrderStatus.SUBMITTED.ordinal()? context.getResources().getColor(R.color.green):  context.getResources().getColor(R.color.red));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap sets the flag, and taps within the next 600 ms return here. The
                // order is read by the holder's position at tap time. A Context that does not
                // implement IOnOrderClickListener throws ClassCastException on the cast.
                if(clicked) return;
                clicked = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clicked = false;
                    }
                }, 600);

                ((IOnOrderClickListener) context).onOderClick(listItem.get(holder.getAdapterPosition()).getRoadshowId(), listItem.get(holder.getAdapterPosition()).getId(), listItem.get(holder.getAdapterPosition()).getCategory(), listItem.get(holder.getAdapterPosition()).getStatus());
            }
        });
    }

    @Override
    public int getItemCount() {
        return (listItem == null) ? 0 : listItem.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llTotal, llStatus;

        View view, view_status;

        TextView tvOrderNo;

        LinearLayout llCategory;
        TextView tvCategory;

        LinearLayout llZone;
        TextView tvZone;

        LinearLayout llBranch;
        TextView tvBranch;

        LinearLayout llChannel;
        TextView tvChannel;

        LinearLayout llCust1;
        TextView tvCust1;

        LinearLayout llCust2;
        TextView tvCust2;

        LinearLayout llSales1;
        TextView tvSalse1;

        LinearLayout llSales2;
        TextView tvSales2;

        TextView tvStatus;

        TextView tvGrandTotal;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The typeface is applied once, when the holder is made, not on each bind.
            Utils.applyTypeFace(context,(LinearLayout) itemView.findViewById(R.id.base_layout));

            // The whole item view is the click target set in onBindViewHolder.
            view = itemView;

            view_status = itemView.findViewById(R.id.view_status);

            tvOrderNo   = (TextView) itemView.findViewById(R.id.tv_order_no);

            llCategory  = (LinearLayout) itemView.findViewById(R.id.ll_order_category);
            tvCategory  = (TextView) itemView.findViewById(R.id.tv_order_category);

            llZone      = (LinearLayout) itemView.findViewById(R.id.ll_order_zone);
            tvZone      = (TextView) itemView.findViewById(R.id.tv_order_zone);

            llBranch    = (LinearLayout) itemView.findViewById(R.id.ll_order_branch);
            tvBranch    = (TextView) itemView.findViewById(R.id.tv_order_branch);

            llChannel   = (LinearLayout) itemView.findViewById(R.id.ll_order_channel);
            tvChannel   = (TextView) itemView.findViewById(R.id.tv_order_channel);

            llCust1     = (LinearLayout) itemView.findViewById(R.id.ll_cust_one);
            tvCust1     = (TextView) itemView.findViewById(R.id.tv_order_cust_one);

            llCust2     = (LinearLayout) itemView.findViewById(R.id.ll_cust_two);
            tvCust2     = (TextView) itemView.findViewById(R.id.tv_order_cust_two);

            llSales1    = (LinearLayout) itemView.findViewById(R.id.ll_sales_one);
            tvSalse1    = (TextView) itemView.findViewById(R.id.tv_order_salse_one);

            llSales2    = (LinearLayout) itemView.findViewById(R.id.ll_sales_two);
            tvSales2    = (TextView) itemView.findViewById(R.id.tv_order_salse_two);

            tvStatus    = (TextView) itemView.findViewById(R.id.tv_order_status);

            tvGrandTotal    = (TextView) itemView.findViewById(R.id.tv_order_grand_total);

        }
    }

    public interface IOnOrderClickListener{
        void onOderClick(String roadshowId, String orderId, String cat, int status);
    }

}
