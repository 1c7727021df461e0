/*
 * Stand-in for the Mintegral ad SDK's entry point: one SDK for the process.
 */
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {
    private static MIntegralSDK sdk;

    public synchronized static MIntegralSDK getMIntegralSDK() {
        if (sdk == null)
            sdk = new MIntegralSDK();
        return sdk;
    }
}
