package br.inf.nedel.atendimentotelecom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part, as Android does it for the app: the device's id and network, the launcher
 * activity from the manifest, and each activity and service that the app starts.
 */
public class Hospedeiro {

	public static final String ID_APARELHO = "a1b2c3d4e5f60789";

	/** Robolectric leaves ANDROID_ID null and its default network unavailable. */
	public static void preparaAparelho() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ID_APARELHO);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The activity of the manifest's MAIN/LAUNCHER filter, started as the launcher does. */
	public static Activity abreLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
		return abre(main.setClassName(app, ri.activityInfo.name));
	}

	public static Activity abre(Intent intent) throws Exception {
		Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity tela = Robolectric.buildActivity(classe, intent).setup().get();
		espera();
		return tela;
	}

	/** Runs what the main thread has queued. */
	public static void espera() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits up to segundos for the next activity that the app starts (from any thread) and opens it;
	 * null when none was started.
	 */
	public static Activity proxima(int segundos) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long limite = System.currentTimeMillis() + segundos * 1000L;
		while (true) {
			espera();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) return abre(intent);
			if (System.currentTimeMillis() > limite) return null;
			Thread.sleep(20);
		}
	}

	/** Creates each service that the app started, resolving its action as Android does. */
	public static Service iniciaServicos() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Service ultimo = null;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
			Class<? extends Service> classe = Class.forName(ri.serviceInfo.name).asSubclass(Service.class);
			ultimo = Robolectric.buildService(classe, intent).create().startCommand(0, 1).get();
		}
		return ultimo;
	}
}
