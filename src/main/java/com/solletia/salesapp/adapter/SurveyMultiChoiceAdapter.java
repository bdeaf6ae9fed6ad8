/*
 * Backs a multi-select survey question in which each answer row shows its text and a checkbox. The
 * choice is kept in two records: a Boolean per list index that drives the checkboxes, and a public
 * list of chosen answer ids for the caller to read. The constructor seeds both from previously
 * chosen ids, and setSelectedPosition flips one index, updates both records and refreshes the
 * rows.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.SurveyAnswerDataModel;

import java.util.ArrayList;
import java.util.List;

public class SurveyMultiChoiceAdapter extends BaseAdapter {

    private List<SurveyAnswerDataModel> listItem = null;
    private Activity mActivity;
    private boolean isDone = false;
    /**
     * Holds one flag per index of listItem, so it must keep the list's length and order; changing
     * the list after construction leaves the flags out of step.
     */
    private ArrayList<Boolean> mSelectedPositions;
    /**
     * Chosen answer ids, first in list order from the constructor, then in the order they are
     * toggled on.
     */
    public ArrayList<String> selectedList;

    public SurveyMultiChoiceAdapter(Activity mActivity, List<SurveyAnswerDataModel> listItem,List<String> selectedIds) {
        this.mActivity = mActivity;
        this.listItem = listItem;
        isDone = false;
        mSelectedPositions = new ArrayList<>();
        selectedList = new ArrayList<>();
        // An answer counts as chosen when its id appears in selectedIds; with ids a and c over
        // answers a, b, c the flags become true, false, true and the id list holds a and c.
        if(selectedIds!=null && selectedIds.size()>0){
            for (int i = 0; i < listItem.size(); i++) {
                SurveyAnswerDataModel m = listItem.get(i);
                if(selectedIds.contains(m.getId())){
                    mSelectedPositions.add(true);
                    selectedList.add(m.getId());
                }else{
                    mSelectedPositions.add(false);
                }
            }
        }else {
            for (int i = 0; i < listItem.size(); i++) {
                mSelectedPositions.add(false);
            }
        }

    }

    @Override
    public int getCount() {
        return listItem == null ? 0 : listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return listItem.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.row_survey_multi_choice, null);
            holder = new ViewHolder();
            holder.tv_row_main = (TextView) convertView.findViewById(R.id.textview_multiselect);
            holder.chk = (CheckBox) convertView.findViewById(R.id.checkbox_multiselect);
            convertView.setTag(holder);
            convertView.setTag(R.id.row_filter_tv,holder.tv_row_main);
            convertView.setTag(R.id.row_filter_tv,holder.chk);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Utils.applyTypeFace(mActivity, (LinearLayout) convertView.findViewById(R.id.base_layout));
        // Keeps the row's index on the checkbox, so code reading that tag can tell which answer
        // the box belongs to.
        holder.chk.setTag(position);
        holder.tv_row_main.setText(listItem.get(position).getAnswer_text());
        holder.chk.setChecked(mSelectedPositions.get(position));
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Flips the flag; unchecking removes the first matching id from selectedList, and checking
        // appends it.
        if(mSelectedPositions.get(selectedPosition)){
            mSelectedPositions.set(selectedPosition,false);
            selectedList.remove(listItem.get(selectedPosition).getId());
        }else{
            mSelectedPositions.set(selectedPosition,true);
            selectedList.add(listItem.get(selectedPosition).getId());
        }
        notifyDataSetChanged();
    }
    private class ViewHolder {
        TextView tv_row_main;
        protected CheckBox chk;
    }
}
