package com.solletia.salesapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start, as the host would run it: the manifest's launcher activity opens in the application,
 * with the backend replacement running; when the splash timer has passed, the screen it opens is
 * printed (its texts) and saved as target/start-screen.png. Not part of the test run:
 * mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {

	@Test
	public void start() throws Exception {
		// The launcher is looked up from the manifest, so a change of start activity is followed
		// without editing this class.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
		Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
		Intent started = nextIntent(splash);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
		// visible() attaches and lays out the window, so the decor view has a size for the bitmap
		// below.
		Activity screen = Robolectric.buildActivity(screenClass, started).setup().visible().get();
		// Lets posted work, such as the screen's first loads, finish before its texts are read.
		idle();

		System.out.println("Screen: " + screenClass.getSimpleName() + " (" + screen.getTitle() + ")");
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// A view never laid out has width and height 0, and createBitmap throws on those.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target", "start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden view is skipped with all its children, so only texts the user can see are
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
