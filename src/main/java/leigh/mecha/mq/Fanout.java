/*
 * Calls each subscriber in subscription order, on the writer's thread. The copy-on-write list lets
 * subscribe run during a write; that write keeps iterating its older snapshot. A subscriber that
 * throws stops the ones after it.
 */
package leigh.mecha.mq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each written value to every subscriber.
 */
public class Fanout<T> {
    private final List<Consumer<T>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(final Consumer<T> subscriber) {
        subscribers.add(subscriber);
    }

    public void write(final T value) {
        for (final Consumer<T> subscriber : subscribers) {
            subscriber.accept(value);
        }
    }
}
