/*
 * Checks shake detection two ways: through MainActivity, with Robolectric's sensor manager
 * delivering events to whatever the activity registered, and through a standalone ShakeDetector
 * fed readings directly, its callbacks collected into a list. The clock is set before each
 * reading, so the time gaps between jolts are exact and repeatable.
 */
package com.example.testcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own classes are instrumented so that ShakeDetector's System.currentTimeMillis() reads
 * Robolectric's clock, which the tests move with SystemClock.setCurrentTimeMillis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.testcamera")
public class ShakeDetectionTest {
    private Sensor accelerometer;
    private ShadowSensorManager sensors;
    private final ShakeDetector detector = new ShakeDetector();
    /**
     * Each count the standalone detector reports, in order.
     */
    private final List<Integer> counts = new ArrayList<>();

    @Before
    public void addAccelerometer() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // MainActivity's onResume asks for the default accelerometer, so the shadow manager needs
        // one added before any activity is built.
        sensors.addSensor(accelerometer);
        // Robolectric's clock starts near 0; a device's wall clock never reads that low.
        at(10_000);
    }

    private static void at(long millis) {
        SystemClock.setCurrentTimeMillis(millis);
    }

    private SensorEvent reading(float gravities) {
        return SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0, 0, gravities * SensorManager.GRAVITY_EARTH}).build();
    }

    private void jolt(float gravities) {
        detector.onSensorChanged(reading(gravities));
    }

    @Test
    public void appToastsImpactOnlyWhenRecordOnImpactIsYes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The first registered listener must be attached to the accelerometer once setup has run
        // onResume.
        assertTrue(sensors.hasListener(sensors.getListeners().get(0), accelerometer));
        // The click stores "yes" under "effect", which onShake reads.
        activity.findViewById(R.id.yesimpact).performClick();
        sensors.sendSensorEventToListeners(reading(3));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.impact_detected), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.noimpacy).performClick();
        // Two seconds later, with "effect" now "no", a reading of the same force must add no
        // toast.
        at(12_000);
        sensors.sendSensorEventToListeners(reading(3));
        assertEquals(1, ShadowToast.shownToastCount());

        controller.pause();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void readingAtThresholdIsNoShake() {
        detector.setOnShakeListener(counts::add);
        // The test expects 2.7 g to give no callback and 2.8 g to give count 1.
        jolt(2.7f);
        assertTrue(counts.isEmpty());
        jolt(2.8f);
        assertEquals(List.of(1), counts);
    }

    @Test
    public void countsShakesWithinABurst() {
        detector.setOnShakeListener(counts::add);
        jolt(3);
        at(10_400);
        jolt(3);
        at(10_600);
        jolt(3);
        at(13_700);
        jolt(3);
        // Four jolts are expected to give three callbacks, counting 1 and 2 within the first 600
        // ms and starting over at 1 after the gap of 3.1 s.
        assertEquals(List.of(1, 2, 1), counts);
    }

    @Test
    public void withoutListenerReadingsChangeNothing() {
        // A reading with no listener set must not throw, and the jolt 100 ms later is expected to
        // report 1.
        jolt(3);
        detector.setOnShakeListener(counts::add);
        at(10_100);
        jolt(3);
        assertEquals(List.of(1), counts);
    }
}
