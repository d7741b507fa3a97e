/*
 * Test helpers that start the program through its main method, find Swing components by their
 * visible text, click them, wait for windows to appear and close them again. spust and zavriDialog
 * poll the open frames or windows with cekej, then do the rest through naEdt, which runs the work
 * on the event dispatch thread and waits for it. zavri also resets the static MojeOkno.jazyk to
 * Jazyk.anglicky, so the next test starts with that language.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/** Pomůcky testů: spuštění programu, hledání ovládacích prvků podle textu, čekání. */
class Okna {

    /** Spustí program přes main a vrátí jeho zobrazené hlavní okno. */
    static MojeOkno spust() throws Exception {
        MojeOkno.main(new String[0]);
        // A one-element array lets the lambda store the found window, because a lambda can only
        // capture effectively final locals; if several MojeOkno frames are showing, the last one
        // in getFrames order is kept.
        final MojeOkno[] okno = new MojeOkno[1];
        cekej(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MojeOkno && f.isShowing()) {
                    okno[0] = (MojeOkno) f;
                }
            }
            return okno[0] != null;
        });
        // An empty task run with invokeAndWait returns only after the events queued before it have
        // been handled, so the window has finished setting up when it is returned.
        naEdt(() -> { });
        return okno[0];
    }

    /** Zastaví zvuk, zavře okna experimentů (jako křížkem) a hlavní okno. */
    static void zavri(MojeOkno okno) throws Exception {
        naEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof TutorialFrame) {
                    // WINDOW_CLOSING lets the window's own closing listeners run as if the user
                    // clicked the close box, and dispose then removes the window whatever those
                    // listeners did.
                    f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
                    f.dispose();
                }
            }
            okno.platno.stopZvuk();
            okno.dispose();
        });
        MojeOkno.jazyk = Jazyk.anglicky;
    }

    /** Najde tlačítko, položku menu nebo popisek s daným textem. */
    static <T extends Component> T najdi(Container c, Class<T> typ, String text) {
        // A JMenu keeps its items in its popup menu, so getComponents would not reach them and
        // menu items could not be found.
        Component[] deti = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component d : deti) {
            String t = d instanceof AbstractButton ? ((AbstractButton) d).getText()
                    : d instanceof JLabel ? ((JLabel) d).getText() : null;
            // The search is depth first and returns the first match in child order; only buttons
            // and labels have text here, so any other component never matches.
            if (typ.isInstance(d) && text.equals(t)) {
                return typ.cast(d);
            }
            if (d instanceof Container) {
                T n = najdi((Container) d, typ, text);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    static void klikni(Container c, String text) throws Exception {
        // If no button has this text, b is null and the failure appears only when the click runs
        // on the event thread, wrapped by invokeAndWait.
        AbstractButton b = najdi(c, AbstractButton.class, text);
        naEdt(() -> b.doClick());
    }

    /**
     * This blocks until r has finished; invokeAndWait throws an Error if it is called from the
     * event dispatch thread itself.
     */
    static void naEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void cekej(BooleanSupplier podminka) throws Exception {
        // Polls up to 200 times with 50 ms pauses, about 10 seconds, then tests once more so a
        // condition met during the last pause still passes.
        for (int i = 0; i < 200 && !podminka.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!podminka.getAsBoolean()) {
            throw new AssertionError("nedočkal se");
        }
    }

    /** Zavře první otevřený dialog (tisku nebo zprávy), jako by ho uživatel zavřel křížkem. */
    static void zavriDialog() throws Exception {
        final Window[] dialog = new Window[1];
        cekej(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    dialog[0] = w;
                }
            }
            return dialog[0] != null;
        });
        naEdt(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
    }
}
