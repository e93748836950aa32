/*
 * Single callback that receives the owner together with the event.
 */
package unnamed;

/**
 * Receives each event that LifecycleRegistry dispatches.
 */
public interface LifecycleObserver {
    void onStateChanged(LifecycleOwner owner, LifecycleEvent event);
}
