/*
 * Runs the engine under Robolectric against a proxy SurfaceHolder whose lockCanvas counts frames
 * and wraps one shared 120x200 bitmap. It then checks the colours painted, how many frames the
 * main looper produces, and that hiding or destroying ends the loop.
 */
package zallavel.livewallpaper.clock.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
	private final Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
	private int frames;

	private int[] pixels() {
		int[] pixels = new int[120 * 200];
		bitmap.getPixels(pixels, 0, 120, 0, 0, 120, 200);
		return pixels;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theEngineDrawsDropsAndFlakesEveryFrameWhileVisible() {
		// Only lockCanvas is answered; every other holder call, such as unlockCanvasAndPost, just
		// returns null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (!method.getName().equals("lockCanvas"))
						return null;
					frames++;
					return new Canvas(bitmap);
				});
		WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		engine.onSurfaceChanged(holder, 0, 120, 200);
		engine.onVisibilityChanged(true);

		int[] first = pixels();
		Set<Integer> colours = new HashSet<Integer>();
		for (int pixel : first)
			colours.add(pixel);
		assertTrue(colours.contains(Color.rgb(10, 20, 40)));
		assertTrue(colours.contains(Color.rgb(0x99, 0xd6, 0xff)));
		// Beyond the background and 0x99d6ff, at least one more colour must appear.
		assertTrue(colours.size() > 2);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		// Three frames: one from onSurfaceChanged, one from onVisibilityChanged(true), and one
		// from the runner posted 40 ms later.
		assertEquals(3, frames);
		assertFalse(Arrays.equals(first, pixels()));

		engine.onVisibilityChanged(false);
		idle();
		// Hiding removed the pending runner, so a full idle second adds none.
		assertEquals(3, frames);

		engine.onVisibilityChanged(true);
		engine.onDestroy();
		idle();
		// Showing draws frame four directly, and onDestroy removes the runner it posted.
		assertEquals(4, frames);
	}
}
