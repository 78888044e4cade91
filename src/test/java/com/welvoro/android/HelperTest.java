/*
 * Plain JUnit tests of DateHelper, HtmlHelper, Result and Range, run without Robolectric. They pin
 * the formatting rules with exact expected strings and values.
 */
package com.welvoro.android;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Date;

public class HelperTest {

    @Test
    public void formatsLargestUnit() {
        // 90061000 ms is 1 day, 1 hour, 1 minute and 1 second; only the largest unit is kept, in
        // the singular.
        assertEquals("1 day", DateHelper.formatDate(90061000L));
        // 100 days and 2 hours is asserted to give only the hours.
        assertEquals("2 hours", DateHelper.formatDate((100L * 24 + 2) * 3600000));
        assertEquals("1 minute", DateHelper.formatDate(new Date(61000)));
        assertEquals("5 seconds", DateHelper.formatDate(5000));
        // Under one second the result is empty.
        assertEquals("", DateHelper.formatDate(999));
    }

    @Test
    public void timespans() {
        Date now = new Date();
        Date earlier = new Date(now.getTime() - 5 * 3600000L);
        assertEquals("5 hours ago", DateHelper.formattedTimespan(now, earlier));
        // With the later date given second, the text is empty.
        assertEquals("", DateHelper.formattedTimespan(earlier, now));
        assertEquals(5 * 3600000L, DateHelper.computeTimespan(now, earlier));
        // The one-argument form measures from now, so a 1000 ms tolerance absorbs the test's own
        // running time; null is asserted to give about 0.
        assertEquals(3600000L, DateHelper.computeTimespan(new Date(System.currentTimeMillis() - 3600000L)), 1000);
        assertEquals(0, DateHelper.computeTimespan(null), 1000);
    }

    @Test
    public void html() {
        // The alpha byte is dropped, and the red, green and blue bytes are written as six hex
        // digits.
        assertEquals("#336699", HtmlHelper.getHexColorCode(0xFF336699));
        assertEquals("a+b%26c", HtmlHelper.encode("a b&c").toString());
        assertEquals("a b&c", HtmlHelper.decode("a+b%26c").toString());
        // A malformed escape gives null instead of throwing.
        assertNull(HtmlHelper.decode("%zz"));
    }

    @Test
    public void results() {
        Result<String> failed = new Result<String>(new IllegalStateException("boom"));
        assertFalse(failed.success());
        assertEquals("boom", failed.message());
        assertTrue(failed.error() instanceof IllegalStateException);
        // Without a message, the exception's class name becomes the message.
        assertEquals("java.lang.IllegalStateException", new Result<String>(new IllegalStateException()).message());

        Result<String> copy = new Result<String>(new Result.Good<String>("done", "value"));
        assertTrue(copy.success());
        assertEquals("value", copy.value());
        assertEquals("done", copy.message());

        Result.Bad<Integer> bad = new Result.Bad<Integer>("no");
        // A Bad stays unsuccessful even when set to success, and a Good that consumes an exception
        // stays successful but takes that exception's message.
        bad.success(true);
        assertFalse(bad.success());
        Result.Good<String> good = new Result.Good<String>();
        good.consume(new RuntimeException("x"));
        assertTrue(good.success());
        assertEquals("x", good.message());
    }

    @Test
    public void range() {
        Range range = new Range();
        range.minimum = 1;
        range.maximum = 2;
        assertTrue(range.inRange(1));
        assertTrue(range.inRange(2));
        // Both bounds are inclusive, NaN is never in range, and once minimum exceeds maximum, 2.5
        // is rejected.
        assertFalse(range.inRange(2.5f));
        assertFalse(range.inRange(Float.NaN));
        range.minimum = 3;
        assertFalse(range.inRange(2.5f));
    }
}
