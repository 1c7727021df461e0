/*
 * Stand-in for the KS ad SDK's splash ad: its fragment is a solid placeholder with the word "AD"
 * that reports show start when it appears, a click when tapped and show end a few seconds later.
 */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsSplashScreenAd {
    static final long SHOW_MILLIS = 3000;

    KsSplashScreenAd() {
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        AdFragment fragment = new AdFragment();
        fragment.listener = listener;
        return fragment;
    }

    public static class AdFragment extends Fragment {
        SplashScreenAdInteractionListener listener;
        private boolean shown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText("AD");
            view.setTextSize(48);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFFE65100);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (shown || listener == null)
                return;
            shown = true;
            listener.onAdShowStart();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShowEnd();
                }
            }, SHOW_MILLIS);
        }
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
