package com.almeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.almeza.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Each test runs the app against a fresh backend replacement; the SDK stand-in signs in tb1001. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {

	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
		System.setProperty("alibaba.login.userId", "tb1001");
		System.setProperty("alibaba.login.nick", "小明");
		System.setProperty("alibaba.login.avatarUrl", "http://img.example/avatar.jpg");
	}

	@After
	public void stopBackend() {
		backend.stop();
		System.clearProperty("alibaba.login.userId");
	}

	/** Runs the main looper until the condition holds; replies arrive on Volley's threads. */
	public static void await(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The activity that the app asked to start next, built and started from that very intent. */
	public static <T extends Activity> T startNext(Class<T> type) {
		Intent intent = nextIntent();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
	}
}
