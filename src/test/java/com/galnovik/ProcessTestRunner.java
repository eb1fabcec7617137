package com.galnovik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import com.galnovik.dialer.contactdb.ContactDatabase;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowProcess;

/**
 * Plays the host for the suite's other processes: names the process (as the phone does when it starts
 * `com.galnovik.os:market` or `:pcs`) before Robolectric creates GeakApp, so that GeakApp.onCreate starts that
 * process's modules. The name is the suffix of @InProcess on the test class, or of -Dprocess; none is the main process.
 * Tests also find here the steps they share: a new process for the launcher, and the wait for background work.
 */
public class ProcessTestRunner extends RobolectricTestRunner {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface InProcess {
		String value();
	}

	private Sandbox sandbox;

	public ProcessTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		InProcess in = method.getDeclaringClass().getAnnotation(InProcess.class);
		String suffix = in != null ? in.value() : System.getProperty("process", "");
		this.sandbox = sandbox;
		setProcessName(sandbox, suffix.isEmpty() ? "" : "com.galnovik.os:" + suffix);
		// A new process has no dialer index yet: DialerApp's start makes it over this test's providers.
		Field index = sandbox.bootstrappedClass(ContactDatabase.class).getDeclaredField("instance");
		index.setAccessible(true);
		index.set(null, null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		super.afterTest(method, bootstrappedMethod);
		try {
			setProcessName(sandbox, "");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setProcessName(Sandbox sandbox, String name) throws Exception {
		sandbox.bootstrappedClass(ShadowProcess.class).getMethod("setProcessName", String.class).invoke(null, name);
	}

	/** Each test is a new process of the suite: the launcher's singletons start empty. */
	public static void newProcess() throws Exception {
		String[][] statics = { { "launcher.LauncherModel", "instance" }, { "launcher.AppFilter", "instance" },
				{ "launcher.ThemeIconProvider", "instance" }, { "launcher.settings.SettingsHelper", "preferences" },
				{ "launcher.datetime.DateUpdateReceiver", "lastUpdateDate" }, { "os.AppDirectories", "instance" } };
		for (String[] field : statics) {
			Field value = Class.forName("com.galnovik." + field[0]).getDeclaredField(field[1]);
			value.setAccessible(true);
			value.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds (10 s at most), while the background work runs. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}
}
