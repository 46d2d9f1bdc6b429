/*
 * Registers one static sensor listener on the default accelerometer and forwards every reading to
 * the single AccelerometerListener given to startListening, also reporting a shake when the
 * reading's magnitude exceeds SHAKE_FORCE times gravity. All state is static, so a later
 * startListening replaces the earlier listener, and stopListening clears it.
 */
package com.mw.commonutils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports each reading and each shake: a reading over
 * SHAKE_FORCE times gravity, at most one every SHAKE_INTERVAL ms.
 */
public class AccelerometerManager {

	static final float SHAKE_FORCE = 2.0f;
	static final long SHAKE_INTERVAL = 1000;

	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean running = false;
	/**
	 * Zero lets the first strong reading count as a shake at once, since the current time is far
	 * past it.
	 */
	private static long lastShake = 0;

	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0], y = event.values[1], z = event.values[2];
			listener.onAccelerationChanged(x, y, z);
			// Magnitude in units of gravity: a reading of (15, 15, 5) gives sqrt(475) ≈ 21.8 /
			// 9.81 ≈ 2.2, a shake; a device lying still gives about 1.
			float force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
			long now = System.currentTimeMillis();
			if (force > SHAKE_FORCE && now - lastShake > SHAKE_INTERVAL) {
				lastShake = now;
				listener.onShake(force);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static boolean isListening() {
		return running;
	}

	public static boolean isSupported(Context context) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

	public static void startListening(Context context, AccelerometerListener accelerometerListener) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		listener = accelerometerListener;
		// False when the sensor manager refuses the registration, which isListening then reports.
		running = sensorManager.registerListener(sensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		running = false;
		sensorManager.unregisterListener(sensorEventListener);
		listener = null;
	}
}
