/*
 * One shared AppHolder, created lazily through the nested holder class, carries text.
 */
package app.runtime;

/**
 * 单例模式
 */
public class AppHolder {

    public String text;

    public static class InstanceHolder {
        public static final AppHolder instance = new AppHolder();
    }
}
