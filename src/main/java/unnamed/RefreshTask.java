/*
 * Timer task that posts an empty message to the handler on each tick, so the refresh runs on the
 * handler's thread rather than the Timer thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	
	final Handler handler;
	
	final Context context;
	

	final LinkScrollView panel;

	RefreshTask(final Handler handler_param, 
			Context context_param, 
			final LinkScrollView panel_param) {
		handler = handler_param;
		this.context = context_param;
		panel = panel_param;
	}

	@Override
	public final void run() {
		try {
			handler.sendMessage(handler.obtainMessage());
		} catch (Exception e) {
			// If posting fails, startTimer is called, and it only builds a new timer when none is
			// currently recorded.
			PanelManager.startTimer(context, panel);
		}
	}
}
