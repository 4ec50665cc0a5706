/*
 * Pairs a failure with a retry flag and a result value that ValueHolder callers read and write;
 * the one-argument constructor marks the failure as not retryable.
 */
package unnamed;

public class ResultHolder implements ValueHolder {

    public final Throwable throwable;

    public final boolean retryable;

    /**
     * Stays null until setValue is called.
     */
    public Object value;

    public ResultHolder(Throwable throwable) {
        this.throwable = throwable;
        this.retryable = false;
    }

    public ResultHolder(Throwable throwable, boolean retryable) {
        this.throwable = throwable;
        this.retryable = retryable;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public void setValue(Object result) {
        value = result;
    }
}
