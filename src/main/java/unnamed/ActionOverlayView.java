/*
 * Draws a touch-driven radial menu of icons around the point where a finger went down, and runs
 * the picked action when the finger lifts. onTouchEvent records the down point in the static
 * touchDownX/touchDownY and the latest point in touchX/touchY, then invalidates. onDraw lays the
 * icons out around the down point, hit-tests the latest point against them and stores the hit in
 * pressedButton. On ACTION_UP the action chosen by the last drawn frame goes to the PreviewLayout
 * or the info Button. The view then detaches itself through removeSelf, which also clears the
 * static active flag and Activity_main_3.actionOverlay.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app1.boas.R;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class ActionOverlayView extends View {
	/**
	 * Set true by the constructor and false by removeSelf once the view is taken out of a
	 * RelativeLayout parent.
	 */
	public static boolean active;
	private Activity activity;
	private PreviewLayout previewLayout;
	/**
	 * Static down point, written on ACTION_DOWN and used by onDraw as the centre of the menu;
	 * being static, it is shared by every instance.
	 */
	public static float touchDownX;
	public static float touchDownY;
	Paint paint = new Paint();
	private float touchX = 0;
	private float touchY = 0;
	/**
	 * Button under the latest touch as decided by the last onDraw, or null. onTouchEvent reads it
	 * on ACTION_UP, so the action follows the last drawn frame rather than the lift coordinates.
	 */
	private Integer pressedButton = null;
	/**
	 * Compile-time constants, which lets them serve as case labels in the switch on pressedButton
	 * in onTouchEvent.
	 */
	private final int BUTTON_LIKE = 0;
	private final int BUTTON_REFRESH = 1;
	private final int BUTTON_DOWNLOAD = 3;
	private final int BUTTON_INFO = 4;
	private final int BUTTON_SHARE = 5;

	private Button infoButton;

	public ActionOverlayView(Activity activity, PreviewLayout previewLayout, Button infoButton) {
		super(activity);

		this.activity = activity;
		ActionOverlayView.active = true;
		this.previewLayout = previewLayout;
		this.infoButton = infoButton;

		paint.setColor(Color.WHITE);
	}

	/**
	 * Detaches only from a RelativeLayout parent, also clearing active and
	 * Activity_main_3.actionOverlay; any exception is printed and swallowed.
	 */
	public final void removeSelf() {
		try {
			if (getParent() != null) {
				if (getParent() instanceof RelativeLayout) {
					ActionOverlayView.active = false;
					Activity_main_3.actionOverlay = null;
					((RelativeLayout) getParent()).removeView(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With enlargedView, three icons (save, help, share) are drawn; otherwise two (like,
		// refresh).
		if (AppConstants.enlargedView) {
			// Icons sit at a distance of dp50 + dp40 from the down point. An overlapCoef of 0.6
			// makes each hit box 1.2 icon sizes wide and tall, centred on the icon.
			Integer radius = AppConstants.dp50 + AppConstants.dp40;
			Double overlapCoef = 0.6D;

			Bitmap mFav = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_save_2);
			Bitmap mFav2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_help);
			Bitmap mFav3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_shared);

			// limX and limY are 3.2 icon widths and 2.5 icon heights from the left and top edges.
			// At or past them the icons go left of or above the down point; nearer the edge they
			// go right of or below it.
			Integer limX = (int) (mFav.getWidth() * 3.2D);
			Integer limY = (int) (mFav.getHeight() * 2.5D);

			Integer fx1 = (int) touchDownX;
			Integer fy1 = (int) touchDownY;
			Integer fx2 = 0;
			Integer fy2 = 0;

			Integer fx3 = 0;
			Integer fy3 = 0;

			Integer fx4 = 0;
			Integer fy4 = 0;

			// The four flags split the plane by limX and limY, so exactly one is true and exactly
			// one branch below sets the positions.
			boolean inTopRight = (fx1 >= limX) && (fy1 >= limY);
			boolean inTopLeft = fx1 < limX && fy1 >= limY;
			boolean inBottomLeft = fx1 < limX && fy1 < limY;
			boolean inBottomRight = fx1 >= limX && fy1 < limY;

			if(inTopRight) {
				// Positions are top-left corners, so half the bitmap size is subtracted to centre
				// each icon. Save is offset by radius horizontally and help by radius vertically.
				// Share is offset by radius/√2 on both axes, which puts it on the same circle at
				// 45°; a radius of 90 gives (int)63.6 = 63.
				fx2 = fx1 - mFav.getWidth() / 2 - radius;
				fy2 = fy1 - mFav.getHeight() / 2;
				fx3 = fx1 - mFav2.getWidth() / 2;
				fy3 = fy1 - mFav2.getHeight() / 2 - radius;

				fx4 = fx1 - mFav3.getWidth() / 2 - (int)((double)radius / Math.sqrt(2.0D));
				fy4 = fy1 - mFav3.getHeight() / 2 - (int)((double)radius / Math.sqrt(2.0D));
			}

			if(inTopLeft) {
				fx2 = fx1 - mFav.getWidth() / 2 + radius;
				fy2 = fy1 - mFav.getHeight() / 2;
				fx3 = fx1 - mFav2.getWidth() / 2;
				fy3 = fy1 - mFav2.getHeight() / 2 - radius;

				fx4 = fx1 - mFav3.getWidth() / 2 + (int)((double)radius / Math.sqrt(2.0D));
				fy4 = fy1 - mFav3.getHeight() / 2 - (int)((double)radius / Math.sqrt(2.0D));
			}

			if(inBottomLeft) {
				fx2 = fx1 - mFav.getWidth() / 2 + radius;
				fy2 = fy1 - mFav.getHeight() / 2;
				fx3 = fx1 - mFav2.getWidth() / 2;
				fy3 = fy1 - mFav2.getHeight() / 2 + radius;

				fx4 = fx1 - mFav3.getWidth() / 2 + (int)((double)radius / Math.sqrt(2.0D));
				fy4 = fy1 - mFav3.getHeight() / 2 + (int)((double)radius / Math.sqrt(2.0D));
			}

			if(inBottomRight) {
				fx2 = fx1 - mFav.getWidth() / 2 - radius;
				fy2 = fy1 - mFav.getHeight() / 2;
				fx3 = fx1 - mFav2.getWidth() / 2;
				fy3 = fy1 - mFav2.getHeight() / 2 + radius;

				fx4 = fx1 - mFav3.getWidth() / 2 - (int)((double)radius / Math.sqrt(2.0D));
				fy4 = fy1 - mFav3.getHeight() / 2 + (int)((double)radius / Math.sqrt(2.0D));
			}

			// Cleared on every draw, so a touch that has moved off all icons leaves no selection.
			pressedButton = null;

			// The touch point shifted by half an icon is compared with the icon's top-left corner,
			// which tests the touch against the icon centre within ±0.6 icon size. For a 48-pixel
			// icon at fx2 = 100 (centre 124), touchX must lie between 95.2 and 152.8.
			Integer diffTouchMFx = (int) (touchX - mFav.getWidth() / 2.0D);
			Integer diffTouchMFy = (int) (touchY - mFav.getHeight() / 2.0D);

			if (diffTouchMFx > fx2 - mFav.getWidth() * overlapCoef  && diffTouchMFx < fx2 + mFav.getWidth() * overlapCoef
					&& diffTouchMFy > fy2 - mFav.getHeight()* overlapCoef && diffTouchMFy < fy2 + mFav.getHeight() * overlapCoef) {
				// The highlighted bitmap replaces the normal one for this frame only; the next
				// draw decodes the normal one again.
				mFav = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_save_2_select);
				pressedButton = BUTTON_DOWNLOAD;
			}

			// Later icons are tested only while nothing has been hit yet, so where hit boxes
			// overlap, the order save, help, share decides.
			if (pressedButton == null) {
				Integer diffTouchMF2x = (int) (touchX - mFav2.getWidth() / 2.0D);
				Integer diffTouchMF2y = (int) (touchY - mFav2.getHeight() / 2.0D);

				if (diffTouchMF2x > fx3 - mFav2.getWidth() * overlapCoef  && diffTouchMF2x < fx3 + mFav2.getWidth() * overlapCoef
						&& diffTouchMF2y > fy3 - mFav2.getHeight() * overlapCoef && diffTouchMF2y < fy3 + mFav2.getHeight() * overlapCoef) {
					mFav2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_help_select);
					pressedButton = BUTTON_INFO;
				}
			}

			if (pressedButton == null) {
				Integer diffTouchMF3x = (int) (touchX - mFav3.getWidth() / 2.0D);
				Integer diffTouchMF3y = (int) (touchY - mFav3.getHeight() / 2.0D);

				if (diffTouchMF3x > fx4 - mFav3.getWidth() * overlapCoef  && diffTouchMF3x < fx4 + mFav3.getWidth() * overlapCoef
						&& diffTouchMF3y > fy4 - mFav3.getHeight() * overlapCoef && diffTouchMF3y < fy4 + mFav3.getHeight() * overlapCoef) {
					mFav3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_shared_select);
					pressedButton = BUTTON_SHARE;
				}
			}

			// Share is drawn first and save and help after it, so save and help paint over share
			// where they overlap.
			canvas.drawBitmap(mFav3, fx4, fy4, null);
			canvas.drawBitmap(mFav, fx2, fy2, null);
			canvas.drawBitmap(mFav2, fx3, fy3, null);

			// The hint is drawn only for the hit icon, centred horizontally on it by Align.CENTER,
			// with its baseline a sixth of the icon height above the icon's top edge.
			if (pressedButton != null) {
				Paint textPaint = new Paint();
				textPaint.setColor(Color.WHITE);
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(AppConstants.dp15);
				textPaint.setAntiAlias(true);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setShadowLayer(AppConstants.shadowRadius, AppConstants.shadowDx, AppConstants.shadowDy, AppConstants.transparentBlack);

				String strHint;

				// pressedButton is an Integer; comparing it with the int constant unboxes it, so
				// this compares values, not references.
				if(pressedButton == BUTTON_DOWNLOAD) {
					strHint = Utils.getStringRes(activity, R.string.download);

					canvas.drawText(strHint, fx2 + mFav.getWidth() / 2, fy2 - mFav.getHeight() / 6, textPaint);
				}

				else if(pressedButton == BUTTON_INFO) {
					strHint = Utils.getStringRes(activity, R.string.info);

					canvas.drawText(strHint, fx3 + mFav2.getWidth() / 2, fy3 - mFav2.getHeight() / 6, textPaint);
				} else if(pressedButton == BUTTON_SHARE) {
					strHint = Utils.getStringRes(activity, R.string.share);

					canvas.drawText(strHint, fx4 + mFav3.getWidth() / 2, fy4 - mFav3.getHeight() / 6, textPaint);
				}

			}
		} else {
			Integer radius = AppConstants.dp50 + AppConstants.dp40;
			Double overlapCoef = 0.6D;

			// Stays null when there is no previewLayout or it has no item id, which gives the
			// plain heart and the like label.
			LikeState likesState = null;

			if (previewLayout != null) {
				if(previewLayout.getItemId() != null) {
					likesState = ItemLookup.findEntryById(previewLayout.getItemId());
				}
			}

			// The heart is red when ItemLookup has an entry for the shown wallpaper; the label then
			// reads dislike instead of like.
			Bitmap mFav = BitmapFactory.decodeResource(activity.getResources(), likesState != null ? R.drawable.ic_menu_heart_red_small : R.drawable.ic_menu_heart_small);
			Bitmap mFav2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_refresh_small);

			Integer limX = (int) (mFav.getWidth() * 3.2);
			Integer limY = (int) (mFav.getHeight() * 2.5);

			Integer fx1 = (int) touchDownX;
			Integer fy1 = (int) touchDownY;
			Integer fx2 = 0;
			Integer fy2 = 0;

			Integer fx3 = 0;
			Integer fy3 = 0;

			// xAx and yAx are cos 15° (about 0.9659) and sin 15° (about 0.2588). The like icon
			// sits at radius from the down point 15° off the horizontal, and the refresh icon 15°
			// off the vertical. For a radius of 90 px, x = 86 and y = 23.
			Double xAx = (Math.sqrt(Math.sqrt(3) + 2) / 2);
			Double yAx = ((Math.sqrt(3) - 1) / (Math.sqrt(2) * 2));

			Integer x = (int) (xAx * radius);
			Integer y = (int) (yAx * radius);

			boolean inTopRight = (fx1 >= limX) && (fy1 >= limY);
			boolean inTopLeft = fx1 < limX && fy1 >= limY;
			boolean inBottomLeft = fx1 < limX && fy1 < limY;
			boolean inBottomRight = fx1 >= limX && fy1 < limY;

			// As in the enlarged layout, limX and limY choose the side. The like icon takes the
			// long offset x horizontally and the refresh icon takes it vertically, with y on the
			// other axis.
			if(inTopRight) {
				fx2 = fx1 - mFav.getWidth() / 2 - x;
				fy2 = fy1 - mFav.getHeight() / 2 - y;
				fx3 = fx1 - mFav2.getWidth() / 2 - y;
				fy3 = fy1 - mFav2.getHeight() / 2 - x;
			}

			if(inTopLeft) {
				fx2 = fx1 - mFav.getWidth() / 2 + x;
				fy2 = fy1 - mFav.getHeight() / 2 - y;
				fx3 = fx1 - mFav2.getWidth() / 2 + y;
				fy3 = fy1 - mFav2.getHeight() / 2 - x;
			}

			if(inBottomLeft) {
				fx2 = fx1 - mFav.getWidth() / 2 + x;
				fy2 = fy1 - mFav.getHeight() / 2 + y;
				fx3 = fx1 - mFav2.getWidth() / 2 + y;
				fy3 = fy1 - mFav2.getHeight() / 2 + x;
			}

			if(inBottomRight) {
				fx2 = fx1 - mFav.getWidth() / 2 - x;
				fy2 = fy1 - mFav.getHeight() / 2 + y;
				fx3 = fx1 - mFav2.getWidth() / 2 - y;
				fy3 = fy1 - mFav2.getHeight() / 2 + x;
			}

			pressedButton = null;

			Integer diffTouchMFx = (int) (touchX - mFav.getWidth() / 2.0D);
			Integer diffTouchMFy = (int) (touchY - mFav.getHeight() / 2.0D);

			// Same ±0.6 icon-size hit test as in the enlarged layout; the like icon is checked
			// before refresh.
			if (diffTouchMFx > fx2 - mFav.getWidth() * overlapCoef  && diffTouchMFx < fx2 + mFav.getWidth() * overlapCoef
					&& diffTouchMFy > fy2 - mFav.getHeight()* overlapCoef && diffTouchMFy < fy2 + mFav.getHeight() * overlapCoef) {
				// The highlighted heart keeps the red or plain variant according to likesState.
				mFav = BitmapFactory.decodeResource(activity.getResources(), likesState != null ? R.drawable.ic_menu_heart_small_red_select : R.drawable.ic_menu_heart_small_select);
				pressedButton = BUTTON_LIKE;
			}

			if (pressedButton == null) {
				Integer diffTouchMF2x = (int) (touchX - mFav2.getWidth() / 2.0D);
				Integer diffTouchMF2y = (int) (touchY - mFav2.getHeight() / 2.0D);

				if (diffTouchMF2x > fx3 - mFav2.getWidth() * overlapCoef  && diffTouchMF2x < fx3 + mFav2.getWidth() * overlapCoef
						&& diffTouchMF2y > fy3 - mFav2.getHeight() * overlapCoef && diffTouchMF2y < fy3 + mFav2.getHeight() * overlapCoef) {
					mFav2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_refresh_small_select);
					pressedButton = BUTTON_REFRESH;
				}
			}

			canvas.drawBitmap(mFav, fx2, fy2, null);
			canvas.drawBitmap(mFav2, fx3, fy3, null);

			if (pressedButton != null) {
				Paint textPaint = new Paint();
				textPaint.setColor(Color.WHITE);
				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(AppConstants.dp15);
				textPaint.setAntiAlias(true);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setShadowLayer(AppConstants.shadowRadius, AppConstants.shadowDx, AppConstants.shadowDy, AppConstants.transparentBlack);

				String strHint;

				if(pressedButton == BUTTON_REFRESH) {
					strHint = Utils.getStringRes(activity, R.string.refresh);

					canvas.drawText(strHint, fx3 + mFav2.getWidth() / 2, fy3 - mFav2.getHeight() / 6, textPaint);
				} else if(pressedButton == BUTTON_LIKE) {
					strHint = Utils.getStringRes(activity, likesState != null ? R.string.dislike : R.string.like);

					canvas.drawText(strHint, fx2 + mFav.getWidth() / 2, fy2 - mFav.getHeight() / 6, textPaint);
				}
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Every event updates the latest touch point, which the next onDraw hit-tests.
		touchX = event.getX();
		touchY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the down event moves the menu centre; move events redraw around the same point.
			touchDownX = touchX;
			touchDownY = touchY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Redrawing recomputes pressedButton from the new touch point.
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// The action comes from pressedButton as set by the last onDraw. With no icon hit,
			// nothing runs and the overlay is still removed.
			if(pressedButton != null) {
				switch (pressedButton) {
				case BUTTON_DOWNLOAD:
					if (previewLayout != null) {
						previewLayout.showDownloadChoice();
					}
					break;
				case BUTTON_REFRESH:
					if (previewLayout != null) {
						// Refresh steps cycleIndex and takes the next image URL. It then releases
						// and rebuilds the layout on its activity and clears loadFinished and
						// loading before loadImage is called.
						PreviewLayout layout = previewLayout;
						// A cycleIndex equal to AppConstants.selectedServerIndex is stepped past before the
						// next item is taken.
						if (layout.cycleIndex == AppConstants.selectedServerIndex) {
							layout.cycleIndex++;
						}
						layout.imageUrl = layout.nextImageUrl();
						layout.release();
						layout.build(layout.activity);
						layout.loadFinished = false;
						layout.loading = false;
						layout.loadImage();
					}
					break;
				case BUTTON_INFO:
					if (infoButton != null ) {
						// Info is triggered by clicking the supplied button rather than through a
						// PreviewLayout call.
						infoButton.performClick();
					}
					break;
				case BUTTON_LIKE:
					if (previewLayout != null) {
						previewLayout.clickLike();
					}
					break;
				case BUTTON_SHARE:
					if (previewLayout != null) {
						previewLayout.showResolutionChoice();
					}
					break;
				}
				// Cleared so a later event cannot repeat the action.
				pressedButton = null;
			}
			invalidate();
			// falls through: the overlay is removed once the finger is lifted
		case MotionEvent.ACTION_CANCEL:
			removeSelf();
			break;
		default:
			// Other actions are consumed without a redraw.
			return true;
		}
		// Reached by ACTION_DOWN, and by ACTION_UP and ACTION_CANCEL after removeSelf.
		invalidate();
		return true;
	}
}
