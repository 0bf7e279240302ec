package event.subscriber;

import app.event.SubscriberMethod;

/**
 * Per-class subscriber metadata used in place of scanning methods at runtime.
 */
public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();

    boolean shouldCheckSuperclass();
}
