package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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
			Message message = handler.obtainMessage();
            handler.sendMessage(message);
		} catch (Exception e) {
			PanelManager.startTimer(context, panel);
		}
	}
}
