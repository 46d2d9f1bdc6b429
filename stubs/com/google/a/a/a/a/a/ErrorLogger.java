// Stand-in for the desugar runtime's ThrowableExtension under the name MWActivity calls: prints the stack trace.
package com.google.a.a.a.a.a;

public final class ErrorLogger {

	public static void log(Throwable t) {
		t.printStackTrace();
	}
}
