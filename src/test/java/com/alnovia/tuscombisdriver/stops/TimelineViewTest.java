package com.alnovia.tuscombisdriver.stops;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineViewTest {

    /** Job 8: a route's single stop, first, middle and last stop get their own line type. */
    @Test
    public void lineTypeByPosition() {
        assertEquals(LineType.ONLYONE, TimelineView.getTimeLineViewType(0, 1));
        assertEquals(LineType.BEGIN, TimelineView.getTimeLineViewType(0, 3));
        assertEquals(LineType.NORMAL, TimelineView.getTimeLineViewType(1, 3));
        assertEquals(LineType.END, TimelineView.getTimeLineViewType(2, 3));
    }
}
