/*
 * Listener contract, extending BaseListener, that receives an event together with its state.
 */
package unnamed;

public interface ContentListener extends BaseListener {
    void onEvent(Event event, EventState state);
}
