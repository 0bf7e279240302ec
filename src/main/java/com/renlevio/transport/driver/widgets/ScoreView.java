/*
 * Shows a score badge made of an image, a title and a score prefixed with "+", all taken from
 * child views found by id. When attached to a window it restores its transform and starts an
 * endless up-and-down float. dismiss slides it up and to the right while fading it out. reset,
 * which also runs on detach, cancels both animations and restores visibility, alpha and position.
 * translateAnimator and dismissAnimator are the shared state these paths check.
 */
package com.renlevio.transport.driver.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.driver.R;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 分数显示view，带上下浮动和消失动画
 */
public class ScoreView extends LinearLayout {
    public ImageView imageView;
    public TextView titleView;
    public TextView scoreView;
    public ValueAnimator translateAnimator;
    public AnimatorSet dismissAnimator;
    /**
     * Float amplitudes in pixels; one is picked at random each time a new float animation is
     * built.
     */
    public List<Float> scoreSteps = Arrays.asList(5f, 4.5f, 4.8f, 5.5f, 5.8f, 6f, 6.5f);

    public ScoreView(Context context) {
        super(context);
        bindViews();
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bindViews();
    }


    /**
     * Children are looked up at construction and again once inflation has added them.
     */
    public void bindViews() {
        imageView = findViewById(R.id.imageView);
        titleView = findViewById(R.id.tvTitle);
        scoreView = findViewById(R.id.tvScore);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }


    public ScoreView setScore(String score) {
        // Needs bindViews to have found the score view. For example, "12" is shown as "+12".
        scoreView.setText("+" + score);
        return this;
    }

    public ScoreView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getScoreView() {
        return scoreView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Builds the float animation only once. While it exists, a later call just starts it again if
     * it has not been started.
     */
    public void startFloating() {
        if (translateAnimator == null) {
            int index = new Random().nextInt(scoreSteps.size());
            float amp = scoreSteps.get(index);
            // Picks the first direction at random. With amplitude 4.5 and translationY 0, the
            // values run -4.5, 4.5, -4.5 over 2 s, and starting and ending on the same value lets
            // RESTART loop without a jump.
            if (Math.random() >= 0.5) {
                // Values are built from the current translationY, so the centre line depends on
                // where the view was when floating began.
                translateAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY() - amp, getTranslationY() + amp, getTranslationY() - amp);
            }
            else {
                translateAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY() + amp, getTranslationY() - amp, getTranslationY() + amp);
            }
            translateAnimator.setDuration(2000);
            translateAnimator.setInterpolator(new LinearInterpolator());
            translateAnimator.setRepeatMode(ValueAnimator.RESTART);
            translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            translateAnimator.start();
        }
        else {
            if (!translateAnimator.isStarted()) {
                translateAnimator.start();
            }
        }
    }

    public void dismiss() {
        // Stays disabled while the dismiss runs, and the end callback enables it again.
        setEnabled(false);
        // Each single-value animator starts from the current property value and ends at half the
        // height up and half the width right.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", -getHeight() / 2);
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", getWidth() / 2);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        dismissAnimator = new AnimatorSet();
        dismissAnimator.play(translationYAnimator).with(translationXAnimator).with(alphaAnimation);
        dismissAnimator.setDuration(700);
        dismissAnimator.start();
        // Cancelling an AnimatorSet reports cancel and then end, so this end callback also runs
        // when reset cancels the dismiss.
        dismissAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                AppLog.printD("xxxxxxxxxxxxxxxx cancel");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.printD("xxxxxxxxxxxxxxxx onAnimationEnd");
                // Clears the reference and zeroes the translation, but alpha stays at 0 until
                // reset or the next attach restores it.
                dismissAnimator = null;
                setEnabled(true);
                setTranslationX(0);
                setTranslationY(0);
            }
        });
    }

    /**
     * Drops the float so the next startFloating builds a new one with a fresh amplitude. A running
     * dismiss is cancelled, and its end callback then clears dismissAnimator.
     */
    public void reset() {
        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator = null;
        }
        if (dismissAnimator != null) {
            if (dismissAnimator.isRunning()) {
                dismissAnimator.cancel();
            }
        }
        setVisibility(VISIBLE);
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setEnabled(true);
        setVisibility(VISIBLE);
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
        // Translation is zeroed just before, so the float centres on the resting position.
        startFloating();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }
}
