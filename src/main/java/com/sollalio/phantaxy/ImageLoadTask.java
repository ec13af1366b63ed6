package com.sollalio.phantaxy;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

/**
 * Loads one row's image in the background, then sets it on a round background of the row's
 * colour and shows it only if the holder still belongs to that row.
 */
class ImageLoadTask extends AsyncTask<ViewHolder, Void, Drawable> {
    final EffectDisplay owner;
    final int position;
    final int color;
    private ViewHolder holder;

    ImageLoadTask(EffectDisplay effectDisplay, int position, int color) {
        owner = effectDisplay;
        this.position = position;
        this.color = color;
    }

    protected Drawable loadDrawable(ViewHolder... params) {
        holder = params[0];
        // The lookup uses the holder's position read at run time, not the position captured when
        // the task was created.
        return owner.drawableCache.getDrawable(holder.position);
    }

    protected void applyDrawable(Drawable result) {
        super.onPostExecute(result);
        // The holder may have been recycled for another row meanwhile
        if (holder.position == position) {
            ButtonBackgroundFactory background = new ButtonBackgroundFactory(owner.context);
            background.setIcon(result);
            background.setColor(color);
            holder.imageView.setImageDrawable(background.build());
        }
    }

    @Override
    protected Drawable doInBackground(ViewHolder... params) {
        return loadDrawable(params);
    }

    @Override
    protected void onPostExecute(Drawable o) {
        applyDrawable(o);
    }
}
