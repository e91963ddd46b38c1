/*
 * Value holding a piece of text, a selection range packed into a long, and the platform
 * classification computed for it. Equality, hashing and printing cover all three.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

import kotlin.jvm.internal.Intrinsics;

public final class TextClassificationResult {
    public final long selection;
    public final TextClassification textClassification;
    public final CharSequence text;

    public TextClassificationResult(CharSequence text, long selection, TextClassification textClassification) {
        this.text = text;
        this.selection = selection;
        this.textClassification = textClassification;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextClassificationResult)) {
            return false;
        }
        TextClassificationResult textClassificationResult = (TextClassificationResult) obj;
        // text is compared with equals, so two different CharSequence types holding the same
        // characters, such as a String and a StringBuilder, are not equal.
        if (!Intrinsics.areEqual(this.text, textClassificationResult.text)) {
            return false;
        }
        if (!TextRange.isEqual(this.selection, textClassificationResult.selection)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textClassification, textClassificationResult.textClassification)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // text and textClassification are dereferenced here, so both must be non-null for hashing.
        int hashCode = this.text.hashCode();
        return this.textClassification.hashCode() + HashCodes.combineLong(hashCode * 31, 31, this.selection);
    }

    public final String toString() {
        return "TextClassificationResult(text=" + ((Object) this.text) + ", selection=" + TextRange.toStringImpl(this.selection) + ", textClassification=" + this.textClassification + ")";
    }
}
