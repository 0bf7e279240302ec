/*
 * A RecyclerView that draws a fading index bar on its right edge and a centred preview box, and
 * jumps the list to a section when the bar is touched or dragged. setAdapter checks for an
 * IndexedAdapter and installs a sticky header decoration. From then on, a scroll listener shows
 * the bar while scrolling, schedules its dismissal when idle, and tracks the section of the first
 * visible item. Touch handling hit-tests against indexBarRect, which is recomputed on every draw,
 * and maps the touch y to a section through scrollToTouchY. The animator drives fraction, which
 * blends every bar colour from transparent towards its full value, so both draw and touch code
 * depend on pinned and fraction staying in step.
 */
package com.alderia.indexrecyclerview

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import indexbar.DefaultIndexDrawer
import indexbar.IndexDrawer
import indexbar.IndexKey
import indexbar.IndexedAdapter
import indexbar.R
import indexbar.StickyHeaderAdapter
import indexbar.StickyHeaderDecoration

/**
 * 支持索引栏的列表视图, RecyclerView后代.
 * Adapter 须实现 **[IndexedAdapter]**
 */
class IndexRecyclerView(ctx: Context, attrs: AttributeSet) : RecyclerView(ctx, attrs) {

    /** @suppress */
    private var selectedIndex            = 0

    /** @suppress */
    private var previewShown             = false
        set(value) {
            // Redraws so the preview box appears or disappears as soon as a touch starts or ends.
            field = value
            postInvalidate()
        }

    /** @suppress */
    private var hasStickyAdapter         = false

    /** @suppress */
    private var dismissScheduled         = false

    /** @suppress */
    private var stickyHeaderDecoration: StickyHeaderDecoration? = null

    /** @suppress */
    private var fraction = 0f
        /** @suppress */
        get() = if (autoDismiss) field else 1f
        /** @suppress */
        set(value) {
            // Every animation frame sets this, and the redraw repaints the bar at the new colour
            // strength.
            field = value
            postInvalidate()
        }

    /**
     * 字体. Typeface.DEFAULT
     */
    var typeface: Typeface = Typeface.DEFAULT
        set(value) {
            // When the bar is hidden nothing shows the typeface, so no redraw is needed.
            field = value
            if (isIndexBarVisible) postInvalidate()
        }

    /** @suppress Paint paint */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** @suppress 索引栏范围, 依index_bar_margin_horizontal, index_bar_padding_horizontal变换而来 */
    private val indexBarRect = RectF()

    /** @suppress 居中预览框范围 */
    private val previewRect = RectF()

    /** @suppress 自动消失任务 */
    private val dismissAction by lazy { Runnable { hideIndexBar() } }

    /** @suppress 显示消失动画 */
    private val animator by lazy {
        // One animator serves both directions: show and hide set pinned before starting it, and
        // the listener reads that flag to pick the direction.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500L
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Hiding runs fraction from 1 down to 0, and showing runs it from 0 up to 1, over
                // the 500 ms duration.
                fraction = if (!isIndexBarVisible) 1f - value else value
            }
        }
    }

    /** @suppress 动画值变换器 */
    private val argbEvaluator by lazy { ArgbEvaluator() }

    /**
     * 索引条绘制器
     */
    var indexDrawer: IndexDrawer = DefaultIndexDrawer()

    /** @suppress 布局方式 LAYOUT_MODE_* */
    private var layoutMode               = 0

    /** @suppress 左右间距 */
    private var marginHorizontal         = 0

    /** @suppress 上下间距 */
    private var marginVertical           = 0

    /** @suppress 左右文字/背景间距 */
    private var paddingHorizontal        = 0

    /** @suppress 上下文字/背景间距 */
    private var paddingVertical          = 0

    /** @suppress 文字大小 */
    private var textSize                 = 0

    /** @suppress 预览框文字大小 */
    private var previewTextSize          = 0

    /** @suppress 预览框尺寸 */
    private var previewRectSize          = 0

    /** @suppress 预览框圆角 */
    private var previewRectRadius        = 0

    /** @suppress 索引文字颜色 */
    private var textColor                = 0

    /** @suppress 选中索引文字颜色 */
    private var selectedTextColor        = 0

    /** @suppress 预览条目文字颜色 */
    private var previewTextColor         = 0

    /** @suppress 索引条背景色 */
    private var backgroundColor          = 0

    /** @suppress preview index 背景色 */
    private var previewRectBackground    = 0

    /** @suppress 自动显示与隐藏 */
    private var autoDismiss              = false

    /** @suppress 自动隐藏等待时间 */
    private var autoDismissTime          = 0L

    /**
     * Each attribute falls back to a library resource default, and auto dismiss defaults to true;
     * the typed array is recycled after reading.
     */
    init {
        resources.obtainAttributes(attrs, R.styleable.IndexRecyclerView).apply {
            layoutMode              = getInt(R.styleable.IndexRecyclerView_index_bar_layout_mode                 , LAYOUT_MODE_DEFAULT)
            marginHorizontal        = getDimensionPixelSize(R.styleable.IndexRecyclerView_index_bar_margin_horizontal        , resources.getDimensionPixelSize(R.dimen.def_index_bar_margin_horizontal))
            marginVertical          = getDimensionPixelSize(R.styleable.IndexRecyclerView_index_bar_margin_vertical          , resources.getDimensionPixelSize(R.dimen.def_index_bar_margin_vertical))
            paddingHorizontal       = getDimensionPixelSize(R.styleable.IndexRecyclerView_index_bar_padding_horizontal       , resources.getDimensionPixelSize(R.dimen.def_index_bar_padding_horizontal))
            paddingVertical         = getDimensionPixelSize(R.styleable.IndexRecyclerView_index_bar_padding_vertical         , resources.getDimensionPixelSize(R.dimen.def_index_bar_padding_vertical))
            textSize                = getDimensionPixelSize(R.styleable.IndexRecyclerView_index_bar_text_size                , resources.getDimensionPixelSize(R.dimen.def_index_bar_text_size))
            previewTextSize         = getDimensionPixelSize(R.styleable.IndexRecyclerView_index_bar_preview_text_size        , resources.getDimensionPixelSize(R.dimen.def_index_bar_preview_text_size))
            previewRectSize         = getDimensionPixelSize(R.styleable.IndexRecyclerView_index_bar_preview_rect_size        , resources.getDimensionPixelSize(R.dimen.def_index_bar_preview_rect_size))
            previewRectRadius       = getDimensionPixelSize(R.styleable.IndexRecyclerView_index_bar_preview_rect_radius      , resources.getDimensionPixelSize(R.dimen.def_index_bar_preview_rect_radius))
            textColor               = getColor(R.styleable.IndexRecyclerView_index_bar_text_color                , resources.getColor(R.color.def_index_bar_text_color))
            selectedTextColor       = getColor(R.styleable.IndexRecyclerView_index_bar_selected_text_color       , resources.getColor(R.color.def_index_bar_selected_text_color))
            previewTextColor        = getColor(R.styleable.IndexRecyclerView_index_bar_preview_text_color        , resources.getColor(R.color.def_index_bar_preview_text_color))
            backgroundColor         = getColor(R.styleable.IndexRecyclerView_index_bar_background                , resources.getColor(R.color.def_index_bar_background))
            previewRectBackground   = getColor(R.styleable.IndexRecyclerView_index_bar_preview_rect_background   , resources.getColor(R.color.def_index_bar_preview_index_background))
            autoDismiss             = getBoolean(R.styleable.IndexRecyclerView_index_bar_auto_dismiss, true)
            autoDismissTime         = getInteger(R.styleable.IndexRecyclerView_index_bar_auto_dismiss_time      , resources.getInteger(R.integer.def_index_bar_auto_dismiss_time)).toLong()
            recycle()
        }

        // 绑定滚动监听
        addOnScrollListener(object : OnScrollListener() {
            // Any non-idle state, whether dragging or settling, brings the bar in, and returning
            // to idle starts the hide countdown.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    showIndexBar()
                } else {
                    scheduleDismiss()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This is skipped while the preview is shown, so the section chosen by touch is
                // not overwritten by the scroll that the touch itself caused.
                if (hasStickyAdapter && !previewShown) {
                    val position = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    selectedIndex = (adapter as IndexedAdapter<*>).getSectionForPosition(position)
                }
            }
        })

        // 先设置线性布局管理器
        super.setLayoutManager(LinearLayoutManager(context))
    }

    /**
     * 安排隐藏
     */
    fun scheduleDismiss() {
        // The flag stops repeated idle or touch-up events from posting the hide task more than
        // once.
        if (!dismissScheduled) {
            dismissScheduled = true
            // The wait is the configured dismiss time plus 500 ms.
            handler?.postDelayed(dismissAction, (autoDismissTime + 500L))
        }
    }

    /**
     * 显示索引条
     */
    fun showIndexBar() {
        // Showing cancels any pending hide, so a scroll or touch during the countdown keeps the
        // bar on screen.
        if (dismissScheduled) {
            handler?.removeCallbacks(dismissAction)
            dismissScheduled = false
        }

        // With auto dismiss off the bar is always visible, so only the pending hide is cleared.
        if (autoDismiss && !isIndexBarVisible) {
            pinned = true
            animator.cancel()
            animator.start()
        }
    }

    /**
     * 隐藏索引条
     */
    fun hideIndexBar() {
        // Clears the flag so a later scheduleDismiss can post the task again.
        if (dismissScheduled) {
            handler?.removeCallbacks(dismissAction)
            dismissScheduled = false
        }

        // Clearing pinned first makes isIndexBarVisible false, so the animator listener runs
        // fraction downward and draw keeps painting only while the animator runs.
        if (autoDismiss && isIndexBarVisible) {
            pinned = false
            animator.cancel()
            animator.start()
        }
    }

    @CallSuper
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // The animator check keeps frames painting during the fade-out, after pinned has already
        // been cleared.
        if (hasStickyAdapter && (isIndexBarVisible || animator.isRunning)) {
            val adapter = adapter as IndexedAdapter<*>
            // An empty index list draws nothing, which also keeps drawIndexLetters from dividing
            // by zero items.
            if (adapter.indexedItems.isEmpty()) {
                return
            }
            canvas?.let {
                paint.textSize = textSize.toFloat()
                // The background goes down first so the letters paint over it; drawIndexLetters
                // then recomputes indexBarRect, which the touch handlers use for hit testing.
                indexDrawer.drawIndexBar(it, paint, indexBarRect, interpolateColor(backgroundColor))
                drawIndexLetters(it)
                // The preview is drawn only while a touch that began in the bar is still held.
                if (previewShown) {
                    indexDrawer.drawPreviewRect(it, paint, previewRect,interpolateColor(previewRectBackground), previewRectRadius)
                    drawPreview(it)
                }
            }
        }
    }

    /**
     * RecyclerView滚动到索引列表第几项.
     */
    fun scrollToTouchY(y: Float) {
        // A non-indexed adapter gives an empty list, so the method does nothing.
        val items = (adapter as? IndexedAdapter<*>)?.indexedItems ?: emptyList<IndexKey>()
        if (items.isEmpty()) {
            return
        }

        // Touches inside the vertical padding, at the top or bottom of the bar, are ignored.
        if (y > indexBarRect.top + paddingVertical && y < indexBarRect.bottom - paddingVertical) {
            // This mirrors the item height used when drawing, including the default mode's minimum
            // of textSize, so touch rows line up with drawn letters.
            val itemHeight = ((indexBarRect.height() - paddingVertical * 2) / items.size).let {
                if (layoutMode == LAYOUT_MODE_DEFAULT && it < textSize) textSize.toFloat() else it
            }
            // Example: bar top 100, padding 10, item height 30, y 250 gives (250 - 100 - 10) / 30
            // = 4.67, which truncates to section 4.
            val section = ((y - indexBarRect.top - paddingVertical) / itemHeight).toInt()
            // In default mode, letters past the bar's bottom are not drawn, yet touches near the
            // bottom still select the last section.
            selectedIndex = if (section >= items.size) items.size - 1 else section
            val position = (adapter as IndexedAdapter<*>).getPositionForSection(selectedIndex)
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            postInvalidate()
        }
    }

    /** @suppress Draw Side Index Letters */
    private fun drawIndexLetters(canvas: Canvas) {
        paint.textSize = textSize.toFloat()
        paint.typeface = typeface

        // text
        val textWidth = paint.measureText("宽")
        // item height
        var itemH: Float
        // all items height
        var totalH = height - paddingTop - paddingBottom - paddingVertical * 2 - marginVertical * 2f
        // Callers only reach this from draw after confirming the adapter is indexed and non-empty.
        val adapter = adapter as IndexedAdapter<*>
        val items = adapter.indexedItems

        when (layoutMode) {
            // Default mode stretches the bar over the full height and divides it evenly, but never
            // lets a row shrink below textSize. Example: 1000 px and 26 items gives 38.5 px per
            // row.
            LAYOUT_MODE_DEFAULT -> {
                // from top to bottom
                itemH = totalH / items.size
                // When rows are clamped, the later letters run past the bar's bottom, and the
                // check in the loop below skips them.
                if (itemH < textSize) {
                    itemH = textSize.toFloat()
                }
                indexBarRect.set(width - paddingRight - paddingHorizontal * 2 - marginHorizontal - textWidth, (paddingTop + marginVertical).toFloat(), (width - paddingRight - marginHorizontal).toFloat(), (height - paddingBottom - marginVertical).toFloat())
            }

            // Rows start at twice textSize and shrink to fit only when they would overflow. When
            // they fit, totalH shrinks to the needed height so the bar hugs its letters. Example:
            // textSize 30 and 10 items need 600 px.
            LAYOUT_MODE_CENTER -> {
                // all in center
                itemH = textSize * 2f
                val requiredH = items.size * itemH
                if (requiredH > totalH) {
                    itemH = totalH / items.size
                } else {
                    totalH = requiredH
                }
                indexBarRect.set(width - paddingRight - paddingHorizontal * 2 - marginHorizontal - textWidth, height / 2 - totalH / 2f - paddingVertical, width - marginHorizontal.toFloat(), height / 2 + totalH / 2f + paddingVertical)
            }

            // Same sizing as centre mode, with the bar anchored under the top padding and margin.
            LAYOUT_MODE_TOP -> {
                itemH = textSize * 2f
                val requiredH = items.size * itemH
                if (requiredH > totalH) {
                    itemH = totalH / items.size
                } else {
                    totalH = requiredH
                }
                indexBarRect.set(width - paddingRight - paddingHorizontal * 2 - marginHorizontal - textWidth, paddingTop + marginVertical.toFloat(), width - marginHorizontal.toFloat(), paddingTop + marginVertical + totalH + paddingVertical * 2)
            }

            // Same sizing, with the bar anchored above the bottom padding and margin.
            LAYOUT_MODE_BOTTOM -> {
                itemH = textSize * 2f
                val requiredH = items.size * itemH
                if (requiredH > totalH) {
                    itemH = totalH / items.size
                } else {
                    totalH = requiredH
                }
                indexBarRect.set(width - paddingRight - paddingHorizontal * 2 - marginHorizontal - textWidth, height - marginVertical - paddingBottom - totalH - paddingVertical * 2, width - marginHorizontal.toFloat(), height - marginVertical.toFloat() - paddingBottom)
            }

            else -> {
                // Any other layoutMode value gets the same row sizing.
                itemH = textSize * 2f
                val requiredH = items.size * itemH
                if (requiredH > totalH) {
                    itemH = totalH / items.size
                } else {
                    totalH = requiredH
                }
                indexBarRect.set(width - paddingRight - paddingHorizontal * 2 - marginHorizontal - textWidth, height - marginVertical - paddingBottom - totalH - paddingVertical * 2, width - marginHorizontal.toFloat(), paddingTop + marginVertical + totalH + paddingVertical * 2)
            }
        }

        // vertical offset that centers the text inside its item
        val textOffset = (itemH - (paint.descent() - paint.ascent())) / 2f
        // Only the first character of each key is drawn, so every indexKey() must return at least
        // one character.
        val indexKeys = items.map { it.indexKey()[0].toString() }
        for (i in indexKeys.indices) {
            paint.color = interpolateColor(if (i == selectedIndex) selectedTextColor else textColor)
            // Despite the name, this is the text baseline: row top plus the centring offset, minus
            // the negative ascent.
            val ctrX = indexBarRect.top + paddingVertical + i * itemH + textOffset - paint.ascent()
            // Letters whose baseline would fall inside the bottom padding or beyond are skipped.
            if (ctrX < indexBarRect.bottom - paddingVertical) {
                canvas.drawText(indexKeys[i], indexBarRect.centerX() - paint.measureText(indexKeys[i]) / 2, ctrX, paint)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Removes the pending hide so the task does not run after the view leaves the window.
        if (dismissScheduled) {
            handler?.removeCallbacks(dismissAction)
            dismissScheduled = false
        }
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The preview is a square of previewRectSize centred in the view, recomputed only when the
        // view's bounds change.
        if (changed) {
            previewRect.set(
                width / 2 - previewRectSize / 2f,
                height / 2 - previewRectSize / 2f,
                width / 2 + previewRectSize / 2f,
                height / 2 + previewRectSize / 2f
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var result = false
        when (event?.action) {
            // A press inside the bar starts preview mode, shows the bar and jumps straight to the
            // touched section.
            MotionEvent.ACTION_DOWN -> if (isTouchInIndexBar(event)) {
                previewShown = true
                showIndexBar()
                scrollToTouchY(event.y)
                result = true
            }

            // Moves scroll only while the finger stays inside the visible bar during a preview.
            MotionEvent.ACTION_MOVE -> if (isTouchInIndexBar(event) && isIndexBarVisible && previewShown) {
                scrollToTouchY(event.y)
                result = true
            }

            // Lifting or cancelling ends the preview and starts the hide countdown.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scheduleDismiss()
                previewShown = false
                scheduleDismiss()
            }
        }

        // While a preview is active, every event is consumed, so dragging off the bar does not
        // scroll the list as a normal gesture.
        return if (result || previewShown) true else super.onTouchEvent(event)
    }

    /** @suppress  绘制预览框条目*/
    private fun drawPreview(canvas: Canvas) {
        val adapter = adapter as IndexedAdapter<*>
        val items = adapter.indexedItems
        if (items.isEmpty()) {
            return
        }
        paint.color = previewTextColor
        paint.textSize = previewTextSize.toFloat()
        paint.typeface = typeface
        // selectedIndex must be a valid index into items; scrollToTouchY clamps it, and the scroll
        // listener sets it from the adapter's section lookup.
        val title = items[selectedIndex].indexKey()[0].toString()
        canvas.drawText(title, previewRect.centerX() - paint.measureText(title) / 2, previewRect.top + previewRect.height() / 2 - (paint.descent() - paint.ascent()) / 2 - paint.ascent(), paint)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Only an IndexedAdapter turns on bar drawing and section tracking.
        hasStickyAdapter = adapter is IndexedAdapter<*>
        if (hasStickyAdapter) {
            // The old decoration is removed first so that swapping adapters does not draw sticky
            // headers twice.
            stickyHeaderDecoration?.let {
                removeItemDecoration(it)
            }
            // This cast requires the indexed adapter to also be a StickyHeaderAdapter, or
            // setAdapter throws.
            val decoration = StickyHeaderDecoration(adapter as StickyHeaderAdapter<RecyclerView.ViewHolder>)
            stickyHeaderDecoration = decoration
            addItemDecoration(decoration)
        }
        super.setAdapter(adapter)
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return isTouchInIndexBar(e) || super.onInterceptTouchEvent(e)
    }

    /**
     * The casts to LinearLayoutManager in the scroll listener and scrollToTouchY rely on the
     * manager set in init never being replaced.
     */
    override fun setLayoutManager(layout: LayoutManager?) {
        // Don't allow to modify layout manager manually.
    }

    /** @suppress Interpolate color according to fraction */
    private fun interpolateColor(color: Int) = argbEvaluator.evaluate(fraction, 0, color) as Int

    /**
     * 判断触摸点是否在索引条范围内.
     */
    fun isTouchInIndexBar(event: MotionEvent?): Boolean {
        // A null event tests the point (0, 0), and a hidden bar never claims a touch.
        return isIndexBarVisible && indexBarRect.contains(event?.x ?: 0f, event?.y ?: 0f)
    }

    /**
     * 索引条是否处于显示状态.
     */
    private var pinned = false

    /**
     * 索引条是否可见.
     */
    val isIndexBarVisible get() = pinned || !autoDismiss

    /**
     * Values for index_bar_layout_mode; any other value falls to the else branch in
     * drawIndexLetters.
     */
    companion object {
        /** 自动适应屏幕高度 */
        const val LAYOUT_MODE_DEFAULT = 1
        /** 居中显示 */
        const val LAYOUT_MODE_CENTER  = 2
        /** 置顶显示 */
        const val LAYOUT_MODE_TOP     = 3
        /** 置底显示 */
        const val LAYOUT_MODE_BOTTOM  = 4
    }
}
