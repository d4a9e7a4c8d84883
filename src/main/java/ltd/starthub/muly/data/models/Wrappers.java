package ltd.starthub.muly.data.models;

import java.util.List;

/**
 * The envelopes the API wraps its answers in.
 */
public final class Wrappers {

    /**
     * One object under the key data; Paginated adds next.
     */
    public static class Single<T> {
        public T data;
    }

    public static class Paginated<T> {
        public List<T> data;
        /** The next page to ask for, or null on the last page. */
        public Integer next;
    }
}
