/*
 * Slider puzzle check with three stacked children: a PuzzleView that draws the image, a dark gap
 * square and a movable piece; a tip line; and a SeekBar. Piece and gap positions are both
 * fractions of the free width, which is view width minus piece size. The seek bar, or in
 * MODE_NONBAR a drag on the image, sets the piece fraction. Releasing calls check(). check() locks
 * on a match, locks after maxFailedCount misses, or otherwise draws a new gap. Each outcome is
 * reported through CaptchaListener, and the strings it returns become the tip text.
 */
package com.renlevio.transport.base.widget.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import java.util.Random;

/**
 * 滑块拼图验证：图上挖一块缺口，把拼块拖到缺口处即通过。
 * MODE_BAR 用下方的滑条拖动，MODE_NONBAR 直接在图上拖拼块。
 */
public class Captcha extends LinearLayout {

    public static final int MODE_BAR = 1;
    public static final int MODE_NONBAR = 2;

    /** 拼块与缺口相差不超过拼块边长的这个比例就算对上 */
    private static final float TOLERANCE = 0.12f;

    public interface CaptchaListener {
        /** 验证通过，time 为本次拖动用时（毫秒），返回要显示的提示 */
        String onAccess(long time);

        /** 第 count 次失败 */
        String onFailed(int count);

        /** 失败次数达到上限 */
        String onMaxFailed();
    }

    private final PuzzleView puzzleView;
    private final SeekBar seekBar;
    private final TextView tipView;
    private CaptchaListener listener;
    private int mode = MODE_BAR;
    /**
     * Compared with >=, so the default of 3 locks on the third missed release. failedCount is
     * never cleared by reset, setBitmap or setMode.
     */
    private int maxFailedCount = 3;
    private int failedCount;
    /**
     * Set when a drag starts, by the seek bar's touch start or the puzzle's ACTION_DOWN. check()
     * reads it to get the elapsed time.
     */
    private long startTime;
    /**
     * True after a match or after the last allowed miss. It blocks seek bar moves, release checks
     * and puzzle drags until reset().
     */
    private boolean locked;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Captcha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        puzzleView = new PuzzleView(context);
        addView(puzzleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipView.setText("拖动下方滑块完成拼图");
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = dp(8);
        addView(tipView, tipParams);
        seekBar = new SeekBar(context);
        // With a max of 1000, progress maps to a piece fraction in steps of 0.001.
        seekBar.setMax(1000);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.topMargin = dp(8);
        addView(seekBar, barParams);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser excludes the setProgress(0) in reset(), and newGap() zeroes the piece
                // offset itself.
                if (fromUser && !locked) {
                    puzzleView.setOffsetFraction(progress / 1000f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (!locked) {
                    check();
                }
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
        // MODE_NONBAR hides the bar, so only drags on the image move the piece.
        seekBar.setVisibility(mode == MODE_BAR ? VISIBLE : GONE);
        tipView.setText(mode == MODE_BAR ? "拖动下方滑块完成拼图" : "拖动拼块到缺口处");
        reset();
    }

    public void setMaxFailedCount(int count) {
        this.maxFailedCount = count;
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setBitmap(@DrawableRes int resId) {
        // A null decode result leaves PuzzleView drawing nothing, because onDraw returns early
        // without a bitmap.
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        puzzleView.setBitmap(bitmap);
        reset();
    }

    /** 拼块回到最左侧并重新随机缺口位置 */
    public void reset() {
        // Unlocks and re-enables input, moves the piece back to the left and draws a new random
        // gap. The failure count is kept.
        locked = false;
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
        puzzleView.newGap();
    }

    private void check() {
        // Milliseconds since the last touch start, measured on the elapsed-realtime clock.
        long time = SystemClock.elapsedRealtime() - startTime;
        if (puzzleView.isMatched()) {
            // On a match, the piece snaps exactly onto the gap and input stays locked. The
            // listener's string, if non-null, replaces the tip.
            locked = true;
            seekBar.setEnabled(false);
            puzzleView.setSolved();
            if (listener != null) {
                showTip(listener.onAccess(time));
            }
            return;
        }
        failedCount++;
        if (failedCount >= maxFailedCount) {
            locked = true;
            seekBar.setEnabled(false);
            if (listener != null) {
                showTip(listener.onMaxFailed());
            }
            return;
        }
        // The miss tip is fetched before reset. reset leaves the tip text alone, so the new tip
        // survives, and a null tip keeps the previous text.
        String tip = listener != null ? listener.onFailed(failedCount) : null;
        // 回调里可能已经换了图（会 reset），这里再归位一次也无妨
        reset();
        showTip(tip);
    }

    private void showTip(String tip) {
        if (tip != null) {
            tipView.setText(tip);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and truncates the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 画图片、缺口和可移动的拼块 */
    private class PuzzleView extends View {
        private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random random = new Random();
        private Bitmap bitmap;
        /** 缺口位置，按可用宽高的比例 0..1 */
        private float gapX;
        private float gapY;
        /**
         * Piece position as a fraction from 0 to 1 of the same free width that gapX uses.
         */
        private float offset;
        private boolean solved;
        /**
         * Touch x and offset at ACTION_DOWN, so a drag moves the piece relative to where it
         * started.
         */
        private float downX;
        private float downOffset;

        PuzzleView(Context context) {
            super(context);
            gapPaint.setColor(Color.argb(160, 0, 0, 0));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(dp(1));
            borderPaint.setColor(Color.WHITE);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            requestLayout();
            invalidate();
        }

        /**
         * gapX lies in [0.35, 0.95). With a 350px free width, the gap's left edge lands between
         * about 122px and 332px. gapY uses the full 0 to 1 range.
         */
        void newGap() {
            // 缺口不放在最左边，免得不拖也算对上
            gapX = 0.35f + random.nextFloat() * 0.6f;
            gapY = random.nextFloat();
            offset = 0f;
            solved = false;
            invalidate();
        }

        void setOffsetFraction(float fraction) {
            // Clamped to 0..1, so neither the slider nor a drag can push the piece past either
            // edge.
            offset = Math.max(0f, Math.min(1f, fraction));
            invalidate();
        }

        void setSolved() {
            solved = true;
            // Setting offset to gapX makes the piece cover the gap exactly, and solved stops the
            // dark gap square from being drawn.
            offset = gapX;
            invalidate();
        }

        boolean isMatched() {
            // The fraction difference is scaled to pixels by the free width and compared with
            // TOLERANCE times the piece size. Example: a 400×200 view gives a 50px piece and 350px
            // free width, so up to 6px, about 0.017 of the fraction, still matches.
            return Math.abs(offset - gapX) * (getWidth() - pieceSize()) <= pieceSize() * TOLERANCE;
        }

        private int pieceSize() {
            // A quarter of the shorter side, and at least 1 so the ranges derived from it stay
            // positive.
            return Math.max(1, Math.min(getWidth(), getHeight()) / 4);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows the bitmap's aspect ratio: a 600×300 bitmap at 400px width asks for
            // 200px. Without a bitmap it asks for half the width. resolveSize still lets the
            // parent cap the height.
            int height = bitmap != null && bitmap.getWidth() > 0
                    ? width * bitmap.getHeight() / bitmap.getWidth() : width / 2;
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            // The whole bitmap is stretched to the view bounds, so the view-to-bitmap scale below
            // can differ per axis.
            Rect dest = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, dest, bitmapPaint);
            int size = pieceSize();
            // left and top are the gap's pixel position, scaled from its fractions over the free
            // width and free height.
            int left = (int) (gapX * (getWidth() - size));
            int top = (int) (gapY * (getHeight() - size));
            if (!solved) {
                canvas.drawRect(left, top, left + size, top + size, gapPaint);
            }
            // 拼块取缺口处的原图，画在当前拖到的位置
            float scaleX = bitmap.getWidth() / (float) getWidth();
            // Example: an 800px-wide bitmap shown 400px wide gives scaleX 2, so the source
            // rectangle is the gap's area in bitmap pixels.
            float scaleY = bitmap.getHeight() / (float) getHeight();
            Rect src = new Rect((int) (left * scaleX), (int) (top * scaleY),
                    (int) ((left + size) * scaleX), (int) ((top + size) * scaleY));
            float pieceLeft = offset * (getWidth() - size);
            // The piece keeps the gap's top, so only its horizontal position changes.
            RectF piece = new RectF(pieceLeft, top, pieceLeft + size, top + size);
            canvas.drawBitmap(bitmap, src, piece, bitmapPaint);
            // A white outline marks the piece against the image.
            canvas.drawRect(piece, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // In MODE_BAR, while locked, or with no bitmap, touches get the default View handling
            // and the piece does not follow the finger.
            if (mode != MODE_NONBAR || locked || bitmap == null) {
                return super.onTouchEvent(event);
            }
            // At least 1, so the division in ACTION_MOVE never divides by zero.
            int range = Math.max(1, getWidth() - pieceSize());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downOffset = offset;
                    // Returning true on ACTION_DOWN is what makes the following MOVE and UP events
                    // arrive here.
                    startTime = SystemClock.elapsedRealtime();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Example: with a 350px free width, a 70px drag to the right from offset 0
                    // gives 0.2.
                    setOffsetFraction(downOffset + (event.getX() - downX) / range);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_CANCEL also runs check(), so an interrupted drag counts as an attempt
                    // if it misses.
                    check();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
