/*
 * Pauses the owner fragment's banner auto-scroll timer when the user starts dragging the pager and
 * asks the owner to restart auto-scrolling once the pager settles or goes idle; the other page
 * callbacks do nothing.
 */
package app.home;

import androidx.viewpager.widget.ViewPager;

import java.util.Timer;

public class BannerPageListener implements ViewPager.OnPageChangeListener {
    public final HomeFragment2 owner;

    public BannerPageListener(HomeFragment2 owner2) {
        this.owner = owner2;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stop auto scrolling while the user drags, resume once settled or idle
        if (state == 1) {
            Timer timer = owner.autoScrollTimer;
            if (timer != null) {
                // A cancelled Timer cannot be reused, so restartAutoScroll on the owner has to
                // supply the next timer.
                timer.cancel();
            }
        }
        if (state == 2 || state == 0) {
            owner.restartAutoScroll();
        }
    }
}
