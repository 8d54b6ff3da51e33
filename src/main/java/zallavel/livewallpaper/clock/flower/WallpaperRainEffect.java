/*
 * Animates falling rain by drawing one shared bitmap at each drop's position. updateEffect stores
 * the surface size, builds the drops on the first sized call, then moves every drop; draw paints
 * them where they stand. Drops read the outer size, speed and direction fields on each step, so
 * setter changes apply on the next update.
 */
package zallavel.livewallpaper.clock.flower;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class WallpaperRainEffect implements WallpaperEffect {
	private int mWidth,mHeight;
	private Bitmap Rain;
	/**
	 * Drops built by the last createRain; 0 makes updateEffect build them.
	 */
	private int mCount = 0;
	private List<RainData> Rainlist;
	private int nRains = 100;
	private int Rainspeed = 10;
	private int RainDirection = 6;
	
	private int mnRain, mxRain;
	
	public WallpaperRainEffect(Resources res, int min, int max){
		Rainlist = new ArrayList<RainData>();
		mnRain = min;
		mxRain = max;
		Rain = BitmapFactory.decodeResource(res,
				R.drawable.rain);
	}

	private void createRain() {
		if (Rainlist != null && mWidth > 0 && mHeight > 0) {
			Rainlist.clear();
			// create drops
			mCount = 0;
			// Random.nextInt throws if mWidth or mHeight is zero or less, so before a first size the
			// drops wait for updateEffect, which builds them while mCount is 0.
			while (mCount < nRains) {
				Random r = new Random();
				RainData rd = new RainData();
				rd.x = r.nextInt(mWidth);
				rd.y = r.nextInt(mHeight);
				Rainlist.add(rd);
				mCount++;
			}
		}
	}
	/**
	 * After this, Rainlist is null and draw and updateEffect do nothing; setIntensity also does
	 * nothing, since createRain checks for null.
	 */
	public void destroy(){
		if(Rainlist !=null){
			Iterator<RainData> iter = Rainlist.iterator();
			while(iter.hasNext()){
				iter.next().r = null;
			}
			Rainlist.clear();
			Rainlist = null;
			
			Rain.recycle();
			Rain = null;
		}
	}
	public void draw(Canvas canvas, int width, int height){
		draw(canvas);
	}
	public void draw(Canvas canvas){
		if(Rainlist == null) return;
		Iterator<RainData> iter = Rainlist.iterator();
		while(iter.hasNext()){
			RainData data = iter.next();
			Matrix mt = new Matrix();
			mt.postTranslate(data.x, data.y);
			canvas.drawBitmap(Rain, mt, new Paint());
		}
	}
	
	class RainData{
		int x;
		int y;
		Random r = new Random();
		public void updatePosition(){
			// With the default speed 10, each step moves a drop 10 to 14 pixels down and
			// RainDirection (6) pixels left.
			y += Rainspeed + r.nextInt(5);
			x -= RainDirection;
			// Minus the bitmap height restarts the drop fully above the top edge.
			if(y>=mHeight){
				y = -Rain.getHeight();
			}
			if(x>=mWidth)
				x = 1;
			// A positive direction moves drops left until wholly past the left edge; a negative
			// one moves them right until x reaches mWidth, then restarts at 1.
			if(x<=-Rain.getWidth())
				x = mWidth-1;
		}
	}

	public void updateEffect(int w, int h) {
		mWidth = w;
		mHeight = h;
		if (mCount == 0) {
			createRain();
		}
		if(Rainlist !=null){
			Iterator<RainData> iter = Rainlist.iterator();
			while(iter.hasNext()){
				RainData data=iter.next();
				data.updatePosition();
			}
		}
	}

	public void setSelected(boolean selected) {

	}

	/**
	 * Replaces every drop at new random places; with no size yet, createRain skips and the first
	 * update builds them.
	 */
	public void setIntensity(int i) {
		nRains = i;
		createRain();
	}

	public void setDirection(int i) {
		RainDirection  = i ;
	}

	public int getIntensity() {
		return nRains;
	}

	public int getDirection() {
		return RainDirection;
	}

	public int getVelocity() {
		return Rainspeed;
	}

	public void setVelocity(int i) {
		// The stored speed is four times the setting, so setVelocity(3) makes getVelocity return
		// 12.
		Rainspeed = i*4;

	}

	public double intersects(float x, float y) {
		return -1;
	}

	public void storePoint(float x, float y) {
	
	}

	public int getTipo() {

		return 5;
	}

}
