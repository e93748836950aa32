/*
 * Receives the timer's messages and runs PanelManager.refreshPanels on its own thread, allowing at
 * most 5 concurrent image loads in enlarged view and 8 otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler {
	final Context context;

	final LinkScrollView panel;

	TimerHandler(final Context context_param, final LinkScrollView panel_param) {
		context = context_param;
		panel = panel_param;
	}

	@Override
	public final void handleMessage(Message msg) {
		PanelManager.refreshPanels(context, 
				panel, AppConstants.enlargedView ? 5: 8);
	}
}
