// Stand-in for the JPush SDK (not served by any registry): a custom (in-app) message; the app only logs it.
package cn.jpush.android.api;

/**
 * Has no fields, unlike the JPush class, which carries the message's content, title and extras.
 */
public class CustomMessage {
}
