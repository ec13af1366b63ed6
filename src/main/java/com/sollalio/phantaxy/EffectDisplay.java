/*
 * Fills each list row with an effect's icon, name and check button, and reuses row views through a
 * ViewHolder stored as the view's tag. Icons come from a small LRU cache keyed by row position or,
 * on a miss, from an ImageLoadTask that is given the holder. The row at the adapter's selected
 * position shows the selected state. Once AdapterSelectionListener has set highlightPending after
 * the first selection change, that row's button goes through DrawableStartRunnable instead.
 */
package com.sollalio.phantaxy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalio.animation.AnimationEffect;

public class EffectDisplay extends SelectableAdapter {
	
	private final static String TAG = EffectDisplay.class.getSimpleName();
	
	boolean highlightPending = false;
	
	OnItemSelectedListener itemSelectedListener;
	DrawableCache drawableCache;
	LruCache<Integer, Drawable> iconCache;
	AnimationDrawable checkAnimation;
	
	public EffectDisplay(Context context, int[] effectIds, OnItemSelectedListener listener) {
		super(context, effectIds);
		itemSelectedListener = listener;
		drawableCache = new DrawableCache(this);
		// Caps the cache at 20 entries. With the seven ids that MainActivity passes, maxRows is 7.
		int maxRows = (effectIds.length < 20 ? effectIds.length : 20);
		iconCache = new LruCache<Integer, Drawable>(maxRows);
		final Resources res = context.getResources();
		checkAnimation = (AnimationDrawable) res
				.getDrawable(R.drawable.icon_button_check_animation);
		// The listener only sets highlightPending, so the first selection, made from -2, draws the
		// static selected image.
		setSelectionListener(new AdapterSelectionListener(this));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_listcell, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final int id = effectIds[position];
		
		// The lookups run for reused rows too, so the holder always points at this row's views.
		holder.imageView = (ImageView) convertView.findViewById(R.id.effectIcon_ImageView);
		holder.titleView = (TextView) convertView.findViewById(R.id.effectName_TextView);
		holder.actionButton = (ImageButton) convertView.findViewById(R.id.check_ImageButton);
		holder.position = position;
		
		final int color = AnimationEffect.getIconColor(context, effectIds[position]);
		
		// On a cache hit the background is built here. The color is fetched on each call, so a
		// cached icon still gets the effect's current color.
		Drawable icon = iconCache.get(position);
		if (icon != null) {
			final ButtonBackgroundFactory background = new ButtonBackgroundFactory(context);
			background.setIcon(icon);
			background.setColor(color);
			holder.imageView.setImageDrawable(background.build());
		} else {
			new ImageLoadTask(this, position, color).execute(holder);
		}
		
		if (getSelectedPosition() == position) {
			if (highlightPending) {
				// With highlightPending set, the selected button's image is handed to
				// DrawableStartRunnable on the button's message queue instead of being set
				// directly.
				holder.actionButton.post(new DrawableStartRunnable(this, holder));
			} else {
				holder.actionButton.setImageResource(R.drawable.icon_button_selected_selector);
			}
		} else {
			holder.actionButton.setImageResource(R.drawable.icon_button_unselected_selector);
		}
		
		holder.titleView.setText(AnimationEffect.getEffectName(context, id));
		
		// A new click listener on each bind carries this row's effect id and replaces the one left
		// from the row's previous position.
		holder.actionButton.setOnClickListener(new ItemClickListener(this, id));
		
		return convertView;
	}
}
