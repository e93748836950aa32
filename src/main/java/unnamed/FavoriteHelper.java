/*
 * Toggles the like state of one wallpaper link. toggleFavorite asks ItemLookup whether a LikeState
 * already exists, then either removes or adds the rating through RatingStore, swaps the heart
 * icons, starts a UrlPingTask to report the change, and adjusts the shared counter held in
 * AppConstants.loadedWallpapers. findById supplies that counter lookup and is also used by
 * PanelManager.updateHeartIcons. The new count is pushed into the optional preview panel and text
 * view, and RatingStore.loadRatings runs last, after every change.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app1.boas.R;

import java.util.List;

public final class FavoriteHelper {

	
    /**
     * Linear scan that returns the first CounterItem whose id matches, or null when either
     * argument is null or nothing matches.
     */
    public static CounterItem findById(Integer linkId, List<CounterItem> list) {
		if ( (null == linkId) || (null == list) ) return null;
		
		for ( CounterItem item: list ) {
			if ( item.id == linkId ) return item;
		}
		return null;
	}

	public static boolean toggleFavorite(
			final Context context, 
			final Integer linkId, 
			final PreviewLayout panel,
			final TextView textLikeCount,
			final String textPrefix,
			final Button likeButton,
			final ImageView likeImage,
			Integer ratingOnId,
			Integer ratingOffId
			) {
		// Every view argument may be null. Only linkId, context and a counter entry for the link
		// are required, and false means nothing was changed.
		if ( null == linkId ) return false;
		if ( null == context ) return false;
		
		// The entry is looked up before RatingStore is touched, so a non-null entry means the link
		// was liked before this call, and the call unlikes it.
		LikeState entry = ItemLookup.findEntryById(linkId);
		
		CounterItem topItem = findById(linkId, AppConstants.loadedWallpapers);
		if ( null == topItem ) return false;
		
		// Null icon ids fall back to the filled and outlined heart drawables.
		if ( null == ratingOnId ) {
			ratingOnId = R.drawable.ic_menu_heart_like;
		}
		if ( null == ratingOffId ) {
			ratingOffId = R.drawable.ic_menu_heart_shadow;
		}
		
		if ( null != entry ) {
		
			// убираем из холодильника
			RatingStore.removeRating(entry.ratingId, context);
		    
			if ( null != likeButton ) {
				likeButton.setVisibility(View.INVISIBLE);
		    	likeButton.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
				// With no like-count text the heart sits above the button label; with one, it sits
				// to the left of it.
				if ( null == textLikeCount ) {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(0, ratingOffId, 0, 0);
				} else {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(ratingOffId, 0, 0, 0);
				}
				likeButton.setVisibility(View.VISIBLE);
		    	likeButton.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			}
			
			if ( null != likeImage ) {
				likeImage.setImageResource(0);
				likeImage.setVisibility(View.INVISIBLE);
			}
			
		    // пропингуем про лайк нашему серверу
			UrlPingTask task = new UrlPingTask(linkId, 1);
			try {
				task.execute(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		    if ( null != topItem ) {
		    	// Keeps the count from going negative: 0 stays 0 (raised to 1, then lowered),
		    	// while 3 becomes 2.
		    	topItem.count = (topItem.count<=0) ? 1 : topItem.count;
		    	topItem.count -= 1;
		    }
		    
		} else {
			
			// пишем в холодильник
			RatingStore.addRating(linkId, context);
			
			if ( null != likeButton ) {
				likeButton.setVisibility(View.INVISIBLE);
				likeButton.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
				if ( null == textLikeCount ) {
					likeButton.setCompoundDrawablesWithIntrinsicBounds(0, ratingOnId, 0, 0);
				} else {	
					likeButton.setCompoundDrawablesWithIntrinsicBounds(ratingOnId, 0, 0, 0);
				}
				likeButton.setVisibility(View.VISIBLE);
				likeButton.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			}
			
			if ( null != likeImage ) {
				likeImage.setImageResource(ratingOnId);
				likeImage.setVisibility(View.VISIBLE);
			}
			
		    // пропингуем про лайк нашему серверу
			UrlPingTask task = new UrlPingTask(linkId, 0);
			try {
				task.execute(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		    if ( null != topItem )  topItem.count += 1;
		    
		}
		
	    // The panel and the text both read the same updated topItem.count. For prefix "Likes: "
	    // and count 4 the text becomes "Likes: 4", and a null prefix yields just "4".
	    if ( null != panel ) {
	    	panel.setCount(topItem.count);
	    }
	    
	    if ( null != textLikeCount ) {
			textLikeCount.setText((null == textPrefix ? "" : textPrefix)+topItem.count);
		}
		    
	    RatingStore.loadRatings(context);
	    
	    return true;
	}

}
