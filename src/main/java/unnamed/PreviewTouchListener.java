package unnamed;

import android.view.MotionEvent;
import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Records touch-down positions shifted by the container's offset. When actionOverlay exists, it also
 * forwards the shifted event to it.
 */
final class PreviewTouchListener implements View.OnTouchListener {
    final PreviewLayout owner;

    PreviewTouchListener(PreviewLayout previewLayout) {
        this.owner = previewLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (Activity_main_3.actionOverlay == null) {
            Integer[] viewOffset = Utils.getViewLocation(this.owner.container, null);
            // A missing or malformed offset falls back to (0, 0), which leaves the coordinates
            // container-local.
            if (viewOffset == null || viewOffset.length != 2) {
                viewOffset = new Integer[]{0, 0};
            }
            // Without actionOverlay every action, not only ACTION_DOWN, overwrites the stored position.
            ActionOverlayView.touchDownX = ((float) viewOffset[0]) + motionEvent.getX();
            ActionOverlayView.touchDownY = ((float) viewOffset[1]) + motionEvent.getY();
        } else {
            Integer[] viewOffset = Utils.getViewLocation(this.owner.container, null);
            if (viewOffset == null || viewOffset.length != 2) {
                viewOffset = new Integer[]{0, 0};
            }
            // setLocation changes this same event object, so the container also receives the
            // shifted coordinates after this returns false.
            motionEvent.setLocation(motionEvent.getX() + ((float) viewOffset[0]), motionEvent.getY() + ((float) viewOffset[1]));
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ActionOverlayView.touchDownX = motionEvent.getX();
                ActionOverlayView.touchDownY = motionEvent.getY();
            }
            // actionOverlay receives a move in place of a cancel.
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                motionEvent.setAction(MotionEvent.ACTION_MOVE);
            }
            Activity_main_3.actionOverlay.onTouchEvent(motionEvent);
        }
        // Returning false leaves the event unconsumed, so the container's click handling still
        // runs.
        return false;
    }
}
