package com.sollalio.phantaxy;

/**
 * Called with the index of the row that was clicked.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
