package game.Pizza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Start command: runs the game on Robolectric, the phone here, as a launcher would start it, and
 * writes what the screen shows to target/screen.png. Run it with mvn -q test -Dtest=Play.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {

	/** The host's part: on a phone the sound files let MediaPlayer.create return a player. */
	static void registerMedia() {
		// Every sound source reports a duration of 100 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@Test
	public void play() throws Exception {
		registerMedia();
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		// 2000 ms is the loading screen's delay before it starts DrawActivity.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(loading).getNextStartedActivity();
		// Robolectric does not follow the intent, so the activity is built from it here.
		DrawActivity game = Robolectric.buildActivity(DrawActivity.class, next).setup().get();

		// The decor view has its size after setup, and the picture is made to match it.
		View screen = game.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory. The target directory must already exist,
		// or FileOutputStream throws.
		File file = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file.getAbsolutePath());
	}
}
