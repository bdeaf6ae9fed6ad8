/*
 * Supplies the rows of a survey answer spinner, using one inflated row showing the answer text for
 * both the closed and the opened view. At construction it works out which entry matches an earlier
 * answer, so the caller can preselect it through getPreviousPosition. The last list entry is left
 * out of the row count, and it is also the default position.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.SurveyAnswerDataModel;

import java.util.List;

public class SurveyDropDownAdapter extends ArrayAdapter<SurveyAnswerDataModel> {
    private Activity context;
    private List<SurveyAnswerDataModel> mAnswerDataModelList;
    int pos;

    public SurveyDropDownAdapter(Activity context, int textViewResourceId, List<SurveyAnswerDataModel> surveyAnswerDataModelList,String previous_answer) {
        super(context, textViewResourceId, surveyAnswerDataModelList);
        this.context=context;
        this.mAnswerDataModelList=surveyAnswerDataModelList;
        // Defaults to the last entry, which getCount leaves out of the rows; for four answers and
        // no match this gives 3.
        pos=surveyAnswerDataModelList.size()-1;
        // Ids are matched ignoring case and entries with a null id are skipped; if several match,
        // the last one wins.
        for (SurveyAnswerDataModel m:surveyAnswerDataModelList
             ) {
            if (m.getId()!=null) {
                if (m.getId().equalsIgnoreCase(previous_answer)) {
                    pos=surveyAnswerDataModelList.indexOf(m);
                }
            }
        }
    }
    public int getPreviousPosition(){
        return pos;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        if(convertView==null)
        {
            convertView=context.getLayoutInflater().inflate(R.layout.row_survey_drop_down, parent, false);
        }
        String answer_text = mAnswerDataModelList.get(position).getAnswer_text();
        if(answer_text!=null) {
            TextView textView = (TextView) convertView.findViewById(R.id.row_text);
            Utils.applyTypeFace(context, (LinearLayout) convertView.findViewById(R.id.base_layout));
            textView.setText((answer_text));
        }
        return convertView;
    }
    @Override
    public int getCount() {
        // Reports one fewer than the list size, so the final entry is never drawn as a row.
        return mAnswerDataModelList == null ? 0 : mAnswerDataModelList.size()-1;
    }
}
