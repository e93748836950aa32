package unnamed;

/**
 * Base of LifecycleRegistry.
 */
public abstract class Lifecycle {
}
