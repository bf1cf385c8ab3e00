/*
 * Robolectric tests that launch MainActivity and drive its settings screen by clicking views,
 * checking both what the screen shows and what lands in the "StoreData" preferences that
 * MainActivity also reads. Values are seeded before launch to test how the screen restores them,
 * and the preferences are read back after clicks to test what is written. Steppers are checked
 * against their bounds, the delete choice against the retention controls it enables, and the
 * share, rate and more buttons against the intent each tries to start.
 */
package com.example.testcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Backgrounds expected on the chosen quality button, on the other two, and on the retention
     * row when retention is disabled.
     */
    private static final int CHOSEN = Color.parseColor("#DD7979");
    private static final int OTHER = Color.parseColor("#DBD7D7");
    private static final int GREY = Color.parseColor("#BDB9B9");

    private SharedPreferences preferences;
    private MainActivity activity;

    @Before
    public void openPreferences() {
        // Same file and mode that MainActivity reads, so tests can seed values before launch and
        // read back what clicks wrote.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("StoreData", Context.MODE_PRIVATE);
    }

    /** Starts the app as the launcher does: MainActivity, which shows SettingFragment. */
    private void launch() {
        // setup() runs create, start and resume, so the fragment is attached and its views can be
        // found.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static int background(View view) {
        // A background that is not a plain ColorDrawable throws here, so the test errors instead
        // of comparing colors.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private void assertQuality(int low, int medium, int high) {
        assertEquals(low, background(activity.findViewById(R.id.lowquality)));
        assertEquals(medium, background(activity.findViewById(R.id.mediumquality)));
        assertEquals(high, background(activity.findViewById(R.id.hightquality)));
    }

    private void assertDaysEnabled(boolean enabled, int rowColor) {
        LinearLayout linear = activity.findViewById(R.id.linear);
        // Every child of the retention row must match, so one control left in the other state
        // fails the test.
        for (int i = 0; i < linear.getChildCount(); i++) {
            assertEquals(enabled, linear.getChildAt(i).isEnabled());
        }
        assertEquals(rowColor, background(activity.findViewById(R.id.deletelayout)));
    }

    private boolean checked(int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void opensWithDefaults() {
        launch();
        // Empty preferences are expected to give a 3 minute loop, 7 retention days, delete, no
        // record on impact and low quality.
        assertEquals("3", text(R.id.loopcount));
        assertEquals("7", text(R.id.loopcount1));
        assertTrue(checked(R.id.delete1));
        assertTrue(checked(R.id.noimpacy));
        assertQuality(CHOSEN, OTHER, OTHER);
        assertDaysEnabled(true, Color.TRANSPARENT);
    }

    @Test
    public void reopensWithStoredValues() {
        // VideoSize is in milliseconds: 150000 / 60000 is 2.5, and the screen is expected to show
        // the whole minutes, 2.
        preferences.edit().putInt("VideoSize", 150000).putInt("days", 30).putString("deleteOption", "never")
                .putString("effect", "yes").putString("qualities", "medium").commit();
        launch();
        assertEquals("2", text(R.id.loopcount));
        assertEquals("30", text(R.id.loopcount1));
        assertTrue(checked(R.id.never1));
        assertTrue(checked(R.id.yesimpact));
        assertQuality(OTHER, CHOSEN, OTHER);
        assertDaysEnabled(false, GREY);
    }

    /** From the default shown, steps up once and down twice, checking the text and the stored value. */
    private void assertSteps(String key, int plusId, int minusId, int textId, int shown, int unit) {
        launch();
        click(plusId);
        assertEquals(String.valueOf(shown + 1), text(textId));
        // With unit 60000 and shown 3, one click up expects "4" and 240000 stored; two clicks down
        // then expect "2" and 120000.
        assertEquals((shown + 1) * unit, preferences.getInt(key, 0));
        click(minusId);
        click(minusId);
        assertEquals(String.valueOf(shown - 1), text(textId));
        assertEquals((shown - 1) * unit, preferences.getInt(key, 0));
    }

    @Test
    public void loopLengthStepsByOneMinute() {
        assertSteps("VideoSize", R.id.plusButton, R.id.minusButton, R.id.loopcount, 3, 60000);
    }

    /** Opens the screen at a stored bound, clicks past it, and checks that nothing changes or is written. */
    private void assertStopsAt(String key, int stored, int buttonId, int textId, String shown) {
        preferences.edit().putInt(key, stored).commit();
        launch();
        // Clearing after launch leaves the screen at the seeded bound but empties the file, so a
        // click that writes anything makes the key reappear.
        preferences.edit().clear().commit();
        click(buttonId);
        assertEquals(shown, text(textId));
        // Absence is checked rather than an unchanged value, because rewriting the same bound
        // would leave the value equal.
        assertFalse(preferences.contains(key));
    }

    @Test
    public void loopLengthStopsAtOneAndThirtyWithoutWriting() {
        assertStopsAt("VideoSize", 60000, R.id.minusButton, R.id.loopcount, "1");
        // 30 minutes is 1800000 ms; each assertStopsAt call launches a fresh activity.
        assertStopsAt("VideoSize", 30 * 60000, R.id.plusButton, R.id.loopcount, "30");
    }

    @Test
    public void retentionDaysStepByOne() {
        assertSteps("days", R.id.plusButton1, R.id.minusButton1, R.id.loopcount1, 7, 1);
    }

    @Test
    public void retentionDaysStopAtOneAndNinetyWithoutWriting() {
        assertStopsAt("days", 1, R.id.minusButton1, R.id.loopcount1, "1");
        assertStopsAt("days", 90, R.id.plusButton1, R.id.loopcount1, "90");
    }

    @Test
    public void neverDisablesRetentionAndDeleteRestoresIt() {
        launch();
        click(R.id.never1);
        // Never greys the row and disables its controls; switching back to delete must restore
        // both.
        assertEquals("never", preferences.getString("deleteOption", null));
        assertDaysEnabled(false, GREY);
        click(R.id.delete1);
        assertEquals("delete", preferences.getString("deleteOption", null));
        assertDaysEnabled(true, Color.TRANSPARENT);
    }

    @Test
    public void recordOnImpactIsStored() {
        launch();
        click(R.id.yesimpact);
        assertEquals("yes", preferences.getString("effect", null));
        click(R.id.noimpacy);
        assertEquals("no", preferences.getString("effect", null));
    }

    @Test
    public void qualityIsStoredAndHighlighted() {
        launch();
        click(R.id.hightquality);
        assertEquals("high", preferences.getString("qualities", null));
        assertQuality(OTHER, OTHER, CHOSEN);
        click(R.id.mediumquality);
        assertEquals("medium", preferences.getString("qualities", null));
        assertQuality(OTHER, CHOSEN, OTHER);
        click(R.id.lowquality);
        assertEquals("low", preferences.getString("qualities", null));
        assertQuality(CHOSEN, OTHER, OTHER);
    }

    /**
     * Robolectric records the intent a click tries to start instead of launching it, and this
     * returns that intent, or null if nothing was started.
     */
    private Intent started(int id) {
        launch();
        click(id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsPlainText() {
        Intent intent = started(R.id.share);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Only the presence of the text extra is checked, not its content.
        assertTrue(intent.hasExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsOpensTheStorePage() {
        Intent intent = started(R.id.rateus);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the path is compared, leaving scheme, host and query unchecked.
        assertEquals("/store/apps/details", intent.getData().getPath());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        Intent intent = started(R.id.more);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("/store/apps/developer", intent.getData().getPath());
    }
}
