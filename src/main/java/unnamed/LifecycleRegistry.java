/*
 * Tracks a lifecycle state and brings every registered ObserverWrapper to it one event at a time.
 * handleLifecycleEvent maps the event to a target state with getStateAfter, then loops until the
 * eldest observer, the newest and currentState agree. In each round, observers above the target
 * are stepped down newest first, and those below are stepped up eldest first by forwardPass. A
 * call arriving while a sync runs, or while addingObserverCount is non-zero, only updates
 * currentState and sets newEventOccurred. That makes the running loop abandon its pass and start
 * again toward the new target.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class LifecycleRegistry extends Lifecycle {
	private FastSafeIterableMap observerMap = new FastSafeIterableMap();
	public LifecycleState currentState;
	private int addingObserverCount = 0;
	private boolean handlingEvent = false;
	/**
	 * Set by a call that could not sync; every pass checks it and stops early, so the outer loop
	 * restarts toward the latest currentState.
	 */
	private boolean newEventOccurred = false;
	/**
	 * Stack pushed before and popped after each dispatch, so it is balanced once dispatchEvent
	 * returns. forwardPass pushes the observer's current state; the downward pass pushes the state
	 * it is moving to.
	 */
	private ArrayList parentStates = new ArrayList();
	private final LifecycleOwner lifecycleOwner;

	public LifecycleRegistry(LifecycleOwner provider) {
		lifecycleOwner = provider;
		currentState = LifecycleState.INITIALIZED;
	}

	private void popParentState() {
		parentStates.remove(parentStates.size() - 1);
	}

	private void pushParentState(LifecycleState state) {
		parentStates.add(state);
	}

	/**
	 * ON_STOP lands in CREATED and ON_PAUSE in STARTED, because those events step down; any other
	 * value throws.
	 */
	static LifecycleState getStateAfter(LifecycleEvent event) {
		switch (event) {
			case ON_CREATE:
			case ON_STOP:
				return LifecycleState.CREATED;

			case ON_START:
			case ON_PAUSE:
				return LifecycleState.STARTED;

			case ON_RESUME:
				return LifecycleState.RESUMED;

			case ON_DESTROY:
				return LifecycleState.DESTROYED;

			default:
				throw new IllegalArgumentException("Unexpected event value " + event);
		}
	}

	private void forwardPass() {
		SafeIterableMap observerMap = this.observerMap;

		Iterator ascendingIterator = new AscendingIterator(observerMap, (byte) 0);

		observerMap.iterators.put(ascendingIterator, false);

		while (ascendingIterator.hasNext() && !newEventOccurred) {
			Map.Entry next = (Map.Entry) ascendingIterator.next();

			ObserverWrapper observer = (ObserverWrapper) next.getValue();

			// An observer is stepped up one event at a time until it reaches currentState; from
			// CREATED to RESUMED that is ON_START, then ON_RESUME. The contains check stops
			// stepping an observer that left the map while it was being stepped.
			while (observer.state.compareTo(currentState) < 0 && !newEventOccurred && this.observerMap.contains(next.getKey())) {
				pushParentState(observer.state);

				LifecycleEvent lifecycleEvent;
				switch (observer.state) {
					case INITIALIZED:
					case DESTROYED:
						lifecycleEvent = LifecycleEvent.ON_CREATE;
						break;
					case CREATED:
						lifecycleEvent = LifecycleEvent.ON_START;
						break;
					case STARTED:
						lifecycleEvent = LifecycleEvent.ON_RESUME;
						break;
					case RESUMED:
						throw new IllegalArgumentException();
					default:
						throw new IllegalArgumentException("Unexpected state value " + observer.state);
				}

				observer.dispatchEvent(lifecycleOwner, lifecycleEvent);
				popParentState();
			}
		}
	}

	public final void handleLifecycleEvent(LifecycleEvent lifecycleEvent) {
		currentState = getStateAfter(lifecycleEvent);

		if (!handlingEvent && addingObserverCount == 0) {
			handlingEvent = true;

			// bring every observer to the current state
			while (true) {
				boolean isSynced = true;

				// Synced means an empty map, or the eldest and newest observers both already at
				// currentState.
				if (observerMap.size != 0) {
					LifecycleState eldestObserverState = ((ObserverWrapper) observerMap.head.getValue()).state;
					LifecycleState newestObserverState = ((ObserverWrapper) observerMap.tail.getValue()).state;

					if (eldestObserverState != newestObserverState || currentState != newestObserverState) {
						isSynced = false;
					}
				}

				if (isSynced) {
					newEventOccurred = false;
					handlingEvent = false;
					return;
				}

				newEventOccurred = false;

				if (currentState.compareTo(((ObserverWrapper) observerMap.head.getValue()).state) < 0) {
					// move observers down to the current state, newest first
					SafeIterableMap observerMap = this.observerMap;

					Iterator descendingIterator = new DescendingIterator(observerMap.tail, observerMap.head);
					observerMap.iterators.put(descendingIterator, false);

					while (descendingIterator.hasNext() && !newEventOccurred) {
						Map.Entry next = (Map.Entry) descendingIterator.next();

						ObserverWrapper observer = (ObserverWrapper) next.getValue();

						// Example: currentState is CREATED after ON_STOP and an observer is at
						// RESUMED. It gets ON_PAUSE (to STARTED), then ON_STOP (to CREATED), and
						// stepping stops.
						while (observer.state.compareTo(currentState) > 0 && !newEventOccurred && this.observerMap.contains(next.getKey())) {
							LifecycleEvent lifecycleEvent2;

							switch (observer.state) {
								case CREATED:
									lifecycleEvent2 = LifecycleEvent.ON_DESTROY;
									break;
								case STARTED:
									lifecycleEvent2 = LifecycleEvent.ON_STOP;
									break;
								case RESUMED:
									lifecycleEvent2 = LifecycleEvent.ON_PAUSE;
									break;
								case DESTROYED:
									throw new IllegalArgumentException();
								case INITIALIZED:
									throw new IllegalArgumentException();
								default:
									throw new IllegalArgumentException("Unexpected state value " + observer.state);
							}

							pushParentState(getStateAfter(lifecycleEvent2));
							observer.dispatchEvent(lifecycleOwner, lifecycleEvent2);
							popParentState();
						}
					}
				}

				Map.Entry newest = observerMap.tail;

				// The upward pass runs only if the downward one was not interrupted and the newest
				// observer is still below currentState.
				if (!newEventOccurred && newest != null && currentState.compareTo(((ObserverWrapper) newest.getValue()).state) > 0) {
					forwardPass();
				}
			}
		}

		// Reached only when the sync above was skipped, because a completed sync returns earlier.
		newEventOccurred = true;
	}
}
