/*
 * Stand-in for the channel SDK's bundled event bus (not rebuilt here): it keeps the subscribers
 * registered with it. The served EventBus refuses a subscriber without handler methods, which
 * FloatingButton is.
 */
package com.selrifen.v5.libs.eventbus;

import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus defaultInstance = new EventBus();
    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }
}
