/*
 * Handler tied to a language-dialog click listener. On any message, it scans the content layout
 * for the first CardItemView whose tag is an Integer equal to AppConstants.languageIndex and
 * scrolls the scroll view to that card. The positions come from getTop and getHeight, so the cards
 * must already be laid out for the target to be right.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class ScrollToTagHandler extends Handler {
    final LanguageDialogClickListener owner;
    final ScrollView  scrollView;
    final LinearLayout contentLayout;

    ScrollToTagHandler(LanguageDialogClickListener owner, ScrollView scrollView, LinearLayout contentLayout) {
        this.owner = owner;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
    }

    // Scrolls so that the card tagged with the current language is centred in the view
    @Override
    public final void handleMessage(Message message) {
        int viewportHeight = scrollView.getHeight();
        int cardTop;
        int cardHeight;
        // If no card matches, top and height fall back to 0, so the target is negative and is
        // clamped to 0, scrolling to the top.
        for (int childIndex = 0; ; childIndex++) {
            if (childIndex >= contentLayout.getChildCount()) {
                cardTop = 0;
                cardHeight = 0;
                break;
            }
            if ((contentLayout.getChildAt(childIndex) instanceof CardItemView) ) {
                CardItemView card = (CardItemView) contentLayout.getChildAt(childIndex);
                if (card.getTag() != null && card.getTag() instanceof Integer && ((Integer)card.getTag()).equals(AppConstants.languageIndex)) {
                    cardTop = card.getTop();
                    cardHeight = card.getHeight();
                    break;
                }
            }
        }
        // With card top 900, card height 200 and viewport 600: 900 − 300 + 100 = 700, which puts
        // the card's middle at 1000 in the viewport's middle. A card at top 100 would give −100,
        // which is clamped to 0.
        Integer targetPosition = Integer.valueOf(cardTop - viewportHeight / 2 + cardHeight / 2);
        Integer adjustedPosition = targetPosition;
        if (targetPosition.intValue() < 0) {
            adjustedPosition = Integer.valueOf(0);
        }
        scrollView.scrollTo(0, adjustedPosition.intValue());
    }
}
