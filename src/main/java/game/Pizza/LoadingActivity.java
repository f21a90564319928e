/*
 * Shows the loading layout, then, when a message delayed by 2000 ms arrives, closes itself and
 * opens DrawActivity.
 */
package game.Pizza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import game.CookieMadnessPro.R;

public class LoadingActivity extends Activity {
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loding);
		
		// Created on the main thread, so its messages are handled there, where starting an
		// activity is allowed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				startMenuActivity();
			}
		};
		handler.sendMessageDelayed(handler.obtainMessage(), 2000);
	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay ends does not open the game screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public void startMenuActivity(){
		 System.gc();
		 // Finishing first keeps the loading screen off the back stack, so Back from the game does
		 // not return to it.
		 finish();
		 Intent intent = new Intent(this, DrawActivity.class);
		 startActivity(intent);
     
	}     
}
