/*
 * Static helpers for a Unity player that read device details and move a photo into the DCIM
 * folder. Each helper reaches Android through the application context of
 * UnityPlayer.currentActivity. The telephony helpers fall back to "" or 1 when that context or the
 * service is missing, or when a call throws. movePhotoToAlbum copies the file, deletes the source
 * only after the copy succeeds, and asks the media scanner to index the copy.
 */
package vn.galdanex.osplugin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class Common {
	/**
	 * Returns the first account whose type is "com.google". Otherwise it returns the name of the
	 * last account listed. With no accounts it returns the manufacturer and model joined by an
	 * underscore.
	 */
	public static String getUserName() {
		String email = "";
		Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
		for (Account account : accounts) {
			email = account.name;
			if (account.type.equals("com.google")) {
				return email;
			}
		}
		if (email == "") {
			email = Build.MANUFACTURER + "_" + Build.MODEL;
		}
		return email;
	}

	public static String getCarrierName() {
		String result = "";
		try {
	        Context context = getApplicationContext();
	        if(context == null) {
	        	return "";
	        }
	        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        if(manager == null) {
	        	return "";
	        }
	        // A missing context or service returns "" early, and any exception is swallowed so the
	        // caller still gets a string.
	        result = manager.getNetworkOperatorName();
		} catch (Exception e) {
		}
		return result;
	}

	public static String getDeviceId() {
		String result = "";
		try {
	        Context context = getApplicationContext();
	        if(context == null) {
	        	return "";
	        }
	        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        if(manager == null) {
	        	return "";
	        }
	        // If this throws, for example when the permission is not granted, the catch leaves the
	        // result as "".
	        result = manager.getDeviceId();
		} catch (Exception e) {
		}
		return result;
	}

	public static int getPhoneCount() {
		int result = 1;
		try {
	        Context context = getApplicationContext();
	        if(context == null) {
	        	return 1;
	        }
	        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        // getPhoneCount exists only from API 23, so older devices keep the default of 1.
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager != null) {
	        	result = manager.getPhoneCount();
	        }
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String movePhotoToAlbum(final String source) {
		File sourceFile = new File(source);
		// The file name keeps its leading slash, so "/a/b/img.jpg" becomes DCIM + "/img.jpg". A
		// source with no "/" makes substring(-1) throw here, outside the try.
		File destinationFile = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + source.substring(source.lastIndexOf("/")));

		FileChannel inChannel = null;
	    FileChannel outChannel = null;
	    boolean copied = false;
	    try {
	        inChannel = new FileInputStream(sourceFile).getChannel();
	        outChannel = new FileOutputStream(destinationFile).getChannel();
	        inChannel.transferTo(0, inChannel.size(), outChannel);
	        // This flag is set only after the whole transfer, so the finally block deletes the
	        // source only once the copy exists.
	        copied = true;
	        // Tell the media scanner about the new file so that it is immediately available to the user.
	        MediaScannerConnection.scanFile(getApplicationContext(), new String[] { destinationFile.getPath() }, null, null);
	        return destinationFile.getPath();
	    }
	    catch (Exception e) {
	        // The error message is returned in place of a path, so callers must tell the two
	        // apart.
	        return e.getLocalizedMessage();
	    }
	    finally {
	        try {
	            if (inChannel != null)
	                inChannel.close();
	            if (outChannel != null)
	                outChannel.close();
	            if (copied)
	                sourceFile.delete();
	        } catch (Exception e) {
	        	// A return here replaces whatever the try or catch block was returning.
	        	return e.getLocalizedMessage();
	        }
	    }
	}

	/**
	 * Returns null when Unity has no current activity; callers check for this and return their
	 * defaults.
	 */
	private static Context getApplicationContext() {
		Activity activity = getCurrentActivity();
		if(activity == null) {
			return null;
		}
		return activity.getApplicationContext();
	}

	private static Activity getCurrentActivity() {
		return UnityPlayer.currentActivity;
	}
}
