/*
 * Shows one category's size sets as an expandable list. Each sub-category from the category's
 * size-set list is a group, and each group has exactly one child row: a horizontal RecyclerView of
 * its sizes. Group headers expand their group each time they are drawn. Each inner
 * RSOrderSizeSetAdapter gets a listener that sends size-set changes to setChild. setChild stores
 * the list on the sub-category and writes the whole list back into the category, which getCategory
 * returns.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.activities.RSOrderSizeSetActivity;
import com.solletia.salesapp.models.DataModels.RSCategoryModel;
import com.solletia.salesapp.models.DataModels.RSGeneralSizeModel;
import com.solletia.salesapp.models.DataModels.RSSubCatModel;

import java.util.List;

public class RSCategorySizeSetAdapter extends BaseExpandableListAdapter {

    private static final int TYPE_CAT_HEADER    = 1;
    private static final int TYPE_CAT_SET       = 2;

    List<RSSubCatModel> rsCategoryList;
    Activity activity;
    RSCategoryModel mCategory;

    /**
     * The activity is stored as a plain Activity and cast back to RSOrderSizeSetActivity in
     * getChildView, so the constructor's parameter type is what keeps that cast valid.
     */
    public RSCategorySizeSetAdapter(RSOrderSizeSetActivity mContext, RSCategoryModel category) {
        mCategory            = category;
        rsCategoryList  = category.getSizeset();
        activity        = mContext;
    }

    @Override
    public int getGroupCount() { return rsCategoryList.size(); }

    /**
     * Each group has exactly one child: the row that holds the group's whole size set.
     */
    @Override
    public int getChildrenCount(int groupPosition) { return 1; }

    @Override
    public Object getGroup(int groupPosition) { return rsCategoryList.get(groupPosition); }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole size list whatever childPosition is, and getChildView casts it back to
        // List<RSGeneralSizeModel>.
        return rsCategoryList.get(groupPosition).getSet();
    }

    /**
     * childPosition is not used because each group has one child. The list is stored on the
     * sub-category, put back at the same index, and the whole list is pushed into mCategory, so
     * getCategory returns the edited sizes.
     */
    public void setChild(int groupPosition, int childPosition, List<RSGeneralSizeModel> list) {
        RSSubCatModel subCategory = rsCategoryList.get(groupPosition);
        subCategory.setSet(list);
        rsCategoryList.set(groupPosition, subCategory);
        mCategory.setSizeset(rsCategoryList);
    }

    @Override
    public long getGroupId(int groupPosition) { return groupPosition; }

    /**
     * With one child per group, this is always 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) { return childPosition; }

    @Override
    public boolean hasStableIds() { return true; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RSSubCatModel group = (RSSubCatModel) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater    = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView         = inflater.inflate(R.layout.item_rs_category_group, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.heading);
        // When the category is "footwear" in any letter case, the heading is just the title.
        // Otherwise the gender is put first, so gender "Men" and title "Shirts" read "Men Shirts".
        // The group is then expanded every time its header is drawn, so sizes show without a tap.
        tv.setText(mCategory.getCat().toLowerCase().equals("footwear")?group.getTitle():group.getGender() + " " + group.getTitle());
        ((ExpandableListView) parent).expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        List<RSGeneralSizeModel> children = (List<RSGeneralSizeModel>) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater     = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView          = inflater.inflate(R.layout.item_rs_category_child, null);
        }

        RecyclerView rv = (RecyclerView) convertView.findViewById(R.id.rv_size_set);

        // A new layout manager and inner adapter are made on every bind, including for recycled
        // child views.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        rv.setLayoutManager(linearLayoutManager);
        // With splitting off, a multi-touch gesture stays with the first size cell touched instead
        // of reaching several cells at once.
        rv.setMotionEventSplittingEnabled(false);

        // The listener's groupPosition and childPosition are the values passed here, and the
        // listener routes them to setChild.
        RSOrderSizeSetAdapter mAdapter = new RSOrderSizeSetAdapter((RSOrderSizeSetActivity) activity,children,groupPosition, childPosition, new RSCategorySizeSetAdapter.IOnSizeSetChangeListener() {
            @Override
            public void onSizeSetChange(int groupPosition, int childPosition, List<RSGeneralSizeModel> list) {
                setChild(groupPosition, childPosition, list);
            }
        });

        rv.setAdapter(mAdapter);

        return convertView;
    }

    public RSCategoryModel getCategory() {
        return mCategory;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return false; }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface IOnSizeSetChangeListener{
        void onSizeSetChange(int groupPosition, int childPosition, List<RSGeneralSizeModel> list);
    }

}
