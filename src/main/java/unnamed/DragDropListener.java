/*
 * Routes Android drag events from a view into a DragRoot tree. A drag start traverses the tree to
 * collect its result and then resets the tracked targets. Location, drop, enter and exit events
 * are forwarded to the root. A drag end runs a cleanup traversal and clears the tracked targets.
 * Each event is wrapped in a TaggedHolder before it is dispatched.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;

public final class DragDropListener implements View.OnDragListener, DragHandler {
    public final DragRoot dragRoot;
    public final CappedList dragTargets;
    public final ValueWrapper dragEventHandler;

    public DragDropListener() {
        DragRoot dragRoot1 = new DragRoot();
        dragRoot1.depth = 0L;
        this.dragRoot = dragRoot1;
        this.dragTargets = new CappedList(0);
        this.dragEventHandler = new ValueWrapper(this);
    }

    @Override  // android.view.View$OnDragListener
    public final boolean onDrag(View view, DragEvent event) {
        TaggedHolder a = new TaggedHolder(9, event);
        // Actions 1 to 6 are the DragEvent constants STARTED, LOCATION, DROP, ENDED, ENTERED and
        // EXITED.
        int action = event.getAction();
        DragResult continueTraversal = DragResult.ContinueTraversal;
        CappedList b = this.dragTargets;
        DragRoot a1 = this.dragRoot;
        switch(action) {
            case 1:
                RouteState ux = new RouteState();
                DragSession ut1 = new DragSession(a, a1, ux);
                // The root is evaluated first, and its descendants are visited only when it
                // returns ContinueTraversal.
                if(ut1.evaluate(a1) == continueTraversal) {
                    LazyFactory.traverseDescendants(a1, ut1);
                }
                // The start result is read from the RouteState that the traversal fills in.
                boolean d = ux.value;
                b.getClass();
                CappedListIterator ec1 = new CappedListIterator(b);
                while(ec1.hasNext()) {
                    ((DragRoot) ec1.next()).reset();
                }
                return d;
            case 2:
                a1.onDragLocation(a);
                return false;
            case 3:
                return a1.onDragDrop();
            case 4:
                DragCleanup z = new DragCleanup(11, a);
                if(z.evaluate(a1) == continueTraversal) {
                    LazyFactory.traverseDescendants(a1, z);
                }
                // Clearing here empties the tracked target list after the end-of-drag cleanup
                // traversal.
                b.clear();
                return false;
            case 5:
                a1.onDragEnter();
                return false;
            case 6:
                a1.onDragExit();
                return false;
            default:
                return false;
        }
    }
}
