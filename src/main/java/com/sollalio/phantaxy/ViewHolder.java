/*
 * Holds one list row's views and the position it currently shows, which async loads check to
 * detect recycling.
 */
package com.sollalio.phantaxy;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView titleView;
    ImageView imageView;
    ImageButton actionButton;
    int position;
}
