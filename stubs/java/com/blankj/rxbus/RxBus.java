// Stand-in for com.blankj.rxbus.RxBus (not served by any registry): an event bus with optional
// string tags.
package com.blankj.rxbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks are kept per subscriber. A posted event goes, on the posting thread, to every
 * callback whose tag matches and whose event type (the type argument of the Callback) the event
 * is an instance of.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, "", callback);
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        subscriptions.add(new Subscription(subscriber, tag, eventType(callback), callback));
    }

    public void post(Object event) {
        post(event, "");
    }

    @SuppressWarnings("unchecked")
    public void post(Object event, String tag) {
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.type.isInstance(event)) {
                ((Callback<Object>) s.callback).onEvent(event);
            }
        }
    }

    /**
     * Drops every callback the subscriber registered.
     */
    public void unregister(Object subscriber) {
        List<Subscription> removed = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                removed.add(s);
            }
        }
        subscriptions.removeAll(removed);
    }

    private static Class<?> eventType(Callback<?> callback) {
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return (Class<?>) type;
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Class<?> type;
        final Callback<?> callback;

        Subscription(Object subscriber, String tag, Class<?> type, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.type = type;
            this.callback = callback;
        }
    }
}
