/*
 * Tests a ComponentName against a stored package name by delegating to
 * IntentSanitizer.Builder.hxN. It builds combined predicates through the Predicates helpers, with
 * this instance as the first operand.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class PackageNamePredicate implements Predicate<ComponentName> {
    public final String packageName;

    public PackageNamePredicate(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final boolean test(ComponentName componentName) {
        // The result depends only on hxN, which receives packageName unchanged, null included.
        return IntentSanitizer.Builder.hxN(packageName, componentName);
    }

    @Override // androidx.core.util.Predicate
    public Predicate and(Predicate predicate) {
        return Predicates.and(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public Predicate negate() {
        return Predicates.negate(this);
    }

    @Override // androidx.core.util.Predicate
    public Predicate or(Predicate predicate) {
        return Predicates.or(this, predicate);
    }
}
