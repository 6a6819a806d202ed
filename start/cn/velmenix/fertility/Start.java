package cn.velmenix.fertility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start, kept out of the tests: starts the launcher activity under Robolectric
 * as Android does (an ACTION_MAIN intent), lets the main looper run, prints the texts shown and
 * writes the window as a PNG under target/. When the screen goes on to another of the app's
 * screens, that one is opened and shown the same way.
 * Arguments: [activity class, e.g. activity.SettingsActivity] [key=value string extras...]
 */
public class Start {

	public static void main(String[] args) {
		// The screen runs in Robolectric's own class loader, so the arguments go through a property.
		System.setProperty("start.args", String.join("\n", args));
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screen {

		@Test
		public void start() throws Exception {
			String[] arguments = System.getProperty("start.args").split("\n");
			Intent intent;
			if (arguments[0].length() > 0) {
				intent = new Intent().setClassName("cn.velmenix.fertility",
						"cn.velmenix.fertility." + arguments[0]);
				for (int i = 1; i < arguments.length; i++) {
					String[] pair = arguments[i].split("=", 2);
					intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
				}
			} else {
				intent = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
						.getLaunchIntentForPackage("cn.velmenix.fertility");
			}
			for (int screen = 1; intent != null && screen <= 3; screen++) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
				View root = activity.getWindow().getDecorView();
				System.out.println("== " + type.getSimpleName());
				printTexts(root);
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
						Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				File png = new File("target", "start-" + screen + "-" + type.getSimpleName() + ".png");
				try (FileOutputStream out = new FileOutputStream(png)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("window: " + png.getPath());
				intent = Shadows.shadowOf(activity).getNextStartedActivity();
				if (intent != null && (intent.getComponent() == null
						|| !intent.getComponent().getPackageName().equals("cn.velmenix.fertility"))) {
					intent = null;
				}
			}
		}

		private static void printTexts(View view) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println("  " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					printTexts(group.getChildAt(i));
				}
			}
		}
	}
}
