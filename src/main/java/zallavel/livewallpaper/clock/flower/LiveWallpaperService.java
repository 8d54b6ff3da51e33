/*
 * Paints a dark blue background, then advances and draws each effect in turn, repeating through a
 * main-looper handler while the engine is visible. Surface changes record the holder and size and
 * draw at once. Showing draws and restarts the loop, hiding cancels it, and destroying stops it
 * and releases every effect.
 */
package zallavel.livewallpaper.clock.flower;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: one engine that moves and draws the rain and snow effects about 25 times a second.
 */
public class LiveWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new EffectEngine();
	}

	class EffectEngine extends Engine {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable drawRunner = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		/**
		 * Effects draw in array order, so snow lands on top of rain.
		 */
		private final WallpaperEffect[] effects = {
				new WallpaperRainEffect(getResources(), 4, 12),
				new WallpaperSnowFlakeEffect(4, 12) };
		private SurfaceHolder holder;
		private int width, height;
		private boolean visible;

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			this.holder = holder;
			this.width = width;
			this.height = height;
			drawFrame();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible)
				drawFrame();
			else
				handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onDestroy() {
			visible = false;
			handler.removeCallbacks(drawRunner);
			for (WallpaperEffect effect : effects)
				effect.destroy();
		}

		private void drawFrame() {
			// With no holder yet or no canvas, the frame is skipped but the loop still
			// reschedules.
			Canvas canvas = holder == null ? null : holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.rgb(10, 20, 40));
				for (WallpaperEffect effect : effects) {
					effect.updateEffect(width, height);
					effect.draw(canvas);
				}
				holder.unlockCanvasAndPost(canvas);
			}
			// Cancelling first keeps at most one redraw queued, even when a surface or visibility
			// change draws while a frame is pending.
			handler.removeCallbacks(drawRunner);
			if (visible)
				handler.postDelayed(drawRunner, 40);
		}
	}
}
