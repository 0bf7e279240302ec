/*
 * Looks up the precomputed description for a subscriber class.
 */
package event.subscriber;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
