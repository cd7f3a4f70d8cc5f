/*
 * Checks that JsonParser.parseJson fills boxed fields from plain JSON integers whatever their
 * declared type: 5 becomes Long 5 and 10 becomes Double 10.0.
 */
package json.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrimitiveTypeAdapterTest {

    public static class Quote {
        Long volume;
        Double price;
    }

    @Test
    public void smallNumbersFillWrapperFieldsOfAnotherType() {
        Quote quote = (Quote) JsonParser.parseJson("{\"volume\": 5, \"price\": 10}", Quote.class);
        assertEquals(Long.valueOf(5), quote.volume);
        assertEquals(Double.valueOf(10), quote.price);
    }
}
