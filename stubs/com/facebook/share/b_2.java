// Stand-in for the Facebook SDK's Sharer (obfuscated name); a_2 is its Result.
package com.facebook.share;

public interface b_2 {

	final class a_2 {
	}
}
