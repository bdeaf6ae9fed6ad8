/*
 * Backs a single-select survey question in which each answer row shows its text and a checkbox,
 * ticked only for the row at selectedPos. The constructor looks for an answer whose id matches an
 * earlier answer and selects it. setSelectedPosition moves or clears the selection before
 * refreshing the rows, and getSelectedPosition lets the caller read the result.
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
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.SurveyAnswerDataModel;

import java.util.List;

public class SurveySingleChoiceAdapter extends BaseAdapter {
    private List<SurveyAnswerDataModel> listItem = null;
    private Activity mActivity;
    /**
     * Index of the ticked answer, or -1 when nothing is chosen.
     */
    private int selectedPos = -1;

    public SurveySingleChoiceAdapter(Activity mActivity, List<SurveyAnswerDataModel> listItem,String previous_answer) {
        this.mActivity = mActivity;
        this.listItem = listItem;
        // The id match ignores case; if several answers match the last one is selected, and with
        // no match the position stays -1.
        for (SurveyAnswerDataModel m:listItem
             ) {

            if (m.getId().equalsIgnoreCase(previous_answer)){
                SolletiaLog.e("",""+listItem.indexOf(m));
                selectedPos = listItem.indexOf(m);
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
            convertView = mActivity.getLayoutInflater().inflate(R.layout.row_survey_single_select, null);
            holder = new ViewHolder();
            holder.tv_row_main = (TextView) convertView.findViewById(R.id.row_filter_tv_singleselect);
            holder.chk = (CheckBox) convertView.findViewById(R.id.row_filter_cb_singleselecct);
            convertView.setTag(holder);
            convertView.setTag(R.id.row_filter_tv,holder.tv_row_main);
            convertView.setTag(R.id.row_filter_tv,holder.chk);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Utils.applyTypeFace(mActivity, (LinearLayout) convertView.findViewById(R.id.base_layout));
        holder.chk.setTag(position);
        // Each bind sets the box explicitly, so a recycled row cannot keep the tick of the row it
        // showed before.
        if (selectedPos == position) {
            holder.chk.setChecked(true);
        } else {
            holder.chk.setChecked(false);
        }
        holder.tv_row_main.setText(listItem.get(position).getAnswer_text());
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Choosing the row that is already selected clears it through the -1 path; with row 2
        // selected, choosing 2 gives -1 and choosing 4 gives 4.
        if (selectedPos == selectedPosition) {
            setSelectedPosition(-1);
        } else {
            selectedPos = selectedPosition;
        }
        notifyDataSetChanged();
    }
    public int getSelectedPosition(){
        return  selectedPos;
    }
    private class ViewHolder {
        TextView tv_row_main;
        protected CheckBox chk;
    }
}
