/*
 * Fills the holder with the image from the app data's custom banner and opens that banner's link
 * on a tap. When the app data has no banner, the holder is hidden.
 */
package dev.dev7.dvpn.ads.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import dev.dev7.dvpn.network.HttpRequestWrapper;
import dev.dev7.dvpn.utils.AppConfigs;

/** The app data's "custom_banner": its image in the holder, a tap opens its link. */
public class CustomBanner {
    public CustomBanner(Activity activity, View holder) {
        // CUSTOM_BANNER is null when the last app data read had no "custom_banner" object.
        if (AppConfigs.CUSTOM_BANNER == null) {
            holder.setVisibility(View.GONE);
            return;
        }
        // The holder must be an ImageView. The image loads in the background, and a failed load
        // leaves the holder as it was.
        HttpRequestWrapper.LoadImageFromURL(activity, AppConfigs.CUSTOM_BANNER.optString("image"), (ImageView) holder);
        holder.setOnClickListener(view -> {
            try {
                // If the activity fails to start, the exception is swallowed and the screen stays
                // as it is.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfigs.CUSTOM_BANNER.optString("link"))));
            } catch (Exception ignored) {
            }
        });
    }
}
