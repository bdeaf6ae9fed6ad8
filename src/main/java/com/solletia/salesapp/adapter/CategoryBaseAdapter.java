/*
 * Renders a tree of categories as nested ListViews. Each row shows a category name and, when the
 * category has sub-categories, a child ListView backed by a new CategoryBaseAdapter for them. A
 * tap on a child row, or on a row's own name when canClickName is true, opens the product list for
 * that category and then closes the home drawer. The drawer builds the top level with canClickName
 * false, so its top-level names are not clickable, while every deeper level is built with true.
 * Launch failures are caught and logged, so the drawer still closes.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.ProductListActivity;
import com.solletia.salesapp.enums.ProductType;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.TopCategoriesDataModel;

import java.util.List;

public class CategoryBaseAdapter extends BaseAdapter {
    private List<TopCategoriesDataModel> listItems = null;
    private Activity mActivity;
    /**
     * Holds only the most recently built child adapter. Each row with children gets its own new
     * instance, and this field is overwritten each time.
     */
    private CategoryBaseAdapter subCategoryBaseAdapter;
    /**
     * True for nested levels, where each name becomes a link.
     */
    private boolean canClickName;

    public CategoryBaseAdapter(Activity mActivity, List<TopCategoriesDataModel> listItems, boolean canClickName) {
        this.mActivity = mActivity;
        this.listItems = listItems;
        this.canClickName = canClickName;
    }

    @Override
    public int getCount() {
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so duplicate entries share the lower index as
        // their id.
        return listItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled row keeps its holder in the view tag, so the child views are looked up only
        // on first inflation.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_string_with_nested_list, null);
            holder = new ViewHolder();
            holder.adp_stringList_textView = (TextView) convertView.findViewById(R.id.adp_stringList_textView);
            holder.adp_sub_category_list = (ListView) convertView.findViewById(R.id.adp_sub_category_list);
            holder.mView = convertView.findViewById(R.id.view);
            holder.adp_sub_category_list.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up and styled on every call, including recycled rows.
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.base_layout);
        Utils.applyTypeFace(mActivity, linearLayout);

        // A null or empty sub list hides both the child list and the separator view, so a recycled
        // row does not keep showing the previous row's children.
        if (listItems.get(position).getSub() != null && listItems.get(position).getSub().size() > 0) {
            holder.mView.setVisibility(View.VISIBLE);
            holder.adp_sub_category_list.setVisibility(View.VISIBLE);
            // Children are always built with clickable names, which makes every level below the
            // first tappable at any depth.
            subCategoryBaseAdapter = new CategoryBaseAdapter(mActivity, listItems.get(position).getSub(), true);
            holder.adp_sub_category_list.setAdapter(subCategoryBaseAdapter);
            Utils.setListViewHeightBasedOnChildren(holder.adp_sub_category_list);
        } else {
            holder.adp_sub_category_list.setVisibility(View.GONE);
            holder.mView.setVisibility(View.GONE);
        }
        holder.adp_stringList_textView.setText(listItems.get(position).getName());
        // All rows of one adapter share this flag, so a recycled row never carries a name listener
        // its adapter would not set.
        if (canClickName) {
            holder.adp_stringList_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent("HOME SCREEN : From side panel Select category.");
                    // Reads the item at the position captured for this binding.
                    TopCategoriesDataModel model = (TopCategoriesDataModel) getItem(position);
                    goActivity(model.getName(), ProductType.CATEGORY.ordinal(), model.getName(), null);
                    ((HomeActivity) mActivity).closeDrawer();
                }
            });
        }
        // Set on every row, even when the child list is hidden. A tap on a child row resolves its
        // model through the child adapter's getItem.
        holder.adp_sub_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                FlurryAgent.logEvent("HOME SCREEN : From side panel Select category.");
                TopCategoriesDataModel model = (TopCategoriesDataModel) parent.getAdapter().getItem(pos);
                goActivity(model.getName(), ProductType.CATEGORY.ordinal(), model.getName(), null);
                ((HomeActivity) mActivity).closeDrawer();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ListView adp_sub_category_list;
        TextView adp_stringList_textView;
        View mView;
    }

    private void goActivity(String productName, int productType, String title,
                            String searchProduct) {
        try {
            // The application context only supplies the package for the component; the activity
            // still performs the launch, so the transition override below applies.
            Intent intent = new Intent(mActivity.getApplicationContext(), ProductListActivity.class);
            intent.putExtra("title", title); /*-- Title*/
            intent.putExtra("searchProductName", searchProduct);
            intent.putExtra("productName", productName); /*-- type*/
            intent.putExtra("productType", productType + ""); /*--Data type*/
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.animator.right_in, R.animator.left_out);
        } catch (Exception e) {
            // A failed launch is only logged, and the caller still closes the drawer afterwards.
            e.printStackTrace();
        }
    }
}
