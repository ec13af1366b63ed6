/*
 * Builds a round, white-ringed background in the chosen color with the chosen icon on top. Call
 * setColor and setIcon before build, because build is the only place that reads them.
 */
package com.sollalio.phantaxy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

public class ButtonBackgroundFactory {
	private Context context;
	
	private int color;
	private Drawable icon;
	
	public ButtonBackgroundFactory(Context context) {
		this.context = context;
	}
	
	public Drawable build() {
		GradientDrawable shape = new GradientDrawable();
		shape.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		// A radius of 10000 px is larger than any button, so the rectangle's corners merge into a
		// circle or pill.
		shape.setCornerRadius((float) 10e3);
		shape.setColor(color);
		
		shape.setStroke(20, Color.WHITE);
		
		LayerDrawable ret = new LayerDrawable(new Drawable[] {
			shape,
			icon
		 });
		
		// Layer 1 is the icon, and a 300 px inset on every side shrinks it inside the colored
		// shape.
		ret.setLayerInset(1, 300, 300, 300, 300);
		return ret;
	}
	
	public void setColor(int color) {
		this.color = color;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
