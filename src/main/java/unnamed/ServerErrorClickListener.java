package unnamed;

import android.view.View;
import android.widget.Toast;

import app1.boas.R;

import wallpapers.backgrounds.lite.LinkInfoActivity;

public final class ServerErrorClickListener implements android.view.View.OnClickListener {
    final LinkInfoActivity activity;

    public ServerErrorClickListener(LinkInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a long toast through the application context, then removes the progress bar from the
     * list layout.
     */
    public final void onClick(View view) {
        Toast.makeText(activity.getApplicationContext(), Utils.getStringRes(activity, Integer.valueOf(R.string.error_connecting_to_server_2)), Toast.LENGTH_LONG).show();
        LinkInfoActivity.getListLayout(activity).removeView(LinkInfoActivity.getProgressBar(activity));
    }
}
