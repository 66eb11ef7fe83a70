package com.selnonia.generic.tracfonedatasettingslibrary;

public final class R {

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int mcc = 2131034117;
        public static final int mnc_att = 2131034116;
        public static final int mnc_tmo = 2131034115;
        public static final int numeric_att = 2131034114;
        public static final int numeric_tmo = 2131034113;
        public static final int type = 2131034118;
    }
}
