/*
 * Animates snow as white translucent ovals that fall at a fixed speed while swaying sideways.
 * updateEffect records the surface size, builds the flakes while count is 0, then steps each
 * flake; draw fills one oval per flake. Flakes read speed, wind and the size fields of the outer
 * object on every step.
 */
package zallavel.livewallpaper.clock.flower;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class WallpaperSnowFlakeEffect implements WallpaperEffect {
	private int movieWidth,movieHeight;
	private List<SnowFlakeData> lista;
	private int count = 0;
	private int numberOfFlakes = 200;
	private int speed = 7;
	private int wind = 0;
	private int minimalSnow;
	private int maximalSnow;
	public WallpaperSnowFlakeEffect(int min, int max){
		lista = new ArrayList<SnowFlakeData>();
		// The 1100 by 800 default gives setIntensity a size to place flakes in before the first
		// updateEffect.
		movieWidth = 1100;
		movieHeight = 800;
		minimalSnow = min;
		maximalSnow = max;
	}

	private void createSnow() {
		if (lista == null) {
			lista = new ArrayList<SnowFlakeData>();
		}
		lista.clear();
			count = 0;
			// create flakes
			while (count < numberOfFlakes) {
				Random r = new Random();
				SnowFlakeData newSnow = new SnowFlakeData();
				newSnow._x = r.nextInt(movieWidth);
				newSnow._y = r.nextInt(movieHeight);
				newSnow.k = -Math.PI + Math.PI * Math.random();
				newSnow.alpha = 90+r.nextInt(20);
				// nextInt needs a positive bound, so max must exceed min; with min 4 and max 10,
				// each side falls in 4 to 9.
				int d = maximalSnow - minimalSnow ;
				newSnow.largura = minimalSnow+r.nextInt(d);
				newSnow.altura = minimalSnow+r.nextInt(d);
				
				lista.add(newSnow);
				count += 1;
			}
	}
	/**
	 * After this draw and updateEffect skip; only setIntensity brings flakes back, since count
	 * stays non-zero.
	 */
	public void destroy(){
		if(lista!=null)
			lista.clear();
		lista = null;
	}
	public void draw(Canvas canvas, int w, int h){
		draw(canvas);
	}
	public void draw(Canvas canvas){
		Paint color = new Paint();
		color.setStyle(Paint.Style.FILL);
		color.setColor(Color.WHITE);
                
		if(lista!=null){
			Iterator<SnowFlakeData> iter = lista.iterator();
			while(iter.hasNext()){
				SnowFlakeData data = iter.next();
				color.setAlpha(data.alpha);
				int altura = data.altura/2;
				int largura = data.largura/2;
				RectF oval = new RectF((int) data._x-largura,(int) data._y-altura,(int) data._x+largura, (int) data._y+altura);
				canvas.drawOval(oval, color);
			}
		}

	}
	
	/**
	 * Class that stores Sprite Data
	 */
	class SnowFlakeData {
		double _x,_y;
		double rad,k;
		int largura,altura;
		int alpha;
		public void updateSnowPosition(){


			// k, in [-π, 0), is a turn in degrees per step converted to radians; cos(rad) then
			// sways x by at most one pixel either way, plus wind.
			rad += Math.PI*(k/180);

			_x -= Math.cos(rad)+wind;

			_y += speed;

			if(_y>=movieHeight){
				// The flake restarts just above the top edge.
				_y = -5;
			}
			if(_x>=movieWidth)
				_x = 1;
			if(_x<=0)
				_x = movieWidth-1;
		}
	}

	public void updateEffect(int w, int h) {
		movieWidth = w;
		movieHeight = h;
		if(count==0)
			createSnow();
		if(lista!=null){
			Iterator<SnowFlakeData> iter = lista.iterator();
			while(iter.hasNext()){
				SnowFlakeData data=iter.next();
				data.updateSnowPosition();
			}
		}
	}
	
	public void setSelected(boolean selected) {

	}

	public void setIntensity(int i) {
		numberOfFlakes = i;
		// Replaces every flake at new random places, making a new list if destroy removed it.
		createSnow();
	}

	public void setDirection(int i) {
		wind  = i ;
	}

	public int getIntensity() {
		return numberOfFlakes;
	}

	public int getDirection() {
		return wind;
	}
	
	public int getVelocity(){
		return speed;
	}
	public void setVelocity(int i){
		speed = i;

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
