/*
 * Prints every Common result for a MainActivity set as Unity's current activity, asserting
 * nothing. movePhotoToAlbum gets its path from the photo system property, which is null when that
 * property is unset.
 */
package vn.galdanex.osplugin;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("getUserName: " + Common.getUserName());
		System.out.println("getCarrierName: " + Common.getCarrierName());
		System.out.println("getDeviceId: " + Common.getDeviceId());
		System.out.println("getPhoneCount: " + Common.getPhoneCount());
		System.out.println("movePhotoToAlbum: " + Common.movePhotoToAlbum(System.getProperty("photo")));
	}
}
