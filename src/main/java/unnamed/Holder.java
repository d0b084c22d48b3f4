/*
 * Lets an anonymous class write a result, since the locals it captures must be final.
 */
package unnamed;

/** A value that an inner class can set. */
public class Holder<T> {
    public T value;

    public Holder() {
    }

    public Holder(T value) {
        this.value = value;
    }
}
