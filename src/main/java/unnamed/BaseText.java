/*
 * Pairs a text computed by the subclass with the raw text it came from; the raw text starts empty.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class BaseText {
    public String rawText = "";

    @NonNull
    public abstract String getText();

    @NonNull
    public String getRawText() {
        return rawText;
    }
}
