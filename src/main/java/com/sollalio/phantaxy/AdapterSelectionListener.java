/*
 * Sets the owner's highlightPending on every selection change except the first, whose old value is
 * still the initial -2.
 */
package com.sollalio.phantaxy;

class AdapterSelectionListener implements SelectionListener {
	final EffectDisplay owner;
	
	AdapterSelectionListener(EffectDisplay owner) {
		this.owner = owner;
	}
	@Override
	public void onSelectionChanged(SelectableAdapter adapter, int oldSelection, int newSelection) {
		if (oldSelection != -2) {
			owner.highlightPending = true;
		}
	}
}
