// Stands in for Material's resource ids (renamed R_2): the light error colours, kept in the app's resources.
package com.google.android.material;

public final class R_2 {
    public static final class color {
        public static final int m3_sys_color_light_error = com.lorririo.R.color.m3_sys_color_light_error;
        public static final int m3_sys_color_light_on_error = com.lorririo.R.color.m3_sys_color_light_on_error;
    }
}
