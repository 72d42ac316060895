/*
 * Starts MainEntry with no shop server started, so the welcome-image request fails and the default
 * splash stays up with a countdown on btnGo. startOffline waits for the countdown's first tick.
 * shown idles the main looper and returns whichever of the four tab fragments is added and not
 * hidden. The tests cover the countdown running out, a tap on it skipping ahead, two back presses
 * leaving, and a splash destroyed mid-count staying as it was.
 */
package com.bratalio.app.managercoming.base;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.fragment.ClassifyFragment;
import com.bratalio.app.managercoming.fragment.HomePageMainFragment;
import com.bratalio.app.managercoming.fragment.MyMainFragment;
import com.bratalio.app.managercoming.fragment.ShopCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start with no server reachable: the default splash, its countdown, then the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainEntryTest {

    private MainEntry startOffline() {
        MainEntry activity = Robolectric.buildActivity(MainEntry.class).setup().get();
        TextView btnGo = activity.findViewById(R.id.btnGo);
        // the welcome-image call fails on OkHttp's thread and posts back to the main looper; the
        // countdown's timer thread then posts its first tick
        waitFor("the countdown", () -> btnGo.getText().toString().matches("[1-5]s\\|跳过"));
        return activity;
    }

    private Fragment shown(MainEntry activity) {
        // Idling first commits any fragment transaction a tab click queued, so the check sees the
        // new tab.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        // If several fragments were visible, the last match in this order would be returned. The
        // tests rely on exactly one being visible.
        for (Fragment f : new Fragment[]{find(activity, HomePageMainFragment.class), find(activity, ClassifyFragment.class),
                find(activity, ShopCartFragment.class), find(activity, MyMainFragment.class)}) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Returns the first fragment of the given type, or null when the manager holds none.
     */
    private Fragment find(MainEntry activity, Class<?> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theDefaultSplashCountsDownThenTheTabsSwitch() {
        MainEntry activity = startOffline();
        TextView btnGo = activity.findViewById(R.id.btnGo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgDefort).getVisibility());
        assertEquals(View.VISIBLE, btnGo.getVisibility());

        // Five seconds of looper time covers a countdown that starts at most at "5s". After it,
        // the splash is hidden and the home tab is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.imgDefort).getVisibility());
        assertTrue(shown(activity) instanceof HomePageMainFragment);

        activity.findViewById(R.id.rb_classfy).performClick();
        assertTrue(shown(activity) instanceof ClassifyFragment);
        activity.findViewById(R.id.rb_ShopCar).performClick();
        assertTrue(shown(activity) instanceof ShopCartFragment);
        activity.findViewById(R.id.rb_me).performClick();
        assertTrue(shown(activity) instanceof MyMainFragment);
        activity.findViewById(R.id.rb_home).performClick();
        assertTrue(shown(activity) instanceof HomePageMainFragment);
    }

    @Test
    public void tappingTheCountdownSkipsTheSplash() {
        MainEntry activity = startOffline();
        activity.findViewById(R.id.btnGo).performClick();
        // The tap hides the countdown at once, with no looper idling.
        assertEquals(View.GONE, activity.findViewById(R.id.btnGo).getVisibility());
        assertTrue(shown(activity) instanceof HomePageMainFragment);

        // back twice on the home tab leaves the app
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Both presses go straight to onKeyDown, and finishing is checked only after the second.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSplashClosedBeforeItsEndRunsNothingAfterwards() {
        ActivityController<MainEntry> main = Robolectric.buildActivity(MainEntry.class).setup();
        TextView btnGo = main.get().findViewById(R.id.btnGo);
        waitFor("the countdown", () -> btnGo.getText().toString().matches("[1-5]s\\|跳过"));
        // The activity is destroyed while the countdown runs. Idling past the countdown's end must
        // leave the splash visible, so no later tick acts on the closed screen.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.imgDefort).getVisibility());
    }
}
