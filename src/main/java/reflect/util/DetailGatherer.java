package reflect.util;

/** A gatherer of one text (the request id) out of an ad of type T. */
public interface DetailGatherer<T> {
    String gather(T ad);
}
