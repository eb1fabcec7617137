package com.galnovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the suite the way the phone does (README: "Start"): GeakApp as the Application in the process that -Dprocess
 * names (market, pcs; the main process by default), then the activity that -Dstart names (HOME by default; an intent
 * action, or an activity class name), prints the texts on screen and writes a PNG of the window to -Dshot.
 */
@RunWith(ProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuiteStarter {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String target = System.getProperty("start", "HOME");
		Intent intent;
		if ("HOME".equals(target))
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		else if (isClass(target))
			intent = new Intent().setClassName(context, target);
		else
			intent = new Intent(target);
		if (intent.getComponent() == null) {
			intent.setPackage(context.getPackageName());
			ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
			if (info == null)
				throw new IllegalArgumentException("no activity of the suite answers " + intent);
			intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("SCREEN " + cls.getName());
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String shot = System.getProperty("shot", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SHOT " + shot + " " + root.getWidth() + "x" + root.getHeight());
	}

	private static boolean isClass(String name) {
		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("TEXT " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
