package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

final class RetryClickListener implements View.OnClickListener {
    final ErrorRetryClickListener owner;


    RetryClickListener(ErrorRetryClickListener obj) {
        this.owner = obj;
    }


    /**
     * Replays requestLoading with the same mode, ids and item list that failed.
     */
    @Override
    public final void onClick(View v) {
        Activity_main_3.requestLoading(this.owner.activity, this.owner.mode, this.owner.linkId, this.owner.likeCount, this.owner.continueLoadingFromLinkId, this.owner.items);
    }
}
