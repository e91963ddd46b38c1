/*
 * Fetches the system clipboard service from the given Context once, at construction, and keeps it
 * as a ClipboardManager.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardHelper implements ClipboardProvider {
   public final ClipboardManager clipboardManager;

   public ClipboardHelper(Context context) {
      Object systemService = context.getSystemService("clipboard");
      this.clipboardManager = (ClipboardManager)systemService;
   }
}
