/*
 * Tests on a freshly built window's canvas: setting component 0 to amplitude 0.5 at various phases
 * and pressing 'A' or 'Q' must give sig[7] of +0.5 or -0.5, and painting in print mode must show
 * the first table row exactly once. Each test builds the window on the event thread in @Before and
 * disposes it in @After. The print test compares the painted image pixel by pixel with the
 * expected row drawn directly into a blank image.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Pravidla plátna: znaménko stejnosměrné složky a její amplituda v tisku. */
public class PlatnoTest {

    MojeOkno okno;
    Platno platno;

    @Before
    public void vytvor() throws Exception {
        // The window is built on the event thread; platno is read afterwards, once invokeAndWait
        // has returned.
        Okna.naEdt(() -> okno = new MojeOkno());
        platno = okno.platno;
    }

    @After
    public void zavri() throws Exception {
        Okna.naEdt(() -> okno.dispose());
    }

    void stiskni(char c) throws Exception {
        // A KEY_TYPED event carries the character with key code VK_UNDEFINED; it goes straight to
        // stiskKlavesy rather than through the event queue.
        Okna.naEdt(() -> platno.stiskKlavesy(new KeyEvent(platno, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
    }

    @Test
    public void znamenkoStejnosmerneSlozky() throws Exception {
        Okna.naEdt(() -> {
            platno.signalClear();
            platno.zmenAmplituduAFazi(0, 0.5, 0);
        });
        assertEquals(0.5, platno.sig[7], 1e-12);
        Okna.naEdt(() -> platno.zmenAmplituduAFazi(0, 0.5, -Math.PI));
        assertEquals(-0.5, platno.sig[7], 1e-12);
        Okna.naEdt(() -> platno.zmenAmplituduAFazi(0, 0.5, Math.PI));
        assertEquals(-0.5, platno.sig[7], 1e-12);
        assertEquals(Math.PI, platno.ph[0], 1e-12);
        // 'A' i 'Q' otočí znaménko složky (fáze ±π záporná, 0 a ±2π kladná)
        stiskni('A');
        assertEquals(0.5, platno.sig[7], 1e-12);
        stiskni('A');
        assertEquals(-0.5, platno.sig[7], 1e-12);
        stiskni('A');
        // Trace from -0.5: 'A' gives +0.5, then 'Q' gives -0.5 again, which the next line checks.
        stiskni('Q');
        assertEquals(-0.5, platno.sig[7], 1e-12);
        stiskni('Q');
        assertEquals(0.5, platno.sig[7], 1e-12);
    }

    @Test
    public void tiskUvadiStejnosmernouSlozkuBezZdvojeni() throws Exception {
        Locale puvodni = Locale.getDefault();
        // The US locale makes the canvas format numbers with a dot, as in the expected string.
        Locale.setDefault(Locale.US);
        Okna.naEdt(() -> {
            platno.signalObdelnikSinusDC();
            platno.vypocti();
        });
        int w = platno.width;
        int h = platno.height;
        // Twice the canvas height leaves room for the table rows below the signal area.
        BufferedImage vytisk = bila(w, 2 * h);
        Okna.naEdt(() -> {
            // The print flag is set only for this single paint and cleared right after.
            platno.tisk = true;
            platno.paint(vytisk.createGraphics());
            platno.tisk = false;
        });
        Locale.setDefault(puvodni);
        // první řádek tabulky stojí 15 bodů pod dolní hranou oblasti signálu (z = -0.2)
        double y = Math.cos(Math.asin(Math.tan(15.0 / 180 * Math.PI))) * -0.2;
        // Example with w = 600 and h = 400: y is about -0.1927, so 0.1927 × 600 / 3.3 ≈ 35.03,
        // plus 300 gives 335 after truncation, plus 15 gives row 350.
        int radek0 = (int) (-y * Math.min(w, h * 3) / 3.3 + h * 0.75) + 15;
        BufferedImage ocekavany = bila(w, 2 * h);
        Graphics2D g = ocekavany.createGraphics();
        // The expected text is drawn with antialiasing, so the comparison holds only if the canvas
        // renders its text the same way.
        g.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
        g.setColor(Color.BLACK);
        g.drawString("a(0) = 0.20000    ph(0) = 0.00000π", 20, radek0);
        // Checks columns 0 to 399 and the band from 12 rows above to 3 rows below the baseline, so
        // the canvas must be at least 400 points wide; any second copy of the text in this band
        // would change pixels.
        for (int x = 0; x < 400; x++) {
            for (int r = radek0 - 12; r < radek0 + 4; r++) {
                assertEquals("bod " + x + ", " + r, ocekavany.getRGB(x, r), vytisk.getRGB(x, r));
            }
        }
    }

    /**
     * Both images start as the same white background, so only drawn pixels can differ.
     */
    static BufferedImage bila(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        return img;
    }
}
