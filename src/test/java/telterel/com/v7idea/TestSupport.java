/*
 * Shared helpers for the Robolectric tests. They reach the app object and private fields, run the
 * main looper for a fixed or polled time, build and dispatch single-pointer touch events, read the
 * last started activity, and read a stored setting back from the database. The helpers keep no
 * state. stored opens and closes its own MySQLite connection, so a test sees what the screens have
 * already written.
 */
package telterel.com.v7idea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the app's private views, the main looper and touches. */
final class TestSupport {
    private TestSupport() {
    }

    static RemoteControlApp app() {
        return (RemoteControlApp) RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by the given time, running every task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper in 25 ms steps until the condition holds, for up to five seconds. */
    static boolean waitUntil(BooleanSupplier condition) {
        // The deadline is real time, not looper time, because background threads and sockets run
        // on the real clock.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(25);
            try {
                // The short real sleep gives background threads time to progress between looper
                // steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports that the condition did not hold.
                return false;
            }
        }
        return true;
    }

    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is a single pointer with meta state 0 and identical down and event times; it
        // is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is fixed at 10, so only the horizontal position varies, which is what the swipe tests
        // need.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The Intent of the activity that the given one started last. */
    static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the next started
        // activity or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The stored setting of this name, read back from SQLite. */
    static CustmerSetting stored(String name, String kind) {
        MySQLite db = new MySQLite(app());
        db.Open();
        // The first matching row is returned; if nothing matches, get(0) throws
        // IndexOutOfBoundsException.
        CustmerSetting setting = db.SelectSetting(name, kind).get(0);
        db.Close();
        return setting;
    }
}
