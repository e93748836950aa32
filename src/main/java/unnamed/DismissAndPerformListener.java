/*
 * On any click, dismisses the held dialog and afterwards performs a click on the held button,
 * skipping that step when the button is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class DismissAndPerformListener implements View.OnClickListener {
		final Dialog dialog;
		final Button button;
		
		DismissAndPerformListener(Dialog dialog, Button button) {
			this.dialog = dialog;
			this.button = button;
		}

		public final void onClick(View v) {
			dialog.dismiss();
			
			if (button != null)
				button.performClick();
		}
	}
