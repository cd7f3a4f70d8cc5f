/*
 * Checks DateUtils.formatSmartTime: a full date-time loses its seconds, while empty text and text
 * that is not a date-time both give an empty string.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    @Test
    public void smartTimeOfTextThatIsNoDateTimeIsEmpty() {
        assertEquals("2001-02-03 04:05", DateUtils.formatSmartTime("2001-02-03 04:05:06"));
        assertEquals("", DateUtils.formatSmartTime(""));
        assertEquals("", DateUtils.formatSmartTime("昨天"));
    }
}
