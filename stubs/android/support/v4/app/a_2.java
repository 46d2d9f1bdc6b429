// Stand-in for the support library's ActivityCompat under its obfuscated name: hands on to the framework's permission calls.
package android.support.v4.app;

import android.app.Activity;

public class a_2 {

	// requestPermissions
	public static void a(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	// shouldShowRequestPermissionRationale
	public static boolean a(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
