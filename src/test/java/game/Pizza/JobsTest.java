/*
 * Drives the game through its real activities, one test per job, advancing play only by drawing
 * frames and dispatching touches from GameTestBase. Each test after the first builds a fresh
 * DrawActivity with startGame and reads private game state by reflection through field. Best
 * scores are read back from the "score" preferences.
 */
package game.Pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import game.CookieMadnessPro.R;

/** One test for each job of the game, through DrawActivity as the program joins it. */
public class JobsTest extends GameTestBase {

	@Test
	public void startShowsLoadingFor2000msThenTheGameScreen() {
		Play.registerMedia();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
		assertNotNull(loading.findViewById(R.id.LogoLayout));

		// One millisecond short of 2000 the loading screen is still open; at exactly 2000 ms it
		// finishes.
		ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
		assertFalse(loading.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertTrue(loading.isFinishing());

		// DrawActivity is then built from the intent the loading screen started, as a launch
		// would.
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());
		DrawActivity drawn = Robolectric.buildActivity(DrawActivity.class, next).setup().get();
		View content = ((ViewGroup) drawn.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof DrawView);
	}

	@Test
	public void menuButtonsStartTheirLevelAndAPressElsewhereStaysInMenu() throws Exception {
		startGame();
		MenuView menu = field(view, "mMenuView");
		// The design point (240, 100) lies on no level button, so nothing is selected (-1) and the
		// state stays in the menu.
		tap(240, 100);
		assertEquals(-1, menu.m_nSelBtn);
		assertEquals(GAME_MODE_CONSTANT.GS_MENU, (int) field(view, "gnGameState"));

		for (int level = 0; level < 3; level++) {
			startGame();
			menu = field(view, "mMenuView");
			startLevel(level);
			assertEquals(level, menu.m_nSelBtn);
			assertEquals(level, game.g_nLevel);
			assertEquals(GAME_MODE_CONSTANT.GS_GAMESTART, (int) field(view, "gnGameState"));
		}
	}

	@Test
	public void playThrowsObjectsAtTheLevelsPaceAlongTheirArcs() throws Exception {
		for (int level = 0; level < 3; level++) {
			startGame();
			startLevel(level);
			// The first throw comes on frame pace + 1 and the next one pace frames later: frames
			// 41 and 81 on level 0, frames 21 and 41 on level 2.
			int pace = 40 - 10 * level;
			frames(pace);
			assertEquals(0, objects().size());
			frames(1);
			assertEquals(1, objects().size());
			frames(pace - 1);
			assertEquals(1, objects().size());
			frames(1);
			assertEquals(2, objects().size());
		}

		// These are the level 2 objects; one more frame moves the first of them sideways and up.
		GameView.Object thrown = objects().get(0);
		float x = thrown.pLoc.x, z = thrown.pLoc.z;
		frames(1);
		assertNotEquals(x, thrown.pLoc.x, 0.01f);
		assertTrue(thrown.pLoc.z > z);
	}

	@Test
	public void sliceCutsAPizzaInTwoAndCuttingAPieceAddsItsBonus() throws Exception {
		startGame();
		startLevel(0);
		// A whole pizza or a half, whose pieces can be cut again.
		GameView.Object pizza = firstThrow(kind -> kind != 12 && kind % 4 < 2);

		// One cut scores 1 and leaves two cut pieces of the pizza's child kind, one effect and the
		// started slice sound.
		swipeAcross(pizza);
		assertEquals(1, score());
		ArrayList<GameView.Object> pieces = objects();
		assertEquals(2, pieces.size());
		for (GameView.Object piece : pieces) {
			assertEquals(pizza.childIndex, piece.index);
			assertTrue(piece.bCut);
		}
		assertEquals(1, ((ArrayList<?>) field(game, "m_aryEffect")).size());
		MediaPlayer slice = field(game, "mSliceMp");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(slice).getState());

		frames(1);
		GameView.Object piece = pieces.get(1);
		// A piece scores 1 plus a bonus of 3 when its child kind is 3 mod 4, else 1; childIndex 7
		// gives 1 + 1 + 3 = 5.
		int bonus = piece.childIndex % 4 == 3 ? 3 : 1;
		swipeAcross(piece);
		assertEquals(1 + 1 + bonus, score());
	}

	@Test
	public void eachMissedPizzaCostsALifeAndTheFourthEndsTheRound() throws Exception {
		startGame();
		startLevel(2);
		int misses = 0;
		for (int frame = 0; frame < 1000 && misses < 4; frame++) {
			// A copy is needed because objects() is the live list that the frame changes; with no
			// swipes, any object gone after a frame has fallen.
			ArrayList<GameView.Object> before = new ArrayList<>(objects());
			frames(1);
			for (GameView.Object object : before) {
				if (!objects().contains(object) && object.index != 12) {
					misses++;
				}
			}
			if (misses < 4) {
				// Lives start at 3 and drop by one per missed pizza, the bottle excepted; play
				// goes on at 0 lives until the fourth miss.
				assertEquals(3 - misses, (int) field(game, "m_nLifeNum"));
				assertEquals(GAME_MODE_CONSTANT.GS_GAMESTART, game.g_nState);
			}
		}
		assertEquals(4, misses);
		assertEquals(GAME_MODE_CONSTANT.GS_GAMEOVER, game.g_nState);
	}

	@Test
	public void slicingTheBottlePlaysItsSoundAndEndsTheRound20FramesLater() throws Exception {
		startGame();
		startLevel(0);
		GameView.Object bottle = firstThrow(kind -> kind == 12);

		swipeAcross(bottle);
		assertFalse(objects().contains(bottle));
		MediaPlayer fire = field(game, "mFireMp");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(fire).getState());

		// The round stays in play for 19 frames after the cut and ends on the 20th.
		frames(19);
		assertEquals(GAME_MODE_CONSTANT.GS_GAMESTART, game.g_nState);
		frames(1);
		assertEquals(GAME_MODE_CONSTANT.GS_GAMEOVER, game.g_nState);
	}

	@Test
	public void gameOverSavesTheBestScoreAndStartsANewRound() throws Exception {
		startGame();
		startLevel(1);
		swipeAcross(firstThrow(kind -> kind != 12));
		assertEquals(1, score());

		int frame = 0;
		while (game.g_nState != GAME_MODE_CONSTANT.GS_GAMEOVER && frame++ < 1000) {
			frames(1);
		}
		assertEquals(GAME_MODE_CONSTANT.GS_GAMEOVER, game.g_nState);
		assertEquals(0, scores().getInt("middle_level", 0));

		// When game over ends by itself, the 1 is saved as the best, the score resets and a new
		// round begins; frame bounds both loops together at 2000.
		while (game.g_nState == GAME_MODE_CONSTANT.GS_GAMEOVER && frame++ < 2000) {
			frames(1);
		}
		assertEquals(1, scores().getInt("middle_level", -1));
		assertEquals(0, score());
		assertEquals(GAME_MODE_CONSTANT.GS_GAMESTART, game.g_nState);
	}

	@Test
	public void pauseFreezesAndPlayRestartAndMenuActAsTheySay() throws Exception {
		startGame();
		startLevel(0);
		// Pieces that can be cut again, so that a cut while paused would score.
		swipeAcross(firstThrow(kind -> kind != 12 && kind % 4 < 2));
		GameView.Object piece = objects().get(0);
		frames(1);

		tapPause();
		float z = piece.pLoc.z;
		frames(5);
		assertEquals(z, piece.pLoc.z, 0f);
		swipeAcross(piece);
		assertEquals(1, score());
		tapPlay();
		frames(1);
		assertNotEquals(z, piece.pLoc.z, 0.01f);

		tapPause();
		frames(1);
		// Restart saves the score of 1 as the easy best, then clears the score and objects and
		// unpauses.
		tapRestart();
		assertEquals(1, scores().getInt("easy_level", 0));
		assertEquals(0, score());
		assertEquals(0, objects().size());
		assertFalse((boolean) field(game, "m_bGamePause"));

		tapPause();
		frames(1);
		tapMenu();
		assertEquals(GAME_MODE_CONSTANT.GS_MENU, (int) field(view, "gnGameState"));
		assertEquals(GAME_MODE_CONSTANT.GS_MENU, game.g_nState);
	}

	@Test
	public void aStoredBestIsShownForItsLevelAndALowerScoreKeepsIt() throws Exception {
		scores().edit().putInt("easy_level", 7).putInt("middle_level", 3)
				.putInt("hard_level", 5).commit();
		startGame();
		startLevel(1);
		assertEquals(3, ((int[]) field(game, "m_nBestScore"))[game.g_nLevel]);

		tapPause();
		frames(1);
		// Restarting with a score of 0, below each stored best, leaves all three keys as they
		// were.
		tapRestart();
		assertEquals(7, scores().getInt("easy_level", -1));
		assertEquals(3, scores().getInt("middle_level", -1));
		assertEquals(5, scores().getInt("hard_level", -1));
	}
}
