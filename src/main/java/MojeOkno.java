/*
 * Builds the main Swing window around a Platno canvas and turns user input into changes of that
 * canvas. initComponents creates the scroll bars, sound check box, signal buttons and menus and
 * attaches their listeners. The constructor then creates Platno with those same controls, so every
 * listener that touches platno relies on that field already being set. Scroll-bar listeners
 * convert integer positions into harmonics, f0 and volume and refresh the sound while it is on,
 * and signal buttons load a preset and then call vypocti. The static jazyk is shared with the
 * canvas and with experiment windows created later, and the language menu switches it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Hlavní okno: plátno s 3D zobrazením, posuvníky počtu harmonických, f0 a hlasitosti,
 * zaškrtávátko zvuku, lišta tlačítek se signály dole a menu.
 */
public class MojeOkno extends javax.swing.JFrame {

    /** Jazyk programu; TutorialFrame si ho přečte jednou, při svém vytvoření. */
    static Jazyk jazyk = Jazyk.anglicky;
    /**
     * Canvas holding the signal and sound state; every listener and the key dispatcher reach it
     * through this field, and the tests read it directly.
     */
    Platno platno;

    /** Creates new form MojeOkno */
    public MojeOkno() {
        // Must run before Platno is created, because Platno receives the scroll bars and check box
        // made here and would otherwise get nulls.
        initComponents();
        // Platno si posuvníky a zaškrtávátko samo nastavuje; posluchači níže to předají dál.
        platno = new Platno(936, 560, jazyk, jScrollBarHarmonicke, jCheckBoxSound, jScrollBarVolume, jScrollBarF0);
        // Same size as the one given to Platno, so pack sizes the window to a 936x560 canvas plus
        // the bottom panel and menu bar.
        platno.setPreferredSize(new Dimension(936, 560));
        getContentPane().add(platno, BorderLayout.CENTER);
        // Keeps Platno's own drawing size equal to the component's real size after the window is
        // resized; without it the drawing would stay at the size it was built with.
        platno.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                platno.zmenVelikost(platno.getWidth(), platno.getHeight());
                platno.repaint();
            }
        });
        // Klávesy hlavního okna dostane plátno, ať má fokus kterýkoli ovládací prvek; každá
        // klávesa tak působí jednou. Při zakázaném ovládání klávesy nic nemění.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            // The dispatcher is registered for the whole application and sees KEY_TYPED,
            // KEY_PRESSED and KEY_RELEASED; typed characters go to stiskKlavesy and pressed keys
            // such as arrows go to stiskKlavesy2.
            public boolean dispatchKeyEvent(KeyEvent evt) {
                // otevřené menu si klávesy zpracuje samo
                if (!isFocused() || MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
                    // Returning false leaves normal dispatch alone, so keys work as usual in other
                    // windows such as the experiments frame.
                    return false;
                }
                if (platno.editaceUmoznena) {
                    if (evt.getID() == KeyEvent.KEY_TYPED) {
                        platno.stiskKlavesy(evt);
                    } else if (evt.getID() == KeyEvent.KEY_PRESSED) {
                        platno.stiskKlavesy2(evt);
                    }
                }
                // Consuming the event stops the focused control from also reacting; a focused
                // scroll bar would otherwise move a second time on an arrow key. Releases are
                // consumed too, with no action.
                return true;
            }
        });
        // Labels and buttons are created with empty text, so texts must be set before pack for it
        // to compute sizes from them.
        aktualizujJazyk();
        pack();
    }

    /**
     * Popisky okna v obou jazycích; volá se při vytvoření a po volbě jazyka.
     */
    public void aktualizujJazyk() {
        // Any value other than cesky gets the English texts below.
        if (jazyk == Jazyk.cesky) {
            setTitle("Fourierova řada");
            jMenuSoubor.setText("Soubor");
            jMenuItemExperimenty.setText("Experimenty");
            jMenuItemTisk.setText("Tisk");
            jMenuJazyk.setText("Jazyk");
            jMenuZobrazeni.setText("Zobrazení");
            jCheckBoxMenuItemBarvy.setText("Černé pozadí");
            jLabelHarmonicke.setText("Harmonické");
            jLabelF0.setText("f0");
            jLabelVolume.setText("Hlasitost");
            jCheckBoxSound.setText("Zvuk");
            jButtonSinus.setText("Sinus");
            jButtonCosinus.setText("Kosinus");
            jButtonObdelnikSinus.setText("Obdélník (sin)");
            jButtonObdelnikCosinus.setText("Obdélník (cos)");
            jButtonObdelnikSinusDC.setText("Obdélník + DC");
            jButtonPila.setText("Pila");
            jButtonAbsAntiperiodic.setText("Dvě pily");
            jButtonTrojuhelnik.setText("Trojúhelník");
            jButtonRazy.setText("Rázy");
            jButtonImpulsSin.setText("Sinusový impuls");
            jButtonClear.setText("Vymazat");
            jButtonDefault.setText("Výchozích devět");
        } else {
            setTitle("Fourier series");
            jMenuSoubor.setText("File");
            jMenuItemExperimenty.setText("Experiments");
            jMenuItemTisk.setText("Print");
            jMenuJazyk.setText("Language");
            jMenuZobrazeni.setText("View");
            jCheckBoxMenuItemBarvy.setText("Black background");
            jLabelHarmonicke.setText("Harmonics");
            jLabelF0.setText("f0");
            jLabelVolume.setText("Volume");
            jCheckBoxSound.setText("Sound");
            // Tests look these buttons and menu items up by their visible text, so renaming a
            // label also changes what they must search for.
            jButtonSinus.setText("Sine");
            jButtonCosinus.setText("Cosine");
            jButtonObdelnikSinus.setText("Square (sine)");
            jButtonObdelnikCosinus.setText("Square (cosine)");
            jButtonObdelnikSinusDC.setText("Square + DC");
            jButtonPila.setText("Sawtooth");
            jButtonAbsAntiperiodic.setText("Two saws");
            jButtonTrojuhelnik.setText("Triangle");
            jButtonRazy.setText("Beats");
            jButtonImpulsSin.setText("Sine impulse");
            jButtonClear.setText("Clear");
            jButtonDefault.setText("Default");
        }
    }

    /** Experimenty řídí obraz i zvuk jen přes posuvníky; jejich posluchači udělají zbytek. */
    public void zmenF0(int i) {
        // setValue fires the adjustment listener only when the value actually changes, and the
        // scroll bar clamps the value to its range (1..49 here).
        jScrollBarF0.setValue(i);
    }

    public void zmenHarmonicke(int i) {
        jScrollBarHarmonicke.setValue(i);
    }

    /**
     * Povolí nebo zakáže tlačítka signálů, Default, posuvníky harmonických a f0, editaci v plátně
     * a s ní i klávesy.
     */
    public void setOvladaniEnabled(boolean enabled) {
        // Clear is one of the signal buttons, so it is disabled too; the volume scroll bar and the
        // sound check box stay usable.
        for (JButton b : tlacitkaSignalu) {
            b.setEnabled(enabled);
        }
        jButtonDefault.setEnabled(enabled);
        jScrollBarHarmonicke.setEnabled(enabled);
        jScrollBarF0.setEnabled(enabled);
        // Read by the key dispatcher in this class, so disabling controls also silences keys.
        platno.editaceUmoznena = enabled;
    }

    private void initComponents() {
        // With a visible amount of 1 the reachable values are min..max-1: harmonics 1..64 starting
        // at 10 (the same value Default sets), f0 1..49 starting at 25, volume 0..20 starting at
        // 20.
        jScrollBarHarmonicke = new JScrollBar(JScrollBar.HORIZONTAL, 10, 1, 1, 65);
        jScrollBarF0 = new JScrollBar(JScrollBar.HORIZONTAL, 25, 1, 1, 50);
        jScrollBarVolume = new JScrollBar(JScrollBar.HORIZONTAL, 20, 1, 0, 21);
        jCheckBoxSound = new JCheckBox();
        jLabelHarmonicke = new JLabel("", SwingConstants.RIGHT);
        jLabelF0 = new JLabel("", SwingConstants.RIGHT);
        jLabelVolume = new JLabel("", SwingConstants.RIGHT);
        jButtonSinus = new JButton();
        jButtonCosinus = new JButton();
        jButtonObdelnikSinus = new JButton();
        jButtonObdelnikCosinus = new JButton();
        jButtonObdelnikSinusDC = new JButton();
        jButtonPila = new JButton();
        jButtonAbsAntiperiodic = new JButton();
        jButtonTrojuhelnik = new JButton();
        jButtonRazy = new JButton();
        jButtonImpulsSin = new JButton();
        jButtonClear = new JButton();
        jButtonDefault = new JButton();
        // Order here is the order of the bottom grid, Default being appended after it; the shared
        // signal listener treats any button of this array it does not match explicitly as Clear.
        tlacitkaSignalu = new JButton[] {jButtonSinus, jButtonCosinus, jButtonObdelnikSinus,
            jButtonObdelnikCosinus, jButtonObdelnikSinusDC, jButtonPila, jButtonAbsAntiperiodic,
            jButtonTrojuhelnik, jButtonRazy, jButtonImpulsSin, jButtonClear};
        jMenuBar = new JMenuBar();
        jMenuSoubor = new JMenu();
        jMenuItemExperimenty = new JMenuItem();
        jMenuItemTisk = new JMenuItem();
        jMenuJazyk = new JMenu();
        // Initial selection follows the static language at the time the window is built.
        jRadioButtonMenuItemAnglicky = new JRadioButtonMenuItem("English", jazyk == Jazyk.anglicky);
        jRadioButtonMenuItemCesky = new JRadioButtonMenuItem("Čeština", jazyk == Jazyk.cesky);
        jMenuZobrazeni = new JMenu();
        jCheckBoxMenuItemBarvy = new JCheckBoxMenuItem();

        // Closing the main window ends the whole program.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jScrollBarHarmonicke.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                jScrollBarHarmonickeAdjustmentValueChanged(evt);
            }
        });
        jScrollBarF0.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                jScrollBarF0AdjustmentValueChanged(evt);
            }
        });
        jScrollBarVolume.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                jScrollBarVolumeAdjustmentValueChanged(evt);
            }
        });
        // Platno zaškrtává samo přes setSelected, což ActionEvent nevyvolá; ten přijde jen od
        // uživatele.
        jCheckBoxSound.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxSoundActionPerformed(evt);
            }
        });

        // One row with as many equal-width columns as components and a 5-pixel gap, so labels and
        // scroll bars alternate across the full width.
        JPanel jPanelOvladani = new JPanel(new GridLayout(1, 0, 5, 0));
        jPanelOvladani.add(jLabelHarmonicke);
        jPanelOvladani.add(jScrollBarHarmonicke);
        jPanelOvladani.add(jLabelF0);
        jPanelOvladani.add(jScrollBarF0);
        jPanelOvladani.add(jLabelVolume);
        jPanelOvladani.add(jScrollBarVolume);
        jPanelOvladani.add(jCheckBoxSound);

        // Two rows; the eleven signal buttons plus Default make twelve cells, hence six columns.
        JPanel jPanelSignaly = new JPanel(new GridLayout(2, 0, 2, 2));
        // One listener instance for all signal buttons; it tells them apart by the event source.
        ActionListener signalListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSignalActionPerformed(evt);
            }
        };
        for (JButton b : tlacitkaSignalu) {
            b.addActionListener(signalListener);
            jPanelSignaly.add(b);
        }
        jButtonDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDefaultActionPerformed(evt);
            }
        });
        jPanelSignaly.add(jButtonDefault);

        JPanel jPanelDole = new JPanel(new BorderLayout(0, 4));
        jPanelDole.add(jPanelOvladani, BorderLayout.NORTH);
        jPanelDole.add(jPanelSignaly, BorderLayout.SOUTH);
        getContentPane().add(jPanelDole, BorderLayout.SOUTH);

        jMenuItemExperimenty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A fresh experiments window is built every time the item is chosen, and it
                // receives both the canvas and this window.
                new TutorialFrame(platno, MojeOkno.this).setVisible(true);
            }
        });
        jMenuItemTisk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // No reference is kept; everything the print action does happens inside the
                // JPrintAll constructor.
                new JPrintAll(platno);
            }
        });
        jMenuSoubor.add(jMenuItemExperimenty);
        jMenuSoubor.add(jMenuItemTisk);
        jMenuBar.add(jMenuSoubor);

        // The group lets only one language item be selected at a time.
        ButtonGroup skupinaJazyku = new ButtonGroup();
        skupinaJazyku.add(jRadioButtonMenuItemAnglicky);
        skupinaJazyku.add(jRadioButtonMenuItemCesky);
        jRadioButtonMenuItemAnglicky.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nastavJazyk(Jazyk.anglicky);
            }
        });
        jRadioButtonMenuItemCesky.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nastavJazyk(Jazyk.cesky);
            }
        });
        jMenuJazyk.add(jRadioButtonMenuItemAnglicky);
        jMenuJazyk.add(jRadioButtonMenuItemCesky);
        jMenuBar.add(jMenuJazyk);

        jCheckBoxMenuItemBarvy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // 1 selects the black background and 0 the white one; repaint is needed because
                // only the field is changed.
                platno.barevnyRezim = jCheckBoxMenuItemBarvy.isSelected() ? 1 : 0;
                platno.repaint();
            }
        });
        jMenuZobrazeni.add(jCheckBoxMenuItemBarvy);
        jMenuBar.add(jMenuZobrazeni);
        setJMenuBar(jMenuBar);
    }

    private void jScrollBarHarmonickeAdjustmentValueChanged(AdjustmentEvent evt) {
        platno.changeHarmonics(jScrollBarHarmonicke.getValue());
    }

    private void jScrollBarF0AdjustmentValueChanged(AdjustmentEvent evt) {
        // F0FromInt turns the position into hertz, for example position 18 gives 220. The sound
        // buffer is only rebuilt while sound is on.
        platno.f0 = platno.F0FromInt(jScrollBarF0.getValue());
        if (jCheckBoxSound.isSelected()) {
            platno.updateSound();
        }
    }

    private void jScrollBarVolumeAdjustmentValueChanged(AdjustmentEvent evt) {
        // Omezovač v Platno posouvá zakázaný posuvník jen pro zobrazení.
        if (!jScrollBarVolume.isEnabled()) {
            return;
        }
        // Example: position 10 gives a volume of 0.1.
        platno.volume = platno.VolumeFromInt(jScrollBarVolume.getValue());
        if (jCheckBoxSound.isSelected()) {
            platno.updateSound();
        }
    }

    private void jCheckBoxSoundActionPerformed(ActionEvent evt) {
        if (jCheckBoxSound.isSelected()) {
            // Only user clicks reach this listener, so playback starts and stops exactly when the
            // user toggles the box.
            platno.playZvuk();
        } else {
            platno.stopZvuk();
        }
    }

    private void jButtonSignalActionPerformed(ActionEvent evt) {
        Object b = evt.getSource();
        // Identity comparison with the button fields; anything not matched, which can only be
        // Clear, falls to the last branch.
        if (b == jButtonSinus) {
            platno.signalSinus();
        } else if (b == jButtonCosinus) {
            platno.signalCosinus();
        } else if (b == jButtonObdelnikSinus) {
            platno.signalObdelnikSinus();
        } else if (b == jButtonObdelnikCosinus) {
            platno.signalObdelnikCosinus();
        } else if (b == jButtonObdelnikSinusDC) {
            platno.signalObdelnikSinusDC();
        } else if (b == jButtonPila) {
            platno.signalPila();
        } else if (b == jButtonAbsAntiperiodic) {
            platno.signalAbsAntiperiodic();
        } else if (b == jButtonTrojuhelnik) {
            platno.signalTrojuhelnik();
        } else if (b == jButtonRazy) {
            platno.signalRazy();
        } else if (b == jButtonImpulsSin) {
            platno.signalImpulsSin();
        } else {
            platno.signalClear();
        }
        // Every preset, Clear included, is followed by vypocti.
        platno.vypocti();
    }

    /** Výchozích devět harmonických (a DC). */
    private void jButtonDefaultActionPerformed(ActionEvent evt) {
        // If the scroll bar is already at 10 no adjustment event fires and nothing is recomputed.
        jScrollBarHarmonicke.setValue(10);
    }

    private void nastavJazyk(Jazyk novyJazyk) {
        // The static field is what later experiment windows read, while the canvas keeps its own
        // copy, so both must be set; repaint because the canvas draws language-dependent text.
        jazyk = novyJazyk;
        platno.jazyk = novyJazyk;
        aktualizujJazyk();
        platno.repaint();
    }

    public static void main(String args[]) {
        // The window is built and shown on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MojeOkno().setVisible(true);
            }
        });
    }

    /**
     * These are the same instances handed to Platno, which the tests reach as
     * platno.jScrollBarHarmonicke and similar fields.
     */
    private JScrollBar jScrollBarHarmonicke;
    private JScrollBar jScrollBarF0;
    private JScrollBar jScrollBarVolume;
    private JCheckBox jCheckBoxSound;
    private JLabel jLabelHarmonicke;
    private JLabel jLabelF0;
    private JLabel jLabelVolume;
    private JButton jButtonSinus;
    private JButton jButtonCosinus;
    private JButton jButtonObdelnikSinus;
    private JButton jButtonObdelnikCosinus;
    private JButton jButtonObdelnikSinusDC;
    private JButton jButtonPila;
    private JButton jButtonAbsAntiperiodic;
    private JButton jButtonTrojuhelnik;
    private JButton jButtonRazy;
    private JButton jButtonImpulsSin;
    private JButton jButtonClear;
    private JButton jButtonDefault;
    private JButton[] tlacitkaSignalu;
    private JMenuBar jMenuBar;
    private JMenu jMenuSoubor;
    private JMenuItem jMenuItemExperimenty;
    private JMenuItem jMenuItemTisk;
    private JMenu jMenuJazyk;
    private JRadioButtonMenuItem jRadioButtonMenuItemAnglicky;
    private JRadioButtonMenuItem jRadioButtonMenuItemCesky;
    private JMenu jMenuZobrazeni;
    private JCheckBoxMenuItem jCheckBoxMenuItemBarvy;
}
