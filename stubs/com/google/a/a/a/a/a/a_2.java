// Stand-in for the desugar runtime's ThrowableExtension under its obfuscated name: prints the stack trace.
package com.google.a.a.a.a.a;

public final class a_2 {

	public static void a(Throwable t) {
		t.printStackTrace();
	}
}
