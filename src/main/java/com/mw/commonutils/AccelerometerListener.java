/*
 * Callback for raw accelerometer readings and for shakes with their force.
 */
package com.mw.commonutils;

public interface AccelerometerListener {
	void onAccelerationChanged(float x, float y, float z);

	void onShake(float force);
}
