// Stand-in for the chart library's ILineDataSet: the type line data set lists are declared with.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Declares no methods, unlike the library's interface, which describes a whole line data set.
 */
public interface ILineDataSet {
}
