/*
 * Stand-in for the OneWay ad SDK, which no registry serves: a plain replacement with only the members
 * that this library calls. Its ads fill only after a configure with an app id.
 */
package mobi.oneway.export.Ad;

import android.content.Context;
import android.text.TextUtils;

public class OnewaySdk {
    static boolean configured;

    public static void configure(Context context, String publishId) {
        configured = !TextUtils.isEmpty(publishId);
    }
}
