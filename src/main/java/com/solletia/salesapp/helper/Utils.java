package com.solletia.salesapp.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solletia.salesapp.R;
import com.solletia.salesapp.adapter.BannerImagesAdapter;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.views.AutoScrollViewPager;
import com.squareup.picasso.Picasso;

import java.io.Closeable;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Shared helpers: popups, network and device checks, image loading, pagers, formatting and
 * small view animations.
 */
public class Utils {

	/** The last popup shown here, so dissmissDialog() can close it. */
	private static Dialog mDialog;

	/**
	 * Every number below twenty has its own word, so 11 to 19 come from here rather than from
	 * TENS.
	 */
	private static final String[] ONES = {"zero", "one", "two", "three", "four", "five", "six",
			"seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
			"sixteen", "seventeen", "eighteen", "nineteen"};
	/**
	 * Indexed by n / 10. The two empty slots are never read, because numbers below 20 use ONES.
	 */
	private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
			"seventy", "eighty", "ninety"};

	/** Middle of a looping pager's range, as the home banners use. */
	public static final int LOOP_MIDDLE = Integer.MAX_VALUE / 2;

	private static final int ANIMATION_DURATION = 300;

	public interface IDialogClickListener {
		void onClickPositive(Dialog dialog, View v);

		void onClickNegative(Dialog dialog, View v);
	}

	/*==============================================================================================
	 * Popups
	 *============================================================================================*/

	private static boolean canShow(Activity activity) {
		// isDestroyed() exists only from API 17 on. Showing a dialog over a finishing or destroyed
		// activity fails with a window token error, so such calls do nothing.
		return activity != null && !activity.isFinishing()
				&& !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
	}

	/**
	 * A popup of the layout with the app title in its title view and the message.
	 */
	private static Dialog createDialog(Activity activity, int layout, int titleId, String message) {
		Dialog dialog = new Dialog(activity);
		// Window features must be requested before content is set, or the call throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// A layout without base_layout passes null here and keeps its own fonts.
		applyTypeFace(activity, (ViewGroup) dialog.findViewById(R.id.base_layout));
		((TextView) dialog.findViewById(titleId)).setText(R.string.app_title);
		((TextView) dialog.findViewById(R.id.txt_alert_tv)).setText(message);
		return dialog;
	}

	private static void showDialog(Dialog dialog) {
		// Only the newest popup is kept, so an older one still showing can no longer be closed by
		// dissmissDialog().
		mDialog = dialog;
		dialog.show();
	}

	/**
	 * One-button popup with the app title and the message; OK closes it.
	 */
	public static void validationAlert(Activity activity, String message) {
		if (!canShow(activity)) {
			return;
		}
		final Dialog dialog = createDialog(activity, R.layout.popup_alert, R.id.alert_title_tv, message);
		dialog.findViewById(R.id.button_ok_alert_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		showDialog(dialog);
	}

	/**
	 * One-button popup whose OK goes to the listener; the listener dismisses the dialog.
	 */
	public static void validationAlert(Activity activity, String message, final IDialogClickListener listener) {
		if (!canShow(activity)) {
			return;
		}
		final Dialog dialog = createDialog(activity, R.layout.popup_alert, R.id.alert_title_tv, message);
		// Back and outside taps cannot close it, so the listener is the only way out and must
		// dismiss it.
		dialog.setCancelable(false);
		dialog.findViewById(R.id.button_ok_alert_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickPositive(dialog, v);
			}
		});
		showDialog(dialog);
	}

	public static void validationAlert(Activity activity, Context context, String message) {
		validationAlert(activity, message);
	}

	public static void showAlert(Activity activity, String message) {
		validationAlert(activity, message);
	}

	/**
	 * Shows the message for a server error code: code N reads the string error_code_N in words
	 * (45 is error_code_forty_five); codes without a string show error_code_four.
	 */
	public static void showAlert(Activity activity, int errorCode) {
		if (!canShow(activity)) {
			return;
		}
		// getIdentifier() returns 0 when no string has that name, which falls through to the
		// default below.
		int resId = 0;
		// Codes below 0 or above 999 give null and go straight to error_code_four.
		String words = numberInWords(errorCode);
		if (words != null) {
			resId = activity.getResources().getIdentifier("error_code_" + words, "string",
					activity.getPackageName());
		}
		if (resId == 0) {
			resId = R.string.error_code_four;
		}
		validationAlert(activity, activity.getString(resId));
	}

	/**
	 * 0 to 999 in lower-case English words joined by "_", e.g. 49 gives "forty_nine" and 120
	 * gives "one_hundred_twenty"; null for other numbers.
	 */
	private static String numberInWords(int n) {
		if (n < 0 || n > 999) {
			return null;
		}
		if (n < 20) {
			return ONES[n];
		}
		if (n < 100) {
			// For example, 40 gives TENS[4] = "forty" and 45 gives "forty_five".
			return n % 10 == 0 ? TENS[n / 10] : TENS[n / 10] + "_" + ONES[n % 10];
		}
		String hundreds = ONES[n / 100] + "_hundred";
		// The remainder here is 1 to 99, so one recursive step is enough: 305 gives
		// "three_hundred_five".
		return n % 100 == 0 ? hundreds : hundreds + "_" + numberInWords(n % 100);
	}

	/**
	 * Two-button popup with the given labels; both buttons go to the listener, which dismisses
	 * the dialog.
	 */
	public static void showConfirmation(Activity activity, String message, String positive, String negative,
										final IDialogClickListener listener) {
		if (!canShow(activity)) {
			return;
		}
		// This layout must hold both buttons and its own title view. The given labels replace the
		// layout's button texts.
		final Dialog dialog = createDialog(activity, R.layout.popup_logout, R.id.txtTitle_alertLogout, message);
		Button buttonYes = (Button) dialog.findViewById(R.id.button_yes_alert_btn);
		buttonYes.setText(positive);
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickPositive(dialog, v);
			}
		});
		Button buttonNo = (Button) dialog.findViewById(R.id.button_no_alert_btn);
		buttonNo.setText(negative);
		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickNegative(dialog, v);
			}
		});
		showDialog(dialog);
	}

	/**
	 * Dismisses the last popup shown by these helpers, if it is still showing.
	 */
	public static void dissmissDialog() {
		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// its window is already gone with its activity
			}
			// Cleared even when dismiss throws, so a dead dialog is not tried again.
			mDialog = null;
		}
	}

	/**
	 * Explains why a permission is needed; OK asks the system for it with the request code.
	 */
	public static void requestPermissionDialog(final Activity activity, final String permission, String message,
											   final int requestCode) {
		showConfirmation(activity, message, activity.getString(R.string.ok),
				activity.getString(R.string.button_cancel), new IDialogClickListener() {
					@Override
					public void onClickPositive(Dialog dialog, View v) {
						dialog.dismiss();
						// The answer arrives in the activity's onRequestPermissionsResult with
						// this request code.
						ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
					}

					@Override
					public void onClickNegative(Dialog dialog, View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Tells the user a permission was refused; the settings button opens this app's settings page.
	 */
	public static void goToSettingsDialog(final Activity activity, String message) {
		showConfirmation(activity, message, activity.getString(R.string.label_sh_settings),
				activity.getString(R.string.button_cancel), new IDialogClickListener() {
					@Override
					public void onClickPositive(Dialog dialog, View v) {
						dialog.dismiss();
						// The package URI picks this app's own page in the system settings.
						activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)));
					}

					@Override
					public void onClickNegative(Dialog dialog, View v) {
						dialog.dismiss();
					}
				});
	}

	/*==============================================================================================
	 * Network and device
	 *============================================================================================*/

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// True for any connected network; it does not show that the backend is reachable.
		return info != null && info.isConnected();
	}

	/**
	 * Device name as "Manufacturer Model", e.g. "Samsung SM-G950F"; the model alone when it
	 * already starts with the manufacturer.
	 */
	public static String getDeviceName() {
		// Null fields are treated as empty. An empty manufacturer matches every model, so then the
		// model alone is returned.
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
		String model = Build.MODEL == null ? "" : Build.MODEL;
		// Case is ignored here, so manufacturer "Samsung" with model "samsung X" gives "Samsung
		// X".
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			return capitalize(model);
		}
		return capitalize(manufacturer) + " " + model;
	}

	private static String capitalize(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/**
	 * Stores the newest last known location of any enabled provider in the preferences. Does
	 * nothing without location permission or a known location.
	 */
	public static void getLatLon(Activity activity) {
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		Location best = null;
		try {
			// Only enabled providers are asked, and each gives its cached fix, if any, without a
			// new location request.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				// The newest fix wins, not the most accurate one.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// A fix found before the exception is still stored below.
			SolletiaLog.e("Utils", "no location permission");
		}
		if (best != null) {
			new SolletiaSharedPref(activity).setLatLon(String.valueOf(best.getLatitude()),
					String.valueOf(best.getLongitude()));
		}
	}

	/*==============================================================================================
	 * Images and pagers
	 *============================================================================================*/

	public static void setImageResource(Context context, ImageView imageView, String url) {
		// Picasso throws on an empty path but shows the placeholder for null, so an empty url
		// becomes null.
		Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url)
				.placeholder(R.drawable.img_default).error(R.drawable.img_default).into(imageView);
	}

	/**
	 * Road-show thumbnails: the same load, fitted inside the grid cell.
	 */
	public static void setImageResourceRs(Context context, ImageView imageView, String url) {
		Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url)
				.placeholder(R.drawable.img_default).error(R.drawable.img_default)
				.fit().centerInside().into(imageView);
	}

	public static String replaceSpaceURL(String url) {
		// Only spaces are escaped; other characters pass through unchanged.
		return url == null ? null : url.replace(" ", "%20");
	}

	/**
	 * Puts an image adapter on the layout's pager and shows the page at startPos.
	 *
	 * @param isEnableFullScreen a tap opens the images full screen
	 * @param isInfiniteLoop     the pages loop endlessly
	 */
	public static ViewPager generatePager(Activity activity, int pagerId, List<String> urls, int startPos,
										  boolean isEnableFullScreen, int imageCount, boolean isInfiniteLoop) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		setImagePages(activity, pager, urls, startPos, isEnableFullScreen, imageCount, isInfiniteLoop);
		return pager;
	}

	/**
	 * As generatePager, on the layout's AutoScrollViewPager, which also turns the pages on its
	 * own when there is more than one image.
	 */
	public static ViewPager generateAutoScrollPager(Activity activity, int pagerId, List<String> urls, int startPos,
													boolean isEnableFullScreen, int imageCount, boolean isInfiniteLoop) {
		AutoScrollViewPager pager = (AutoScrollViewPager) activity.findViewById(pagerId);
		setImagePages(activity, pager, urls, startPos, isEnableFullScreen, imageCount, isInfiniteLoop);
		// A single image is left still.
		if (urls.size() > 1) {
			pager.setInterval(3500);
			pager.startAutoScroll();
		}
		return pager;
	}

	private static void setImagePages(Activity activity, ViewPager pager, List<String> urls, int startPos,
									  boolean isEnableFullScreen, int imageCount, boolean isInfiniteLoop) {
		pager.setAdapter(new BannerImagesAdapter(activity, urls, isEnableFullScreen, imageCount, true)
				.setInfiniteLoop(isInfiniteLoop));
		// In a loop the first page sits in the middle of the range, so both directions can scroll.
		int start = isInfiniteLoop && urls.size() > 0
				? LOOP_MIDDLE - LOOP_MIDDLE % urls.size() + startPos
				: startPos;
		// In a loop, start minus startPos is a multiple of the url count. With 4 urls, LOOP_MIDDLE
		// 1073741823 leaves a remainder of 3, so startPos 1 gives 1073741820 + 1. Without a loop,
		// or with no urls, startPos is used as given.
		pager.setCurrentItem(start, false);
	}

	/*==============================================================================================
	 * Formatting and validation
	 *============================================================================================*/

	public static String getDecimalValueWithFormat(String pattern, float value) {
		// The default locale's separators are used, so "0.00" with 2.5f gives "2.50" or "2,50"
		// depending on the device.
		return new DecimalFormat(pattern).format(value);
	}

	public static boolean isEmailValid(String email) {
		// Null or empty is invalid without reaching the pattern.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * An employee id is letters and digits only.
	 */
	public static boolean isEmpIdValid(String empId) {
		// Only ASCII letters and digits pass: "AB12" is valid, while "AB-12", "AB 12" and accented
		// letters are not.
		return !TextUtils.isEmpty(empId) && empId.matches("[A-Za-z0-9]+");
	}

	/*==============================================================================================
	 * Views
	 *============================================================================================*/

	/**
	 * Sets the app's typeface on every TextView (buttons and edit texts too) under root, keeping
	 * each view's bold or italic style.
	 */
	public static void applyTypeFace(Context context, ViewGroup root) {
		if (root == null) {
			return;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Buttons and edit texts are TextView subclasses, so the second branch covers them.
			// Nested layouts are reached by recursion.
			if (child instanceof ViewGroup) {
				applyTypeFace(context, (ViewGroup) child);
			} else if (child instanceof TextView) {
				TextView textView = (TextView) child;
				Typeface current = textView.getTypeface();
				// The style is taken from the current typeface, and a view with no typeface gets
				// NORMAL.
				textView.setTypeface(Typeface.SANS_SERIF, current == null ? Typeface.NORMAL : current.getStyle());
			}
		}
	}

	/**
	 * Shows the view, growing its height from 0 to its content height.
	 */
	public static void expand(final View view) {
		View parent = (View) view.getParent();
		// Measuring at most the parent's width lets wrapped text reach its full height. Before the
		// parent is laid out the width is unbounded, so wrapping text may measure shorter than it
		// ends up.
		int widthSpec = parent != null && parent.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int targetHeight = view.getMeasuredHeight();

		// Height goes to 0 before the view turns visible, so it does not flash at full size for a
		// frame.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		view.requestLayout();
		ValueAnimator animator = heightAnimator(view, 0, targetHeight);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Back to WRAP_CONTENT, so later content changes resize the view instead of
				// leaving it at the measured height.
				view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				view.requestLayout();
			}
		});
		animator.start();
	}

	/**
	 * Shrinks the view's height to 0, then hides it (GONE).
	 */
	public static void collapse(final View view) {
		int initialHeight = view.getMeasuredHeight();
		// A view that is already hidden, or was never laid out, is hidden at once without
		// animation.
		if (initialHeight == 0 || view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.GONE);
			return;
		}
		ValueAnimator animator = heightAnimator(view, initialHeight, 0);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				// WRAP_CONTENT is restored, so the view shows at full height when other code next
				// makes it visible.
				view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				view.requestLayout();
			}
		});
		animator.start();
	}

	/**
	 * Animates the view's layout height from one value to another.
	 */
	private static ValueAnimator heightAnimator(final View view, int from, int to) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// A new height in the layout params takes effect only with the requestLayout()
				// that follows.
				view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
				view.requestLayout();
			}
		});
		return animator;
	}

	public static void expandTextView(TextView textView) {
		// Integer.MAX_VALUE lines lifts the limit, and dropping the ellipsis shows the full text.
		textView.setMaxLines(Integer.MAX_VALUE);
		textView.setEllipsize(null);
	}

	public static void collapseTextView(TextView textView, int maxLines) {
		textView.setMaxLines(maxLines);
		textView.setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * Draws attention to the view by fading it out and in, repeated the given number of times.
	 */
	public static void glowEffect(TextView textView, int repeatCount) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0.2f, 1f);
		animator.setDuration(800);
		// The count is of extra runs: 2 gives three fades of 800 ms, 2.4 s in all.
		animator.setRepeatCount(repeatCount);
		animator.start();
	}

	/**
	 * Sets the height of a list nested in a scrolling parent to the sum of its rows, so all rows
	 * show.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build each row afresh, so the cost grows with
			// the row count.
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				// Rows without params are measured as wrap-content rows of the list's width.
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, 3 rows of 100 px, a 2 px divider and 8 px top and bottom padding give 300 +
		// 4 + 16 = 320.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	public static void hideSoftkeyboard(Activity activity) {
		// With no focused view, the window's decor view is used instead.
		hideSoftInputKeyboard(activity, activity.getCurrentFocus());
	}

	/**
	 * Hides the keyboard for the given view, or for the activity's window when the view is null.
	 */
	public static void hideSoftInputKeyboard(Activity activity, View view) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View target = view != null ? view : activity.getWindow().getDecorView();
		imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	/**
	 * Closes each stream that was opened, so a copy that failed midway leaves none open.
	 */
	public static void close(Closeable... streams) {
		for (Closeable stream : streams) {
			try {
				// Null entries are skipped, and a close that fails is logged without stopping the
				// rest.
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
