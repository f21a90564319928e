/*
 * Checks two rules directly: the private segment-against-box hit test used for swipes, and that
 * thrown objects of kinds 0 to 12 peak below the top edge, stay within the screen's width while at
 * or above the bottom, and fall back out below it.
 */
package game.Pizza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.lang.reflect.Method;

import org.junit.Test;

/** The rules that the slice and play jobs rest on. */
public class RulesTest extends GameTestBase {

	/**
	 * Calls the private TestPizzaTouch by reflection against the box from (100, 100) to (200, 200)
	 * with the swipe from (x1, y1) to (x2, y2).
	 */
	private boolean hits(int x1, int y1, int x2, int y2) throws Exception {
		Method test = GameView.class.getDeclaredMethod("TestPizzaTouch", Rect.class, Point.class,
				Point.class);
		test.setAccessible(true);
		return (boolean) test.invoke(game, new Rect(100, 100, 200, 200), new Point(x1, y1),
				new Point(x2, y2));
	}

	@Test
	public void swipeSegmentHitsTheBoxItTouches() throws Exception {
		startGame();
		assertTrue("an end inside", hits(150, 150, 300, 300));
		assertTrue("crossing rightward", hits(50, 150, 250, 160));
		assertTrue("crossing leftward", hits(250, 40, 50, 260));
		assertTrue("vertical, an end inside", hits(150, 50, 150, 120));
		// x = 220 lies right of the box's right edge at 200.
		assertFalse("vertical, beside", hits(220, 50, 220, 250));
		assertFalse("a miss", hits(50, 50, 90, 300));
	}

	@Test
	public void thrownObjectsPeakBelowTheTopAndLandInsideTheScreen() throws Exception {
		startGame();
		Canvas canvas = new Canvas(screen);
		for (int n = 0; n < 130; n++) {
			GameView.Object object = game.new Object();
			// n % 13 gives each kind 0 to 12 ten times.
			object.InitObject(n % 13);
			// A flight lasts under 100 frames; an object starts just below the bottom edge.
			for (int frame = 0; frame < 120; frame++) {
				object.next(false, canvas);
				if (object.pLoc.z >= 0) {
					assertTrue("peak " + object.pLoc.z, object.pLoc.z < 480);
					assertTrue("x " + object.pLoc.x, object.pLoc.x >= 0 && object.pLoc.x <= 800);
				}
			}
			assertTrue("landed", object.pLoc.z < 0);
		}
	}
}
