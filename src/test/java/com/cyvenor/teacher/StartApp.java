/*
 * Runs the app from its splash screen through each activity it starts and prints every screen it
 * reaches. Each pass idles the main looper, then takes the next intent Robolectric recorded as
 * started. It opens that activity with the intent through the base class's open helper and prints
 * it. A five-second quiet window restarts on every new screen, so the loop ends only once five
 * seconds pass with nothing new started, and the last screen opened is reported as the one the app
 * settled on.
 */
package com.cyvenor.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyvenor.teacher.ui.login.SplashActivity;
import com.example.shiyunteacher.R;

import org.junit.Test;

/**
 * The app's start, not a test: Robolectric hosts the app against the stub server; SplashActivity is
 * launched under MasterApplication as the manifest declares, the looper runs until the app settles
 * on a screen, and the screens reached are printed. Run it with
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity screen = open(SplashActivity.class, null);
		print(screen);
		long quietUntil = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < quietUntil) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				// asSubclass throws ClassCastException if the started component is not an
				// Activity.
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = open(cls, next);
				print(screen);
				quietUntil = System.currentTimeMillis() + 5000;
			}
			Thread.sleep(20);
		}
		System.out.println("The app settled on " + screen.getClass().getSimpleName());
	}

	private static void print(Activity screen) {
		TextView title = (TextView) screen.findViewById(R.id.title_text);
		System.out.println("Screen: " + screen.getClass().getName()
				+ (title == null ? "" : " \"" + title.getText() + "\""));
	}
}
