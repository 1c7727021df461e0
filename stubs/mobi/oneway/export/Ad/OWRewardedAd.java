/*
 * Stand-in for the OneWay ad SDK's rewarded ad: a load fills unless the SDK is not configured or the
 * placement id is empty; a show uses the ad up, then reports show, finish and close under its tag.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.text.TextUtils;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWRewardedAd {
    private final String placementId;
    private final OWRewardedAdListener listener;
    private boolean ready;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        if (!OnewaySdk.configured) {
            listener.onSdkError(OnewaySdkError.NOT_CONFIGURED, "sdk not configured");
        } else if (TextUtils.isEmpty(placementId)) {
            listener.onSdkError(OnewaySdkError.LOAD_ERROR, "empty placement id");
        } else {
            ready = true;
            listener.onAdReady();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, String tag) {
        if (!ready) {
            listener.onSdkError(OnewaySdkError.SHOW_ERROR, tag);
            return;
        }
        ready = false;
        listener.onAdShow(tag);
        listener.onAdFinish(tag, OnewayAdCloseType.COMPLETED, "");
        listener.onAdClose(tag, OnewayAdCloseType.COMPLETED);
    }
}
