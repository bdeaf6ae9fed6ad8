/*
 * Shows a price list fetched from the server in three tabs (collections, categories and a flat
 * item list), with a search field that narrows all three. LoadDataAsync fetches and parses the
 * JSON response, keeps the full item set in productList and passes it to filterPriceItemList. That
 * method rebuilds the three flat display lists, nesting header rows and items by level, and then
 * re-clicks the current tab. onClick swaps the adapter to match. Each search keystroke filters
 * productList by id or name and runs the same rebuild on the subset.
 */
package com.solletia.salesapp.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.PriceListAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.CategoriesPriceListModel;
import com.solletia.salesapp.models.DataModels.CollectionPriceListModel;
import com.solletia.salesapp.models.DataModels.ItemPriceListModel;
import com.solletia.salesapp.models.DataModels.PriceListModel;
import com.solletia.salesapp.models.ResponseModels.PriceListResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceListActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchEdittext;
    private ListView priceList;
    private TextView collections, categories, items;
    PriceListAdapter priceListAdapter;
    /**
     * itemsList, collectionList and categoryList are the flat lists the adapter shows and are
     * replaced on every rebuild; productList keeps the full item set from the last successful load
     * and is what search filters.
     */
    private List<ItemPriceListModel> itemsList, collectionList, categoryList, productList;
    private PriceListResponseModel responseModel;
    /**
     * Maps id to item for the current, possibly filtered, item set; collections and categories
     * only take ids found here, so an item filtered out by search disappears from every tab.
     */
    private HashMap<String, ItemPriceListModel> itemsById;

    /**
     * Tab on screen: 1 collections, 2 categories, 3 items. onClick sets it and filterPriceItemList
     * reads it to show the same tab again after a rebuild.
     */
    private int FLAG_SELECTOR = 1;
    private static final int COUNTER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* Initailizing the class */
        super.onCreate(savedInstanceState, R.layout.activity_price_list);

        /* Changing titlebar name and hiding profile layout */
        toolbarTitle.setText(getResources().getString(R.string.price_list_title));
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);

        /* Initializing the class */
        init();
    }

    /*
    * Goes back and hides the soft keyboard.
    * */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.hideSoftkeyboard(PriceListActivity.this);
    }

    /*
    * Initializing the class
    * */
    public void init() {
        /* Applying font to entire page */
        Utils.applyTypeFace(PriceListActivity.this,
                (LinearLayout) findViewById(R.id.base_layout));

        priceList = (ListView) findViewById(R.id.price_list);

        collections = (TextView) findViewById(R.id.collections_layout);
        categories = (TextView) findViewById(R.id.categories);
        items = (TextView) findViewById(R.id.items);

        searchEdittext = (EditText) findViewById(R.id.searchTv_productListAct);

        collections.setOnClickListener(this);
        categories.setOnClickListener(this);
        items.setOnClickListener(this);

        // Touching the list hides the keyboard; returning false leaves scrolling and item taps to
        // the list itself.
        priceList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdittext.getWindowToken(), 0);
                return false;
            }
        });

        searchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Before a successful load, or after a load with no items, typing does nothing.
                if (responseModel != null && responseModel.getD().getItems().size() > 0) {
                    List<ItemPriceListModel> searchItemList = new ArrayList<ItemPriceListModel>();

                    String query = editable.toString().toLowerCase();
                    // Clearing the field rebuilds the tabs from the full product list.
                    if (editable.length() == 0) {
                        filterPriceItemList(responseModel.getD(), productList);
                    } else {
                        for (ItemPriceListModel itemPriceListModel : productList) {
                            // Case-insensitive substring match on id or name, e.g. query "ab"
                            // matches id "AB12" and name "Slab".
                            if (itemPriceListModel.getId().toLowerCase().contains(query) || itemPriceListModel.getName().toLowerCase().contains(query)) {
                                searchItemList.add(itemPriceListModel);
                            }
                        }

                        filterPriceItemList(responseModel.getD(), searchItemList);
                    }
                }
            }
        });

        /* Initialize Array Lists */
        initArrayLists();

        /* calls Loading data service */
        checkNetworkConnection();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
    * Checks internet connection and load the data
    * */
    private void checkNetworkConnection() {
        try {
            if (Utils.isConnectingToInternet(PriceListActivity.this)) {
                // When offline only the alert appears and no adapter is set, so the list stays
                // blank.
                new LoadDataAsync().execute();
            } else {
                Utils.validationAlert(PriceListActivity.this, getResources().getString(R.string.error_check_network));
            }
        } catch (Exception e) {
        }
    }

    /*
    * Setting list view tab text colors
    * */
    private void setTextColor(int collectionColor, int categoryColor, int itemColor) {
        collections.setTextColor(collectionColor);
        categories.setTextColor(categoryColor);
        items.setTextColor(itemColor);
    }

    /*
    * Setting listview tab on selected or not selected
    * */
    private void setSelected(boolean collections, boolean categories, boolean items) {
        this.collections.setSelected(collections);
        this.categories.setSelected(categories);
        this.items.setSelected(items);
    }

    /*
    * Setting click listener to list view tabs
    * */
    @Override
    public void onClick(View v) {
        // Each tab highlights itself with white text, grays the other two, loads its own list and
        // records its number in FLAG_SELECTOR.
        switch (v.getId()) {
            case R.id.collections_layout:
                FlurryAgent.logEvent("PRICE LIST : collections tab selected");
                setSelected(true, false, false);
                setTextColor(getResources().getColor(R.color.white),
                        getResources().getColor(R.color.dark_gray),
                        getResources().getColor(R.color.dark_gray));
                // Collections and categories pass true because their lists mix header rows with
                // items; the items tab passes false for its flat list.
                setAdapterForList(collectionList, true);
                FLAG_SELECTOR = 1;
                break;
            case R.id.categories:
                FlurryAgent.logEvent("PRICE LIST : categories tab selected");
                setSelected(false, true, false);
                setTextColor(getResources().getColor(R.color.dark_gray),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.dark_gray));
                setAdapterForList(categoryList, true);
                FLAG_SELECTOR = 2;
                break;
            case R.id.items:
                FlurryAgent.logEvent("PRICE LIST : items tab selected");
                setSelected(false, false, true);
                setTextColor(getResources().getColor(R.color.dark_gray),
                        getResources().getColor(R.color.dark_gray),
                        getResources().getColor(R.color.white));
                setAdapterForList(itemsList, false);
                FLAG_SELECTOR = 3;
                break;
        }
    }

    /*
    * Setting adapter for the collection, category and item list
    * */
    private void setAdapterForList(List<ItemPriceListModel> list, boolean isCollection) {
        // A new adapter is built on every tab switch, and the list scrolls back to the top.
        priceListAdapter = new PriceListAdapter(PriceListActivity.this, list, isCollection);
        priceList.setAdapter(priceListAdapter);
        priceListAdapter.notifyDataSetChanged();
        priceList.smoothScrollToPosition(0);
    }

    /**
     * Empties all lists and selects the collections tab, so the screen shows an empty list and
     * FLAG_SELECTOR returns to 1.
     */
    private void noDatafoundSet() {
        initArrayLists();
        collections.performClick();
    }

    /*
    * Initializing array lists
    * */
    public void initArrayLists() {
        itemsList = new ArrayList<>();
        collectionList = new ArrayList<>();
        categoryList = new ArrayList<>();
        itemsById = new HashMap<>();
    }

    /**
     * Rebuilds every tab from the given items: the items tab gets them directly, and the
     * collections and categories take only ids present in itemsById. The collection and category
     * structure always comes from modelData, even when priceItemList is a search subset.
     */
    private void filterPriceItemList(PriceListModel modelData, List<ItemPriceListModel> priceItemList) {
        initArrayLists();
        ItemPriceListModel item;
        for (int i = 0; i < priceItemList.size(); i++) {
            item = priceItemList.get(i);
            // Level 1 is set on the original objects, which the items tab shows; collections and
            // categories use copies so their deeper levels never change these.
            item.setLevel(1);

            itemsList.add(item);
            itemsById.put(item.getId(), item);
        }

        for (CollectionPriceListModel priceListModel : modelData.getCollections()) {
            addCollectionList(priceListModel);
        }

        for (CategoriesPriceListModel categoryPriceListModel : modelData.getCategories()) {
            // Top categories start at level 1; the header row is added only when the category's
            // subtree holds at least one matching item.
            List<ItemPriceListModel> tempList = addCategoryList(categoryPriceListModel, 1);
            if (tempList.size() > 0) {
                ItemPriceListModel model = new ItemPriceListModel("", categoryPriceListModel.getName(), "", 1);
                categoryList.add(model);
                categoryList.addAll(tempList);
            }
        }

        // performClick runs onClick again for the current tab, which gives it an adapter over the
        // new lists.
        switch (FLAG_SELECTOR) {
            case 1:
                collections.performClick();
                break;
            case 2:
                categories.performClick();
                break;
            case 3:
                items.performClick();
                break;
        }
    }

    /**
     * Adding collections to array list object model
     */
    private void addCollectionList(CollectionPriceListModel priceListModel) {
        // Copies each matching item; a collection with no matching items adds nothing, not even
        // its header.
        ArrayList<ItemPriceListModel> tempList = new ArrayList<>();
        ItemPriceListModel model;

        for (String id : priceListModel.getIds()) {
            if (itemsById.containsKey(id)) {
                // A copy, so setting its level to 2 below does not change the same item in
                // itemsList.
                model = new ItemPriceListModel(itemsById.get(id).getId(), itemsById.get(id).getName(),
                        itemsById.get(id).getPrice(), itemsById.get(id).getLevel());
                tempList.add(model);
            }
        }

        if (tempList.size() > 0) {
            ItemPriceListModel collectionHeader = new ItemPriceListModel("", priceListModel.getName(), "", 1);
            collectionList.add(collectionHeader);

            for (ItemPriceListModel mModel : tempList) {
                // Headers are level 1, so collection items are always level 2.
                mModel.setLevel(collectionHeader.getLevel() + 1);
                collectionList.add(mModel);
            }
        }
    }

    /**
     * Adding categories to array list object model
     */
    private List<ItemPriceListModel> addCategoryList(CategoriesPriceListModel categoryPriceListModel, int level) {
        // Recursive: a category with subcategories contributes a header for each non-empty
        // subcategory, followed by that subcategory's rows. A leaf category contributes copies of
        // its matching items one level below itself. For example, a top category (level 1) with a
        // leaf subcategory produces a subcategory header at level 2 and items at level 3. A leaf
        // top category produces items at level 2.
        ArrayList<ItemPriceListModel> tempList = new ArrayList<>();
        ItemPriceListModel model;

        // In this branch the category's own ids are not read; only its subcategories supply items.
        if (categoryPriceListModel.getSubcategories().size() > 0) {
            level = level + 1;
            for (CategoriesPriceListModel subcategoryPriceListModel : categoryPriceListModel.getSubcategories()) {
                List<ItemPriceListModel> subList = addCategoryList(subcategoryPriceListModel, level);
                if (subList.size() > 0) {
                    model = new ItemPriceListModel("", subcategoryPriceListModel.getName(), "", level);

                    tempList.add(model);
                    tempList.addAll(subList);
                }
            }

        } else {
            ItemPriceListModel modele;

            for (String id : categoryPriceListModel.getIds()) {
                if (itemsById.containsKey(id)) {
                    modele = new ItemPriceListModel(itemsById.get(id).getId(), itemsById.get(id).getName(),
                            itemsById.get(id).getPrice(), itemsById.get(id).getLevel());
                    // The copied level is replaced, placing the item one level under its category
                    // header.
                    modele.setLevel(level + 1);

                    tempList.add(modele);
                }
            }
        }
        return tempList;
    }

    class LoadDataAsync extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            // Emptied before the request; the loaded items replace it in onPostExecute.
            productList = new ArrayList<>();
        }

        protected String doInBackground(String... args) {
            // Runs off the main thread and returns the raw JSON response text.
            HTTPRequestDAO requestDAO = new HTTPRequestDAO(PriceListActivity.this);
            return requestDAO.getPriceListArray();
        }

        /**
         * After completing background task Dismiss the progress dialog
         * and show list
         */
        protected void onPostExecute(final String response) {

            try {
                hideProgressBar();
                try {
                    Gson gson = new Gson();
                    responseModel = gson.fromJson(response, PriceListResponseModel.class);

                    // isS() is the success flag; on failure getE() is passed to showAlert and the
                    // tabs are emptied.
                    if (responseModel.isS()) {
                        if (responseModel.getD().getItems().size() > 0) {
                            // Lists are built from the response first, then productList takes the
                            // same items so later searches filter the loaded set.
                            filterPriceItemList(responseModel.getD(), responseModel.getD().getItems());
                            productList = responseModel.getD().getItems();
                        } else {
                            Utils.validationAlert(PriceListActivity.this, "No items available.");
                            noDatafoundSet();
                        }
                    } else {
                        Utils.showAlert(PriceListActivity.this, responseModel.getE());
                        noDatafoundSet();
                    }

                } catch (Exception e) {
                    // Any failure while parsing or reading the response, such as malformed JSON,
                    // shows alert 4 and leaves the lists as they were.
                    Utils.showAlert(PriceListActivity.this, 4);
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }
    }
}
