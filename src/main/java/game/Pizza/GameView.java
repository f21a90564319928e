/*
 * Runs one slicing game round on an Android canvas: items launched from the bottom edge follow
 * projectile arcs, swipes cut them into smaller pieces, and whole items that fall off cost lives.
 * Each frame the host calls GameDraw, which paints the background, then OnDraw2D (score, buttons,
 * lives, effects, swipe trail, fail marks, game-over banner), then OnDraw3D (moves, hit-tests,
 * removes and spawns items). TouchEvent records the swipe points that OnDraw3D reads. Game logic
 * uses a y-up space scaled from a 480x320 design, while touches and the trail stay in screen
 * pixels. Best scores per level persist in SharedPreferences.
 */
package game.Pizza;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;

import game.CookieMadnessPro.R;

import java.util.ArrayList;

public class GameView {
	/**
	 * Seven trail colours; OnDraw2D picks one at random each frame, and the last entry is
	 * semi-transparent white (alpha 200).
	 */
	static final int[] mRandColArray = { Color.argb(255, 0, 222, 255),
			Color.argb(255, 255, 252, 0), Color.argb(255, 252, 0, 255),
			Color.argb(255, 255, 0, 0), Color.argb(255, 164, 255, 119),
			Color.argb(255, 147, 233, 255), Color.argb(200, 255, 255, 255) };

	/**
	 * Minimum move, in screen pixels on either axis, before OnScreenTouchMove extends the trail
	 * path.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * Starts as the 480x320 design size; the constructor replaces both values with scaled ones,
	 * which InitObject and the coordinate flips then use.
	 */
	private int mCanvasWidth = 480;
	private int mCanvasHeight = 320;
	/**
	 * Difficulty index that selects m_nBestScore[g_nLevel] and shortens the spawn interval; it
	 * must be 0..2 before the first draw or save, since -1 would index outside the array.
	 */
	public int g_nLevel = -1;
	/**
	 * GS_MENU stops all drawing in GameDraw, and GS_GAMEOVER freezes OnDraw3D while the banner
	 * runs.
	 */
	public int g_nState = GAME_MODE_CONSTANT.GS_MENU;

	private Paint mPaint = null;
	private Bitmap m_imgPlay = null;
	private Bitmap m_imgRestart = null;
	private Bitmap m_imgMenu = null;

	private Bitmap[] m_imgNum1 = null;
	private Bitmap[] m_imgNum2 = null;
	private Bitmap[] m_imgTrail = null;
	private Bitmap[] m_imgPEffect = null;
	private Bitmap[] m_imgSEffect = null;
	private int[] m_nBestScore = null;

	private Bitmap m_imgGameOver = null;
	/**
	 * Frames since the game-over banner started; drives its slide-in in OnDraw2D.
	 */
	private int g_nGameOverFrame = 0;

	private MediaPlayer mSliceMp = null;
	private MediaPlayer mFireMp = null;
	private MediaPlayer mFailMp = null;

	/**
	 * Segments added to mPath since it last restarted; OnScreenTouchMove restarts the path after
	 * six.
	 */
	private int mPathDataCnt = 0;
	public Paint mBrushPaint = null;
	/**
	 * Last point added to mPath, in screen pixels, used for the TOUCH_TOLERANCE check.
	 */
	private float mX = 0, mY = 0;

	/**
	 * Never modified in this class, so drawBitmapSpecial draws with the identity matrix and relies
	 * only on the canvas transform.
	 */
	Matrix mMatrix = new Matrix();
	/**
	 * Frames the banner has rested at its final position; after 5 the round restarts.
	 */
	private int nGameOverHold = 0;
	private float m_rScaleX;
	private float m_rScaleY;
	private Context mContext;
	private Resources mRes;
	
	/**
	 * Short-lived animation at a cut point. alpha holds the swipe angle in degrees, or the
	 * sentinel -1000 for the full-screen sequence that ends the round; index counts frames, and
	 * bonus is the extra score shown (0 shows nothing).
	 */
	class Effect {
		Point ptCenter;
		int index;
		double alpha;
		int bonus;

		int nObjIdx;

		void initWithCenter(Point pt, double a, int b) {
			ptCenter = pt;
			index = 0;
			alpha = a;
			bonus = b;
		}
	}
	private ArrayList<Effect> m_aryEffect;

	/**
	 * Blinking mark at the bottom edge where a whole item fell off; index counts frames until
	 * removal.
	 */
	class FailMark {
		Point ptCenter;
		int index;

		void initWithCenter(Point pt) {
			ptCenter = pt;
			index = 0;
		}
	}
	private ArrayList<FailMark> m_aryFailMark;
	
	class Trail {
		Point ptCenter;
		int index;

		void initWithCenter(Point pt) {
			ptCenter = pt;
		}
	}

	/**
	 * An inner type named Object hides java.lang.Object inside GameView, so every Object here is a
	 * flying item. It keeps its launch values (speed, angle alpha in degrees, start x oriX, frame
	 * time) and recomputes its position from them each frame. index selects the image, childIndex
	 * the piece type a cut produces (-1 for none), and bCut marks a piece born from a cut.
	 */
	class Object {
		Bitmap bitmap;
		float speed;
		float alpha;
		float rotato;
		float oriX;
		int time;
		int index;
		int childIndex;

		ThreePT pLoc;
		ThreePT pRotato;
		ThreePT pScl;
		boolean bCut;

		int m_nOrgWidth;
		int m_nOrgHeight;

		/**
		 * Peak height v² sin²(a) / (2g), with g = 9.8 in pixel units. Example: v 158 and a 60 give
		 * 24964 × 0.75 / 19.6 ≈ 955.
		 */
		float getMaxHeight(float speed, float alpha) {
			float sinf = (float) Math.sin(GAME_MODE_CONSTANT.M_PI * alpha / 180);
			float height = speed * speed * sinf * sinf
					/ ((float) (2 * 9.8));
			return height;
		}

		/**
		 * Horizontal range 2v² sin a cos a / g. Angles over 90 are folded to 180 - a, so leftward
		 * launches give the same positive range.
		 */
		float getMaxLength(float speed, float alpha) {
			float sinf, cosf, length;
			if (alpha > 90) {
				alpha = 180 - alpha;
			}
			sinf = (float) Math.sin(alpha * GAME_MODE_CONSTANT.M_PI / 180);
			cosf = (float) Math.cos(alpha * GAME_MODE_CONSTANT.M_PI / 180);

			length = 2 * speed * speed * sinf * cosf / ((float) 9.8);

			return length;
		}

		/**
		 * Inverse of getMaxHeight: the speed whose peak equals maxHeight at angle a.
		 */
		float getVelocityForMaxH(float maxHeight, float alpha) {
			float sinf = (float) Math.sin(GAME_MODE_CONSTANT.M_PI * alpha / 180);
			// Example: height 315 and a 60 give sqrt(6174) ≈ 78.6, then / 0.866 ≈ 90.7. InitObject
			// only passes 60..120 degrees, so sinf is never 0.
			float vol = (float) (Math.sqrt(2 * 9.8 * maxHeight) / sinf);
			return vol;
		}

		/**
		 * Inverse of getMaxLength: the speed whose range equals maxLength at angle a.
		 */
		float getVelocityForMaxL(float maxLength, float alpha) {
			float sinf, cosf, vol;

			if (alpha > 90) {
				alpha = 180 - alpha;
			}

			sinf = (float) Math.sin(alpha * GAME_MODE_CONSTANT.M_PI / 180);
			cosf = (float) Math.cos(alpha * GAME_MODE_CONSTANT.M_PI / 180);

			// Solves range = 2v² sin cos / g for v. Example: length 475 and a 60 give 4655 / 0.866
			// ≈ 5375, then sqrt ≈ 73.3.
			vol = 9.8f * maxLength;

			vol = (float) Math.sqrt(vol / (2 * sinf * cosf));

			return vol;
		}

		/**
		 * Sets up an item of image type nIdx at the bottom edge with a random launch. Speed starts
		 * at 158..159.75 and the angle at 60..86 degrees. When dir is 1, both the angle and the
		 * start x are mirrored, giving 94..120 degrees from the right edge. If the arc would rise
		 * above the canvas or reach the far side, speed drops to the smaller of the two inverse
		 * speeds. With a 480x320 canvas, start 0 and angle 60, that is min(90.7, 73.3) = 73.3.
		 */
		void InitObject(int nIdx) {
			bitmap = null;
			index = nIdx;
			bCut = false;
			// dir 0 launches rightward from the left side; dir 1 launches leftward from the right
			// side.
			int dir = randBelowInteger(2);
			speed = randBelowInteger(8) / 4.0f + 8 + 150;
			// The start offset is below mCanvasWidth / 150, so 0..2 at 480 wide; a canvas under
			// 150 wide calls randBelowInteger(0), which throws ArithmeticException.
			oriX = randBelowInteger(mCanvasWidth / 150);
			alpha = randBelowInteger(30) + 60;
			// Angles 87..89 are redrawn as 80..84, so near-vertical launches are avoided.
			if (alpha > 86) {
				alpha = randBelowInteger(5) + 80;
			}
			time = 0;

			float tempOriX = oriX;
			if (dir == 1)
			{
				oriX = mCanvasWidth - oriX;
				alpha = 90 + (90 - alpha);
			}

			float rMaxHeight = getMaxHeight(speed, alpha);
			float rMaxLength = getMaxLength(speed, alpha);

			// tempOriX is the unmirrored offset from the launch side, so in both directions the
			// range check measures the space left to the opposite edge.
			if (rMaxHeight >= (mCanvasHeight - 5)
					|| (rMaxLength + tempOriX) >= (mCanvasWidth - 5)) {
				float newVforH = getVelocityForMaxH(mCanvasHeight - 5,
						alpha);
				float newVforL = getVelocityForMaxL(
						mCanvasWidth - 5 - tempOriX, alpha);

				if (newVforH < newVforL)
					speed = newVforH;
				else
					speed = newVforL;
			}

			// Index 12 has its own image and childIndex -1; CutObject handles it separately, so it
			// never splits.
			if (index == 12) {
				bitmap = Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(mRes,
								R.drawable.bottle), 45, 91, true);
				m_nOrgWidth = 45;
				m_nOrgHeight = 91;
				childIndex = -1;
			} else {
				// Three image families: 0-3, 4-7 and 8-11. Each cut moves one step down a chain
				// (0→1→2→3, 4→5→6→7, 8→9→10→11), and the last step has childIndex -1. Bitmaps are
				// built at design size, and m_nOrgWidth/Height keep that size for drawing and
				// rotation.
				switch (nIdx) {
				case 0:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza10), 88, 89, true);
					m_nOrgWidth = 88;
					m_nOrgHeight = 89;
					childIndex = 1;
					break;
				case 1:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza11), 45, 88, true);
					m_nOrgWidth = 45;
					m_nOrgHeight = 88;
					childIndex = 2;
					break;
				case 2:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza12), 57, 44, true);
					m_nOrgWidth = 57;
					m_nOrgHeight = 44;
					childIndex = 3;
					break;
				case 3:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza13), 34, 44, true);
					m_nOrgWidth = 34;
					m_nOrgHeight = 44;
					childIndex = -1;
					break;
				case 4:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza20), 85, 86, true);
					m_nOrgWidth = 85;
					m_nOrgHeight = 86;
					childIndex = 5;
					break;

				case 5:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza21), 44, 89, true);
					m_nOrgWidth = 44;
					m_nOrgHeight = 89;
					childIndex = 6;
					break;
				case 6:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza22), 56, 39, true);
					m_nOrgWidth = 56;
					m_nOrgHeight = 39;
					childIndex = 7;
					break;
				case 7:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza23), 31, 39, true);
					m_nOrgWidth = 31;
					m_nOrgHeight = 39;
					childIndex = -1;
					break;
				case 8:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza30), 85, 86, true);
					m_nOrgWidth = 85;
					m_nOrgHeight = 86;
					childIndex = 9;
					break;
				case 9:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza31), 44, 86, true);
					m_nOrgWidth = 44;
					m_nOrgHeight = 86;
					childIndex = 10;
					break;
				case 10:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza32), 56, 42, true);
					m_nOrgWidth = 56;
					m_nOrgHeight = 42;
					childIndex = 11;
					break;
				case 11:
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(mRes,
									R.drawable.pizza33), 27, 42, true);
					m_nOrgWidth = 27;
					m_nOrgHeight = 42;
					childIndex = -1;
					break;
				}
			}

			// pLoc.x is horizontal and pLoc.z is height above the bottom edge in y-up space;
			// pLoc.y stays 0.
			ThreePT pt = new ThreePT();
			pt.x = oriX;
			pt.y = 0;
			pt.z = 0;
			pLoc = pt;

			pRotato = new ThreePT();
			pRotato.x = 0;
			pRotato.y = 0;
			pRotato.z = 0;
		}

		/**
		 * Advances one frame and draws the item. time grows by 10 per unpaused frame, so t = time
		 * / 50 grows by 0.2. Position is x = v cos(a) t + oriX and z = v sin(a) t - g t²/2 - 3, so
		 * a fresh item starts just below height 0. While paused, nothing moves and DrawPizza draws
		 * the item faded. Example: v 73.3 and a 60 peak near t 6.5, about 32 frames in, at height
		 * ≈ 205.
		 */
		void next(boolean bPause, Canvas canvas) {
			float g = 9.8f;
			float t;

			if (!bPause) {
				// Spins 2.25 degrees per frame; only pRotato.x is used as the drawing angle.
				pRotato.x += 2.25;
				pRotato.y += 2.25;

				t = (float) (time / 50.0);

				pLoc.x = (float) (speed * Math.cos(alpha * GAME_MODE_CONSTANT.M_PI / 180)
						* t + oriX);
				pLoc.z = (float) (speed * Math.sin(alpha * GAME_MODE_CONSTANT.M_PI / 180)
						* t - g / 2 * t * t - 3);
				pLoc.y = 0;
				DrawPizza(this, canvas, bPause);
				time += 10;
			} else {
				DrawPizza(this, canvas, bPause);
			}
		}

		class ThreePT {
			float x, y, z;
		}
	}

	
	/**
	 * Swipe trail in raw screen pixels; OnDraw2D draws it without the y flip.
	 */
	public Path mPath;
	private boolean m_bTouchMove;
	private boolean m_bGamePause;

	private ArrayList<Trail> m_aryDrawLine;
	private ArrayList<Object> m_aryMoveObj;

	/**
	 * Current and previous swipe points in screen pixels. ACTION_UP resets both to (0,0), which
	 * OnDraw3D treats as no swipe.
	 */
	Point m_pCurTouchPoint;
	Point m_pointPrevTouch;

	private Bitmap m_imgBack;
	private Bitmap m_imgPause;
	private Bitmap m_imgKnife;
	private Bitmap m_imgSlice;
	private Bitmap m_imgPlus;
	private Bitmap m_imgFail;

	private Bitmap imgTotalNum1;
	private Bitmap imgTotalNum2;

	private int m_nFailMarkWidth;
	private int m_nFailMarkHeight;
	private int m_nSliceWidth;
	private int m_nSliceHeight;
	private int m_nPlusWidth;
	private int m_nPlusHeight;
	private int mPlayWidth;
	private int mPlayHeight;
	private int mMenuWidth;
	private int mMenuHeight;
	private int mRestartWidth;
	private int mRestartHeight;
	private int m_nScore;
	private int m_nLifeNum;
	private int m_nTouchNum;
	/**
	 * Frames since the last spawn; OnDraw3D spawns an item when this equals the level's interval.
	 */
	private int m_nDTime;
	private int m_nGameOverLeft;

	/**
	 * Scales a design-space width to device pixels, truncating; e.g. 46 at scale 1.5 gives 69.
	 */
	public int getScaleX(int x) {
		return (int) (x * m_rScaleX);
	}

	public int getScaleY(int y) {
		return (int) (y * m_rScaleY);
	}

	/**
	 * The order matters. mRes must be set before LoadResource, and the bitmaps must exist before
	 * their scaled sizes are read. The canvas size is converted here, so InitObject, which first
	 * runs once frames begin, sees scaled bounds. Restart runs while g_nLevel is still -1, and
	 * that is harmless because Restart only loads scores.
	 */
	public GameView(Context context, float rScaleX, float rScaleY, int nLevel) {
		m_rScaleX = rScaleX;
		m_rScaleY = rScaleY;

		mContext = context;
		mRes = context.getResources();

		LoadResource();

		m_aryEffect = null;
		m_aryFailMark = null;
		Restart();

		mPaint = new Paint();
		mPaint.setFilterBitmap(true);
		mPaint.setAntiAlias(false);

		mPath = new Path();
		mBrushPaint = new Paint();
		mBrushPaint.setAntiAlias(true);
		mBrushPaint.setDither(true);
		mBrushPaint.setColor(0xFFFF0000);
		mBrushPaint.setStyle(Paint.Style.STROKE);
		mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mBrushPaint.setStrokeWidth(8);

		g_nLevel = nLevel;

		m_nFailMarkWidth = getScaleX(m_imgFail.getWidth());
		m_nFailMarkHeight = getScaleY(m_imgFail.getHeight());

		m_nSliceWidth = getScaleX(m_imgSlice.getWidth());
		m_nSliceHeight = getScaleY(m_imgSlice.getHeight());

		m_nPlusWidth = getScaleX(m_imgPlus.getWidth());
		m_nPlusHeight = getScaleY(m_imgPlus.getHeight());

		mCanvasWidth = getScaleX(mCanvasWidth);
		mCanvasHeight = getScaleY(mCanvasHeight);

		
		mSliceMp = MediaPlayer.create(context, R.raw.wind07);
		mFireMp = MediaPlayer.create (context, R.raw.confuse);
		mFailMp = MediaPlayer.create (context, R.raw.fall1);
	}

	/**
	 * In GS_MENU nothing is drawn. Otherwise the background comes first, then the HUD and effects,
	 * then the items, which paint over the trail. With the constructor's scale, getScaleY(320)
	 * equals mCanvasHeight, so the background's flipped top is 0.
	 */
	public void GameDraw(Canvas canvas) {
		if (g_nState != GAME_MODE_CONSTANT.GS_MENU) {
			drawBitmapSpecial(canvas, m_imgBack, 0, getScaleY(320),
					mPaint, 480, 320, false, -1);
			OnDraw2D(canvas);
			OnDraw3D(canvas);
		}
	}

	/**
	 * Only later scaling calls use the new factors; sizes cached in the constructor (canvas, fail
	 * mark, slice, plus) keep the old ones.
	 */
	public void setScaleDelta(float scaleX, float scaleY)
	{
		m_rScaleX = scaleX;
		m_rScaleY = scaleY;
	}
	
	/**
	 * Every event goes to OnScreenTap first, which returns true only for the menu button; in that
	 * case the event skips OnScreenTouchMove. Otherwise OnScreenTouchMove also sees it and acts
	 * only on ACTION_MOVE.
	 */
	public boolean TouchEvent(MotionEvent event) {
		if (OnScreenTap(event))
			return true;
		else
			OnScreenTouchMove(event);

		return false;
	}

	/**
	 * Starts the clip for the given sound kind; any other value plays nothing.
	 */
	void playSE(int state) {
		switch (state) {
		case sound_type.kSound_SLICE:
			mSliceMp.start();
			break;

		case sound_type.kSound_FIRE:
			mFireMp.start();
			
			break;

		case sound_type.kSound_FALL:
			mFailMp.start();
			break;
		}
	}

	/**
	 * Decodes every image at its design size; drawBitmapSpecial scales at draw time. Each digit
	 * strip holds ten glyphs ordered 1..9 then 0. Glyph 0 is therefore cut from the end (x 180 of
	 * 200, or 153 of 170), and glyph i starts at (i - 1) times the glyph width.
	 */
	public void LoadResource() {
		Bitmap xTemp = null;

		xTemp = BitmapFactory.decodeResource(mRes, R.drawable.back);
		m_imgBack = Bitmap.createScaledBitmap(xTemp, 480, 320, true);

		m_imgPause = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(mRes, R.drawable.btnpause), 46, 46, true);
		m_imgKnife = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(mRes, R.drawable.knife), 43, 53, true);
		m_imgSlice = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(mRes, R.drawable.slice), 260, 51, true);

		m_imgPlus = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mRes,
				R.drawable.plus), 24, 28, true);
		m_imgFail = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mRes,
				R.drawable.fail), 40, 40, true);

		m_imgTrail = new Bitmap[3];
		xTemp = BitmapFactory.decodeResource(mRes, R.drawable.trail1);
		m_imgTrail[0] = Bitmap.createScaledBitmap(xTemp, 37, 13, true);
		xTemp = BitmapFactory.decodeResource(mRes, R.drawable.trail3);
		m_imgTrail[1] = Bitmap.createScaledBitmap(xTemp, 37, 13, true);
		xTemp = BitmapFactory.decodeResource(mRes, R.drawable.trail5);
		m_imgTrail[2] = Bitmap.createScaledBitmap(xTemp, 37, 13, true);

		imgTotalNum1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				mRes, R.drawable.num1), 200, 28, true);

		imgTotalNum2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				mRes, R.drawable.num2), 170, 22, true);

		int i;
		m_imgNum1 = new Bitmap[10];
		m_imgNum2 = new Bitmap[10];

		for (i = 0; i < 10; i++) {
			if (i == 0) {
				m_imgNum1[i] = Bitmap.createBitmap(imgTotalNum1, 180, 0, 20, 28);
				m_imgNum2[i] = Bitmap.createBitmap(imgTotalNum2, 153, 0, 17, 22);
			} else {
				m_imgNum1[i] = Bitmap.createBitmap(imgTotalNum1, (i - 1) * 20, 0, 20, 28);
				m_imgNum2[i] = Bitmap.createBitmap(imgTotalNum2, (i - 1) * 17, 0, 17, 22);
			}
		}

		m_imgPEffect = new Bitmap[3];
		m_imgSEffect = new Bitmap[3];

		for (i = 0; i < 3; i++) {
			// Reads the drawables with ids e05, e05 + 1 and e05 + 2, so it depends on those ids
			// being consecutive.
			xTemp = BitmapFactory.decodeResource(mRes, R.drawable.e05 + i);
			m_imgPEffect[i] = Bitmap.createScaledBitmap(xTemp, 480, 320,
					true);
		}
		xTemp = BitmapFactory.decodeResource(mRes, R.drawable.e_3);
		m_imgSEffect[0] = Bitmap.createScaledBitmap(xTemp, 480, 320, true);

		xTemp = BitmapFactory.decodeResource(mRes, R.drawable.e_8);
		m_imgSEffect[1] = Bitmap.createScaledBitmap(xTemp, 480, 320, true);

		xTemp = BitmapFactory.decodeResource(mRes, R.drawable.e_9);
		m_imgSEffect[2] = Bitmap.createScaledBitmap(xTemp, 480, 320, true);
	}

	/**
	 * Does the same reset as Restart but ends in GS_MENU, so GameDraw draws nothing until the
	 * state changes.
	 */
	void InitGame() {
		m_nScore = 0;
		m_nLifeNum = 3;

		m_bTouchMove = false;
		m_bGamePause = false;

		if (m_aryEffect == null)
			m_aryEffect = new ArrayList<Effect>();
		m_aryEffect.clear();

		if (m_aryFailMark == null)
			m_aryFailMark = new ArrayList<FailMark>();
		m_aryFailMark.clear();


		if (m_aryMoveObj == null)
			m_aryMoveObj = new ArrayList<Object>();
		m_aryMoveObj.clear();

		if (m_nBestScore == null) {
			m_nBestScore = new int[3];
		}

		m_pCurTouchPoint = new Point();
		m_pointPrevTouch = new Point();
		m_nTouchNum = 0;
		m_nDTime = 0;
		nGameOverHold = 0;

		loadGameSet();
		g_nState = GAME_MODE_CONSTANT.GS_MENU;
	}

	/**
	 * Starts a new round: 3 lives, score 0, no items, effects or marks, spawn counter 0, and state
	 * GS_GAMESTART. Best scores are reloaded from storage.
	 */
	void Restart() {
		m_nScore = 0;
		m_nLifeNum = 3;

		m_bTouchMove = false;
		m_bGamePause = false;

		if (m_aryEffect == null)
			m_aryEffect = new ArrayList<Effect>();
		m_aryEffect.clear();

		if (m_aryFailMark == null)
			m_aryFailMark = new ArrayList<FailMark>();
		m_aryFailMark.clear();


		if (m_aryMoveObj == null)
			m_aryMoveObj = new ArrayList<Object>();
		m_aryMoveObj.clear();

		if (m_nBestScore == null) {
			m_nBestScore = new int[3];
		}

		g_nState = GAME_MODE_CONSTANT.GS_GAMESTART;

		m_pCurTouchPoint = new Point();
		m_pointPrevTouch = new Point();
		m_nTouchNum = 0;
		m_nDTime = 0;
		nGameOverHold = 0;

		loadGameSet();
	}

	/**
	 * The same flip converts both ways between y-up game space and y-down screen space; at height
	 * 320, y 300 maps to 20 and back.
	 */
	private int ConvertScreenCoordinateY(int realY) {
		return mCanvasHeight - realY;
	}
	
	private float ConvertRealCoordinateY(float screenY) {
		return mCanvasHeight - screenY;
	}

	/**
	 * Draws bmp with its top-left at (left, top), where top is in y-up space and is flipped to
	 * screen space. The canvas is scaled by the device factors (both by X when bSameScale, which
	 * keeps the aspect). It is then rotated by rRotato degrees about the centre of the nWidth x
	 * nHeight design size. A value of -1 means no rotation, so an angle of exactly -1 cannot be
	 * drawn. save/restore keeps the transform local to this call.
	 */
	private void drawBitmapSpecial(Canvas canvas, Bitmap bmp, int left,
			int top, Paint p, int nWidth, int nHeight, boolean bSameScale,
			float rRotato) {

		int scaleTop = ConvertScreenCoordinateY(top);

		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.translate(left, scaleTop);

		if (bSameScale) {
			canvas.scale(m_rScaleX, m_rScaleX);
		} else {
			canvas.scale(m_rScaleX, m_rScaleY);
		}

		if (rRotato != -1) {
			canvas.rotate(rRotato, nWidth / 2, nHeight / 2);
		}

		canvas.drawBitmap(bmp, mMatrix, p);
		canvas.restore();

	}

	/**
	 * Draws in screen pixels with plain Rects, without the y flip. Each character's byte minus 48
	 * ('0') picks a glyph; score 205 draws glyphs 2, 0 and 5 at x 140, 160 and 180 at scale 1.
	 */
	void OnDrawScore(Canvas canvas) {
		
		  
		String str = String.valueOf(m_nScore);
		byte[] array = str.getBytes();

		int fx = getScaleX(140);
		int fy = getScaleY(10);

		int dx = getScaleX(20);
		int dy = getScaleY(28);

		for (int i = 0; i < array.length; i++) {
			canvas.drawBitmap(m_imgNum1[array[i] - 48], null, new Rect(dx * i
					+ fx, fy, (i + 1) * dx + fx, fy + dy), null);
		}
		
		 

	}

	/**
	 * Works like OnDrawScore, using the smaller glyphs and the current level's best; g_nLevel must
	 * be 0..2 here.
	 */
	void OnDrawBestScore(Canvas canvas) {
		String str = String.valueOf(m_nBestScore[g_nLevel]);
		byte[] array = str.getBytes();
		
		 

		int fx = getScaleX(Coordinate.Bestscore_start_x);
		int fy = getScaleY(55);

		int dx = getScaleX(17);
		int dy = getScaleY(22);

		for (int i = 0; i < array.length; i++) {
			canvas.drawBitmap(m_imgNum2[array[i] - 48], null, new Rect(dx * i
					+ fx, fy, (i + 1) * dx + fx, fy + dy), null);
		}

		
		 
	}

	/**
	 * Draws and ages each Effect once per frame. It walks backwards so that removals do not shift
	 * entries not yet visited. Both branches choose one of three images by index / 7, so frames
	 * 0-6, 7-13 and 14-20 each show a different image.
	 */
	public void DrawEffect(Canvas canvas) {
		int i, nSEffectWidth, nSEffectHeight;

		ArrayList<Effect> ary = m_aryEffect;
		Effect pEffect;

		for (i = ary.size() - 1; i >= 0; i--) {
			pEffect = ary.get(i);

			// The -1000 sentinel comes from cutting item 12: a full-screen sequence centred on the
			// canvas that ends the round.
			if (pEffect.alpha == -1000) {
				nSEffectWidth = getScaleX(480);
				nSEffectHeight = getScaleY(320);
				
				 
				drawBitmapSpecial(
						canvas,
						m_imgSEffect[pEffect.index / 7],
						(mCanvasWidth / 2 - (nSEffectWidth) / 2),
						(mCanvasHeight / 2 + (nSEffectHeight) / 2),
						mPaint, 480, 320, false, -1);				
				 

				// pEffect is the same instance, so the checks below see the incremented index.
				m_aryEffect.get(i).index++;

				// After 20 frames the game switches to GS_GAMEOVER; returning skips the remaining
				// effects for this frame.
				if (pEffect.index == 20) {
					m_aryEffect.remove(i);
					g_nState = GAME_MODE_CONSTANT.GS_GAMEOVER;
					Bitmap xTempBmp = BitmapFactory.decodeResource(
							mRes, R.drawable.gameover);
					m_imgGameOver = Bitmap.createScaledBitmap(xTempBmp,
							419, 76, true);

					m_nGameOverLeft = (mCanvasWidth / 2)
							- (getScaleX(419) / 2);
					g_nGameOverFrame = 0;
					return;
				}
			} else {
				int nPEffectHeight = getScaleY(m_imgPEffect[pEffect.index / 7]
						.getHeight());
				int nPEffectWidth = getScaleX(m_imgPEffect[pEffect.index / 7]
						.getWidth());

				int x = (pEffect.ptCenter.x - nPEffectWidth / 2);
				// Subtracting the frame count lowers the burst by one scaled pixel per frame in
				// y-up space.
				int y = (pEffect.ptCenter.y + nPEffectHeight / 2 - getScaleY(pEffect.index));
				
				 
				drawBitmapSpecial(canvas,
						m_imgPEffect[pEffect.index / 7], x, y, mPaint,
						480, 320, false, -1);				
				 

				m_aryEffect.get(i).index++;
				// After the increment, index < 8 holds for the first seven frames, which draw the
				// slash image rotated to the swipe angle.
				if (pEffect.index < 8) {
					int effectX = (pEffect.ptCenter.x - m_nSliceWidth / 2);
					int effectY = pEffect.ptCenter.y + m_nSliceHeight / 2;

					drawBitmapSpecial(canvas,
							m_imgSlice,
							effectX,
							effectY - getScaleY(20),
							mPaint,
							260,
							51,
							false,
							(float) pEffect.alpha);
				}
			}

			// Shows "+bonus" for 14 frames. For 4 of every 6 frames the pair shifts 10 design
			// pixels right, which makes it jitter. bonus is 1 or 3 and also serves as the glyph
			// index.
			if (pEffect.bonus > 0 && pEffect.index < 15) {
				int nNumWidth = getScaleX(20);
				if ((pEffect.index % 6) < 2) {
					drawBitmapSpecial(canvas,
							m_imgPlus,
							pEffect.ptCenter.x - m_nPlusWidth / 2,
							pEffect.ptCenter.y + m_nPlusHeight / 2 - getScaleY(5),
							mPaint, 24, 28, false, -1);
					drawBitmapSpecial(canvas, m_imgNum1[pEffect.bonus],
							pEffect.ptCenter.x - nNumWidth / 2 + getScaleX(20),
							pEffect.ptCenter.y + m_nPlusHeight / 2 - getScaleY(5),
							mPaint, 20, 28, false, -1);
				} else {
					drawBitmapSpecial(canvas,
							m_imgPlus,
							pEffect.ptCenter.x - m_nPlusWidth / 2 + getScaleX(10),
							pEffect.ptCenter.y + m_nPlusHeight / 2 - getScaleY(5),
							mPaint, 24, 28, false, -1);
					drawBitmapSpecial(canvas, m_imgNum1[pEffect.bonus],
							pEffect.ptCenter.x - nNumWidth / 2 + getScaleX(30),
							pEffect.ptCenter.y + m_nPlusHeight / 2 - getScaleY(5),
							mPaint, 20, 28, false, -1);
				}
			}

			if (pEffect.index == 20)
				m_aryEffect.remove(i);
		}
	}
	
	/**
	 * Centres the image on pLoc: it subtracts half the scaled width from x and adds half the
	 * scaled height to the y-up top. Paused items are drawn at half alpha and without rotation.
	 */
	private void DrawPizza(Object mCurObj, Canvas canvas, boolean bPause) {
		
		if (!bPause) {

			drawBitmapSpecial(
					canvas,
					mCurObj.bitmap,
					(int) (mCurObj.pLoc.x) - getScaleX(mCurObj.m_nOrgWidth) / 2,
					((int) mCurObj.pLoc.z + getScaleY(mCurObj.m_nOrgHeight) / 2),
					mPaint, mCurObj.m_nOrgWidth, mCurObj.m_nOrgHeight,
					true, mCurObj.pRotato.x);			 
		} else {
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(false);
			paint.setAlpha(128);
			drawBitmapSpecial(
					canvas,
					mCurObj.bitmap,					
					(int) (mCurObj.pLoc.x) - getScaleX(mCurObj.m_nOrgWidth) / 2,
					((int) mCurObj.pLoc.z + getScaleY(mCurObj.m_nOrgHeight) / 2),
					paint, mCurObj.m_nOrgWidth, mCurObj.m_nOrgHeight,
					true, -1);
		}
	}

	/**
	 * While the game runs, this frees the pause-menu bitmaps that DrawPlayButton rebuilds every
	 * paused frame. It then draws the pause button, one knife per remaining life stepping left,
	 * the effects, the trail in a random colour and the fail marks. While paused, only the
	 * translucent buttons are drawn. The game-over banner is handled in both cases.
	 */
	private void OnDraw2D(Canvas canvas) {

		OnDrawScore(canvas);
		OnDrawBestScore(canvas);

		if (!m_bGamePause) {

			if (m_imgPlay != null)
				m_imgPlay.recycle();
			if (m_imgMenu != null)
				m_imgMenu.recycle();
			if (m_imgRestart != null)
				m_imgRestart.recycle();


			drawBitmapSpecial(
					canvas,
					m_imgPause,
					getScaleX(Coordinate.PauseBtn_left),
					getScaleY(Coordinate.PauseBtn_top),
					mPaint,
					46,
					46,
					true,
					-1);			 

			int i;
			// m_nLifeNum reaches -1 at game over, and then no knife is drawn.
			for (i = 0; i < m_nLifeNum; i++) {
				
				 
				drawBitmapSpecial(
						canvas,
						m_imgKnife,
						getScaleX(Coordinate.Knife_x - i * Coordinate.Knife_step_x),
						getScaleY(Coordinate.Knife_y),
						mPaint,
						43,
						53,					 
						false, -1);			
				 
			}

			DrawEffect(canvas);

			int nRandCol = (int) Math.round(Math.random() * 100) % 7;
			mBrushPaint.setColor(mRandColArray[nRandCol]);


			canvas.drawPath(mPath, mBrushPaint);

			// Each mark switches between 3 pixels left and 5 pixels right of centre every three
			// frames, and is removed once its counter passes 20.
			for (i = m_aryFailMark.size() - 1; i >= 0; i--) {
				FailMark p = m_aryFailMark.get(i);

				if (p.index % 6 < 3) {
					drawBitmapSpecial(canvas,
							m_imgFail,
							p.ptCenter.x - m_nFailMarkWidth / 2 - getScaleX(3),
							p.ptCenter.y,
							mPaint, 40, 40, true, -1);
				} else {
					drawBitmapSpecial(canvas,
							m_imgFail,
							p.ptCenter.x - m_nFailMarkWidth / 2 + getScaleX(5),
							p.ptCenter.y,
							mPaint, 40, 40, true, -1);
				}

				m_aryFailMark.get(i).index++;

				if (p.index > 20)
					m_aryFailMark.remove(i);
			}
		} else {
			DrawPlayButton(canvas);
		}

		// The banner rises from the bottom while 2 × frame (scaled) stays at or below the centred
		// top; at height 320 that is frames 0..61. It then rests centred. After 5 resting frames
		// the best score is saved and Restart begins a new round, which also resets the hold
		// counter.
		if (g_nState == GAME_MODE_CONSTANT.GS_GAMEOVER) {
			int nGameOverHeight = getScaleY(76);
			int change = nGameOverHeight / 2;
			
			if (getScaleY(g_nGameOverFrame * 2) <= (mCanvasHeight / 2 - change)) {				
				drawBitmapSpecial(
						canvas,
						m_imgGameOver,
						m_nGameOverLeft,
						getScaleY(g_nGameOverFrame * 3),
						mPaint, 419, 76, false, -1);
				g_nGameOverFrame++;
			} else {			 
				drawBitmapSpecial(
						canvas,
						m_imgGameOver,
						m_nGameOverLeft,
						(int)ConvertRealCoordinateY((mCanvasHeight / 2 - change)),
						mPaint, 419, 76, false, -1);
				nGameOverHold++;
				if (nGameOverHold >= 5) {
					g_nGameOverFrame = 0;

					if (m_imgGameOver != null)
						m_imgGameOver.recycle();
					saveGameSet();
					Restart();
				}
			}
		}
	}

	/**
	 * Maps a draw of 0..9 to the start types 0, 1, 2, 4, 5, 6, 8, 9, 10 and 12. The smallest
	 * pieces 3, 7 and 11 therefore appear only from cuts, and type 12 has a one-in-ten chance.
	 */
	private void AddMoveObject() {
		int nIndex = randBelowInteger(10);
		if (nIndex == 9) {
			nIndex = 12;
		} else if (nIndex >= 6) {
			nIndex = nIndex + 2;
		} else if (nIndex >= 3) {
			nIndex += 1;
		}

		Object pObj = new Object();
		pObj.InitObject(nIndex);

		m_aryMoveObj.add(pObj);
	}

	/**
	 * Runs each frame except in GS_GAMEOVER. It moves and draws every item, removes those that
	 * drop below the bottom limit, hit-tests the latest swipe segment and spawns new items on a
	 * timer. Walking backwards keeps removals and the pieces CutObject appends from disturbing
	 * entries not yet visited.
	 */
	private void OnDraw3D(Canvas canvas) {

		if (g_nState != GAME_MODE_CONSTANT.GS_GAMEOVER) {
			Object pObj;

			int i;
			for (i = m_aryMoveObj.size() - 1; i >= 0; i--) {
				pObj = m_aryMoveObj.get(i);
				if (pObj.bitmap != null) {
					pObj.next(m_bGamePause, canvas);

					if (pObj.pLoc.z < getScaleY(Coordinate.Pizza_bottom_limit)) {
					 
						// Only a whole item (not index 12 and not a piece) costs a life. Lives
						// start at 3, so the fourth such miss takes m_nLifeNum to -1 and ends the
						// round.
						if (pObj.index != 12 && !pObj.bCut) {
							playSE(sound_type.kSound_FALL);

							Point pt = new Point();
							pt.x = (int) pObj.pLoc.x;
							pt.y = m_nFailMarkHeight;

							// Keeps the mark at least one mark width away from either side.
							if (pt.x > mCanvasWidth - m_nFailMarkWidth) {
								pt.x = mCanvasWidth - m_nFailMarkWidth;
							} else if (pt.x < m_nFailMarkWidth) {
								pt.x = m_nFailMarkWidth;
							}

							FailMark pFail = new FailMark();
							pFail.initWithCenter(pt);
							m_aryFailMark.add(pFail);
							 

							m_nLifeNum--;
							if (m_nLifeNum < 0) {
								m_imgGameOver = Bitmap
										.createScaledBitmap(
												BitmapFactory
														.decodeResource(
																mRes,
																R.drawable.gameover),
												419, 76, true);

								m_nGameOverLeft = (mCanvasWidth / 2)
										- (getScaleX(419) / 2);
								g_nState = GAME_MODE_CONSTANT.GS_GAMEOVER;
								g_nGameOverFrame = 0;
							}
						}

						// Each item holds its own bitmap created by InitObject, so the bitmap is
						// recycled before the item is removed.
						m_aryMoveObj.get(i).bitmap.recycle();
						m_aryMoveObj.remove(i);
					} else if (m_bTouchMove && !m_bGamePause) {
						// The hit box is a square whose side is the larger scaled dimension,
						// centred on the item and flipped to screen space to match the touch
						// points. Example: an 88x89 image at scale 1, centred at x 200 and height
						// 150 on a 320-high canvas, gives left 156, top 126, right 244 and bottom
						// 215.
						Rect rcObject = new Rect();

						int nAddX = (int) pObj.pLoc.x;
						int nAddY = (int) pObj.pLoc.z;

						float w = getScaleX(pObj.bitmap.getWidth());
						float h = getScaleY(pObj.bitmap.getHeight());

						int nSide;
						if (w > h)
							nSide = (int) w;
						else
							nSide = (int) h;

						rcObject.left = nAddX - nSide / 2;
						rcObject.top = ConvertScreenCoordinateY(nAddY + nSide / 2);
						rcObject.right = nAddX + nSide / 2;
						rcObject.bottom = rcObject.top + nSide;

						// (0,0) marks no active swipe; a point with either coordinate 0 is skipped
						// as well.
						if (m_pointPrevTouch.x != 0 && m_pointPrevTouch.y != 0) {
							if (TestPizzaTouch(rcObject, m_pointPrevTouch,
									m_pCurTouchPoint)) {

								// Moving the previous point up to the current one uses up the
								// segment, and the break ends the loop, so at most one item is cut
								// per frame.
								CutObject(pObj, i);
								m_pointPrevTouch.x = m_pCurTouchPoint.x;
								m_pointPrevTouch.y = m_pCurTouchPoint.y;

								break;
							}
						}
					}
				}
			}

			if (!m_bGamePause) {
				// Spawns an item every pizza_interval - 10 × level frames; the equality test
				// relies on m_nDTime starting at 0 and rising by one.
				if (m_nDTime == Game_Threshold.pizza_interval - g_nLevel * 10) {
					AddMoveObject();
					m_nDTime = 0;
				}

				m_nDTime++;
			}
		}
	}

	/**
	 * Returns true if either endpoint lies in PizzaRect. Otherwise it steps x one pixel at a time
	 * from firstP toward secondP and tests the point on the line at each x. When both x values are
	 * equal the loop body never runs, so a vertical segment is tested only at its ends. Each call
	 * also writes both points to the error log.
	 */
	private boolean TestPizzaTouch(Rect PizzaRect, Point firstP, Point secondP) {
		int tmpX, tmpY;

		Log.e("LMA", "1:" + firstP.x + "_" + firstP.y + "2:" + secondP.x + "_"
				+ secondP.y);

		if (PizzaRect.contains(firstP.x, firstP.y)
				|| PizzaRect.contains(secondP.x, secondP.y)) {
			return true;
		} else {
			int nStep = 1;

			if (firstP.x < secondP.x) {
				for (tmpX = firstP.x + 1; tmpX <= secondP.x; tmpX += nStep) {
					tmpY = GetYBetweenTwoPoint(tmpX, firstP, secondP);
					if (PizzaRect.contains(tmpX, tmpY)) {
						return true;
					}
				}

			} else {
				for (tmpX = firstP.x - 1; tmpX >= secondP.x; tmpX -=nStep) {
					tmpY = GetYBetweenTwoPoint(tmpX, firstP, secondP);
					if (PizzaRect.contains(tmpX, tmpY)) {
						return true;
					}
				}
			}

		}

		return false;
	}

	/**
	 * Linear interpolation in float: start (0,0), end (10,5) and x 4 give 2. Callers never pass
	 * equal x values, which would divide by zero.
	 */
	private int GetYBetweenTwoPoint(int x, Point start, Point end) {
		return (int) (((float) (end.y - start.y) / (float) (end.x - start.x))
				* (x - start.x) + start.y);
	}

	/**
	 * Returns 0..nLimit-1 from a rounded value of 0..10000; nLimit must be positive, or the modulo
	 * throws ArithmeticException.
	 */
	private int randBelowInteger(int nLimit) {
		double randD = Math.random();
		int randI = (int) Math.round(randD * 10000);

		return (randI % nLimit);
	}

	/**
	 * Cuts the item at position index in m_aryMoveObj. The cut point is the midpoint of the swipe
	 * segment, flipped into y-up space. Item 12 is removed with the full-screen effect that ends
	 * the round. An item with a child type is replaced by two child pieces and scores 1. A piece
	 * cut again adds 1 more, or 3 more when it yields a smallest piece. Smallest pieces
	 * (childIndex -1) are left as they are.
	 */
	private void CutObject(Object pObj, int index) {
		Point pt = new Point();
		pt.x = (m_pointPrevTouch.x + m_pCurTouchPoint.x) / 2;
		pt.y = (m_pointPrevTouch.y + m_pCurTouchPoint.y) / 2;
		pt.y = (int) ConvertRealCoordinateY(pt.y);
		if (pObj.index == 12) {
			m_aryMoveObj.get(index).bitmap.recycle();
			m_aryMoveObj.remove(index);

			Effect pEffect = new Effect();
			pEffect.initWithCenter(pt, -1000, 0);
			m_aryEffect.add(pEffect);

			playSE(sound_type.kSound_FIRE);
		} else {
			int childIndex = pObj.childIndex;
			
			if (childIndex != -1) {
				m_aryMoveObj.get(index).bitmap.recycle();
				m_aryMoveObj.remove(index);

				playSE(sound_type.kSound_SLICE);
				
				 
				double alpha = getAlphaBetweenTwoPoint(
						m_pointPrevTouch.x,
						m_pointPrevTouch.y,
						m_pCurTouchPoint.x, 
						m_pCurTouchPoint.y);

				int nBonus = 0;

				// Example: cutting a type 2 piece (child 3) adds 3 + 1 = 4, while cutting a whole
				// type 0 adds only 1.
				if (pObj.bCut) {
					if (childIndex == 3 || childIndex == 7 || childIndex == 11) {
						nBonus = 3;
					} else {
						nBonus = 1;
					}
					m_nScore += nBonus;
				}
				
				Effect pEffect = new Effect();
				pEffect.initWithCenter(pt, alpha, nBonus);
				m_aryEffect.add(pEffect);
				 

				m_nScore++;

				// The offset is 0.3, 0.4 or 0.5, and the two pieces get opposite signs, so one
				// outpaces the other.
				float fSpeedOffset = (float) (0.3 + randBelowInteger(3) / 10.0);

				Object pObj1 = new Object();
				pObj1.InitObject(childIndex);
				pObj1.speed = pObj.speed
						+ (pObj.alpha < 90 ? -fSpeedOffset : fSpeedOffset);
				// Angles of 84..89 and 90..95 send the two pieces up almost vertically and
				// slightly apart. Both keep the parent's time, so next() evaluates their arcs at
				// the same t. Their x starts at the parent's x plus v cos(a) t, which is small at
				// these angles.
				pObj1.alpha = randBelowInteger(6) + 180 - 96;
				pObj1.oriX = pObj.pLoc.x;
				pObj1.time = pObj.time;
				// The extra spin keeps the two pieces from being drawn in the same orientation.
				pObj1.pRotato.x = pObj.pRotato.x + 60;
				pObj1.pRotato.y = pObj.pRotato.y + 180;
				pObj1.pRotato.z = pObj.pRotato.z + 90;
				pObj1.bCut = true;

				m_aryMoveObj.add(pObj1);

				Object pObj2 = new Object();
				pObj2.InitObject(childIndex);
				pObj2.speed = pObj.speed
						+ (pObj.alpha < 90 ? fSpeedOffset : -fSpeedOffset);
				pObj2.alpha = randBelowInteger(6) + 180 - 90;
				pObj2.oriX = pObj.pLoc.x;
				pObj2.time = pObj.time;
				pObj2.pRotato.x = pObj.pRotato.x;
				pObj2.pRotato.y = pObj.pRotato.y;
				pObj2.bCut = true;

				m_aryMoveObj.add(pObj2);
			}
		}
	}

	/**
	 * Gives the angle in degrees of the segment from (x1, y1) to (x2, y2) in screen space.
	 * Leftward segments subtract 180, so results lie in (-270, 90]. Example: (0,0) to (10,10)
	 * gives 45, and (10,0) to (0,10) gives -45 - 180 = -225, the same direction as 135. Equal x
	 * values give ±90 through an infinite slope, or NaN when the points are equal.
	 */
	double getAlphaBetweenTwoPoint(double x1, double y1, double x2, double y2) {
		double alpha;

		alpha = Math.atan((y2 - y1) / (x2 - x1)) * 180 / GAME_MODE_CONSTANT.M_PI;

		if (x2 < x1) {
			alpha -= 180;
		}

		return alpha;
	}

	/**
	 * Rebuilds the three button bitmaps every paused frame (OnDraw2D recycles them once play
	 * resumes). It also records their scaled sizes, which OnScreenTap uses for its hit rectangles;
	 * until this has run once, those sizes are 0.
	 */
	public void DrawPlayButton(Canvas canvas) {
		Bitmap xTempBmp = BitmapFactory.decodeResource(mRes,
				R.drawable.btnplay);
		m_imgPlay = Bitmap.createScaledBitmap(xTempBmp, 100, 98, true);

		m_imgRestart = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				mRes, R.drawable.btnrestart), 100, 98, true);
		m_imgMenu = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mRes,
				R.drawable.btnmenu), 46, 46, true);


		mPlayWidth = getScaleX(100);
		mPlayHeight = getScaleY(98);

		mMenuWidth = getScaleX(46);
		mMenuHeight = getScaleY(46);

		mRestartWidth = getScaleX(100);
		mRestartHeight = getScaleY(98);

		Paint s = new Paint();
		s.setFilterBitmap(true);
		s.setAntiAlias(false);
		s.setAlpha(128);
		drawBitmapSpecial(canvas,
				m_imgPlay,
				getScaleX(Coordinate.PlayBtn_left),
				getScaleY(Coordinate.PlayBtn_top),
				s, 100, 98, true, -1);
		drawBitmapSpecial(canvas,
				m_imgRestart,
				getScaleX(Coordinate.RestartBtn_left),
				getScaleY(Coordinate.RestartBtn_top),
				s, 100, 98, true, -1f);
		drawBitmapSpecial(canvas,
				m_imgMenu,
				getScaleX(Coordinate.MenuBtn_left),
				getScaleY(Coordinate.MenuBtn_top),
				s, 46, 46, true, -1f);

	}

	/**
	 * ACTION_DOWN starts a new trail and swipe at the touch point, then checks the buttons. While
	 * running, only the pause button counts, and it is ignored in GS_GAMEOVER. While paused, the
	 * play, restart and menu buttons count; restart saves the best score first. Button tops are
	 * y-up design values flipped to screen space to match the touch. ACTION_UP ends the swipe and
	 * clears both points to (0,0). Only the menu button returns true.
	 */
	private boolean OnScreenTap(MotionEvent event) {
		Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			mPath.reset();
			mPath.moveTo(point.x, point.y);
			mX = point.x;
			mY = point.y;

			m_bTouchMove = true;
			m_nTouchNum++;

			m_pCurTouchPoint.x = point.x;
			m_pCurTouchPoint.y = point.y;
			m_pointPrevTouch.x = point.x;
			m_pointPrevTouch.y = point.y;


			if (!m_bGamePause) {
				Rect rcPause;

				int nPauseWidth = getScaleX(46);
				int nPauseHeight = getScaleY(46);

				int x1 = getScaleX(Coordinate.PauseBtn_left);
				int y1 = ConvertScreenCoordinateY(getScaleY(Coordinate.PauseBtn_top));

				int x2 = x1 + nPauseWidth;
				int y2 = y1 + nPauseHeight;

				rcPause = new Rect(x1, y1, x2, y2);

				if (RectContainsPointer(rcPause, point) && (g_nState != GAME_MODE_CONSTANT.GS_GAMEOVER)) {
					m_bGamePause = true;
				}
			} else {

				int pl = getScaleX(Coordinate.PlayBtn_left);
				int pt = ConvertScreenCoordinateY(getScaleY(Coordinate.PlayBtn_top));
				int pr = pl + mPlayWidth;
				int pb = pt + mPlayHeight;

				int rl = getScaleX(Coordinate.RestartBtn_left);
				int rt = ConvertScreenCoordinateY(getScaleY(Coordinate.RestartBtn_top));
				int rr = rl + mRestartWidth;
				int rb = rt + mRestartHeight;

				int ml = getScaleX(Coordinate.MenuBtn_left);
				int mt = ConvertScreenCoordinateY(getScaleY(Coordinate.MenuBtn_top));
				int mr = ml + mMenuWidth;
				int mb = mt + mMenuHeight;

				if (RectContainsPointer(new Rect(pl, pt, pr, pb), point)) {
					m_bGamePause = false;

				} else if (RectContainsPointer(new Rect(rl, rt, rr, rb), point)) {
					saveGameSet(); 

					Restart();

					m_bGamePause = false;
				} else if (RectContainsPointer(new Rect(ml, mt, mr, mb), point)) {
					g_nState = GAME_MODE_CONSTANT.GS_MENU;
					m_bGamePause = true;

					InitGame();
					return true;
				}
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			m_bTouchMove = false;
			mPath.reset();

			m_nTouchNum = 0;

			m_pCurTouchPoint.x = 0;
			m_pCurTouchPoint.y = 0;
			m_pointPrevTouch.x = 0;
			m_pointPrevTouch.y = 0;

		}
		return false;
	}

	/**
	 * Handles ACTION_MOVE outside the menu. The trail gains a segment only after a move of at
	 * least 4 pixels on either axis, and it restarts from the current point once it holds six
	 * segments. The swipe points shift on every move event regardless of that threshold, so
	 * OnDraw3D always tests the latest segment.
	 */
	private void OnScreenTouchMove(MotionEvent event) {

		if (g_nState != GAME_MODE_CONSTANT.GS_MENU && event.getAction() == MotionEvent.ACTION_MOVE) {
			Point pt = new Point();
			pt.x = (int) event.getX();
			pt.y = (int) event.getY();

			float dx = Math.abs(pt.x - mX);
			float dy = Math.abs(pt.y - mY);

			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

				if (mPathDataCnt > 5) {
					mPath.reset();
					mPath.moveTo(pt.x, pt.y);
					mPathDataCnt = 0;
				} else {
					mPath.lineTo(pt.x, pt.y);
					mPathDataCnt++;
				}

				mX = pt.x;
				mY = pt.y;
			}


			m_bTouchMove = true;
			m_nTouchNum++;

			m_pointPrevTouch.x = m_pCurTouchPoint.x;
			m_pointPrevTouch.y = m_pCurTouchPoint.y;
			m_pCurTouchPoint.x = pt.x;
			m_pCurTouchPoint.y = pt.y;
			
			pt.y = (int)ConvertRealCoordinateY(pt.y);
		}
	}

	private boolean RectContainsPointer(Rect rect, Point pt) {
		return rect.contains(pt.x, pt.y);
	}

	/**
	 * Loads the three per-level bests from the "score" preferences, using 0 for missing keys.
	 */
	private boolean loadGameSet() {
		m_nBestScore[0] = 0;
		m_nBestScore[1] = 0;
		m_nBestScore[2] = 0;

		SharedPreferences p = mContext.getSharedPreferences("score", Context.MODE_PRIVATE);
		m_nBestScore[0] = p.getInt(GAME_MODE_CONSTANT.easy_level_str, 0);
		m_nBestScore[1] = p.getInt(GAME_MODE_CONSTANT.middle_level_str, 0);
		m_nBestScore[2] = p.getInt(GAME_MODE_CONSTANT.hard_level_str, 0);
		return true;
	}

	/**
	 * Raises the current level's best if this score beat it, then writes all three bests; commit
	 * writes synchronously. g_nLevel must be 0..2.
	 */
	private boolean saveGameSet() {
		if (m_nBestScore[g_nLevel] < m_nScore) {
			m_nBestScore[g_nLevel] = m_nScore;
		}

		SharedPreferences p = mContext.getSharedPreferences("score", Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = p.edit();
		ed.putInt(GAME_MODE_CONSTANT.easy_level_str, m_nBestScore[0]);
		ed.putInt(GAME_MODE_CONSTANT.middle_level_str, m_nBestScore[1]);
		ed.putInt(GAME_MODE_CONSTANT.hard_level_str, m_nBestScore[2]);
		ed.commit();
		return true;
	}

	/**
	 * Only requests garbage collection; it releases nothing directly.
	 */
	public void FreeMemory() {
		System.gc();
	}
}
