/*
 * Draws the level-select menu and turns touches on it into a chosen level and a request to start.
 * loadResource lays out the button hit rects and glow positions in 480x320 design units, and the
 * constructor then converts them once to screen pixels; at draw time only widths and heights are
 * scaled. DrawView calls MenuDraw on every frame, which advances a five-frame glow animation, and
 * passes touches to TouchProcess, then reads gnState and m_nSelBtn directly.
 */
package game.Pizza;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import game.CookieMadnessPro.R;

public class MenuView {

	private Resources mRes;
	private Paint mPaint = null;

	private Bitmap main_background_img;

	private Bitmap easy_no_img;
	private Bitmap middle_no_img;
	private Bitmap hard_no_img;

	private Bitmap easy_pr_img;
	private Bitmap middle_pr_img;
	private Bitmap hard_pr_img;

	private Bitmap m_imgEffect[] = new Bitmap[5];

	private int nPosition = 0;

	Rect mDst = new Rect();

	private Rect mEasyRect;
	private Rect mMiddleRect;
	private Rect mHardRect;
	private Point mEasyEffectPt;
	private Point mMiddleEffectPt;
	private Point mHardEffectPt;

	private float m_rScaleX;
	private float m_rScaleY;

	public int gnState;
	public int m_nSelBtn;

	private int mButtonWidth;
	private int mButtonHeight;
	private int m_nEffectWidth;
	private int m_nEffectHeight;

	/**
	 * loadResource must run first, since it creates the rects and points that the lines below
	 * rescale in place.
	 */
	public MenuView(Resources res, float rScaleX, float rScaleY) {

		m_rScaleX = rScaleX;
		m_rScaleY = rScaleY;
		m_nSelBtn = -1;

		mRes = res;
		gnState = GAME_MODE_CONSTANT.GS_MENU;
		loadResource();

		// Touch coordinates arrive in screen pixels, so the hit rects are converted here; the
		// casts truncate, e.g. the easy rect's right edge of 107 at scale 1.5 becomes 160.
		mEasyRect.left = getScaleX(mEasyRect.left);
		mEasyRect.top = getScaleY(mEasyRect.top);
		mEasyRect.right = getScaleX(mEasyRect.right);
		mEasyRect.bottom = getScaleY(mEasyRect.bottom);

		mMiddleRect.left = getScaleX(mMiddleRect.left);
		mMiddleRect.top = getScaleY(mMiddleRect.top);
		mMiddleRect.right = getScaleX(mMiddleRect.right);
		mMiddleRect.bottom = getScaleY(mMiddleRect.bottom);

		mHardRect.left = getScaleX(mHardRect.left);
		mHardRect.top = getScaleY(mHardRect.top);
		mHardRect.right = getScaleX(mHardRect.right);
		mHardRect.bottom = getScaleY(mHardRect.bottom);

		mEasyEffectPt.x = getScaleX(mEasyEffectPt.x);
		mEasyEffectPt.y = getScaleY(mEasyEffectPt.y);
		mMiddleEffectPt.x = getScaleX(mMiddleEffectPt.x);
		mMiddleEffectPt.y = getScaleY(mMiddleEffectPt.y);
		mHardEffectPt.x = getScaleX(mHardEffectPt.x);
		mHardEffectPt.y = getScaleY(mHardEffectPt.y);

		m_nEffectWidth = getScaleX(m_nEffectWidth);
		m_nEffectHeight = getScaleY(m_nEffectHeight);
		
        mButtonWidth = getScaleX(mButtonWidth);
        mButtonHeight = getScaleY(mButtonHeight);
	}

	/**
	 * Affects only later scaling; the rects and points already converted in the constructor keep
	 * the old factors.
	 */
	public void setScaleDelta(float rScaleX, float rScaleY) {
		m_rScaleX = rScaleX;
		m_rScaleY = rScaleY;
	}

	public void MenuDraw(Canvas canvas) {

		// The background is stretched over the full 480x320 design size, which with the activity's
		// factors covers the whole screen; everything drawn after it lands on top.
		drawBitmapScaleAndScreen(canvas, main_background_img, 0, 0, 480, 320);

		drawMenu(canvas);
	}

	/**
	 * Design units to screen pixels by truncation: 29 at a scale of 1.67 gives 48.
	 */
	public int getScaleX(int x) {
		return (int) (x * m_rScaleX);
	}

	public int getScaleY(int y) {
		return (int) (y * m_rScaleY);
	}

	public void loadResource() {
		main_background_img = BitmapFactory.decodeResource(mRes,
				R.drawable.menu);

		easy_no_img = BitmapFactory.decodeResource(mRes, R.drawable.easy_no);
		middle_no_img = BitmapFactory.decodeResource(mRes, R.drawable.middle_no);
		hard_no_img = BitmapFactory.decodeResource(mRes, R.drawable.hard_no);

		easy_pr_img = BitmapFactory.decodeResource(mRes, R.drawable.easy_pr);
		middle_pr_img = BitmapFactory.decodeResource(mRes, R.drawable.middle_pr);
		hard_pr_img = BitmapFactory.decodeResource(mRes, R.drawable.hard_pr);

		m_imgEffect[0] = BitmapFactory.decodeResource(mRes, R.drawable.e1);
		m_imgEffect[1] = BitmapFactory.decodeResource(mRes, R.drawable.e2);
		m_imgEffect[2] = BitmapFactory.decodeResource(mRes, R.drawable.e3);
		m_imgEffect[3] = BitmapFactory.decodeResource(mRes, R.drawable.e4);
		m_imgEffect[4] = BitmapFactory.decodeResource(mRes, R.drawable.e5);
		
		mButtonWidth = 78;
		mButtonHeight = 45;
		
		// In design units, easy spans x 29..107, middle 198..290 (92 wide) and hard 372..450, all
		// at y 256..301, so no two rects overlap and at most one matches a touch.
		mEasyRect = new Rect();		
		mEasyRect.left = Coordinate.easy_left;
		mEasyRect.top = Coordinate.menu_button_top;
		mEasyRect.right = mEasyRect.left + mButtonWidth;
		mEasyRect.bottom = mEasyRect.top + mButtonHeight;

		mMiddleRect = new Rect();		
		mMiddleRect.left = Coordinate.middle_left;
		mMiddleRect.top = Coordinate.menu_button_top;
		mMiddleRect.right = mMiddleRect.left + 92;
		mMiddleRect.bottom = mMiddleRect.top + mButtonHeight;

		mHardRect = new Rect();
		mHardRect.left = Coordinate.hard_left;
		mHardRect.top = Coordinate.menu_button_top;
		mHardRect.right = mHardRect.left + mButtonWidth;
		mHardRect.bottom = mHardRect.top + mButtonHeight;
		
		m_nEffectWidth = 276;
		m_nEffectHeight = 215;
		
		mEasyEffectPt = new Point();
		// Centres a 276x215 glow on the button and shifts it 10 to the right; for easy, 29 + 39 -
		// 138 + 10 = -60 and 256 + 22 - 107 = 171, so the glow can start off the left edge.
		mEasyEffectPt.x = mEasyRect.left + mButtonWidth/2 - m_nEffectWidth/2 + 10;
		mEasyEffectPt.y = mEasyRect.top + mButtonHeight/2 - m_nEffectHeight/2;
		
		mMiddleEffectPt = new Point();
		mMiddleEffectPt.x = mMiddleRect.left + mButtonWidth/2 - m_nEffectWidth/2 + 10;
		mMiddleEffectPt.y = mMiddleRect.top + mButtonHeight/2 - m_nEffectHeight/2;
		
		mHardEffectPt = new Point();
		mHardEffectPt.x = mHardRect.left + mButtonWidth/2 - m_nEffectWidth/2 + 10;
		mHardEffectPt.y = mHardRect.top + mButtonHeight/2 - m_nEffectHeight/2;
		
		mPaint = new Paint();
		// Filtering smooths the bitmaps as they are stretched to the screen scale.
		mPaint.setFilterBitmap(true);
		mPaint.setAntiAlias(true);
		
		step = 0;
	}

	/**
	 * left and top must already be in screen pixels; only the size is scaled. The whole bitmap is
	 * stretched into the shared mDst rect.
	 */
	private void drawBitmapScaleAndScreen(Canvas canvas, Bitmap bmp, int left,
			int top, int nOrgWidth, int nOrgHeight) {
		mDst.left = left;
		mDst.top = top;
		mDst.right = getScaleX(nOrgWidth) + left;
		mDst.bottom = getScaleY(nOrgHeight) + top;

		canvas.drawBitmap(bmp, null, mDst, mPaint);
	}

	private int step = 0;

	public void drawMenu(Canvas canvas) {

		// All three glows use the same frame index, so they animate in step.
		int nIndx = step % 5;
		nPosition = getScaleX(nPosition);

		drawBitmapScaleAndScreen(canvas, m_imgEffect[nIndx],
				mEasyEffectPt.x, mEasyEffectPt.y, 276, 215);

		drawBitmapScaleAndScreen(canvas, m_imgEffect[nIndx],
				mMiddleEffectPt.x, mMiddleEffectPt.y, 276, 215);

		drawBitmapScaleAndScreen(canvas, m_imgEffect[nIndx],
				mHardEffectPt.x, mHardEffectPt.y, 276, 215);
		
		// During drawing, step runs 0..56, so the frames cycle 0..4 and, at the wrap, go from
		// frame 1 (step 56) back to frame 0.
		step++;
		if(step == 57) step = 0;
		
		// The selected level shows its pressed image; it stays pressed after returning from a
		// game, because m_nSelBtn is not cleared.
		if (m_nSelBtn == GAME_MODE_CONSTANT.easy_level_id) {
			drawBitmapScaleAndScreen(canvas, easy_pr_img, mEasyRect.left,
					mEasyRect.top, 78, 45);
		}
		else {
			drawBitmapScaleAndScreen(canvas, easy_no_img, mEasyRect.left,
					mEasyRect.top, 78, 45);
		}

		if (m_nSelBtn == GAME_MODE_CONSTANT.middle_level_id) {
			// Drawn 92 wide, as wide as its hit rect.
			drawBitmapScaleAndScreen(canvas, middle_pr_img, mMiddleRect.left,
					mMiddleRect.top, 92, 45);
		} else {
			drawBitmapScaleAndScreen(canvas, middle_no_img, mMiddleRect.left,
					mMiddleRect.top, 92, 45);
		}

		if (m_nSelBtn == GAME_MODE_CONSTANT.hard_level_id) {
			drawBitmapScaleAndScreen(canvas, hard_pr_img, mHardRect.left,
					mHardRect.top, 77, 45);
		} else {
			drawBitmapScaleAndScreen(canvas, hard_no_img, mHardRect.left,
					mHardRect.top, 77, 45);
		}
	}

	public void selectBtn(int x, int y) {

		// Each press resets the state to menu, so a start can only come from the lift that
		// follows.
		gnState = GAME_MODE_CONSTANT.GS_MENU;

		if (rectContainsPointer(mEasyRect, x, y)) {
			m_nSelBtn = GAME_MODE_CONSTANT.easy_level_id;
		} else if (rectContainsPointer(mMiddleRect, x, y)) {
			m_nSelBtn = GAME_MODE_CONSTANT.middle_level_id;
		} else if (rectContainsPointer(mHardRect, x, y)) {
			m_nSelBtn = GAME_MODE_CONSTANT.hard_level_id;
		} else {
			// -1 marks a press outside every button; DrawView also copies it as the level.
			m_nSelBtn = -1;
		}
	}

	public boolean rectContainsPointer(Rect rect, int x, int y) {
		// Android's Rect.contains includes the left and top edges but excludes the right and
		// bottom ones.
		return rect.contains(x, y);
	}

	public void FreeMemory() {
		System.gc();
	}

	public boolean TouchProcess(MotionEvent event) {
		int px = (int) event.getX();
		int py = (int) event.getY();

		switch (event.getAction()) {
		// Only the press chooses a button; moves are ignored, so sliding off before lifting still
		// starts the chosen level.
		case MotionEvent.ACTION_DOWN:
			selectBtn(px, py);
			break;
		case MotionEvent.ACTION_UP:
			// On lift, a start is requested whenever the press hit a button, wherever the finger
			// is now.
			if (m_nSelBtn != -1) {
				gnState = GAME_MODE_CONSTANT.GS_GAMESTART;
			} else {
				gnState = GAME_MODE_CONSTANT.GS_MENU;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}

		return true;
	}
}
