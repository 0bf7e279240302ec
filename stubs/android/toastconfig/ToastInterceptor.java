// Stand-in for the toast library's interceptor interface (the library is not served by any registry).
package toastconfig;

/**
 * 吐司拦截器：返回 true 时不显示
 */
public interface ToastInterceptor {

    boolean intercept(CharSequence text);
}
