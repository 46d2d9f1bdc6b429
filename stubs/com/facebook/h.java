// Stand-in for the Facebook SDK's FacebookCallback (obfuscated name).
package com.facebook;

public interface h<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(j error);
}
