package unnamed;

/**
 * The owner passed to each observer.
 */
public interface LifecycleOwner {
}
