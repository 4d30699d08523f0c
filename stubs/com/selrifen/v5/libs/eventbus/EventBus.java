/*
 * Stand-in for the channel SDK's bundled event bus (not rebuilt here). Nothing posts to it, so it
 * keeps no subscribers. The served EventBus refuses a subscriber without handler methods, which
 * FloatingButton is.
 */
package com.selrifen.v5.libs.eventbus;

public class EventBus {
    private static final EventBus defaultInstance = new EventBus();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
    }
}
