/*
 * Fetches the list of states in the background and shows it in a list; tapping a row hands that
 * state back to the caller and closes the screen. onCreate wires the row click first, then checks
 * connectivity, and LoadDataAsync runs only when a connection is found. The task shows a progress
 * dialog before the request and closes it afterwards. The response is parsed with Gson into
 * StateResponseModel: on success its list fills the ListView, otherwise an alert shows the
 * server's error text. With no connection an alert asks the user to check the network and the list
 * stays empty.
 */
package com.solletia.salesapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.StateSelectBaseAdapter;
import com.solletia.salesapp.helper.HTTPRequestDAO;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.models.DataModels.StateSelectModel;
import com.solletia.salesapp.models.ResponseModels.StateResponseModel;
import com.solletia.salesapp.views.CustomProgressDialog;

/**
 * State picker of the dealer and distributor sign-up screens. A tap returns result code 2 with the
 * state code as "message" and its name as "state_name".
 */
public class StateCodeSelectActivity extends Activity {

	private ListView stateListView;
	/**
	 * Created anew by each showProgressBar call; onPostExecute dismisses it and relies on
	 * onPreExecute having set it first.
	 */
	private CustomProgressDialog mCustomProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_state_code_select);

		Utils.applyTypeFace(StateCodeSelectActivity.this,
				(LinearLayout) findViewById(R.id.base_layout));

		stateListView = (ListView) findViewById(R.id.state_list_stateCodeSelect);
		stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FlurryAgent.logEvent("STATE SELECT SCREEN : State selected");
				// The row's model is read from the adapter that is currently set, so it is the
				// StateSelectBaseAdapter entry at that position.
				StateSelectModel state = (StateSelectModel) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("message", state.getStateCode());
				intent.putExtra("state_name", state.getStateName());
				// The result code is 2, not RESULT_OK (-1), so the caller has to test for 2 before
				// reading the "message" and "state_name" extras.
				setResult(2, intent);
				finish();
				// Called after finish so the closing screen gets the left_in/right_out pair, the
				// same pair onBackPressed uses.
				overridePendingTransition(R.animator.left_in, R.animator.right_out);
			}
		});

		checkNetworkConnection();
	}

	private void checkNetworkConnection() {
		// An exception thrown while checking the connection or starting the task is caught here,
		// with no alert.
		try {
			if (Utils.isConnectingToInternet(StateCodeSelectActivity.this)) {
				new LoadDataAsync().execute();
			} else {
				Utils.validationAlert(StateCodeSelectActivity.this,
						getResources().getString(R.string.error_check_network));
			}
		} catch (Exception e) {
		}
	}

	public void showProgressBar() {
		mCustomProgressDialog = new CustomProgressDialog(StateCodeSelectActivity.this);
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
			// Runs off the main thread and returns the raw response string, which is handed to
			// onPostExecute.
			return new HTTPRequestDAO(StateCodeSelectActivity.this).getStates();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The dialog is dismissed before parsing, so it closes whether the parse succeeds
				// or fails.
				mCustomProgressDialog.dismiss("");
				try {
					// If the result is null, fromJson returns null and isS() throws, so the inner
					// catch shows the fallback alert. Malformed JSON also lands in that catch.
					StateResponseModel stateResponseModel = new Gson().fromJson(result,
							StateResponseModel.class);
					if (stateResponseModel.isS()) {
						stateListView.setAdapter(new StateSelectBaseAdapter(StateCodeSelectActivity.this,
								stateResponseModel.getD()));
					} else {
						Utils.showAlert(StateCodeSelectActivity.this, stateResponseModel.getE());
					}
				} catch (Exception e) {
					Utils.showAlert(StateCodeSelectActivity.this, 4);
				}
			} catch (Exception e) {
			}
		}
	}
}
