/*
 * Pairs a required Integer with any object, for use as a key. equals dereferences left directly,
 * so a null left throws there and in hashCode.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class JoinedKey
{
    public final Integer left;

    public final Object right;

    public JoinedKey(Integer num, Object obj) {
        this.left = num;
        this.right = obj;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JoinedKey)) {
            return false;
        }
        JoinedKey joinedKey = (JoinedKey) o;
        return this.left.equals(joinedKey.left) && Intrinsics.areEqual(this.right, joinedKey.right);
    }

    public int hashCode() {
        int intValue = this.left.hashCode() * 31;
        Object obj = this.right;
        // An enum on the right contributes its ordinal instead of its hashCode. For example, left
        // 2 with an enum of ordinal 3 hashes to 2 * 31 + 3 = 65.
        return intValue + (obj instanceof Enum ? ((Enum) obj).ordinal() : obj != null ? obj.hashCode() : 0);
    }

    public String toString() {
        return "JoinedKey(left=" + this.left + ", right=" + this.right + ")";
    }
}
