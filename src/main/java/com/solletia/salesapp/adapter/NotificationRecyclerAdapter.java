/*
 * Lists notifications in a RecyclerView, showing unread ones light gray and read ones white. A tap
 * starts an async task that records the read status, lowers the profile counter for unread items,
 * refreshes the title of the hosting activity and marks the item attended. It then dispatches on
 * the notification's type: some types show a dialog and others open a product list, product
 * detail, content or survey screen. The host activity must be a NotificationListActivity, because
 * it is cast to that type to refresh its title.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.ContentDetailsActivity;
import com.solletia.salesapp.activities.NotificationListActivity;
import com.solletia.salesapp.activities.ProductDetailActivity;
import com.solletia.salesapp.activities.ProductListActivity;
import com.solletia.salesapp.activities.ProfileActivity;
import com.solletia.salesapp.activities.SurveyListActivity;
import com.solletia.salesapp.enums.NotificationType;
import com.solletia.salesapp.enums.ProductType;
import com.solletia.salesapp.helper.NotificationUpdateAsyncTask;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.NotificationDataModel;

import java.util.List;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.MyViewHolder> {
    private Activity mActivity;

    // data for listing
    private List<NotificationDataModel> listItem = null;

    public NotificationRecyclerAdapter(Activity mActivity, List<NotificationDataModel> listItem) {
        this.mActivity = mActivity;
        this.listItem = listItem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification_list_string, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The inverse of the training list's colouring: here gray marks an unread item.
        if(!listItem.get(position).isAttended()){
            holder.mLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.light_gray));
        } else {
            holder.mLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNotification(position);
            }
        });

        Utils.applyTypeFace(mActivity, holder.mLayout);

        holder.row_list_tv_adapter.setText(listItem.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return listItem == null ? 0 : listItem.size();
    }


    /*==============================================================================================
     * on click notification.
    *==============================================================================================*/

    private void onClickNotification(int position){
        try {
            // set notification read status
            new NotificationUpdateAsyncTask(mActivity,listItem.get(position).getNotificationid()).execute();
            // The type string is used as an ordinal into NotificationType.values(): "2" selects
            // values()[2]. Text that is not a number, or an index out of range, throws; the catch
            // below then ends the method after the update has been sent and before the counter or
            // attendance change.
            int  typeOrdinal     = Integer.parseInt(listItem.get(position).getType());
            String title         = listItem.get(position).getTitle();
            String type_id       = listItem.get(position).getContentid();
            String id            = listItem.get(position).getNotificationid();
            String message       = listItem.get(position).getBody();

            // This check must come before setAttendance; otherwise the item would already read as
            // attended and the counter would never drop.
            if(!listItem.get(position).isAttended()) {
                // The guard keeps the shared counter from going below zero.
                if (ProfileActivity.counter > 0) {
                    ProfileActivity.counter--;
                }
                ((NotificationListActivity)mActivity).setTitle();
            }

            // Marks the item and redraws all rows before the screen opens, so the row is white
            // when the user comes back.
            setAttendance(position);
            switch (NotificationType.values()[typeOrdinal]) {
                case USER_APPROVE:{
                    // The app title is the dialog heading, and the notification's own title is
                    // used as the message.
                    dialogForNotification(mActivity.getResources().getString(R.string.app_title), title);
                    FlurryAgent.logEvent("Notification : login verified");
                    break;
                }
                case CATEGORY:{
                    FlurryAgent.logEvent("Notification : new category");
                    Intent intent = new Intent(mActivity, ProductListActivity.class);
                    // The content id fills both title and productName, and the search extra is
                    // empty.
                    intent.putExtra("title", type_id);
                    intent.putExtra("searchProductName", "");
                    intent.putExtra("productName", type_id);
                    // Sent as a string ordinal, the same way the banner pager does it.
                    intent.putExtra("productType", ProductType.CATEGORY.ordinal() +"");
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                    break;
                }
                case COLLECTION:{
                    FlurryAgent.logEvent("Notification : new collection");
                    Intent intent = new Intent(mActivity, ProductListActivity.class);
                    intent.putExtra("title", type_id);
                    intent.putExtra("searchProductName", "");
                    intent.putExtra("productName", type_id);
                    intent.putExtra("productType", ProductType.COLLECTION.ordinal() +"");
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                    break;
                }
                case PRODUCT_DETAIL: {
                    FlurryAgent.logEvent("Notification : new product");
                    Intent intent = new Intent(mActivity, ProductDetailActivity.class);
                    intent.putExtra("productId", type_id);
                    // The fixed productName tells the detail screen the request came from a
                    // notification.
                    intent.putExtra("productName", "notification");
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                    break;
                }
                case TEXT:{
                    FlurryAgent.logEvent("Notification : simple string");
                    ((NotificationListActivity)mActivity).setTitle();
                    dialogForNotification(title, message);
                    break;
                }
                case CONTENT_DETAIL:{
                    FlurryAgent.logEvent("Notification : content detail");
                    Intent intent = new Intent(mActivity, ContentDetailsActivity.class);
                    intent.putExtra("id", type_id);
                    intent.putExtra("title", title);
                    // Passes the notification id along with the content id and title, as the
                    // training list does.
                    intent.putExtra("notification_id",id);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                    break;
                }
                case SURVEY_ASSIGNED: {
                    FlurryAgent.logEvent("Notification : survey assigned");
                    Intent intent = new Intent(mActivity, SurveyListActivity.class);
                    // Survey and passport assignments open the same list screen, told apart only
                    // by this value: 1 here, 3 below.
                    intent.putExtra("isSurveyorPassport", 1);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                    break;
                }
                case PASSPORT_ASSIGNED: {
                    FlurryAgent.logEvent("Notification : passport assigned");
                    Intent intent = new Intent(mActivity, SurveyListActivity.class);
                    intent.putExtra("isSurveyorPassport", 3);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {}
    }

    private void dialogForNotification(String title, String message){
        final Dialog alertDialog = new Dialog(mActivity);
        // Removes the standard window title, so the heading comes from the custom layout's title
        // view.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.popup_alert);

        RelativeLayout layout = (RelativeLayout) alertDialog.findViewById(R.id.base_layout);
        Utils.applyTypeFace(mActivity, layout);

        TextView textViewTitle = (TextView) alertDialog.findViewById(R.id.alert_title_tv);
        textViewTitle.setText(title);

        TextView textMessage = (TextView) alertDialog.findViewById(R.id.txt_alert_tv);
        textMessage.setText(message);

        Button buttonOk = (Button) alertDialog.findViewById(R.id.button_ok_alert_btn);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only closes the dialog and takes no other action.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /*==============================================================================================
     * set attendance
    *==============================================================================================*/

    public void setAttendance(int position){
        // Mutates the shared model, then redraws every row so the tapped one turns white.
        listItem.get(position).setAttended(true);
        notifyDataSetChanged();
    }

    /*==============================================================================================
     * recycler view holder
    *==============================================================================================*/
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView row_list_tv_adapter;
        LinearLayout mLayout;

        public MyViewHolder(View view) {
            super(view);
            row_list_tv_adapter = (TextView) view.findViewById(R.id.row_list_tv_adapter);
            mLayout = (LinearLayout) view.findViewById(R.id.base_layout);
        }
    }
}
