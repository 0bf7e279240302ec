/*
 * Both dispatch methods have empty bodies, so calling them does nothing.
 */
package app.floating;

/**
 * 描述:
 * 拖动事件的分发方法（空实现）
 */

public final class DragEvents {

    public static void dispatchRelease(DraggableFloatView.DragCallback dragCallback, float goalX, float y, float gravity, float percentY) {
    }

    public static void dispatchDragStart(DraggableFloatView.DragCallback dragCallback) {
    }

}
