/*
 * Base for precomputed subscriber descriptions: keeps the subscriber class, an optional parent
 * description class and the superclass flag, and turns a method name plus event type into an
 * EventBus SubscriberMethod by reflection.
 */
package event.subscriber;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.SubscriberMethod;

public abstract class AbstractSubscriberInfo implements SubscriberInfo {
    public final Class subscriberClass;
    public final Class<? extends SubscriberInfo> indexClass;
    public final boolean checkSuperclass;

    public AbstractSubscriberInfo(Class subscriberClass, Class<? extends SubscriberInfo> indexClass, boolean checkSuperclass) {
        this.subscriberClass = subscriberClass;
        this.indexClass = indexClass;
        this.checkSuperclass = checkSuperclass;
    }

    @Override
    public Class getSubscriberClass() {
        return subscriberClass;
    }

    @Override
    public SubscriberInfo getSuperSubscriberInfo() {
        if(indexClass == null) {
            return null;
        }
        try {
            // A new parent description is created on every call, which needs an accessible
            // no-argument constructor; reflective failures are rethrown unchecked.
            return indexClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean shouldCheckSuperclass() {
        return checkSuperclass;
    }

    public SubscriberMethod createSubscriberMethod(String methodName, Class<?> eventType) {
        // The shorter overloads default to POSTING, priority 0 and not sticky.
        return createSubscriberMethod(methodName, eventType, ThreadMode.POSTING, 0, false);
    }

    public SubscriberMethod createSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode) {
        return createSubscriberMethod(methodName, eventType, threadMode, 0, false);
    }

    public SubscriberMethod createSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode,
                                                   int priority, boolean sticky) {
        try {
            // getDeclaredMethod sees only methods declared on the subscriber class itself, of any
            // visibility, taking exactly one parameter of the event type; inherited methods are
            // not found.
            Method method = subscriberClass.getDeclaredMethod(methodName, eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            // A renamed or stripped handler surfaces here as an EventBusException.
            throw new EventBusException("Could not find subscriber method in " + subscriberClass +
                    ". Maybe a missing ProGuard rule?", e);
        }
    }
}
