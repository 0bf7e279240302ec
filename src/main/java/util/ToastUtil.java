/*
 * Forwards text to toast.ToastUtil, and adds a no-argument shortcut that shows a fixed message
 * about opening a WeChat mini program.
 */
package util;

/**
 * 吐司快捷入口：交给 toast.ToastUtil 显示
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    /** 无文字时的默认提示（跳转微信小程序后调用） */
    public static void show() {
        show("正在打开微信小程序");
    }

    public static void show(CharSequence text) {
        toast.ToastUtil.show(text);
    }
}
