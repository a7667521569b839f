// Stand-in for MPAndroidChart (com.github.mikephil.charting):
// the chart legend; when enabled, PieChart draws a colour square and label per entry below the pie.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
