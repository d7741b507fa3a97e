/*
 * Tests the main window as wired by its constructor: signal buttons, scroll bars, sound, keys,
 * mouse and resizing. Spectrum results are read from Platno's arrays, the played sound from its
 * buffer sigPlay or from the file zvuk.raw, which is read back as 16-bit little-endian samples.
 * Real mouse drags and key presses come from java.awt.Robot, so those tests need a visible,
 * focused window on a real screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Hlavní okno tak, jak ho spojí main: tlačítka, posuvníky, zvuk, klávesy, myš a velikost. */
public class MojeOknoTest {

    MojeOkno okno;
    Platno platno;

    @Before
    public void spust() throws Exception {
        okno = Okna.spust();
        platno = okno.platno;
    }

    @After
    public void zavri() throws Exception {
        Okna.zavri(okno);
    }

    /** Počet period v přehrávaných vzorcích podle průchodů nulou směrem nahoru. */
    static int periody(double[] vzorky) {
        int n = 0;
        for (int i = 1; i < vzorky.length; i++) {
            // Counts upward zero crossings: a negative sample followed by one at or above zero;
            // for example -1, 0, 1, -1, 2 gives 2.
            if (vzorky[i - 1] < 0 && vzorky[i] >= 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void tlacitkoSignaluZmeniSpektrum() throws Exception {
        Okna.klikni(okno, "Sine");
        // Sine is stored as amplitude 1 at harmonic 1 with phase 1.5π, since cos(x + 1.5π) equals
        // sin x.
        assertEquals(1, platno.a[1], 1e-9);
        assertEquals(1.5 * Math.PI, platno.ph[1], 1e-9);
        assertEquals(0, platno.a[3], 1e-9);
        Okna.klikni(okno, "Square (sine)");
        // Square wave coefficients are 4/(πk) for odd k and zero for even k: 1.273 for k = 1,
        // 0.424 for k = 3.
        assertEquals(4 / Math.PI, platno.a[1], 1e-3);
        assertEquals(4 / Math.PI / 3, platno.a[3], 1e-3);
        assertEquals(0, platno.a[2], 1e-9);
    }

    @Test
    public void posuvnikHarmonickychFiltrujeSignal() throws Exception {
        Okna.klikni(okno, "Square (sine)");
        Okna.naEdt(() -> platno.jScrollBarHarmonicke.setValue(2));
        assertEquals(2, platno.harmonicsUvazuj);
        for (int n = 0; n < platno.N; n++) {
            // With the scroll bar at 2 the kept signal equals the first harmonic alone, the square
            // having no DC component.
            assertEquals(platno.a[1] * Math.cos(2 * Math.PI * n / platno.N + platno.ph[1]), platno.sigUvazuj[n], 1e-9);
        }
        Okna.naEdt(() -> platno.jScrollBarHarmonicke.setValue(64));
        assertEquals(64, platno.harmonicsUvazuj);
        for (int n = 0; n < platno.N; n++) {
            // At 64 nothing is filtered, so the kept signal must equal the full one.
            assertEquals(platno.sig[n], platno.sigUvazuj[n], 1e-9);
        }
        Okna.klikni(okno, "Default");
        assertEquals(10, platno.jScrollBarHarmonicke.getValue());
        assertEquals(10, platno.harmonicsUvazuj);
    }

    @Test
    public void posuvnikF0MeniVyskuTonu() throws Exception {
        Okna.klikni(okno, "Sine");
        Okna.klikni(okno, "Sound");
        Okna.naEdt(() -> platno.jScrollBarF0.setValue(18));
        // Position 18 gives 220 Hz; the later check of 163 periods corresponds to 440 Hz at
        // position 30.
        assertEquals(220, platno.f0, 1e-9);
        // 16384 vzorků při 44100 Hz: 220 Hz dá 82 celých period, 440 Hz 163
        assertEquals(82, periody(platno.sigPlay));
        Okna.naEdt(() -> platno.jScrollBarF0.setValue(30));
        assertEquals(163, periody(platno.sigPlay));
    }

    @Test
    public void zvukHrajeAVypnutiHoZastavi() throws Exception {
        File zvuk = new File("zvuk.raw");
        // Deleting the old file makes its length count only what this test produces.
        zvuk.delete();
        Okna.klikni(okno, "Sine");
        Okna.klikni(okno, "Sound");
        assertTrue(platno.jCheckBoxSound.isSelected());
        // More than 4*44100 bytes is over two seconds of 16-bit samples at 44100 Hz.
        Okna.cekej(() -> zvuk.length() > 4 * 44100);
        // poslední zapsané vzorky mají výšku f0 ≈ 331 Hz
        assertEquals(123, periody(vzorky(zvuk, zvuk.length() - 2 * 16384)), 1);
        // úpravy jedna za druhou, zatímco zvuk hraje: žádný přehraný buffer není napůl ze staré
        // a napůl z nové (opačné) sinusovky; ta mění vzorek nejvýš o 644, prolnutí o málo víc
        long zacatek = zvuk.length();
        long konec = System.currentTimeMillis() + 2000;
        Okna.naEdt(() -> {
            for (int i = 0; System.currentTimeMillis() < konec; i++) {
                // Flips the first harmonic's phase between 0 and π as fast as possible for two
                // seconds.
                platno.zmenAmplituduAFazi(1, 1, i % 2 * Math.PI);
            }
        });
        Thread.sleep(1000);
        double[] vzorky = vzorky(zvuk, zacatek);
        for (int i = 1; i < vzorky.length; i++) {
            // Neighbouring samples may differ by at most 3000; a buffer switching mid-way to the
            // opposite sinusoid would jump by up to twice the amplitude.
            assertEquals("vzorek " + i, vzorky[i - 1], vzorky[i], 3000);
        }
        Okna.klikni(okno, "Sound");
        assertFalse(platno.jCheckBoxSound.isSelected());
        // co zbylo v rouře stand-inu, doteče; pak už nic nepřibývá
        long delka = -1;
        // Polls every 500 ms, up to 20 times, until the file stops growing, then checks one second
        // later that it grew no more.
        for (int i = 0; i < 20 && delka != zvuk.length(); i++) {
            delka = zvuk.length();
            Thread.sleep(500);
        }
        Thread.sleep(1000);
        assertEquals(delka, zvuk.length());
    }

    /** Vzorky, které stand-in zapsal od daného bajtu (16 bitů, little-endian). */
    static double[] vzorky(File zvuk, long od) throws Exception {
        byte[] b;
        try (RandomAccessFile f = new RandomAccessFile(zvuk, "r")) {
            // Start and length are both rounded down to even byte counts so every sample is read
            // from its own two bytes.
            b = new byte[(int) (f.length() - od) & ~1];
            f.seek(od & ~1);
            f.readFully(b);
        }
        double[] vzorky = new double[b.length / 2];
        for (int i = 0; i < vzorky.length; i++) {
            // Low byte masked to 0..255, high byte shifted with its sign, and the short cast
            // yields a signed sample.
            vzorky[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
        }
        return vzorky;
    }

    @Test
    public void hlasitostAOmezovac() throws Exception {
        Okna.klikni(okno, "Sine");
        Okna.klikni(okno, "Sound");
        Okna.naEdt(() -> platno.jScrollBarVolume.setValue(10));
        assertEquals(0.1, platno.volume, 1e-9);
        // Expected peak of a unit sine played at volume 0.1.
        assertEquals(0.1 * 0.5 / 1.2, maximum(platno.sigPlay), 1e-4);
        // složky, jejichž součet by na plné hlasitosti přetekl: omezovač stáhne hlasitost tak,
        // aby špička byla přesně 1, a posuvník jen ukáže nejbližší krok
        Okna.naEdt(() -> {
            platno.jScrollBarVolume.setValue(20);
            // Three components of amplitude 2 would exceed 1 at full volume, so the limiter must
            // lower the volume, keep the peak at exactly 1 and leave the scroll bar enabled.
            platno.zmenAmplituduAFazi(1, 2, 0);
            platno.zmenAmplituduAFazi(2, 2, 0);
            platno.zmenAmplituduAFazi(3, 2, 0);
        });
        assertEquals(1, maximum(platno.sigPlay), 1e-9);
        assertTrue(platno.volume < 1);
        assertEquals(platno.VolumeIntFromVolume(platno.volume), platno.jScrollBarVolume.getValue());
        assertTrue(platno.jScrollBarVolume.isEnabled());
    }

    static double maximum(double[] x) {
        double m = 0;
        for (double v : x) {
            m = Math.max(m, Math.abs(v));
        }
        return m;
    }

    @Test
    public void zakazaneOvladaniBlokujeEditaciAKlavesy() throws Exception {
        Okna.naEdt(() -> okno.setOvladaniEnabled(false));
        double a1 = platno.a[1];
        // Drags the first harmonic's handle 30 pixels up; with editing disabled neither this nor Q
        // may change any amplitude.
        tahni(stredTahatkaAmplitudy(1), -30);
        napis(KeyEvent.VK_Q);
        assertEquals(a1, platno.a[1], 0);
        assertEquals(0, platno.a[0], 0);
        assertFalse(Okna.najdi(okno, JButton.class, "Sine").isEnabled());
        assertFalse(platno.jScrollBarHarmonicke.isEnabled());

        Okna.naEdt(() -> okno.setOvladaniEnabled(true));
        tahni(stredTahatkaAmplitudy(1), -30);
        // Once enabled again, the same drag must raise the amplitude by more than 0.1.
        assertTrue(platno.a[1] > a1 + 0.1);
    }

    @Test
    public void klavesaZmeniAmplituduJednou() throws Exception {
        // fokus na posuvníku: šipky ani písmena nesmí působit dvakrát
        Okna.naEdt(() -> platno.jScrollBarHarmonicke.requestFocusInWindow());
        // Focus is on the scroll bar, yet Q must raise a[0] just once, to 0.025, and the right
        // arrow must move harmonics from 10 to 11, not 12.
        napis(KeyEvent.VK_Q);
        assertEquals(0.025, platno.a[0], 1e-9);
        napis(KeyEvent.VK_RIGHT);
        assertEquals(11, platno.jScrollBarHarmonicke.getValue());
        assertEquals(11, platno.harmonicsUvazuj);
    }

    @Test
    public void zmenaVelikostiOknaZmeniPlatno() throws Exception {
        Okna.naEdt(() -> {
            okno.setSize(1200, 900);
            // validate lays the window out again, which resizes the canvas and fires its resize
            // listener.
            okno.validate();
        });
        // Waits until events queued by the resize have been handled.
        Okna.naEdt(() -> { });
        assertEquals(platno.getWidth(), platno.width);
        assertEquals(platno.getHeight(), platno.height);
        assertTrue(platno.width > 1000);
        // zvětšená část plátna je bez další akce vykreslená barvou pozadí, ne šedí panelu
        Robot robot = new Robot();
        // Polls the screen until the pixel near the enlarged canvas's bottom-right corner shows
        // the background colour.
        Okna.cekej(() -> {
            java.awt.Point p = platno.getLocationOnScreen();
            return robot.getPixelColor(p.x + platno.width - 20, p.y + platno.height - 20).equals(platno.BarvaPozadi);
        });
    }

    int[] stredTahatkaAmplitudy(int i) throws Exception {
        // Painting at once refreshes aX and aY; the handle's centre is the average of its four
        // corners.
        Okna.naEdt(() -> platno.paintImmediately(0, 0, platno.getWidth(), platno.getHeight()));
        double x = 0;
        double y = 0;
        for (int k = 0; k < 4; k++) {
            x += platno.aX[i][k] / 4;
            y += platno.aY[i][k] / 4;
        }
        return new int[] {(int) x, (int) y};
    }

    /** Tah myší po plátně: najetí, stisk, posun o dy, puštění. */
    void tahni(int[] bod, int dy) throws Exception {
        Robot robot = new Robot();
        java.awt.Point p = platno.getLocationOnScreen();
        robot.mouseMove(p.x + bod[0], p.y + bod[1]);
        // A one-pixel move before the press makes the canvas see the pointer over the handle
        // first.
        robot.mouseMove(p.x + bod[0], p.y + bod[1] + 1);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // The drag is split into two moves so intermediate drag events are delivered.
        robot.mouseMove(p.x + bod[0], p.y + bod[1] + dy / 2);
        robot.mouseMove(p.x + bod[0], p.y + bod[1] + dy);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        Okna.naEdt(() -> { });
    }

    void napis(int klavesa) throws Exception {
        // The key dispatcher ignores keys while the main window is not focused, so the test waits
        // for focus first.
        Okna.cekej(() -> okno.isFocused());
        Robot robot = new Robot();
        robot.keyPress(klavesa);
        robot.keyRelease(klavesa);
        robot.waitForIdle();
        Okna.naEdt(() -> { });
    }
}
