// Stand-in for the JPush SDK (not served by any registry): a command result; the app only logs it.
package cn.jpush.android.api;

/**
 * Has no fields, unlike the JPush class, whose instances carry the command, its error code and its
 * message.
 */
public class CmdMessage {
}
