/*
 * Checks AdController's banner and splash on the views init() places on the Activity. It covers
 * where the banner container sits, banner reuse, quiet hiding, rebuilding after destroy, and
 * splashes that show, close once or fail without a position. The test is the callback, and its
 * inherited calls list records what it was told.
 */
package com.mellador.unionsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * GDT banner and splash through AdController, on the views init() placed on the Activity.
 */
public class BannerSplashTest extends SdkTest {

    private AdController controller;

    @Before
    public void startController() {
        controller = new AdController();
        controller.init();
    }

    @Test
    public void bannerShowsInItsContainerAndRefreshes() {
        controller.showBanner(this, "401", "name401");
        View banner = controller.bannerView;

        // The container must be a child of android.R.id.content, pinned to the bottom, visible,
        // and holding only the banner view.
        assertSame(activity.findViewById(android.R.id.content), controller.mContainer.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) controller.mContainer.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, controller.mContainer.getVisibility());
        assertEquals(1, controller.mContainer.getChildCount());
        assertSame(banner, controller.mContainer.getChildAt(0));

        // A second showBanner on the same position keeps the same view and reports a second
        // onAdShow.
        controller.showBanner(this, "401", "name401");
        assertSame(banner, controller.bannerView);
        assertEquals(List.of("onAdShow 401", "onAdShow 401"), calls);
    }

    @Test
    public void hiddenBannerIsKeptQuietAndDestroyedOnlyWhenAsked() {
        controller.showBanner(this, "401", "name401");
        View banner = controller.bannerView;
        // Hiding without destroy turns the container GONE and keeps the view. A later loadAD on it
        // adds no onAdShow while hidden.
        controller.hideBanner("401", "name401", false);
        assertEquals(View.GONE, controller.mContainer.getVisibility());
        assertSame(banner, controller.bannerView);
        controller.bannerView.loadAD();
        assertEquals("not reported shown while hidden", List.of("onAdShow 401"), calls);

        // Hiding with destroy drops the view and empties the container, so the next showBanner
        // builds a new view.
        controller.hideBanner("401", "name401", true);
        assertNull(controller.bannerView);
        assertEquals(0, controller.mContainer.getChildCount());
        controller.showBanner(this, "401", "name401");
        assertNotSame(banner, controller.bannerView);

        controller.hideBanner("401", "name401", true);
        calls.clear();
        // An empty position id makes the banner load fail, reported as onAdShowFailed with that
        // empty id.
        controller.showBanner(this, "", "failing");
        assertEquals(List.of("onAdShowFailed "), calls);
    }

    @Test
    public void splashShowsOnTheActivityAndClosesOnce() {
        assertSame(activity.findViewById(android.R.id.content), controller.splashParent);
        controller.showSplash(this, "501", "name501");
        // Two splashes in a row each show and close under their own id, and after the last close
        // splashView is detached.
        controller.showSplash(this, "502", "name502");

        assertEquals(List.of("onAdShow 501", "onAdClose 501", "onAdShow 502", "onAdClose 502"), calls);
        assertNull(controller.splashView.getParent());
    }

    @Test
    public void splashWithoutPositionFails() {
        controller.showSplash(this, "", "failing");

        assertEquals(List.of("onAdShowFailed "), calls);
        // A failed splash leaves splashView attached to splashParent, since only a dismissal
        // removes it.
        assertSame(controller.splashParent, controller.splashView.getParent());
    }
}
