/*
 * Holds an observer and its state. dispatchEvent lowers the state before the callback when
 * stepping down, and sets the event's state afterward.
 */
package unnamed;

final class ObserverWrapper {
	LifecycleState state;
	LifecycleObserver observer;

	final void dispatchEvent(LifecycleOwner owner, LifecycleEvent event) {
		LifecycleState newState = LifecycleRegistry.getStateAfter(event);
		state = newState == null || newState.compareTo(state) >= 0 ? state : newState;
		observer.onStateChanged(owner, event);
		state = newState;
	}
}
