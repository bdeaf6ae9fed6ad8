/*
 * Shows a searchable list of strings from the caller and returns the one the user taps. The list
 * and toolbar title come from the "search_list" and "title" extras; typing filters the list
 * through a fresh adapter, and a tap stores the item and goes back. onBackPressed reports the
 * outcome with the caller's "result_code", adding "selected_item" only when an item was picked.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.PassportSelectAdapter;
import com.solletia.salesapp.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class PassportSelectDetailsActivity extends BaseActivity {

    PassportSelectAdapter mPassportSelectAdapter;
    private ListView mListView;
    private EditText searchEdittext;
    /**
     * The full list from the caller; filtering builds new lists and leaves this one whole.
     */
    private List<String> stringList;
    /**
     * Null until an item is tapped; a plain back press therefore returns no selection.
     */
    String selectedListItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_state_select);
        toolbarTitle.setText(getIntent().getExtras().getString("title"));
        Utils.applyTypeFace(this, (LinearLayout) findViewById(R.id.base_layout));
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);
        init();
    }

    private void init() {
        stringList = new ArrayList<>();
        stringList = getIntent().getExtras().getStringArrayList("search_list");
        mListView = (ListView) findViewById(R.id.state_list_selectState);
        mListView.setTextFilterEnabled(true);
        mPassportSelectAdapter = new PassportSelectAdapter(this, stringList);
        mListView.setAdapter(mPassportSelectAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list may show a filtered adapter, so read from the one actually displayed
                selectedListItem = (String) parent.getItemAtPosition(position);
                onBackPressed();
            }
        });

        searchEdittext = (EditText) findViewById(R.id.searchTv_stateAct);
        searchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test, so "es" keeps both "Sales" and
                // "West"; empty text shows the full list again.
                List<String> filteredList = new ArrayList<>();
                String searchText = s.toString().toLowerCase();
                if (s.length() == 0) {
                    mListView.setAdapter(new PassportSelectAdapter(PassportSelectDetailsActivity.this, stringList));
                } else {
                    for (String data : stringList) {
                        if (data.toLowerCase().contains(searchText)) {
                            filteredList.add(data);
                        }
                        mListView.setAdapter(new PassportSelectAdapter(PassportSelectDetailsActivity.this, filteredList));
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        if (selectedListItem != null)
            mIntent.putExtra("selected_item", selectedListItem);
        // The result code is the one the caller passed in, so even a back press without a pick
        // returns that code, and the caller keeps its earlier value.
        setResult(getIntent().getExtras().getInt("result_code"), mIntent);
        finish();
        overridePendingTransition(R.animator.left_in, R.animator.right_out);
        Utils.hideSoftkeyboard(PassportSelectDetailsActivity.this);
        super.onBackPressed();
    }
}
