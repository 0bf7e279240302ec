/*
 * Drives a prize board whose adapter position 4 holds the start button while the other positions
 * show prize images, one of them highlighted as a spin moves. Each spin runs a ValueAnimator whose
 * integer value, taken modulo 8, is a ring index; getRealPosition turns that index into the
 * adapter position to highlight, and a "rolling" payload rebinds only the highlight.
 * spinContinuously loops until stopAt decelerates onto the slot for a prize level, while spinTo
 * makes a single decelerating run. isRunning blocks a new spin while one is active.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityBean;

import java.util.List;

public class LuckAdapter extends BaseQuickAdapter<ActivityBean.LevelListDTO, BaseViewHolder> {
    public LuckSpinListener listener;
    /**
     * Ring index from 0 to 7 taken from the running animation, or -1 when nothing is highlighted.
     */
    public int currentPosition = -1;
    public int selectedPosition = -1;
    /**
     * Milliseconds per lap of eight steps; for example, spinTo runs six laps in 4800 ms and
     * spinContinuously takes 560 ms per lap.
     */
    public int baseDuration = 800;
    public boolean isRunning;


    public LuckAdapter() {
        super(R.layout.item_luck_view);
        // Only position 4 reacts, and only while no animation runs. The spin starts when no
        // listener is set or when its canStart returns false, and onStart is called before the
        // loop begins.
        setOnItemClickListener((adapter, view, i) -> {
            if (i == 4 && !isRunning) {
                if (listener == null || !listener.canStart()) {
                    if (listener != null) {
                        listener.onStart();
                    }
                    spinContinuously();
                }
            }
        });
    }

    public ValueAnimator animator;

    public void spinTo(int targetPosition) {
        if (isRunning) {
            return;
        }
        // The value runs from 0 to 48 plus the target, so six full laps end on the target ring
        // index, e.g. target 5 ends at 53, and 53 % 8 is 5. Here the target is used as a ring
        // index as given, not passed through mapPrizeToSlot.
        animator = ValueAnimator.ofInt(0, (8 * 6) + targetPosition);
        animator.setDuration(baseDuration * 6);
        animator.setRepeatCount(0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPosition = (int) animation.getAnimatedValue() % 8;
                selectedPosition = getRealPosition(currentPosition);
                notifyItemRangeChanged(0, getItemCount(), "rolling");
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending and cancelling both report the target and clear isRunning.
                if (listener != null) {
                    listener.onStop(targetPosition);
                }
                isRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onStop(targetPosition);
                }
                isRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.printD("onAnimationRepeat");
            }
        });
        animator.start();
        isRunning = true;
    }

    public void spinContinuously() {
        if (isRunning) {
            return;
        }
        // Each lap spans eight steps from the current ring index and restarts forever. After reset
        // the loop starts at -1; since -1 % 8 is -1 in Java and getRealPosition returns it
        // unchanged, no cell is highlighted on that first step.
        animator = ValueAnimator.ofInt(currentPosition, currentPosition + 8);
        animator.setDuration((long) (baseDuration * 0.7));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPosition = (int) animation.getAnimatedValue() % 8;
                selectedPosition = getRealPosition(currentPosition);
                notifyItemRangeChanged(0, getItemCount(), "rolling");
            }
        });
        animator.start();
        isRunning = true;
    }

    public void stopAt(int targetPosition) {
        AppLog.printD("真实位置 = " + targetPosition);
        targetPosition=mapPrizeToSlot(targetPosition);
        AppLog.printD("停止位置: " + targetPosition);
        int targetPositions=targetPosition;
        // finalPosition works out to the target plus 48 whatever the current index, e.g. current 2
        // and target 7 give 55, which is six laps ending on 7.
        int loopDistance = (targetPosition - currentPosition) + 8 * 6;
        int finalPosition = currentPosition + loopDistance;

        // Reuses the animator from an earlier spin, so one must exist before stopAt is called.
        // Cancelling it and restarting with new values turns the endless loop into one
        // decelerating run.
        animator.cancel();
        animator.setIntValues(currentPosition, finalPosition);
        // Duration scales with distance, e.g. 53 steps at 800 ms per 8 steps gives 5300 ms.
        animator.setDuration((long) ((finalPosition - currentPosition) / 8.0 * baseDuration));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPosition = (int) animation.getAnimatedValue() % 8;
                selectedPosition = getRealPosition(currentPosition);
                notifyItemRangeChanged(0, getItemCount(), "rolling");
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    // onStop receives the ring index from mapPrizeToSlot, not the level that was
                    // passed in.
                    listener.onStop(targetPositions);
                }
                isRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onStop(targetPositions);
                }
                isRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.printD("onAnimationRepeat");
            }
        });
        animator.start();
        isRunning = true;
    }

    public void reset() {
        isRunning = false;
        if (animator != null) {
            // Cancelling an animator built by spinTo or stopAt fires its cancel and end callbacks,
            // so the listener's onStop can run from here.
            animator.cancel();
        }
        currentPosition = -1;
        selectedPosition = -1;
        notifyItemRangeChanged(0, getItemCount(), "rolling");
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ActivityBean.LevelListDTO s) {
        ImageView ivStatus = baseViewHolder.getView(R.id.ivStatus);
        ivStatus.setSelected(currentPosition == baseViewHolder.getBindingAdapterPosition());
        // Position 4 shows only the start button. Every other cell hides it and shows a prize
        // image, with the "empty" image value mapped to the local luck_null drawable.
        if (baseViewHolder.getBindingAdapterPosition() == 4) {
            baseViewHolder.setGone(R.id.btnStart, false);
            baseViewHolder.setGone(R.id.ivPrize, true);
            baseViewHolder.setGone(R.id.textView, true);

        } else {
            baseViewHolder.setGone(R.id.ivPrize, false);
            baseViewHolder.setGone(R.id.textView, false);
            baseViewHolder.setGone(R.id.btnStart, true);
            baseViewHolder.setText(R.id.textView, "");
            if ("empty".equals(s.getLevelImage())) {
                baseViewHolder.setImageResource(R.id.ivPrize, R.drawable.luck_null);
            } else {
                LoadImageUitl.loadImage(s.getLevelImage(), (ImageView) baseViewHolder.getView(R.id.ivPrize));
            }
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ActivityBean.LevelListDTO item, @NonNull List<?> payloads) {
        // notifyItemRangeChanged with the "rolling" payload lands here instead of in the full
        // bind, so each animation step only toggles ivStatus and leaves the prize images alone.
        super.convert(holder, item, payloads);
        ImageView ivStatus = holder.getView(R.id.ivStatus);
        ivStatus.setSelected(selectedPosition == holder.getBindingAdapterPosition());
    }

    public int getRealPosition(int position) {
        // Maps a ring index to an adapter position, so the highlight walks positions 0, 1, 2, 5,
        // 8, 7, 6, 3 and never lands on 4; any other value, including -1, is returned unchanged.
        switch (position) {
            case 7:
                return 3;
            case 3:
                return 5;
            case 5:
                return 7;
            case 4:
                return 8;
        }
        return position;
    }

    public void setListener(LuckSpinListener listener) {
        this.listener = listener;
    }

    public int mapPrizeToSlot(int levelIndex) {
        // Combined with getRealPosition, this puts the highlight on the adapter position equal to
        // the level for levels 1, 2, 3, 5, 6, 7 and 8, e.g. level 5 goes to ring 3 and then to
        // position 5. Any other level, 4 included, maps to ring 0 and position 0.
        switch (levelIndex) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 7;
            case 5:
                return 3;
            case 6:
                return 6;
            case 7:
                return 5;
            case 8:
                return 4;
            default:
                return 0;
        }
    }
    public interface LuckSpinListener {
        void onStart();

        void onStop(int position);

        boolean canStart();
    }
}
