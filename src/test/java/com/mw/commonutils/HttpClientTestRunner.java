package com.mw.commonutils;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that takes org.apache.http from HttpClient 4.5 on the class path. Without it
 * the sandbox prefers android-all's few legacy org.apache.http.conn.ssl classes, and HttpClient's
 * SSLConnectionSocketFactory fails with NoSuchFieldError INSTANCE. HttpClient must also come before
 * android-all on the test class path.
 */
public class HttpClientTestRunner extends RobolectricTestRunner {

	public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
