package net.melvino.client;

import static net.melvino.client.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Without network each fetch says so, a reply the app can't use says the server failed,
 * and the loading dialog closes either way.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerHelper.start();
	}

	@Test
	public void withoutNetworkTheStartSaysSoClosesTheDialogAndHidesTheBanner() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : cm.getAllNetworkInfo()) shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(activity.getString(R.string.app_internet_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, activity.findViewById(R.id.main_adview).getVisibility());
	}

	@Test
	public void anErrorReplySaysTheServerFailedAndClosesTheDialog() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Bundle args = new Bundle();
		// No such effect: the stub answers code 404
		args.putLong("ARG_ID", 999);
		activity.showScreen(3, args, true);
		await("the error", () -> activity.getString(R.string.app_server_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
