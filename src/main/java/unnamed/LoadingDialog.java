/*
 * Keeps at most one ProgressDialog. showDialog dismisses any previous dialog before building a
 * themed one. dismiss clears the reference, so setProgressValue does nothing and getMax returns 0
 * until the next show.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import app1.boas.R;

public final class LoadingDialog {
	public ProgressDialog dialog;
	
	public final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		
		dialog = null;	   
	}
	
	public final void setProgressValue(int progressValue) {
		if (dialog != null) {
			dialog.setProgress(progressValue);
		}
	}
	
	public final void showLoading(Context ctx) {
		// Uses a width of dp50 × 4, a cancelable dialog and the spinner style.
		showDialog(ctx, AppConstants.dp50 * 4, true, false);
	}

	public final void showDialog(Context ctx, int width, boolean cancel, boolean horizontal) {
		dismiss();

		dialog = new ProgressDialog(ctx, R.style.MyTheme);

		dialog.setMessage(ctx.getString(R.string.loading));
		dialog.setIndeterminate(false);
		dialog.setCancelable(cancel);

		// A horizontal dialog shows a bar out of 100, fed by setProgressValue; otherwise a spinner
		// is shown.
		if(horizontal) {
			if(dialog != null) {
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			}

			dialog.setMax(100);
		}
		
	    dialog.show();
	    
	    // The width is applied only when the screen is wider than it; otherwise the window keeps
	    // its own width. It is set after show().
	    if (AppConstants.screenWidth > width) {
		    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		    
		    if (dialog.getWindow() != null) {
		    	params.copyFrom(dialog.getWindow().getAttributes());
		    }
		    
		    params.width = width;
		    
		    dialog.getWindow().setAttributes(params);		
	    }
	    
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.btn_fone_12_dialog);
	    dialog.getWindow().getDecorView().setPadding(AppConstants.dp5, 0, AppConstants.dp10, AppConstants.dp10);
	}

	public final int getMax(){
		if (dialog != null) {
			return dialog.getMax();
		}
		return 0;
	}
}
