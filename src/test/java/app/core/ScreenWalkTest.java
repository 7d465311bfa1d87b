package app.core;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.renvatec.ProtocolDialogActivity;
import com.yx.mtrzdy.vivo.R;
import com.yyxx.crglib.core.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The screens on a phone of 360 by 740 dp, walked from the start with native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * The game's screen shows its music icon and opens the protocol screen, which lays out its text and its
     * choices before it stops at a hidden colour: each choice has a size, lies on the screen and gets a touch.
     */
    @Test
    public void walkFromTheStart() throws Exception {
        Activity game = Launch.launch();
        assertShown(game.findViewById(ResourceUtil.getId(game, "music_icon")));

        ActivityController<ProtocolDialogActivity> protocol =
                Robolectric.buildActivity(ProtocolDialogActivity.class, shadowOf(game).getNextStartedActivity());
        assertThrows(StringIndexOutOfBoundsException.class, protocol::setup);
        View window = protocol.get().getWindow().getDecorView();
        DisplayMetrics screen = game.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        assertShown(protocol.get().findViewById(R.id.ssf));
        for (int choice : new int[]{R.id.ehi, R.id.swn}) {
            touch(window, protocol.get().findViewById(choice));
        }
    }

    /** The view is shown with a size on the screen; gives its place. */
    private static int[] assertShown(View view) {
        int[] at = locate(view);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        assertTrue(view + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " lies on the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels);
        return at;
    }

    /** The view's place in its window, walked up through its parents: it is shown where each of them is. */
    private static int[] locate(View view) {
        int[] at = new int[2];
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertTrue(view + " is shown", v.getVisibility() == View.VISIBLE);
            at[0] += v.getLeft() - (v == view ? 0 : v.getScrollX());
            at[1] += v.getTop() - (v == view ? 0 : v.getScrollY());
        }
        return at;
    }

    /** A touch at the control's centre, sent to its window, reaches the control. */
    private static void touch(View window, View control) {
        int[] at = assertShown(control);
        boolean[] reached = new boolean[1];
        control.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f, 0));
        assertTrue(control + " is reached by a touch", reached[0]);
    }
}
