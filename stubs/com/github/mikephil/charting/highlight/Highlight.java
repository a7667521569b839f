// Stand-in for MPAndroidChart (com.github.mikephil.charting):
// the type of a highlighted value, taken by PieChart.highlightValues.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
