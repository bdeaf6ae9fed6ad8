/*
 * Fills a ListView with one row per employee, showing a name and an employee id. Row views are
 * reused through a tagged ViewHolder, so each findViewById runs only when a row is first inflated.
 */
package com.solletia.salesapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.PassportEmployeeListModel;

import java.util.ArrayList;

public class PassportEmployeeListAdapter extends BaseAdapter{
    private ArrayList<PassportEmployeeListModel> employeeList = null;
    private Activity mContext;

    public PassportEmployeeListAdapter(Activity homeActivity,ArrayList<PassportEmployeeListModel> arraylist) {
        mContext = homeActivity;
        employeeList=arraylist;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, but getItem and getView would still fail on it.
        return employeeList ==null?0:employeeList.size();
    }

    @Override
    public PassportEmployeeListModel getItem(int position) {
        return employeeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so two equal entries share one id.
        return employeeList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // A view is only inflated when there is none to recycle. Its holder is stored as the tag
        // and fetched back on reuse.
        if (view == null) {
            view = mContext.getLayoutInflater().inflate(R.layout.adapter_passport_employee_list, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.emp_id = (TextView) view.findViewById(R.id.emp_id);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        LinearLayout myLinearLayout=(LinearLayout) view.findViewById(R.id.base_layout);
        // This runs on every bind, recycled views included.
        Utils.applyTypeFace(mContext, myLinearLayout);

        holder.name.setText(employeeList.get(position).getName());
        holder.emp_id.setText(employeeList.get(position).getEmployeeid());

        return view;
    }

    private class ViewHolder{
        TextView name;
        TextView emp_id;
    }
}
