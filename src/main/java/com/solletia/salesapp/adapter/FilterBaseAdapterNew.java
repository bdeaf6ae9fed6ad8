/*
 * Shows a list of filter groups, and each row displays one editor chosen by the group's type: a
 * range bar, a checkbox, a single-select list, a multi-select list or a text field. Every editor
 * writes the user's changes straight into the group and value models held in listItem. getFilters
 * returns that same list, so the caller reads the results from the models it supplied. Rows are
 * recycled through a ViewHolder kept as the view's tag. The shared field row always points to the
 * holder of the row bound most recently.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.models.DataModels.FilterGroupManagerModel;
import com.solletia.salesapp.models.DataModels.FilterManageValuesModel;
import com.solletia.salesapp.models.DataModels.FilterManagerDataModel;
import org.florescu.android.rangeseekbar.RangeSeekBar;

import java.util.List;

public class FilterBaseAdapterNew extends BaseAdapter {

    /**
     * Reassigned on every getView call, so any listener that needs its own row copies the holder
     * first (see textRow) or reads a view tag instead.
     */
    ViewHolder row;
    private List<FilterGroupManagerModel> listItem = null;
    private Activity mActivity;

    public FilterBaseAdapterNew(Activity activity, List<FilterGroupManagerModel> listItem) {
        mActivity = activity;
        this.listItem = listItem;
    }

    /**
     * Shows the filters of the group at index pos in list, and logs them as JSON for debugging.
     */
    public FilterBaseAdapterNew(Activity activity, List<FilterManagerDataModel> list, int pos) {
        mActivity = activity;
        listItem = list.get(pos).getFilters();
        SolletiaLog.e(" list filter data model : ", "" + new Gson().toJson(listItem));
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
        // Returns the index of the first element equal to the one at position. This is position
        // itself unless an earlier element is equal to it.
        return listItem.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Inflation and the view lookups happen only for a new row. A recycled row gets its holder
        // back from the tag.
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(R.layout.row_filter_new, null);
            row = new ViewHolder();
            row.booleanLayout = (LinearLayout) view.findViewById(R.id.boolean_layout);
            row.booleanTitle = (TextView) view.findViewById(R.id.boolean_title);
            row.mCheckBox = (CheckBox) view.findViewById(R.id.checkbox_filter);

            row.rangeLayout = (LinearLayout) view.findViewById(R.id.range_layout);
            row.intTitle = (TextView) view.findViewById(R.id.range_title);
            row.mRangeSeekBar = (RangeSeekBar) view.findViewById(R.id.range_bar);

            row.textLayout = (LinearLayout) view.findViewById(R.id.text_layout);
            row.textTitle = (TextView) view.findViewById(R.id.text_title);
            row.textValue = (EditText) view.findViewById(R.id.text_value);

            row.singleSelectLayout = (LinearLayout) view.findViewById(R.id.single_select_layout);
            row.listTitle = (TextView) view.findViewById(R.id.list_title);
            row.mListView = (ListView) view.findViewById(R.id.list_view);

            view.setTag(row);
        } else {
            row = (ViewHolder) view.getTag();
        }

        // Runs on every bind, including for recycled rows, so the font is applied again each time
        // a row is shown.
        Utils.applyTypeFace(mActivity, (LinearLayout) view.findViewById(R.id.base_layout));


        new Gson().toJson(listItem.get(position));
        // Recognised types are integer, boolean, singleselect, multiselect and text. Any other
        // type makes no section visible. All sections are hidden first, since a recycled row may
        // have shown another type.
        row.booleanLayout.setVisibility(View.GONE);
        row.rangeLayout.setVisibility(View.GONE);
        row.textLayout.setVisibility(View.GONE);
        row.singleSelectLayout.setVisibility(View.GONE);
        // A switch on a String throws NullPointerException when getType returns null. Matching is
        // case-sensitive, so the type "Integer" makes no section visible.
        switch (listItem.get(position).getType()) {
            case "integer":
                SolletiaLog.e("=== type : ", "integer: " + position);
                row.rangeLayout.setVisibility(View.VISIBLE);
                row.intTitle.setText(listItem.get(position).getName());
                // the first value holds the upper bound, the second the lower bound
                int max = (int) Float.parseFloat(listItem.get(position).getValues().get(0)
                        .getValueName());
                // Float.parseFloat followed by the int cast truncates the value, so the values
                // "100.0" and "10.5" give a range of 10 to 100. A value that is not a number
                // throws NumberFormatException.
                int min = (int) Float.parseFloat(listItem.get(position).getValues().get(1)
                        .getValueName());
                row.mRangeSeekBar.setRangeValues(min, max);
                // A stored max or min of 0 counts as unset, and the thumb goes to the full bound
                // instead. Only the first value's stored min and max are read here.
                if (listItem.get(position).getValues().get(0).getMaxVal() != 0) {
                    row.mRangeSeekBar.setSelectedMaxValue(listItem.get(position).getValues().get(0).getMaxVal());
                } else {
                    row.mRangeSeekBar.setSelectedMaxValue(max);
                }
                if (listItem.get(position).getValues().get(0).getMinVal() != 0) {
                    row.mRangeSeekBar.setSelectedMinValue(listItem.get(position).getValues().get(0).getMinVal());
                } else {
                    row.mRangeSeekBar.setSelectedMinValue(min);
                }
                // Setting this listener replaces the one left on a recycled bar. Every value in
                // the group receives the same min and max as strings. A value is unselected only
                // when both thumbs sit at the full bounds: with a range of 10 to 100, the span 10
                // to 100 clears selection and 20 to 100 sets it. The casts assume the bar reports
                // Integer values.
                row.mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                        for (FilterManageValuesModel itemValues : listItem.get(position).getValues()) {
                            if (((Integer) maxValue) == max && ((Integer) (minValue)) == min) {
                                itemValues.setSelected(false);
                            } else {
                                itemValues.setSelected(true);
                            }
                            itemValues.setMaxVal("" + maxValue);
                            itemValues.setMinVal("" + minValue);
                        }
                    }
                });
                break;
            case "boolean":
                SolletiaLog.e("=== type : ", "boolean : " + position);
                row.booleanLayout.setVisibility(View.VISIBLE);
                // The tag is set before setChecked. If a listener left over from an earlier bind
                // fires during setChecked, it therefore writes to this position, and the value it
                // writes is the one just read from this position.
                row.mCheckBox.setTag(position);
                row.booleanTitle.setText(listItem.get(position).getName());
                row.mCheckBox.setChecked(listItem.get(position).isSelected());
                row.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        int taggedPosition = (Integer) compoundButton.getTag();
                        listItem.get(taggedPosition).setSelected(compoundButton.isChecked());
                    }
                });
                break;

            case "singleselect":
                SolletiaLog.e("=== type : ", "singleselect: " + position);
                row.singleSelectLayout.setVisibility(View.VISIBLE);
                row.listTitle.setText(listItem.get(position).getName());

                // A fresh adapter is built on every bind over the group's own value models. The
                // click listener captures this adapter and passes the clicked index to it.
                final FilterSingleSelectAdapter singleAdapter = new FilterSingleSelectAdapter(mActivity,
                        listItem.get(position).getValues());

                row.mListView.setAdapter(singleAdapter);
                row.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                        singleAdapter.setSelectedPosition(i);
                    }
                });

                Utils.setListViewHeightBasedOnChildren(row.mListView);
                break;
            // This case reuses the single-select section but with a different adapter.
            case "multiselect":
                SolletiaLog.e("=== type : ", "multiselect: " + position);
                row.singleSelectLayout.setVisibility(View.VISIBLE);
                row.listTitle.setText(listItem.get(position).getName());

                FilterMultiselectAdapter multiAdapter = new FilterMultiselectAdapter(mActivity,
                        listItem.get(position).getValues());
                row.mListView.setAdapter(multiAdapter);
                // A tap flips the value model's selected flag and the clicked row's checkbox
                // together, so the model and the view stay in agreement without a redraw. The row
                // layout must contain checkbox_multiselect.
                row.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_multiselect);
                        FilterManageValuesModel item = (FilterManageValuesModel)
                                parent.getAdapter().getItem(i);
                        if (item.isSelected()) {
                            item.setSelected(false);
                            checkBox.setChecked(false);
                        } else {
                            item.setSelected(true);
                            checkBox.setChecked(true);
                        }
                    }
                });
                Utils.setListViewHeightBasedOnChildren(row.mListView);
                break;
            case "text":
                // ref is refreshed on every bind, and the watcher reads it, through this row's own
                // holder, only when the text changes.
                row.ref = position;
                final ViewHolder textRow = row;
                SolletiaLog.e("=== type : ", "text: " + position);
                row.textLayout.setVisibility(View.VISIBLE);
                row.textTitle.setText(listItem.get(position).getName());
                row.textValue.setHint("Enter " + listItem.get(position).getName());
                // The previous watcher is removed first, so the setText below cannot write the
                // bound text back into the model in trimmed form.
                row.textValue.removeTextChangedListener(row.watcher);
                // An empty stored value clears any text left from another filter.
                if (!TextUtils.isEmpty(listItem.get(position).getTextValue())) {
                    row.textValue.setText(listItem.get(position).getTextValue());
                } else {
                    row.textValue.setText("");
                }
                // The watcher is stored in row.watcher so that the next bind of this holder can
                // remove it. Text is stored trimmed: typing " red " stores "red".
                row.textValue.addTextChangedListener(row.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        charSequence.length();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        listItem.get(textRow.ref).setTextValue(editable.toString().trim());
                    }
                });
                break;

        }
        return view;
    }

    /**
     * Returns the same list the rows edit, so it already holds every change the user has made.
     */
    public List<FilterGroupManagerModel> getFilters() {
        return listItem;
    }

    /**
     * Holds the views for all four sections, because a recycled row can be bound to a group of any
     * type.
     */
    public class ViewHolder {
        LinearLayout booleanLayout;
        CheckBox mCheckBox;
        TextView booleanTitle;

        LinearLayout rangeLayout;
        TextView intTitle;
        RangeSeekBar mRangeSeekBar;

        LinearLayout singleSelectLayout;
        TextView listTitle;
        ListView mListView;

        LinearLayout textLayout;
        TextView textTitle;
        EditText textValue;

        /**
         * The index of the filter that this holder's text field currently edits. Only the "text"
         * case sets and reads it.
         */
        int ref;
        TextWatcher watcher;
    }
}
