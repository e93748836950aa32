package unnamed;

/**
 * Type of Activity_main_3.overlayHolder.
 */
public final class OverlayHolder {
}
