/*
 * Stand-in for the ad network's banner loader: ad services are not rebuilt here. It shows no ad and
 * keeps the banner area hidden.
 */
package com.prirolio.blackpinkfanartwallpaper.blackpink;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerLoader {
    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout bannerLayout) {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }
}
