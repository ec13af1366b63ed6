/*
 * Base list adapter over a fixed array of raw effect ids. It tracks one selected row and tells a
 * SelectionListener about each change, while subclasses supply getView.
 */
package com.sollalio.phantaxy;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class SelectableAdapter extends BaseAdapter {
	private final static String TAG = SelectableAdapter.class.getSimpleName();
	
	private SelectionListener listener = null;
	
	/** the raw id of effect */
	protected int[] effectIds;
	
	protected Context context;
	
	protected LayoutInflater inflater;
	
	/**
	 * -2 means nothing was ever selected, -1 means the last requested id was not in the list, and
	 * 0 or more is a row index.
	 */
	protected int selectedPosition = -2;
	
	public SelectableAdapter(Context context, int[] effectIds) {
		this.context = context;
		this.effectIds = effectIds;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return effectIds.length;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	public void setSelectedPosition(int position) {
		// Setting the current value again does nothing, so there is no redraw and no listener
		// call.
		if (this.selectedPosition != position) {
			int oldPosition = selectedPosition;
			selectedPosition = position;
			// The redraw is requested before the listener runs. The old position is passed on so
			// the listener can tell the first selection from later ones.
			notifyDataSetChanged();
			if (listener != null) {
				listener.onSelectionChanged(this, oldPosition, position);
			}
		}
	}
	
	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	public void selectEffectById(final int effectId) {
		// Linear scan for the first matching id. With ids 2,3,4,5,7,9,10, id 7 selects position 4.
		// An unknown id selects -1, so no row appears selected.
		for (int i = 0; i < effectIds.length; i++) {
			if (effectId == effectIds[i]) {
				setSelectedPosition(i);
				return;
			}
		}
		
		setSelectedPosition(-1);
		Log.e(TAG, "The #" + effectId + " effect doesn't in the list,");
	}
}
