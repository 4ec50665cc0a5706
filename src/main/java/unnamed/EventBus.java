/*
 * Process-wide event bus built on an RxJava PublishSubject. post pushes any object, and
 * subscribers pick events by class. The subject is serialized, so posts from several threads are
 * delivered one at a time. It keeps nothing, so a subscriber only receives events posted after it
 * subscribes.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public static EventBus get() {
        return DEFAULT;
    }

    public static EventBus instance() {
        return DEFAULT;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType passes instances of the class and its subclasses, already cast to that class.
        return subject.ofType(type);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return toObservable(type);
    }
}
