package com.solletia.salesapp.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wraps a RecyclerView adapter and scales each row up from half size the first time it is
 * shown. The rows and view holders are the wrapped adapter's own, and its change notifications
 * reach the list.
 */
public class ScaleInAnimationAdapter extends AlphaInAnimationAdapter {

    /**
     * Rows start at half size.
     */
    private static final float FROM_SCALE = 0.5f;

    public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    /**
     * Replaces the fade, so rows keep full alpha and only grow.
     */
    @Override
    protected Animator getAnimator(View view) {
        AnimatorSet animator = new AnimatorSet();
        // Both axes scale together about the view's default centre pivot, so a row grows evenly.
        animator.playTogether(ObjectAnimator.ofFloat(view, "scaleX", FROM_SCALE, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", FROM_SCALE, 1f));
        return animator;
    }
}
