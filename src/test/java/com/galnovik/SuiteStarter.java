package com.galnovik;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.FileOutputStream;

import com.galnovik.os.account.AccountHelper;
import com.galnovik.server.AppStoreServer;
import com.galnovik.server.CloudServer;
import com.galnovik.server.IconInfoServer;
import com.galnovik.server.LoopbackTls;
import com.galnovik.server.MessageServer;
import com.galnovik.server.NewsServer;
import com.galnovik.server.UpgradeServer;
import com.galnovik.server.WallpaperServer;
import com.galnovik.server.WeatherServer;
import com.galnovik.wallpaper.WallpaperRunner;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the suite the way the phone does (README: "Start"): GeakApp as the Application in the process that -Dprocess
 * names (market, pcs; the main process by default), then the activity that -Dstart names (HOME by default; an intent
 * action, or an activity class name), prints the texts on screen and writes a PNG of the window to -Dshot.
 * The stand-in servers of stubs/ come up first, each on the loopback address that src/test/resources/hosts gives its
 * host names, serving the folder of its part under -Ddata (target/start-data by default).
 */
@RunWith(WallpaperRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuiteStarter {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		startServers(new File(System.getProperty("data", "target/start-data")));
		// As the package installer does, the APK's native libraries (the theme archive among them) go to <dataDir>/lib.
		File lib = new File(context.getFilesDir().getParentFile(), "lib");
		lib.mkdirs();
		Files.copy(new File("src/main/jniLibs/armeabi/libtheme.so").toPath(), new File(lib, "libtheme.so").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// As the phone does: the download manager's service is bound when a screen asks for it, and the user may have
		// signed in to the suite's account (-Daccount=NAME:TOKEN).
		bindDeclaredService(context, "com.galnovik.bind");
		String account = System.getProperty("account", "");
		if (!account.isEmpty())
			signIn(context, account.substring(0, account.lastIndexOf(':')), account.substring(account.lastIndexOf(':') + 1));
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
		Canvas canvas = new Canvas(bitmap);
		if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0) {
			// The host composes the wallpaper behind a window that shows it: the one set, else a plain dark one.
			Drawable wallpaper = WallpaperManager.getInstance(activity).peekDrawable();
			if (wallpaper != null) {
				wallpaper.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				wallpaper.draw(canvas);
			} else {
				canvas.drawColor(0xff37474f);
			}
		}
		root.draw(canvas);
		String shot = System.getProperty("shot", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SHOT " + shot + " " + root.getWidth() + "x" + root.getHeight());
	}

	private static void startServers(final File data) throws Exception {
		// One key for all the https servers: trusting a second one would replace the first.
		final SSLContext tls = LoopbackTls.context(CloudServer.HOST, MessageServer.HOST, UpgradeServer.HOST, NewsServer.HOSTS[0]);
		LoopbackTls.trust(tls);
		start("news", new Callable<Object>() {
			public Object call() throws Exception {
				return new NewsServer(part(data, "news"), at(NewsServer.HOSTS[0], 80), at(NewsServer.HOSTS[0], 443), tls);
			}
		});
		start("weather", new Callable<Object>() {
			public Object call() throws Exception {
				return new WeatherServer(part(data, "weather"), at(WeatherServer.HOSTS[0], 80));
			}
		});
		start("wallpaper", new Callable<Object>() {
			public Object call() throws Exception {
				return new WallpaperServer(part(data, "wallpaper"), Integer.getInteger("wallpaper.port"));
			}
		});
		start("app store", new Callable<Object>() {
			public Object call() throws Exception {
				return new AppStoreServer(part(data, "appstore"), at("app.store.example", 80));
			}
		});
		start("upgrade", new Callable<Object>() {
			public Object call() throws Exception {
				return new UpgradeServer(part(data, "upgrade"), at(UpgradeServer.HOST, 80), at(UpgradeServer.HOST, 443), tls);
			}
		});
		start("icon info", new Callable<Object>() {
			public Object call() throws Exception {
				return new IconInfoServer(part(data, "icons"), at("app.vendor.example", 80));
			}
		});
		start("cloud", new Callable<Object>() {
			public Object call() throws Exception {
				return new CloudServer(part(data, "cloud"), at(CloudServer.HOST, 443), tls);
			}
		});
		start("message", new Callable<Object>() {
			public Object call() throws Exception {
				return new MessageServer(part(data, "message"), at(MessageServer.HOST, 443), tls);
			}
		});
	}

	private static void start(String name, Callable<Object> server) {
		try {
			server.call();
			System.out.println("SERVER " + name + " up");
		} catch (Exception e) {
			System.out.println("SERVER " + name + " not started: " + e);
		}
	}

	private static File part(File data, String name) {
		File dir = new File(data, name);
		dir.mkdirs();
		return dir;
	}

	private static InetSocketAddress at(String host, int port) throws Exception {
		return new InetSocketAddress(InetAddress.getByName(host), port);
	}

	private static void bindDeclaredService(Context context, String action) throws Exception {
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
		ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
		Service service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class))
				.create().get();
		shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(intent, component,
				service.onBind(intent));
	}

	private static void signIn(Context context, String name, String token) {
		AccountManager manager = AccountManager.get(context);
		shadowOf(manager).addAuthenticator(AccountHelper.ACCOUNT_TYPE);
		Account account = new Account(name, AccountHelper.ACCOUNT_TYPE);
		manager.addAccountExplicitly(account, null, null);
		manager.setAuthToken(account, AccountHelper.TOKEN_TYPE, token);
		System.out.println("ACCOUNT " + name);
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
