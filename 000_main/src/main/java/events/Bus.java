/*
 * Passes each published event, of any type, to every subscriber in the order they subscribed, on
 * the thread that publishes.
 */
package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Hands every published event to the subscribers. */
public class Bus {

    /**
     * The loop in publish walks a snapshot, so a subscriber may subscribe another without
     * disturbing the running delivery.
     */
    private static final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<Consumer<Object>>();

    public static void subscribe(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public static void publish(Object event) {
        for (Consumer<Object> subscriber : subscribers) {
            subscriber.accept(event);
        }
    }
}
