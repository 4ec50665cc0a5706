package unnamed;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * 标记接口，参数默认非空
 */
@CheckReturnValue
@ParametersAreNonnullByDefault
public interface NullSafeMarker {
}
