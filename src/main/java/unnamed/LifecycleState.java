/*
 * Comparisons go by ordinal, so DESTROYED is lowest and RESUMED highest.
 */
package unnamed;

/**
 * States of a lifecycle, in ascending order; LifecycleRegistry compares them.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
