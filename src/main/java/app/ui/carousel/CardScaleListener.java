/*
 * Scales and raises ViewPager cards as the user swipes. onPageScrolled splits the scroll offset
 * between the card leaving and the card arriving, and setScaled switches the enlargement with an
 * animation on the current card. The constructor registers the instance as a page change listener,
 * and previousOffset carries the last offset between callbacks to tell the swipe direction.
 * Elevation always follows the scroll, but scale changes only while scaled is true.
 */
package app.ui.carousel;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager pager;
    private CardProvider cardProvider;

    private float previousOffset;
    private boolean scaled;

    public interface CardProvider {
        int getCount();
        float getBaseElevation();
        CardView getCardViewAt(int position);
    }

    public CardScaleListener(ViewPager pager, CardProvider cardProvider) {
        this.pager = pager;
        this.pager.addOnPageChangeListener(this);
        this.cardProvider = cardProvider;
    }

    /**
     * Animates only when the state changes: off to on grows the current card to 1.1, on to off
     * returns it to 1. Passing the same value just stores it.
     */
    public void setScaled(boolean scaled) {
        if (this.scaled && !scaled) {
            CardView currentCard = cardProvider.getCardViewAt(pager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1f);
                currentCard.animate().scaleX(1f);
            }
        } else if (!this.scaled && scaled){
            CardView currentCard = cardProvider.getCardViewAt(pager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }
        this.scaled = scaled;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = cardProvider.getBaseElevation();
        int currentPosition;
        float realOffset;
        // Example going right: position 2, offset 0.3 and previous 0.2 give currentPosition 2,
        // next position 3 and realOffset 0.3. Card 2 scales to 1.07 with elevation 4.5 × base, and
        // card 3 scales to 1.03 with 2.5 × base. Going left with previous 0.4, card 3 becomes
        // current with realOffset 0.7. previousOffset starts at 0, so the first callback counts as
        // rightward.
        boolean goingLeft = previousOffset > positionOffset;

        if (goingLeft) {
            currentPosition = position + 1;
            realOffset = 1 - positionOffset;
        } else {
            realOffset = positionOffset;
            currentPosition = position;
            position++;
        }

        // Nothing to update when either card lies past the last one
        if (position > cardProvider.getCount() - 1 || currentPosition > cardProvider.getCount() - 1) {
            return;
        }

        CardView currentCard = cardProvider.getCardViewAt(currentPosition);
        if (currentCard != null) {
            if (scaled) {
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            currentCard.setCardElevation(baseElevation * 5 * (1 - realOffset) + baseElevation);
        }

        CardView nextCard = cardProvider.getCardViewAt(position);
        if (nextCard != null) {
            if (scaled) {
                nextCard.setScaleX((float) (1 + 0.1 * realOffset));
                nextCard.setScaleY((float) (1 + 0.1 * realOffset));
            }
            nextCard.setCardElevation(baseElevation + 5 * baseElevation * realOffset);
        }

        // Stored after the updates so the next call compares against this offset; the early return
        // above skips storing it.
        previousOffset = positionOffset;
    }



    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
