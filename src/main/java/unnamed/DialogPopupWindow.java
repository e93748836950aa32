/*
 * A popup window whose background is set to a fixed dialog drawable at construction, with a public
 * nullable linkId for callers to set.
 */
package unnamed;

import android.content.Context;
import android.widget.PopupWindow;

import app1.boas.R;

public final class DialogPopupWindow extends PopupWindow {
	
	public Integer linkId;

	@SuppressWarnings("deprecation")
	public DialogPopupWindow(Context context) {
		super(context);
		
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_fone_9_dialog_1));
	}
}
