/*
 * Exercises the main window's menus: the experiments window, printing, language switching and the
 * background colour. Each test opens a fresh main window and closes it afterwards, and menu items
 * and buttons are found by their visible text, so the tests depend on the labels set in
 * aktualizujJazyk. Canvas rendering is checked by painting the canvas into an offscreen image and
 * reading pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Menu hlavního okna: experimenty, tisk, jazyk a barvy. */
public class MenuTest {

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

    /**
     * Frame.getFrames can still list experiment windows from earlier clicks, so isShowing picks
     * the one that is visible now.
     */
    TutorialFrame otevriExperimenty(String polozka) throws Exception {
        Okna.klikni(okno, polozka);
        for (Frame f : Frame.getFrames()) {
            if (f instanceof TutorialFrame && f.isShowing()) {
                return (TutorialFrame) f;
            }
        }
        throw new AssertionError("okno experimentů se neotevřelo");
    }

    /**
     * Painting into an image through paint avoids screen capture, so overlapping windows cannot
     * change the pixels.
     */
    BufferedImage obraz() throws Exception {
        BufferedImage img = new BufferedImage(platno.getWidth(), platno.getHeight(), BufferedImage.TYPE_INT_RGB);
        Okna.naEdt(() -> platno.paint(img.getGraphics()));
        return img;
    }

    @Test
    public void experimentBeziPoKrocichAStopVratiOvladani() throws Exception {
        // Looked up before the experiment starts, because afterwards its enabled state is what is
        // checked.
        JButton sinus = Okna.najdi(okno, JButton.class, "Sine");
        TutorialFrame t = otevriExperimenty("Experiments");
        Okna.klikni(t, "Gibbs effect");
        assertEquals(48, platno.harmonicsUvazuj);
        assertFalse(sinus.isEnabled());
        Set<Boolean> naEdt = new HashSet<>();
        // Records on which thread every adjustment of the harmonics scroll bar happens; the set
        // must end up holding only true.
        platno.jScrollBarHarmonicke.addAdjustmentListener(e -> naEdt.add(SwingUtilities.isEventDispatchThread()));
        Okna.klikni(t, "Start");
        Set<Integer> kroky = new HashSet<>();
        // About 0.8 s of sampling every 20 ms; at least five distinct harmonic counts show the
        // experiment is really stepping.
        for (int i = 0; i < 40; i++) {
            kroky.add(platno.harmonicsUvazuj);
            Thread.sleep(20);
        }
        assertTrue(kroky.size() >= 5);
        assertEquals(Collections.singleton(true), naEdt);
        assertTrue(platno.tutorialOn);
        assertEquals("Gibbs effect: approx. 18% overshoot at jumps", platno.tutorialMessage);
        // Stop a nový Start, když další krok už dozrál, ale vlákno událostí bylo zaneprázdněné:
        // opožděný krok se zahodí a experiment jde jen od nového Startu (po kroku 1 je krok 2)
        Okna.naEdt(() -> {
            try {
                // Keeps the event thread busy long enough for the next step to become due before
                // Stop and Start are clicked.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Okna.najdi(t, JButton.class, "Stop").doClick(0);
            Okna.najdi(t, JButton.class, "Start").doClick(0);
        });
        Okna.naEdt(() -> { });
        // Step 2 after the new Start shows the late step from the old run was dropped instead of
        // being applied.
        assertEquals(2, t.krok);
        Okna.klikni(t, "Stop");
        assertTrue(sinus.isEnabled());
        int h = platno.harmonicsUvazuj;
        // After Stop the harmonic count must stay put even once a step would have been due.
        Thread.sleep(200);
        assertEquals(h, platno.harmonicsUvazuj);

        // experiment 2 hraje hned po výběru; zavření okna zvuk zastaví
        Okna.klikni(t, "Harmonics and sharpness");
        assertTrue(platno.jCheckBoxSound.isSelected());
        assertFalse(sinus.isEnabled());
        // Sends the same event as the user closing the window, which must stop the sound and
        // re-enable the controls.
        Okna.naEdt(() -> t.dispatchEvent(new WindowEvent(t, WindowEvent.WINDOW_CLOSING)));
        assertFalse(platno.jCheckBoxSound.isSelected());
        assertTrue(sinus.isEnabled());
    }

    @Test
    public void tiskVykresliPlatnoSTabulkouBile() throws Exception {
        // Black background is turned on first so the check further down shows the printout is
        // white regardless.
        Okna.klikni(okno, "Black background");
        // tisk z menu: dialog tisku, nebo bez tiskárny zpráva; uživatel ho zavře a program běží dál
        SwingUtilities.invokeLater(() -> Okna.najdi(okno, javax.swing.JMenuItem.class, "Print").doClick());
        Okna.zavriDialog();
        // One-element arrays let the lambdas store results that the test thread reads afterwards.
        JPrintAll[] tisk = new JPrintAll[1];
        SwingUtilities.invokeLater(() -> tisk[0] = new JPrintAll(platno));
        Okna.zavriDialog();
        Okna.cekej(() -> tisk[0] != null);
        assertTrue(okno.isShowing());

        // 612x792 points is the page size of a default PageFormat, whose printable area starts 72
        // points in and is 468 points wide.
        BufferedImage stranka = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = stranka.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 612, 792);
        int[] vysledek = new int[1];
        Okna.naEdt(() -> {
            try {
                vysledek[0] = tisk[0].printer1.print(g, new PageFormat(), 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(Printable.PAGE_EXISTS, vysledek[0]);
        // The print-mode flag of the canvas must be cleared again once the page is rendered.
        assertFalse(platno.tisk);
        // plátno je zúžené na šířku stránky (468 bodů od okraje 72) a má bílé pozadí
        assertEquals(Color.WHITE.getRGB(), stranka.getRGB(80, 80));
        // Canvas height scaled to the 468-point width; with a 936x560 canvas that is 560*468/936 =
        // 280, so the scan starts at row 355.
        int spodekPlatna = 75 + platno.height * 468 / platno.width;
        boolean tabulka = false;
        for (int y = spodekPlatna; y < 792; y++) {
            for (int x = 72; x < 300; x++) {
                // Any non-white pixel in the left part below the canvas counts as the table having
                // been drawn.
                tabulka |= stranka.getRGB(x, y) != Color.WHITE.getRGB();
            }
        }
        assertTrue("pod plátnem je tabulka amplitud a fází", tabulka);
    }

    @Test
    public void jazykPrepnePopiskyOsATitulekExperimentu() throws Exception {
        // English rendering captured first so the Czech one can be compared against it.
        BufferedImage anglicky = obraz();
        Okna.klikni(okno, "Čeština");
        assertEquals(Jazyk.cesky, MojeOkno.jazyk);
        assertEquals(Jazyk.cesky, platno.jazyk);
        assertEquals("Fourierova řada", okno.getTitle());
        assertNotNull(Okna.najdi(okno, JButton.class, "Výchozích devět"));
        BufferedImage cesky = obraz();
        assertFalse(Arrays.equals(anglicky.getRGB(0, 0, anglicky.getWidth(), anglicky.getHeight(), null, 0, anglicky.getWidth()),
                cesky.getRGB(0, 0, cesky.getWidth(), cesky.getHeight(), null, 0, cesky.getWidth())));
        // The experiments window takes its language when created, so one opened after switching
        // must have a Czech title.
        assertEquals("Fourier Series 3D: Experimenty", otevriExperimenty("Experimenty").getTitle());
        Okna.klikni(okno, "English");
        assertEquals(Jazyk.anglicky, platno.jazyk);
        assertEquals("Fourier series", okno.getTitle());
    }

    @Test
    public void barvyPrepnouPozadi() throws Exception {
        Okna.klikni(okno, "Black background");
        // Pixel (5,5) is taken as plain background in both colour modes.
        assertEquals(Color.BLACK.getRGB(), obraz().getRGB(5, 5));
        Okna.klikni(okno, "Black background");
        assertEquals(Color.WHITE.getRGB(), obraz().getRGB(5, 5));
    }
}
