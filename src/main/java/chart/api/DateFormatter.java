/*
 * Turns a Date into the text the chart displays for it.
 */
package chart.api;

import java.util.Date;

public interface DateFormatter {
    String format(Date date);
}
