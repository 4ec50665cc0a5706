/*
 * Abstract ad item with a count, a timestamp, a load step and a typed result callback.
 */
package unnamed;

public abstract class BaseAdItem extends BaseItem {

    public int count;
    public long timestamp;

    public abstract void load();

    public interface Callback<S extends BaseAdItem> {
        void onResult(S item);
    }
}
