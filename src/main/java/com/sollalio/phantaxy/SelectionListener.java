/*
 * Callback from SelectableAdapter after a selection change, with the old and new positions.
 */
package com.sollalio.phantaxy;

public interface SelectionListener {
	void onSelectionChanged(SelectableAdapter adapter, int oldSelection, int newSelection);
}
