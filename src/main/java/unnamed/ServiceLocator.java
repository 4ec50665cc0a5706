/*
 * A static registry that maps service types to single instances. It is filled with five defaults
 * when the class loads, and register can replace them or add entries.
 */
package unnamed;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AgreementNavigator.class, new AgreementNavigator());
        SERVICES.put(LoginService.class, new LoginService());
        SERVICES.put(UserService.class, new UserService());
        SERVICES.put(BindService.class, new BindService());
        SERVICES.put(InnerBuyService.class, new UnpaidInnerBuy());
    }

    public static void init(Application application) {
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        // Returns null for a type that was never registered. The cast is unchecked, but register's
        // signature keeps each value matching its key type.
        return (T) SERVICES.get(type);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T findService(Class<T> type) {
        return get(type);
    }
}
