/*
 * Checks DecimalUtils.divideStrings on quotients that do not terminate: 1/3 and 2/3 come back with
 * ten decimals, the last one rounded, as in ...6667.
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
public class DecimalUtilsTest {

    @Test
    public void divisionThatDoesNotTerminateIsRoundedToTheDefaultScale() {
        assertEquals("0.3333333333", DecimalUtils.divideStrings("1", "3"));
        assertEquals("0.6666666667", DecimalUtils.divideStrings("2", "3"));
    }
}
