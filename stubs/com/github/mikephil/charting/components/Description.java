// Stand-in for MPAndroidChart (com.github.mikephil.charting):
// the chart description; it is only switched on or off (this stand-in has no description text).
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
