package com.mintegral.msdk.intervideo;

public final class R {

    public static final class drawable {
        public static final int mintegral_cm_backward = 0x7f0600da;
        public static final int mintegral_cm_backward_disabled = 0x7f0600db;
        public static final int mintegral_cm_backward_nor = 0x7f0600dc;
        public static final int mintegral_cm_backward_selected = 0x7f0600dd;
        public static final int mintegral_cm_end_animation = 0x7f0600de;
        public static final int mintegral_cm_exits = 0x7f0600df;
        public static final int mintegral_cm_exits_nor = 0x7f0600e0;
        public static final int mintegral_cm_exits_selected = 0x7f0600e1;
        public static final int mintegral_cm_forward = 0x7f0600e2;
        public static final int mintegral_cm_forward_disabled = 0x7f0600e3;
        public static final int mintegral_cm_forward_nor = 0x7f0600e4;
        public static final int mintegral_cm_forward_selected = 0x7f0600e5;
        public static final int mintegral_cm_head = 0x7f0600e6;
        public static final int mintegral_cm_highlight = 0x7f0600e7;
        public static final int mintegral_cm_progress = 0x7f0600e8;
        public static final int mintegral_cm_refresh = 0x7f0600e9;
        public static final int mintegral_cm_refresh_nor = 0x7f0600ea;
        public static final int mintegral_cm_refresh_selected = 0x7f0600eb;
        public static final int mintegral_cm_tail = 0x7f0600ec;

        private drawable() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0005;
        public static final int MintegralAppTheme = 0x7f0d00a3;

        private style() {
        }
    }

    public static final class xml {
        public static final int mtg_provider_paths = 0x7f0f0004;
        public static final int network_security_config = 0x7f0f0005;

        private xml() {
        }
    }

    private R() {
    }
}
