/*
 * Gives screens a shared toolbar and common helpers. A subclass calls the two-argument onCreate
 * with its own layout. That method inflates the layout, tints the status bar, makes the toolbar
 * the action bar with its default title hidden, and caches the toolbar's child views in public
 * fields. The other helpers act on those cached views, so they only work after that onCreate has
 * run. Forward navigation uses the right_in/left_out animation and going back uses
 * left_in/right_out.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.Utils;
import com.solletia.salesapp.helper.SolletiaLog;
import com.solletia.salesapp.views.CustomProgressDialog;

/**
 * Base Activity is a super class which contains the shared toolbar setup and common utilities 
 * (progress dialog, navigation buttons, transitions, toasts) used by other activities.
 *
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Holds the one progress dialog for this screen. It is null until the first showProgressBar
	 * call and is replaced on each later call.
	 */
	public CustomProgressDialog pDialog;
	public LinearLayout profileLayout;
	public TextView toolbarTitle;
	public TextView btnSave;
	public TextView btnClose;
	public TextView btnCreateOrder;
	/**
	 * Set by showSavebutton to TAG_EDIT or TAG_SAVE to record which mode the save button is in.
	 */
	int saveButtonTag;
	int TAG_EDIT = 1;
	int TAG_SAVE = 2;
	int TAG_EDITED = 3;
	public ImageView mImgFilter;
	public ImageView ivDelete;
	public Toolbar mToolbar;
	public LinearLayout llRsCart;
	public TextView tvRsCartBadge;
	private ImageView backImage;
	public TextView badge_tv_toolbar;
	/**
	 * This is an overload, not an override, so a subclass must call it itself from its own
	 * onCreate. Every toolbar field below stays null until it runs.
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutResId) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		Runtime.getRuntime().gc();
		// setStatusBarColor exists only from API 21. The window also needs to draw the system bar
		// backgrounds, without the translucent flag, for the colour to show.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}
		// The passed layout must contain tool_bar. Each lookup below searches only inside it, so
		// an id missing from a layout leaves that field null.
		mToolbar = ( Toolbar ) findViewById(R.id.tool_bar);
		Utils.applyTypeFace(BaseActivity.this, mToolbar);
		setSupportActionBar(mToolbar);
		// Hides the action bar's own title so only the toolbarTitle text shows.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title_tv);
		btnSave = mToolbar.findViewById(R.id.button_save);
		btnClose = mToolbar.findViewById(R.id.btn_close);
		profileLayout = (LinearLayout) mToolbar.findViewById(R.id.setting_btn_toolbar);
		badge_tv_toolbar = mToolbar.findViewById(R.id.badge_tv_toolbar);
		btnCreateOrder = mToolbar.findViewById(R.id.button_create_order);
		mImgFilter = mToolbar.findViewById(R.id.image_filter);
		ivDelete = mToolbar.findViewById(R.id.image_delete);
		llRsCart = mToolbar.findViewById(R.id.ll_rs_order_cart);
		tvRsCartBadge = mToolbar.findViewById(R.id.tv_rs_order_cartBadge);

		// profileLayout is dereferenced here, so every layout given to this method must include
		// setting_btn_toolbar.
		profileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FlurryAgent.logEvent("HOME SCREEN : View profile.");
				Intent intent = new Intent(BaseActivity.this, ProfileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.animator.right_in, R.animator.left_out);
			}
		});
	}

	/**
	 * Overloads Activity.setTitle for String arguments and writes to the custom toolbar TextView
	 * instead of the action bar title.
	 */
	public void setTitle(String title) {
		toolbarTitle.setText(title);
	}

	public void navigationBackButton() {
		mToolbar.setNavigationIcon(R.drawable.back_icon);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes through the onBackPressed override so the back slide animation is
				// applied.
				BaseActivity.this.onBackPressed();
			}
		});
	}

	public void navigationCloseButton() {
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
				// onBackPressed has already set left_in/right_out, and this later call replaces
				// it, so the close button slides the screen down instead.
				overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
			}
		});
	}
	
	public void showSavebutton(boolean isEdit) {
		// The save button takes the profile button's place in the toolbar. In save mode the label
		// keeps whatever text the layout gives it.
		profileLayout.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
		if(isEdit){
			btnSave.setText(getResources().getString(R.string.button_edit));
			saveButtonTag = TAG_EDIT;
		}else{
			saveButtonTag = TAG_SAVE; 
		}
	}
	
	
	public void showProgressBar() {
		// Dismisses any earlier dialog before a new one is created, so pDialog never loses track
		// of a visible dialog.
		hideProgressBar();
		pDialog = new CustomProgressDialog(BaseActivity.this);
		if (pDialog.isShowing()) {
			pDialog.dismiss("");
		}
		pDialog.show("");
	}

	public void hideProgressBar() {
		if (pDialog != null) {
			pDialog.dismiss("");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.left_in, R.animator.right_out);	
	}

	public void startActivity(Intent intent, boolean finishActivity) {
		startActivity(intent);
		if (finishActivity)
			finish();
		// The transition is set after both startActivity and finish so it applies to this switch
		// whether or not this screen is closed.
		overridePendingTransition(R.animator.right_in, R.animator.left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Called only for configuration changes the activity declares it handles; other changes
		// recreate the activity instead.
		SolletiaLog.e("=== configuration change", ""+newConfig.toString());
	}

	void showToast(String msg){
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
	}
}
