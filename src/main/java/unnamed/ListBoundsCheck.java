/*
 * Answers whether a ScrollState can still move. Kind 0 is true while value is below max, and any
 * other kind is true while value is above zero. For example, value 0 with max 300 gives true for
 * kind 0 and false for kind 1.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ListBoundsCheck implements Function0 {
   public final int kind;
   public final ScrollState owner;

   public ListBoundsCheck(ScrollState owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         if (this.owner.value < this.owner.max) {
            return true;
         }
         break;
      default:
         if (this.owner.value > 0) {
            return true;
         }
      }

      return false;
   }
}
