/*
 * Runs a place search on the typed text and lists the suggestions to pick from. The search button
 * and the keyboard's search action both reach checkNetworkConnection, which starts LoadDataAsync
 * with the trimmed text. The task fetches through HTTPRequestDAO.getPlaces, parses the reply with
 * PlaceJSONParser into maps, and binds each map's description to a list row. A row tap reads the
 * same map back from the adapter and returns its description.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.PlaceJSONParser;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.views.CustomProgressDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Address picker of the dealer and distributor sign-up screens: the typed text is looked up as
 * place suggestions, and a tap returns result code 1 with the address as "message".
 */
public class SelectLocationActivity extends Activity implements View.OnClickListener {

	private EditText searchEtv;
	private Button searchBtn;
	private ListView addressListView;
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_select_location);

		Utils.applyTypeFace(SelectLocationActivity.this,
				(LinearLayout) findViewById(R.id.base_layout));

		searchEtv = (EditText) findViewById(R.id.search_etv_selectLocation);
		searchBtn = (Button) findViewById(R.id.search_btn_selectLocation);
		addressListView = (ListView) findViewById(R.id.address_list_selectLocation);
		searchBtn.setOnClickListener(this);
		searchEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
				// The keyboard's search key runs the same path as the button. Returning true marks
				// the action as handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchBtn.performClick();
					return true;
				}
				return false;
			}
		});
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FlurryAgent.logEvent("SELECT LOCATION SCREEN : Address selected");
				// SimpleAdapter's getItem returns the map the row was built from, so the
				// description sent back is the one shown.
				HashMap<String, String> place = (HashMap<String, String>) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("message", place.get("description"));
				setResult(1, intent);
				finish();
				// Applied after finish so the screen slides out the same way as on Back.
				overridePendingTransition(R.animator.left_in, R.animator.right_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn_selectLocation:
			FlurryAgent.logEvent("SELECT LOCATION SCREEN : Search address");
			checkNetworkConnection();
			break;

		default:
			break;
		}
	}

	private void checkNetworkConnection() {
		try {
			if (Utils.isConnectingToInternet(SelectLocationActivity.this)) {
				new LoadDataAsync().execute(searchEtv.getText().toString().trim());
			} else {
				Utils.validationAlert(SelectLocationActivity.this,
						getResources().getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	public void showProgressBar() {
		// A new dialog is made for each request and kept in mCustomProgressDialog, which
		// onPostExecute dismisses.
		mCustomProgressDialog = new CustomProgressDialog(SelectLocationActivity.this);
		mCustomProgressDialog.show("Loading...");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.left_in, R.animator.right_out);
	}

	class LoadDataAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected String doInBackground(String... params) {
			return new HTTPRequestDAO(SelectLocationActivity.this).getPlaces(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Dismissed before parsing, so the dialog closes even when the reply is bad.
				mCustomProgressDialog.dismiss("");
				try {
					// A null or malformed reply makes JSONObject or the parser throw. Alert code 4
					// is then shown, and the list keeps its previous suggestions.
					List<HashMap<String, String>> places = new PlaceJSONParser().parse(new JSONObject(result));
					addressListView.setAdapter(new SimpleAdapter(SelectLocationActivity.this, places,
							android.R.layout.simple_list_item_1, new String[]{"description"},
							new int[]{android.R.id.text1}));
				} catch (Exception e) {
					Utils.showAlert(SelectLocationActivity.this, 4);
				}
			} catch (Exception e) {
			}
		}
	}
}
