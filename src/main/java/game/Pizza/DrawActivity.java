/*
 * Builds the game screen: measures the display, turns its size into horizontal and vertical scale
 * factors against the 480x320 design space, creates a DrawView with them and hands every touch on
 * that view to it.
 */
package game.Pizza;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class DrawActivity extends Activity implements View.OnTouchListener {

	private DrawView mView = null;
	int gameLevel = -1;
	
    float m_rScaleX;
    float m_rScaleY;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must run before the view is built, because MenuView converts its hit rects to pixels
        // once, in its constructor.
        GetResolution();

		mView = new DrawView(this, m_rScaleX, m_rScaleY);
		setContentView(mView);
		mView.setOnTouchListener(this);
		mView.setVisibility(View.VISIBLE);
	}
	
    private void GetResolution() {
        final DisplayMetrics displayMetrics = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        int nWidth = displayMetrics.widthPixels;
        int nHeight = displayMetrics.heightPixels;
                
        // An 800x480 display gives 1.67 across and 1.5 down, so the two axes can stretch by
        // different amounts.
        m_rScaleX    = (float)nWidth/480;
        m_rScaleY    = (float)nHeight/320;
    }
		
	public boolean onTouch(View v, MotionEvent event) {

		mView.onTouch(v, event);
		return true;
	}
}
