package com.sollalio.animation;

import android.animation.Animator;

/**
 * Recycles a note when its finishAnimator ends. It ends the old set, builds a new note in the same
 * slot and starts it with no delay.
 */
class MusicNoteEndListener implements Animator.AnimatorListener {
    final MusicNoteLayer owner;
    final int index;

    MusicNoteEndListener(MusicNoteLayer owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MusicNoteState myState = owner.notes.get(index);
        // Removing the listeners first keeps end() from re-entering this method.
        myState.finishAnimator.removeAllListeners();
        myState.animations.end();
        owner.createNote(index);
        owner.notes.get(index).animations.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
