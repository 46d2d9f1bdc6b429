// Stand-in for the support library's ContextCompat under its obfuscated name: hands on to the framework's permission check.
package android.support.v4.content;

import android.content.Context;

public class a_2 {

	// checkSelfPermission
	public static int b(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
