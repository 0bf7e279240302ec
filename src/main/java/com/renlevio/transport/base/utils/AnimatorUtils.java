/*
 * Builds property animators for a View (alpha, rotation, scale and translation), each returned
 * unstarted so the caller can set listeners or combine them before calling start. startScaleAnim
 * is the exception: it starts a pulsing scale animation itself. shakeView instead plays the
 * shake_anim view-animation resource on the view.
 */
package com.renlevio.transport.base.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.renlevio.transport.base.R;

/**
 * 动画管理类
 */

public class AnimatorUtils {

    /**
     * Fades the view's alpha from start to end at a constant rate, after startDelay milliseconds.
     */
    public static ObjectAnimator alpha(View target, float start, float end, long duration, long startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     * Any number of keyframe angles in degrees can be given, for example 0, 360 for one full turn.
     */
    public static ObjectAnimator rotation(View target, long duration, long startDelay, float... values) {
        ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(target, "rotation", values);
        objectAnimatorRotation.setDuration(duration);
        objectAnimatorRotation.setStartDelay(startDelay);
        // The interpolator returns its input unchanged, which gives the same constant speed as
        // LinearInterpolator.
        objectAnimatorRotation.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        return objectAnimatorRotation;
    }


    /**
     * propertyName picks the animated property, for example "scaleX" or "scaleY", so one call
     * scales one axis only.
     */
    public static ObjectAnimator scale(View target, String propertyName, float start, float end, long duration, long startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, propertyName, start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     * Shrinks the view to 70% and back on both axes together, repeating forever, and starts at
     * once.
     */
    public static AnimatorSet startScaleAnim(View object){
        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(object, "scaleX",1f, 0.7F, 1f);
        // With keyframes 1, 0.7 and 1, each half of the 2000 ms cycle takes 1000 ms.
        scaleXAni .setDuration(2000);
        scaleXAni .setInterpolator(new LinearInterpolator());
        // With an infinite repeat count the animation never ends by itself, so callers must keep
        // the returned set and cancel it.
        scaleXAni.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAni.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(object, "scaleY",1f, 0.7F, 1f);
        scaleYAni .setDuration(2000);
        scaleYAni .setInterpolator(new LinearInterpolator());
        scaleYAni.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAni.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet animatorSet = new AnimatorSet();
        // Playing the Y animator with the X animator keeps both axes in step, so the view scales
        // uniformly.
        animatorSet.play(scaleXAni).with(scaleYAni);
        animatorSet.start();

        return animatorSet;
    }

    /**
     * Start and end are offsets in pixels from the view's laid-out position, not absolute
     * coordinates.
     */
    public static ObjectAnimator translationX(View target, float start, float end, long duration, long startDelay) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(target, "translationX", start, end);
        objectAnimatorX.setInterpolator(new LinearInterpolator());
        objectAnimatorX.setStartDelay(startDelay);
        objectAnimatorX.setDuration(duration);
        return objectAnimatorX;
    }

    public static ObjectAnimator translationY(View target, float start, float end, long duration, long startDelay) {
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(target, "translationY", start, end);
        objectAnimatorY.setInterpolator(new LinearInterpolator());
        objectAnimatorY.setStartDelay(startDelay);
        objectAnimatorY.setDuration(duration);
        return objectAnimatorY;
    }

    public static void shakeView(View v) {
        // Uses the older view-animation framework, which moves only the drawing and not the view's
        // properties.
        Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_anim);
        v.startAnimation(shake);
    }
}
