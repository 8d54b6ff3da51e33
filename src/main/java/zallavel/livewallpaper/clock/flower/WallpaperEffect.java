package zallavel.livewallpaper.clock.flower;

import android.graphics.Canvas;

/**
 * An effect that the wallpaper engine moves and draws each frame.
 */
public interface WallpaperEffect {
	/**
	 * Called once per frame before draw, with the current surface width and height.
	 */
	void updateEffect(int w, int h);
	void draw(Canvas canvas);
	void destroy();
}
