/*
 * Abstract holder; each subclass decides which Throwable getThrowable returns.
 */
package unnamed;

/**
 * 封装异常信息引用
 */
public abstract class ThrowableHolder {
    public abstract Throwable getThrowable();
}
