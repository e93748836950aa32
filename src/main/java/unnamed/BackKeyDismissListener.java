package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	final Button button;
	
	BackKeyDismissListener(Button button) {
		this.button = button;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// While Utils.dialogActive is true, any key only calls setDialogActive and this dialog
		// stays open.
		if ((Utils.dialogActive != null) && Utils.dialogActive.booleanValue()) {
			Utils.setDialogActive(null);
		} else 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			
			if (button != null)
				button.performClick();
		}
		
		// The event is never consumed, so default key handling still runs.
		return false;
	}
}
