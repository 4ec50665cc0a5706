/*
 * Returns the raw text inherited from BaseText unchanged, declared as non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class TextResult extends BaseText {

    @NonNull
    @Override
    public String getText() {
        return super.getRawText();
    }
}
