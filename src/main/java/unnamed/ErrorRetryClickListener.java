/*
 * Shows a server error dialog when clicked, after clearing the busy state and completing the
 * progress. The request arguments stay in final fields, read later by RetryClickListener, while
 * CloseClickListener reads only the activity.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import app1.boas.R;

import java.util.List;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Keeps the failed request's arguments so the retry action can replay requestLoading with exactly them.
 */
public final class ErrorRetryClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final int mode;
    final Integer linkId;
    final Integer likeCount;
    final Integer continueLoadingFromLinkId;
    /**
     * Raw list, passed on unchanged as the last requestLoading argument.
     */
    final List items;


    public ErrorRetryClickListener(Activity_main_3 activity, int mode, Integer linkId, Integer likeCount, Integer continueLoadingFromLinkId, List items) {
        this.activity = activity;
        this.mode = mode;
        this.linkId = linkId;
        this.likeCount = likeCount;
        this.continueLoadingFromLinkId = continueLoadingFromLinkId;
        this.items = items;
    }


    @Override
    public final void onClick(View v) {
        Activity_main_3.clearBusy(this.activity, false);
        Activity_main_3.completeProgress(this.activity);
        // Both buttons only carry listeners and are handed to showFeedbackDialog; retry replays
        // the request and close finishes the activity.
        Button retryButton = new Button(this.activity);
        retryButton.setOnClickListener(new RetryClickListener(this));
        Button closeButton = new Button(this.activity);
        closeButton.setOnClickListener(new CloseClickListener(this));
        Utils.showFeedbackDialog(this.activity, Utils.getStringRes(this.activity, Integer.valueOf(R.string.error_connecting_to_server_2)), null, retryButton, closeButton, Integer.valueOf(R.drawable.ic_menu_reload), null);
    }
}
