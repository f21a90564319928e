package game.Pizza;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.IntPredicate;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs DrawActivity on the same 800x480 screen as the start command, sends touches to its
 * DrawView and draws frames. Screen points are given in the 480x320 design space the code uses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTestBase {
	/**
	 * Design space to screen pixels: 800/480 ≈ 1.667 across and 480/320 = 1.5 down, so the design
	 * point (240, 160) lands on pixel (400, 240).
	 */
	static final float SX = 800 / 480f;
	static final float SY = 480 / 320f;

	DrawView view;
	GameView game;
	/**
	 * One bitmap the size of the screen is reused for every drawn frame.
	 */
	final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	void startGame() throws Exception {
		Play.registerMedia();
		// The views are private fields, so they are read by reflection after the activity has been
		// set up.
		view = field(Robolectric.setupActivity(DrawActivity.class), "mView");
		game = field(view, "mGameView");
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	void touch(int action, float x, float y) {
		// Down time and event time are both 0. The event is recycled after dispatch, so the view
		// must not hold on to it.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the design-space point (x, y), y measured from the top. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x * SX, y * SY);
		touch(MotionEvent.ACTION_UP, x * SX, y * SY);
	}

	void frames(int n) {
		Canvas canvas = new Canvas(screen);
		for (int i = 0; i < n; i++) {
			view.draw(canvas);
		}
	}

	/** Presses and releases the menu button of the level, whose left edges are in Coordinate. */
	void startLevel(int level) {
		int[] left = { Coordinate.easy_left, Coordinate.middle_left, Coordinate.hard_left };
		// The offsets from the left edge and the top put the tap inside the button.
		tap(left[level] + 39, Coordinate.menu_button_top + 22);
	}

	/** The pause, play, restart and menu buttons; their tops count up from the bottom edge. */
	void tapPause() {
		// 320 - top turns a bottom-based top into a y from the top edge. For example, a top of 50
		// gives 270, and +23 moves down to 293.
		tap(Coordinate.PauseBtn_left + 23, 320 - Coordinate.PauseBtn_top + 23);
	}

	void tapPlay() {
		tap(Coordinate.PlayBtn_left + 50, 320 - Coordinate.PlayBtn_top + 49);
	}

	void tapRestart() {
		tap(Coordinate.RestartBtn_left + 50, 320 - Coordinate.RestartBtn_top + 49);
	}

	void tapMenu() {
		tap(Coordinate.MenuBtn_left + 23, 320 - Coordinate.MenuBtn_top + 23);
	}

	ArrayList<GameView.Object> objects() throws Exception {
		return field(game, "m_aryMoveObj");
	}

	int score() throws Exception {
		return field(game, "m_nScore");
	}

	SharedPreferences scores() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("score", 0);
	}

	/**
	 * Restarts the round through the pause menu until its first throw is of a kind that the test
	 * wants (12 is the bottle), then lets it rise for 8 frames, clear of the buttons at the bottom.
	 */
	GameView.Object firstThrow(IntPredicate kind) throws Exception {
		// The 300 rounds bound the search, so a kind that never comes fails instead of looping.
		for (int round = 0; round < 300; round++) {
			// This is one frame more than the level's pace of 40 - 10 * level, so the first throw
			// is out. Level 0 draws 41 frames.
			frames(41 - game.g_nLevel * 10);
			// An empty list means nothing was thrown; the loop stops and the error below is
			// raised.
			if (objects().isEmpty()) {
				break;
			}
			// A single object can only be the round's first throw.
			if (objects().size() == 1 && kind.test(objects().get(0).index)) {
				frames(8);
				return objects().get(0);
			}
			// One frame is drawn while paused before Restart is tapped.
			tapPause();
			frames(1);
			tapRestart();
		}
		throw new AssertionError("no such first throw");
	}

	/** A short swipe through the object's centre, held for one frame. */
	void swipeAcross(GameView.Object object) {
		float x = object.pLoc.x;
		// pLoc is in screen pixels with z counting up from the bottom, so it is not scaled by SX
		// or SY.
		float y = 480 - object.pLoc.z;
		touch(MotionEvent.ACTION_DOWN, x - 6, y);
		touch(MotionEvent.ACTION_MOVE, x + 6, y);
		// The finger is held for one frame so the swipe is seen by a drawn frame before the
		// release.
		frames(1);
		touch(MotionEvent.ACTION_UP, x + 6, y);
	}
}
