/*
 * Checks four code enums the same way: create maps an int index to its constant, Gson maps the
 * quoted string of that index to the same constant, and an index with no constant throws
 * IllegalArgumentException.
 */
package zalrarel.tv.BaseApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;

import org.junit.Test;

import zalrarel.tv.BaseApp.enums.Action;
import zalrarel.tv.BaseApp.enums.Availability;
import zalrarel.tv.BaseApp.enums.ContentType;
import zalrarel.tv.BaseApp.enums.StreamType;

public class CodesTest {

    @Test
    public void codesComeFromTheirIndexAndFromTheirStringInJson() {
        Gson gson = new Gson();
        assertEquals(Action.MediaItem, Action.create(2));
        assertEquals(Action.MediaItem, gson.fromJson("\"2\"", Action.class));
        assertThrows(IllegalArgumentException.class, () -> Action.create(4));

        assertEquals(Availability.Geo_Restricted, Availability.create(1));
        assertEquals(Availability.Geo_Restricted, gson.fromJson("\"1\"", Availability.class));
        // A negative index is rejected too.
        assertThrows(IllegalArgumentException.class, () -> Availability.create(-1));

        assertEquals(ContentType.FaqCategory, ContentType.create(11));
        assertEquals(ContentType.FaqCategory, gson.fromJson("\"11\"", ContentType.class));
        // 2 is rejected while 11 is accepted, so ContentType's codes do not form a contiguous run.
        assertThrows(IllegalArgumentException.class, () -> ContentType.create(2));

        assertEquals(StreamType.ReRun, StreamType.create(3));
        assertEquals(StreamType.ReRun, gson.fromJson("\"3\"", StreamType.class));
        assertThrows(IllegalArgumentException.class, () -> StreamType.create(4));
    }
}
