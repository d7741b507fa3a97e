/*
 * Tests for Tools: number-to-text conversion and parsing under US and Czech locales, day
 * differences across daylight-saving changes in the Prague time zone, and image scaling. The tests
 * change JVM-wide defaults, so the fields keep the defaults found when the test instance is
 * created and @After restores them.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** Převody čísel na text a zpět, rozdíl dnů a změna velikosti obrázku. */
public class ToolsTest {

    /**
     * JUnit 4 creates a new instance for each test method, so these hold the defaults before that
     * test.
     */
    final Locale puvodniLocale = Locale.getDefault();
    final TimeZone puvodniZona = TimeZone.getDefault();

    @After
    public void obnov() {
        Locale.setDefault(puvodniLocale);
        TimeZone.setDefault(puvodniZona);
    }

    @Test
    public void cisloNaTextAZpet() throws Exception {
        Locale.setDefault(Locale.US);
        assertEquals("0.25", Tools.Num2Str(0.25, 2));
        assertEquals("-0.25", Tools.Num2Str(-0.25, 2));
        assertEquals(-0.25, Tools.Str2Num(Tools.Num2Str(-0.25, 2)), 0);
        assertEquals("3", Tools.Num2Str(3.0, 0));
        assertEquals("0.1", Tools.Num2Str(0.1f));
        assertEquals("-0.25", Tools.Num2Str(-0.25f, 2));
        assertEquals(1000, Tools.Str2Num("1e3"), 0);
        try {
            Tools.Str2Num("12abc");
            fail();
        } catch (Exception e) {
            // The message repeats the rejected input in upper case.
            assertEquals("Str2Num: Špatně zadané číslo [12ABC].", e.getMessage());
        }
        Locale.setDefault(new Locale("cs", "CZ"));
        // Under the Czech locale a comma is the decimal separator for both output and parsing.
        assertEquals("-0,25", Tools.Num2Str(-0.25, 2));
        assertEquals(-0.25, Tools.Str2Num("-0,25"), 0);
    }

    @Test
    public void rozdilDnuPresZmenuCasu() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Prague"));
        // 29. března 2026 má jen 23 hodin, 25. října 25
        assertEquals(2, Tools.rozdilDny(2026, 3, 30, 2026, 3, 28));
        assertEquals(-2, Tools.rozdilDny(2026, 10, 24, 2026, 10, 26));
        assertEquals(365, Tools.rozdilDny(2027, 1, 1, 2026, 1, 1));
    }

    @Test
    public void zmenaVelikostiObrazku() {
        // A 40×30 image is scaled to 8×6, and the result must report exactly the requested size.
        Image maly = Tools.getScaledImage(new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), 8, 6);
        assertEquals(8, maly.getWidth(null));
        assertEquals(6, maly.getHeight(null));
    }
}
