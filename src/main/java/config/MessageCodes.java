package config;

/**
 * Handler message codes ("what" values) the mall dialogs listen for.
 */
public class MessageCodes {
    /**
     * Asks a dialog's handler to close it; msg.obj is a Boolean, true means close.
     */
    public static final int closeDialog = 1001;
}
