/*
 * Robolectric tests that host MainActivity as Unity's current activity and check what Common reads
 * from accounts, telephony and storage. setUp puts the activity in UnityPlayer.currentActivity
 * before each test, so Common's static methods can reach it. It also keeps the shadow telephony
 * manager, which tests fill before calling Common. defaultsWithoutActivity clears that field to
 * check the fallback values.
 */
package vn.galdanex.osplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	private Application application;
	private ShadowTelephonyManager telephony;

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		application = UnityPlayer.currentActivity.getApplication();
		telephony = shadowOf(application.getSystemService(TelephonyManager.class));
	}

	@Test
	public void userName() {
		// With no accounts added, the expected name is manufacturer and model joined by an
		// underscore.
		assertEquals(Build.MANUFACTURER + "_" + Build.MODEL, Common.getUserName());
		ShadowAccountManager accounts = shadowOf(AccountManager.get(application));
		accounts.addAccount(new Account("first", "other"));
		accounts.addAccount(new Account("last", "other"));
		// Among accounts of other types, the one added last is expected.
		assertEquals("last", Common.getUserName());
		accounts.addAccount(new Account("me@gmail.com", "com.google"));
		accounts.addAccount(new Account("after", "other"));
		// A com.google account is expected over any other type, even one added after it.
		assertEquals("me@gmail.com", Common.getUserName());
	}

	@Test
	public void carrierName() {
		telephony.setNetworkOperatorName("Viettel");
		assertEquals("Viettel", Common.getCarrierName());
	}

	@Test
	public void deviceId() {
		telephony.setDeviceId("42");
		assertEquals("42", Common.getDeviceId());
	}

	@Test
	public void phoneCount() {
		telephony.setPhoneCount(2);
		assertEquals(2, Common.getPhoneCount());
	}

	@Test
	public void defaultsWithoutActivity() {
		UnityPlayer.currentActivity = null;
		assertEquals("", Common.getCarrierName());
		assertEquals("", Common.getDeviceId());
		assertEquals(1, Common.getPhoneCount());
	}

	@Test
	public void movePhotoToAlbum() throws Exception {
		File source = new File(application.getCacheDir(), "photo.png");
		Files.write(source.toPath(), new byte[] { 1, 2 });
		File moved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.png");
		assertEquals(moved.getPath(), Common.movePhotoToAlbum(source.getPath()));
		assertArrayEquals(new byte[] { 1, 2 }, Files.readAllBytes(moved.toPath()));
		assertFalse(source.exists());
		// Moving the now-missing source again expects the exception message as the return value
		// instead of a path.
		assertEquals(source + " (No such file or directory)", Common.movePhotoToAlbum(source.getPath()));
		Files.write(source.toPath(), new byte[] { 1, 2 });
		// Replacing the target file with a directory makes the move fail, and the source must then
		// stay in place.
		assertTrue(moved.delete() && moved.mkdir());
		Common.movePhotoToAlbum(source.getPath());
		assertTrue(source.exists());
	}
}
