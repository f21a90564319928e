/*
 * Switches one view between the menu and the game, with the current mode kept in gnGameState. Each
 * draw goes to the active view and then asks for another frame, so the screen redraws
 * continuously. Touches go to the active view: in the menu, its resulting state and level are
 * copied into GameView; in the game, a true result from GameView returns control to the menu.
 */
package game.Pizza;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View implements View.OnTouchListener {
	private int gnGameLevel = -1;
	private MenuView mMenuView = null;
	private GameView mGameView = null;
	
	boolean bSkipMenuUp = false;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public DrawView(Context context, float rScaleX, float rScaleY) {
		super(context);
		mMenuView = new MenuView(context.getResources(), rScaleX, rScaleY);
		mGameView = new GameView(context, rScaleX, rScaleY, gnGameLevel);
	}

	/**
	 * Field initializers run before the constructor body whatever their position, so the first
	 * frame already shows the menu.
	 */
	private int gnGameState = GAME_MODE_CONSTANT.GS_MENU;

	@Override
	protected void onDraw(Canvas canvas) {
		if (gnGameState == GAME_MODE_CONSTANT.GS_MENU) {
			mMenuView.MenuDraw(canvas);
		} else if (gnGameState == GAME_MODE_CONSTANT.GS_GAMESTART) {
			mGameView.GameDraw(canvas);
		}
		
		invalidate();

		super.onDraw(canvas);
	}

	public boolean onTouch(View v, MotionEvent event) {
		
		// Drops the lift of the gesture that left the game: MenuView still holds the last chosen
		// level, so that lift would otherwise start a new game at once.
		if (bSkipMenuUp && event.getAction() == MotionEvent.ACTION_UP) {
			bSkipMenuUp = false;
			return true;
		}
		
		if (gnGameState == GAME_MODE_CONSTANT.GS_MENU) {
			mMenuView.TouchProcess(event);
			gnGameState = mMenuView.gnState;
			gnGameLevel = mMenuView.m_nSelBtn;
			mGameView.g_nState = gnGameState;
			mGameView.g_nLevel = gnGameLevel;
		}
		else if (gnGameState == GAME_MODE_CONSTANT.GS_GAMESTART) {
			if(mGameView.TouchEvent(event)) {
				gnGameState = GAME_MODE_CONSTANT.GS_MENU;
				mMenuView.gnState = gnGameState;
				bSkipMenuUp = true;
			}
		}

		invalidate();
		return true;
	}
}
