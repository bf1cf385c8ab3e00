/*
 * Hosts the settings fragment and, between onResume and onPause, routes accelerometer readings to
 * a ShakeDetector that calls onShake here. onShake rereads the stored "effect" choice on each
 * shake, so a change on the settings screen applies to the next shake.
 */
package com.example.testcamera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Launcher Activity: hosts the settings screen and listens for shakes while it is in front.
 */
public class MainActivity extends FragmentActivity implements ShakeDetector.OnShakeListener {
    private final ShakeDetector shakeDetector = new ShakeDetector();
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SettingFragment()).commit();
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shakeDetector.setOnShakeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    /** Tells the user of the impact when "record on impact" (effect) is "yes". */
    @Override
    public void onShake(int count) {
        // An unset choice reads as "no", so no toast shows until the user picks yes; the count
        // passed in is not used.
        String effect = getSharedPreferences("StoreData", Context.MODE_PRIVATE).getString("effect", "no");
        if (effect.equals("yes")) {
            Toast.makeText(this, R.string.impact_detected, Toast.LENGTH_SHORT).show();
        }
    }
}
