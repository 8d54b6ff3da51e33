/*
 * Checks the rain and snow effects by drawing them onto a canvas that records each item instead of
 * painting it, then comparing the records from successive updates. Records are matched by index,
 * so each check assumes an effect draws its items in the same order every frame.
 */
package zallavel.livewallpaper.clock.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEffectsTest {

	/** Records where each drop and flake is drawn. */
	static class RecordingCanvas extends Canvas {
		/**
		 * Rain drops arrive through drawBitmap and are stored as their matrix translation [x, y];
		 * flakes arrive through drawOval and are stored as [left, top, width, height].
		 */
		List<float[]> drawn = new ArrayList<float[]>();
		@Override
		public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
			float[] v = new float[9];
			matrix.getValues(v);
			drawn.add(new float[] { v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y] });
		}
		@Override
		public void drawOval(RectF oval, Paint paint) {
			drawn.add(new float[] { oval.left, oval.top, oval.width(), oval.height() });
		}
	}

	static List<float[]> drawn(WallpaperEffect effect) {
		RecordingCanvas canvas = new RecordingCanvas();
		effect.draw(canvas);
		return canvas.drawn;
	}

	static WallpaperRainEffect rain() {
		return new WallpaperRainEffect(RuntimeEnvironment.getApplication().getResources(), 4, 12);
	}

	@Test
	public void rainIsBuiltOnceThenFallsTenToFourteenAndDriftsLeftWrappingAtTheLeft() {
		WallpaperRainEffect rain = rain();
		rain.updateEffect(200, 400);
		List<float[]> before = drawn(rain);
		assertEquals(100, before.size());
		rain.updateEffect(300, 600);
		List<float[]> after = drawn(rain);
		assertEquals(100, after.size());
		for (int i = 0; i < 100; i++) {
			float dy = after.get(i)[1] - before.get(i)[1];
			assertTrue(dy >= 10 && dy <= 14);
			float x = before.get(i)[0] - 6;
			// X falls by 6 each frame and wraps to the new width less one once it reaches -4; for
			// example, 2 becomes -4 and so 299.
			assertEquals(x <= -4 ? 299 : x, after.get(i)[0], 0);
		}
	}

	@Test
	public void rainVelocityIsFourTimesItsArgumentAndDropsWrapAtTheBottomAndRight() {
		WallpaperRainEffect rain = rain();
		rain.setVelocity(5);
		// Velocity 5 should give falls of 20 to 24, and direction -1000 should pin every drop at x
		// 1.
		rain.setDirection(-1000);
		rain.updateEffect(200, 400);
		boolean wrapped = false;
		for (int step = 0; step < 25; step++) {
			List<float[]> before = drawn(rain);
			rain.updateEffect(200, 400);
			List<float[]> after = drawn(rain);
			for (int i = 0; i < 100; i++) {
				float y = before.get(i)[1], dy = after.get(i)[1] - y;
				assertEquals(1, after.get(i)[0], 0);
				// A drop wraps when it reappears at -12 after a y from which a 24 fall reaches
				// 400. Twenty-five steps of at least 20 cover 500 pixels, more than the height, so
				// a wrap must occur.
				if (after.get(i)[1] == -12 && y + 24 >= 400)
					wrapped = true;
				else
					assertTrue(dy >= 20 && dy <= 24);
			}
		}
		assertTrue(wrapped);
	}

	@Test
	public void setIntensityRebuildsAndAfterDestroyOnlySnowRebuilds() {
		WallpaperRainEffect rain = rain();
		rain.setIntensity(20);
		rain.updateEffect(200, 400);
		assertEquals(20, drawn(rain).size());
		rain.setIntensity(30);
		// No update follows, so setIntensity itself rebuilds the drops.
		assertEquals(30, drawn(rain).size());
		rain.destroy();
		rain.setIntensity(30);
		rain.updateEffect(200, 400);
		assertEquals(0, drawn(rain).size());

		WallpaperSnowFlakeEffect snow = new WallpaperSnowFlakeEffect(4, 12);
		snow.destroy();
		snow.setIntensity(30);
		assertEquals(30, drawn(snow).size());
	}

	@Test
	public void flakesAreBuiltOnceWithSizesFromMinToMaxLessOneAndFallBySpeed() {
		WallpaperSnowFlakeEffect snow = new WallpaperSnowFlakeEffect(4, 6);
		snow.updateEffect(200, 400);
		List<float[]> before = drawn(snow);
		// With 4 and 6 at 200 by 400 there are 200 flakes, each 4 to 5 across, so the upper bound
		// is excluded.
		assertEquals(200, before.size());
		for (float[] oval : before)
			assertTrue(oval[2] >= 4 && oval[2] <= 5 && oval[3] >= 4 && oval[3] <= 5);
		snow.updateEffect(300, 600);
		List<float[]> after = drawn(snow);
		for (int i = 0; i < 200; i++)
			assertEquals(7, after.get(i)[1] - before.get(i)[1], 1);
	}
}
