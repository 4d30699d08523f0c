/*
 * Drives the floating button's own window with synthetic touches: a drop onto the trash window and
 * the hint dialog that follows, the face-down sensor that brings the button back, snapping to an
 * edge, and a tap that opens the user screen. Before each test the game is launched, and both
 * windows are found through the window manager. touch() sends one event and idles the main looper
 * so that posted work runs. Positions are read from the window's LayoutParams, and time-based
 * steps are driven with elapse().
 */
package com.selrifen.v5.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.quanetra.plugin.oceansdk.GameTest;
import com.selrifen.v5.commons.GamotaPreferencesHelper;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;
import com.selrifen.v5.ui.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

public class FloatingButtonTest extends GameTest {
    /**
     * Preference key that, once true, lets a drop on the trash hide the button without asking.
     */
    private static final String HINT_DONE = "dont_show_float_button_hint_again";
    private FloatingActionButton button;
    private TrashView trash;

    @Before
    public void showButton() {
        launch();
        idle();
        button = windows(FloatingActionButton.class).get(0);
        trash = windows(TrashView.class).get(0);
    }

    private void touch(int action, float x, float y) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    private WindowManager.LayoutParams at() {
        return (WindowManager.LayoutParams) button.getLayoutParams();
    }

    /** Moves the button's window to (left, top) and lets it go. */
    private void dragTo(int left, int top) {
        // The touch starts at (0, 200) in view coordinates, so moving by the gap to the target
        // takes the window to (left, top). For example, from (0, 300) to (100, 10), the move goes
        // to (100, -90): a shift of (100, -290).
        float x = left - at().x, y = top + 200 - at().y;
        touch(MotionEvent.ACTION_DOWN, 0, 200);
        // The trash shows as soon as a drag starts.
        assertEquals(View.VISIBLE, trash.getVisibility());
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Moves the button's window to (100, 10), inside the trash's area. */
    private void dragOntoTrash() {
        dragTo(100, 10);
    }

    /**
     * Depth-first search for the first view of the type. When text is given, that view must be a
     * Button with exactly that label.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((Button) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void droppingOnTheTrashAsksUntilToldNotToThenHidesTheButton() {
        dragOntoTrash();
        Dialog hint = ShadowDialog.getLatestDialog();
        View content = hint.getWindow().getDecorView();
        // Ticking the box and pressing OK hides the button at once. After that, the next drop
        // shows no new dialog (the same one stays the latest) and hides the button within 2000 ms.
        find(content, CheckBox.class, null).setChecked(true);
        find(content, Button.class, "OK").performClick();
        assertEquals(View.GONE, button.getVisibility());

        activity.CallToolBar();
        assertEquals(View.VISIBLE, button.getVisibility());
        dragOntoTrash();
        assertSame(hint, ShadowDialog.getLatestDialog());
        elapse(2000);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void cancellingTheHintKeepsTheButton() {
        dragOntoTrash();
        Dialog hint = ShadowDialog.getLatestDialog();
        find(hint.getWindow().getDecorView(), Button.class, "Cancel").performClick();
        assertFalse(hint.isShowing());
        assertEquals(View.VISIBLE, button.getVisibility());
        // Cancel closes the hint, keeps the button and leaves HINT_DONE unset.
        assertFalse(new EncryptedPreferences.Builder(activity).build().getBoolean(HINT_DONE, false));
    }

    @Test
    public void layingTheDeviceFaceDownShowsTheTrashedButtonAgain() {
        // HINT_DONE is set beforehand, so the drop hides the button with no dialog.
        new EncryptedPreferences.Builder(activity).build().edit().putBoolean(HINT_DONE, true).apply();
        dragOntoTrash();
        elapse(2000);
        assertEquals(View.GONE, button.getVisibility());

        SensorManager sensors = activity.getSystemService(SensorManager.class);
        // An accelerometer reading near -9.8 on z, which means the screen faces down, shows the
        // hidden button again.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 0.5f, -9.8f}).build());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void releasedOnTheRightHalfTheButtonSnapsToTheRightEdge() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int rightEdge = screenWidth - button.getWidth();
        // Released 10 px left of the right edge, past the middle, the button slides to screenWidth
        // minus its width within 300 ms, at both heights tried.
        dragTo(rightEdge - 10, 250);
        elapse(300);
        assertEquals(rightEdge, at().x);

        dragTo(rightEdge - 10, 100);
        elapse(300);
        assertEquals(rightEdge, at().x);
    }

    @Test
    public void closingTheGameSoonAfterItsStartAndADragLeavesNoLateWindowUpdate() {
        dragTo(200, 250);
        closeGame();
        // Nulling the controller keeps the @After teardown from destroying the activity a second
        // time. After 6 s no floating button window may be left.
        controller = null;
        elapse(6000);
        assertTrue(windows(FloatingActionButton.class).isEmpty());
    }

    @Test
    public void tapOpensTheUserScreenAtTheStartUpMenusTab() {
        // A stored start-up menu of 3 comes out as tab 2 in the started intent.
        activity.getSharedPreferences(GamotaPreferencesHelper.PREFS, Context.MODE_PRIVATE).edit()
                .putInt(GamotaPreferencesHelper.FLOAT_BUTTON_STARTUP_MENU, 3).apply();
        elapse(1000);
        // A down and an up at the same point, with no move between them, count as a tap.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("tabHostCurentItem", -1));
    }
}
