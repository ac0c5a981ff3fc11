/*
 * Plays the info animator set once on a given view. The view becomes visible when the animation
 * starts and invisible when it ends, so it shows only while the animation runs.
 */
package com.lm.artifex.mupdfdemo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.view.View;

public class SafeAnimatorInflater {

    View mView;

    public SafeAnimatorInflater(Activity activity, int id, View containView) {
        // The loaded resource must be an AnimatorSet; any other root animator fails this cast.
        AnimatorSet animSet = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.info);
        mView = containView;
        animSet.setTarget(mView);
        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animSet.start();
    }
}
