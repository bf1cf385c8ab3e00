/*
 * Turns sensor readings into shake events by measuring the length of the three-axis vector in
 * units of Earth gravity. A reading above the threshold counts as a shake unless it arrives within
 * 500 ms of the previous counted one. The running count restarts when more than 3000 ms have
 * passed since that shake, and the new count goes to the listener set through setOnShakeListener.
 */
package com.example.testcamera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener{

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    public interface OnShakeListener{
        void onShake(int count);
    }
    private OnShakeListener mListener;
    public void setOnShakeListener(OnShakeListener listener){
        this.mListener = listener;
    }
    /**
     * Both fields start at zero, so the first shake always passes the slop check, resets the count
     * and reports 1.
     */
    private long mShakeTimestamp;
    private int mShakeCount;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With no listener set, readings are ignored and neither timestamp nor count changes.
        if(mListener!=null){
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float gX = x/SensorManager.GRAVITY_EARTH;
            float gY = y/SensorManager.GRAVITY_EARTH;
            float gZ = z/SensorManager.GRAVITY_EARTH;

            // A device at rest reads about 1 g, so only a jolt above 2.7 times gravity gets past
            // the next check.
            float gforce = (float)Math.sqrt(gX*gX + gY*gY + gZ*gZ);
            if(gforce>SHAKE_THRESHOLD_GRAVITY){
                final long now = System.currentTimeMillis();
                // Ignore shakes too close together; restart the count after a quiet period
                if(mShakeTimestamp+SHAKE_SLOP_TIME_MS>now){
                    return;
                }
                if(mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS<now){
                    mShakeCount = 0;
                }
                mShakeTimestamp = now;
                mShakeCount++;

                mListener.onShake(mShakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
