/*
 * Runs thirteen scripted demonstrations of Fourier series effects in a Swing window that drives a
 * canvas (Platno) and a main window (MojeOkno). Choosing an experiment button calls
 * nastavTlacitko, which stops anything running, bolds that button and runs step 0 of akceTutorial
 * to show the instructions and prepare the signal. Start runs step 0 again and then step 1; from
 * there akceTutorial schedules each later step on a fresh one-shot java.util.Timer, whose task
 * hands the step back to the event dispatch thread. The step counter krok and the pending timer
 * casovac are shared by all these paths. The Stop handler, reached from the Stop button, Escape,
 * window closing and the end of an experiment, cancels the timer, stops sound and zeroes krok.
 */
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

/**
 * Holds no signal data of its own: what it changes lives in platno and mojeOkno. It only tracks
 * which experiment is chosen, the current step and the pending timer.
 */
public class TutorialFrame extends javax.swing.JFrame {
    
    /**
     * Language copied once from MojeOkno.jazyk in the constructor; aktualizujJazyk and every text
     * choice in akceTutorial compare against this copy, not the static field.
     */
    Jazyk jazyk;
    /**
     * Target of most demonstration calls: signal presets, per-component amplitude and phase
     * changes, vypocti, sound start and stop, and the tutorialMessage and tutorialOn fields this
     * class writes.
     */
    Platno platno;
    /**
     * Main window; this class sets its f0 index and harmonic count through zmenF0 and
     * zmenHarmonicke, and switches its controls off for the timed demonstrations and back on in
     * the Stop handler.
     */
    MojeOkno mojeOkno;
    /**
     * Normal button font, read from jButton1 after initComponents; tlacitkoBold resets every
     * experiment button to it before marking the chosen one.
     */
    Font plainFont;
    /**
     * Bold variant of plainFont, used only to mark the selected experiment button.
     */
    Font boldFont;
    
    /** Creates new form TutorialFrame */
    public TutorialFrame(Platno platno, MojeOkno mojeOkno) {
        // The components must exist before aktualizujJazyk sets their texts and before jButton1's
        // font is read below, so initComponents runs first.
        initComponents();
        this.platno = platno;
        this.mojeOkno = mojeOkno;
        // The language is read only here; changing MojeOkno.jazyk later does not affect this
        // field.
        jazyk = MojeOkno.jazyk;
        aktualizujJazyk();
        // Both fonts share jButton1's family and size and differ only in weight, so marking a
        // button does not change its size in the layout.
        plainFont = jButton1.getFont();
        boldFont = plainFont.deriveFont(Font.BOLD);
        
        // Neither Start nor Stop can be used until an experiment is selected; nastavTlacitko then
        // enables Start by running the Stop handler.
        jButtonStart.setEnabled(false);
        jButtonStop.setEnabled(false);
        
        // Escape, pressed anywhere in the focused window, runs the same handler as the Stop button
        // through the root pane's key bindings. The action passes null because that handler never
        // reads its event.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
        getRootPane().getActionMap().put("Cancel", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    jButtonStopActionPerformed(null);
                }
            });
    }
    
    /**
     * Sets the Czech title, welcome text and button labels when jazyk is Czech. For any other
     * value it changes nothing, so the English texts set in initComponents remain. Calling it
     * again replaces whatever instructions the text area shows with the welcome text.
     */
    public void aktualizujJazyk() {
        if (jazyk == Jazyk.cesky) {
            this.setTitle("Fourier Series 3D: Experimenty");
            jTextArea.setText("Vítejte v experimentech.\n\nVyberte si experiment, přečtěte si instrukce, stiskněte tlačítko Start a užívejte si demonstraci.");
            jButton1.setText("Gibbsův efekt");
            jButton2.setText("Harmonické a ostrost");
            jButton3.setText("Nespojitost a ostrost");
            jButton4.setText("F0, barva tónu, DC složka");
            jButton5.setText("Vzorkovací teorém");
            jButton6.setText("Rozsah sluchu");
            jButton7.setText("Fáze a její vnímání");
            jButton8.setText("Signál a harmonické rušení");
            jButton9.setText("Rázy");
            jButton10.setText("Namixujte si vlastní nástroj");
            jButton11.setText("Sinusový impuls");
            jButton13.setText("Vokály (samohlásky)");
            jButton12.setText("Shepardova stupnice");
        }
    }
    
    
    /**
     * Index of the chosen experiment, 1 to 13, matching the cases of akceTutorial and
     * tlacitkoBold; -1 until the first button is pressed, and Start does nothing while it is -1.
     */
    int nastaveneTlacitko = -1;
    /**
     * Step counter of the running experiment. Step 0 prepares the signal and shows the
     * instructions; Start moves it to 1; each case then advances it, loops it back to 1, or leaves
     * it unchanged so that no further step is scheduled. The Stop handler resets it to 0.
     */
    int krok    = 0;
    private String lastPlatnoText = "";
    
    /**
     * Pending one-shot timer, or null when no step is waiting. It is set only in akceTutorial and
     * cleared by AkceCasovac.run and by Stop, all on the event dispatch thread.
     */
    Timer casovac;
    /**
     * One delayed step of the running demonstration. java.util.Timer calls run on its own
     * background thread, not on the event dispatch thread where the Swing components, platno calls
     * and the other handlers run.
     */
    class AkceCasovac extends TimerTask {   
        /** The Timer this task was scheduled on; akceTutorial stores it in casovac just before. */
        final Timer mujCasovac = casovac;
        public void run() {
            // The step runs on the event dispatch thread, like Stop and the buttons. A Stop, or a
            // new selection and Start, that came before it has replaced casovac, so this step
            // is dropped.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    if (casovac != mujCasovac) return;
                    // Each step gets its own Timer. Cancelling it here, after its only task, lets
                    // its thread end. casovac must be cleared before akceTutorial, because
                    // akceTutorial may store the next step's Timer in it. Clearing it afterwards
                    // would drop that reference, and Stop could no longer cancel the pending step.
                    casovac.cancel();
                    casovac = null;
                    akceTutorial();
                }
            });
        }
    }
    
    
    /**
     * Performs step krok of experiment nastaveneTlacitko and schedules the next one. Each case
     * only fills local variables (instruction text, canvas caption, delay, and the flags jeKonec,
     * nicDalsiho and bezTextu) besides its calls on platno and mojeOkno; the common tail after the
     * switch applies them in a fixed order. A step that leaves krok at 0 or cekatMs at 0 schedules
     * nothing, so the demonstration then waits for the user or for Stop. It must run on the event
     * dispatch thread, as the button handlers and AkceCasovac ensure.
     */
    public void akceTutorial() {
        
        // Instruction text for the text area. Later steps leave it empty, so the area keeps the
        // instructions shown at step 0.
        String oknoTutorialText = "";
        // Caption drawn on the canvas. If it stays empty and bezTextu is false, the tail passes
        // the empty string on and the previous caption disappears.
        String oknoPlatnoText   = "";
        // Set when a step finds nothing more to do; the tail then resets krok and runs the Stop
        // handler.
        boolean jeKonec         = false;
        // Set by a step-0 setup that has no timed sequence; the tail then disables Start.
        boolean nicDalsiho      = false;
        
        // Hold in milliseconds at the end of a sweep, so the final state can be seen or heard
        // before the loop continues; several cases use it doubled or multiplied by six.
        int cekaniDlouhe        = 2000;
        // Delay before the next step; 0 means none is scheduled. Some cases set a default for all
        // their steps at the top, and single steps override it.
        int cekatMs = 0;
        
        // When true, the tail leaves the canvas caption as it is instead of replacing it with
        // oknoPlatnoText.
        boolean bezTextu = false;
        
        // Cases 1 to 13 match the button indices passed by nastavTlacitko.
        switch (nastaveneTlacitko) {
            // Every step of this experiment waits 50 ms unless it sets the long hold. Steps 1–23
            // pass counts 50 down to 6, steps 24–46 pass 4 up to 48, steps 47–92 repeat both
            // sweeps, then steps 93–134 swing the count three times between 50 and 64. One full
            // cycle takes 130·50 ms plus four 2000 ms holds, 14.5 s, before step 134 loops back to
            // 1.
            case 1: {  // GIBBS
                cekatMs = 50;
                if (krok == 0) {
                    // Texts are chosen by language; if jazyk matches neither value, the
                    // instruction text stays empty and the text area keeps what it showed before.
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "More harmonics, more accurate signal synthesis. However, in the case of a jump discontinuity, even with a high number of harmonics, an approx. 18% overshoot is present.\n" +
                                "\n" +
                                "In continuous time domain, if we get near infinity of harmonics, the height of the overshoot does not diminish but the width (duration) of the overshoot is thinner and thinner. Because of that, the energy of the overshoot (and thus the real impact of the overshoot) goes to zero and that is why it is not a big deal.\n" +
                                "\n" +
                                "In discrete time domain (our case), the original continuous signal is sampled in discrete time instances. That is why we can observe \"no Gibbs effect\" in the signal if we choose phase correctly so the discrete time instances hit the moments beside the overshoot (let's look at phases, they are slightly shifted from the 1/2pi value). In fact, this is only an illusion, because if we want to listen to such an discrete signal, first, we have to transfer it back to the continuous time domain (calculate also values between discrete time instances) and the Gibbs effect is back again (\"we cannot see it but we hear it...\") If we want to listen to the ideal discrete square with no Gibbs effect (or more exactly - with zero energy Gibbs effect), we must set number of harmonics to infinity (use infinitely high frequency components). And because of the sampling theorem, it also does mean an infinitely high sampling frequency - but then, it is the continuous signal again...";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Čím více harmonických, tím přesnější syntéza signálu. Nicméně musíme počítat s problémem, se kterým ani vysoký počet harmonických nic nesvede. V místech, kde signál obsahuje nespojitost, obdržíme při syntéze harmonickými složkami cca 18% překmitnutí.\n" +
                                "\n" +
                                "U spojitých signálů se tento překmit nesnižuje, ani když se blížíme k nekonečnu harmonických složek, ale dobré je, že šířka (trvání) překmitu je užší a užší. Tím pádem se energie překmitu (a tedy jeho reálný dopad) blíží limitně k nule, a proto nám nakonec prakticky nevadí. Zjednodušeně můžeme tento jev nazvat matematickou hříčkou, nicméně skutečně existuje.\n" +
                                "\n" +
                                "V diskrétních signálech (náš případ) je originální spojitý signál vzorkován v diskrétních časových okamžicích. Proto se může stát, že Gibbsův efekt nezpozorujeme, když se podaří nastavit fáze takovým způsobem, že se diskrétní časové okamžiky trefí přesně do okamžiků mimo překmity (podívejte se na nastavení fází \"rovného\" obdélníku, jejich hodnoty jsou mírně posunuty od hodnoty 1/2pi). Musíme si však uvědomit, že toto celé je pouze iluze. Kdybychom si totiž chtěli takový signál poslechnout, musíme ho nejdříve převést zpět do spojité oblasti (a tedy vypočítat i hodnoty mezi diskrétními časovými okamžiky), čímž se Gibbsův efekt opět objeví (\"zkráceně: nevidíme ho, ale slyšíme ho...\"). Kdybychom si chtěli poslechnout ideální diskrétní obdélník bez Gibbsova efektu (nebo spíše přesněji - s Gibbsovým efektem s nulovou energií), museli bychom nastavit skutečně počet harmonických na nekonečno (nebo-li použít i nekonečně vysoké frekvenční složky). A z důvodu vzorkovacího teorému vyplývá, že toho můžeme docílit jedině nekonečně vysokou vzorkovací frekvencí - tím jsme se však nechtěně dostali opět ke spojitému signálu...";
                    }
                    // The main controls are switched off so the user cannot change the signal
                    // while the timer drives it; the Stop handler switches them back on.
                    mojeOkno.setOvladaniEnabled(false);
                    // Square preset with sound stopped; no step of this case calls playZvuk, so
                    // the experiment is shown without sound. The f0 index 25 and count 48 form the
                    // starting picture, which step 1 then moves to 50.
                    platno.signalObdelnikSinus();
                    platno.stopZvuk();
                    mojeOkno.zmenF0(25);
                    mojeOkno.zmenHarmonicke(48);
                    platno.vypocti();
                } else if (krok >= 1 && krok <= 23) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Gibbs effect: approx. 18% overshoot at jumps";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Gibbsův efekt: cca 18% překmitnutí při nespojitostech";
                    }
                    // The count passed is h + 1 with h odd, so every argument is even: krok 1
                    // gives h = 49 and 50, krok 23 gives h = 5 and 6, falling by 2 every 50 ms.
                    int h = 49 - 2*(krok-1);
                    mojeOkno.zmenHarmonicke(h+1);
                    krok++;
                } else if (krok >= 24 && krok <= 46) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Gibbs effect: approx. 18% overshoot at jumps";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Gibbsův efekt: cca 18% překmitnutí při nespojitostech";
                    }
                    // Rising sweep: krok 24 gives h = 3 and argument 4, krok 46 gives h = 47 and
                    // argument 48, so it starts just below the 6 where the falling sweep ended.
                    int h = 3 + 2*(krok-24);
                    mojeOkno.zmenHarmonicke(h+1);
                    krok++;
                } else if (krok >= 47 && krok <= 69) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Gibbs effect: approx. 18% overshoot at jumps";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Gibbsův efekt: cca 18% překmitnutí při nespojitostech";
                    }
                    // Same falling sweep as steps 1–23, shifted by 46 steps: krok 47 gives 50,
                    // krok 69 gives 6.
                    int h = 49 - 2*(krok-47);
                    mojeOkno.zmenHarmonicke(h+1);
                    krok++;
                } else if (krok >= 70 && krok <= 92) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Gibbs effect: approx. 18% overshoot at jumps";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Gibbsův efekt: cca 18% překmitnutí při nespojitostech";
                    }
                    // Same rising sweep as steps 24–46: krok 70 gives 4, krok 92 gives 48,
                    // followed by the 2 s hold that separates the sweeps from the second part.
                    int h = 3 + 2*(krok-70);
                    mojeOkno.zmenHarmonicke(h+1);
                    if (krok == 92) cekatMs = cekaniDlouhe;
                    krok++;
                } else if (krok >= 93 && krok <= 100) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Discrete time instances can hide Gibbs effect";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Diskrétní časové okamžiky mohou schovat Gibbsův efekt";
                    }
                    // Second part: krok 93 gives h = 49 and argument 50, up to krok 100 with h =
                    // 63 and argument 64, which is then held for cekaniDlouhe.
                    int h = (krok-93)*2 + 49;
                    mojeOkno.zmenHarmonicke(h+1);
                    if (krok == 100) cekatMs = cekaniDlouhe;
                    krok++;
                } else if (krok >= 101 && krok <= 106) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Discrete time instances can hide Gibbs effect";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Diskrétní časové okamžiky mohou schovat Gibbsův efekt";
                    }
                    // Falling back: krok 101 gives h = 61 and argument 62, krok 106 gives h = 51
                    // and argument 52; the next rise starts at 50, so each swing covers 50, up to
                    // 64, down to 52.
                    int h = -(krok-101)*2 + 61;
                    mojeOkno.zmenHarmonicke(h+1);
                    krok++;
                } else if (krok >= 107 && krok <= 114) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Discrete time instances can hide Gibbs effect";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Diskrétní časové okamžiky mohou schovat Gibbsův efekt";
                    }
                    // Second rise, the same values as steps 93–100 shifted by 14 steps: krok 107
                    // gives 50, krok 114 gives 64 and a 2 s hold.
                    int h = (krok-107)*2 + 49;
                    mojeOkno.zmenHarmonicke(h+1);
                    if (krok == 114) cekatMs = cekaniDlouhe;
                    krok++;
                } else if (krok >= 115 && krok <= 120) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Discrete time instances can hide Gibbs effect";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Diskrétní časové okamžiky mohou schovat Gibbsův efekt";
                    }
                    // Second fall, as in steps 101–106: krok 115 gives 62, krok 120 gives 52.
                    int h = -(krok-115)*2 + 61;
                    mojeOkno.zmenHarmonicke(h+1);
                    krok++;
                } else if (krok >= 121 && krok <= 128) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Discrete time instances can hide Gibbs effect";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Diskrétní časové okamžiky mohou schovat Gibbsův efekt";
                    }
                    // Third rise: krok 121 gives 50, krok 128 gives 64 and the last 2 s hold of
                    // the cycle.
                    int h = (krok-121)*2 + 49;
                    mojeOkno.zmenHarmonicke(h+1);
                    if (krok == 128) cekatMs = cekaniDlouhe;
                    krok++;
                } else if (krok >= 129 && krok <= 134) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Discrete time instances can hide Gibbs effect";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Diskrétní časové okamžiky mohou schovat Gibbsův efekt";
                    }
                    // Last fall, 62 at krok 129 to 52 at krok 134; krok then returns to 1, so the
                    // whole cycle repeats until Stop, beginning again with argument 50.
                    int h = -(krok-129)*2 + 61;
                    mojeOkno.zmenHarmonicke(h+1);
                    if (krok < 134) krok++;
                    else krok = 1;
                }
            } break;
            
            // Sound starts already when the button is chosen, because step 0 calls playZvuk. The
            // timed steps then raise the count from 2 to 64 with shrinking delays and lower it
            // back at 200 ms per step.
            case 2: {  // 2  HARMONICKE
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText = 
                                "Adding harmonics is like adding pure tones with integer multiplies of the fundamental frequency (called f0 or F0).\n" +
                                "\n" +
                                "More harmonics, sharper the signal and sharper the sound.\n" +
                                "\n" +
                                "Less harmonics, rounder the signal and rounder (softer) the sound.\n" +
                                "\n" +
                                "But the fundamental frequency (pitch of the tone) remains the same. The harmonics change tone color, not the pitch of the tone.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText = 
                                "Přičítání vyšších harmonických je jako přidávání čistých tónů s celočíselným násobkem základní frekvence (nazývané f0 nebo F0).\n" +
                                "\n" +
                                "Čím více vyšších harmonických, tím ostřejší je tvar signálu i jeho zvuk.\n" +
                                "\n" +
                                "Naopak při menším počtu vyšších harmonických je signál zakulacenější a zvuk zní kulatěji (měkčeji, tupěji, temněji).\n" +
                                "\n" +
                                "Přesto ale zůstává základní frekvence (výška tónu) stejná. Vyšší harmonické mění barvu tónu, nikoliv jeho výšku.";
                    }
                    mojeOkno.setOvladaniEnabled(false);
                    platno.signalObdelnikSinus();
                    mojeOkno.zmenF0(20);
                    mojeOkno.zmenHarmonicke(1);
                    // Every case that later plays sound sets vypoctiZvukPrvniZvuk before doing so;
                    // cases 1, 8 and 11, which never call playZvuk, leave it alone.
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.vypocti();
                    platno.playZvuk();
                } else if (krok >= 1 && krok <= 32) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Round signal - round tone, sharp signal - sharp tone";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Kulatý signál - kulatý tón, ostrý signál - ostrý tón";
                    }
                    // Rising part: the count argument is 2·krok, so 2 at krok 1 up to 64 at krok
                    // 32.
                    int h = krok*2;
                    mojeOkno.zmenHarmonicke(h);
                    // The delay shrinks as the count grows: 1000 ms for krok 1–8, then 1000 /
                    // ((krok+1)/5). For example krok 9 gives 500 ms, krok 19 gives 250 ms, krok 31
                    // gives 156 ms after the int cast drops the .25, and krok 32 holds 2 s at the
                    // full count.
                    if (krok <= 8)
                        cekatMs = 1000;
                    else if (krok != 32)
                        cekatMs = (int)(1000.0 / ((krok + 1)/5.0));
                    else
                        cekatMs = cekaniDlouhe;
                    
                    krok++;
                } else if (krok >= 33 && krok <= 63) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Round signal - round tone, sharp signal - sharp tone";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Kulatý signál - kulatý tón, ostrý signál - ostrý tón";
                    }
                    // Falling part at a fixed 200 ms: krok 33 gives 62, krok 63 gives 2; after a 2
                    // s hold krok returns to 1, which passes 2 again, so the next rise repeats the
                    // lowest count once.
                    int h = 62 - (krok - 33)*2;
                    mojeOkno.zmenHarmonicke(h);
                    if (krok != 63)  {
                        cekatMs = 200;
                        krok++;
                    } else {
                        cekatMs = cekaniDlouhe;
                        krok = 1;
                    }
                }
            } break;
            
            // No timed sequence: step 0 prepares a sine with count 10 at f0 index 25, and step 1,
            // from Start, only starts the sound. krok stays 1 and cekatMs stays 0, so nothing is
            // scheduled. This case never switches the main controls off, so they stay enabled from
            // the Stop handler run by nastavTlacitko and the user can change the signal while it
            // plays.
            case 3: { // 3  NESPOJITOST SINUS
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText = 
                                "Let's play with a sine wave. The sound is very dull and in spectral domain, you can see only one component.\n" +
                                "\n" +
                                "Now, let's draw a small jump in the signal. It instantly creates a lot of high frequency components which you can also hear.\n" +
                                "\n" +
                                "Remember: round signal - round tone and only low frequencies, sharp signal - sharp tone and high frequency components.\n" +
                                "\n" +
                                "We can also experience a distortion of sine wave in 50 or 60 Hz power supply. It should be a perfect harmonic sine wave. But because of switching on and off electrical appliances, it becomes distorted. Very popular switching power supplies also modify the sine wave and add interferences around 25-40 kHz. The problem is when you want to measure anything via electrodes (like ECG, EEG). The power supply radiates energy, your electrode receives it and you will measure it as a relatively strong harmonic noise.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Pojďme si poslechnout čistý sinusový tón. Zvuk je charakterem velmi tupý a ve spektrální doméně vidíme pouze jednu složku (tzv. spektrální čáru).\n" +
                                "\n" +
                                "Nyní zkuste do signálu nakreslit skok. Okamžitě se to projeví množstvím složek s vysokými frekvencemi, které jsou samozřejmě také slyšet.\n" +
                                "\n" +
                                "Pamatujme si: kulatý signál - kulatý (tupý) tón a pouze nízké frekvence. Ostrý signál - ostrý tón a obsah složek vysokých frekvencí.\n" +
                                "\n" +
                                "Poničení tvaru sinusovky můžeme pozorovat i v případě síťového napájení o základní frekvenci 50 Hz (v některých zemích 60 Hz). Přestože by se mělo ideálně jednat o perfektní harmonické sinusové kmity, zapínání a vypínání různých elektrických přístrojů tento tvar poničí. Extrémem jsou v této oblasti populární a všudypřítomné spínané zdroje, které silně ovlivňují tvar síťového napájení (tzv. interference), zejména v oblasti frekvencí okolo 25-40 kHz. Problém nastává ve chvíli, kdy je např. potřeba měřit biologické signály pomocí elektrod (EKG, EEG). Rozvody síťového napájení vyzařují energii (ve formě elektromagnetického vlnění), elektrody fungují jako přijímací anténa a měření bude rušeno relativně silným harmonickým šumem.";
                    }
                    mojeOkno.zmenHarmonicke(10);
                    platno.signalSinus();
                    mojeOkno.zmenF0(25);
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.vypocti();
                } else if (krok == 1) {
                    platno.playZvuk();
                }
            } break;
            
            // Same pattern as case 3 with the sawtooth preset: setup at step 0, sound at step 1,
            // then nothing scheduled and the main controls left usable until Stop.
            case 4: { // 4  STEJNOSMERNA SLOZKA
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "What is the impact of f0, harmonics, and 0 Hz (called D.C. component)?\n" +
                                "\n" +
                                "In the first step, change different predefined signals with the buttons and listen to the sound. The color of the tone changes but the pitch of the tone is the same. Because harmonics are integer multiplies of the f0, the distance between harmonics is also f0 (the lowest frequency component, it is called a fundamental frequency). The pitch of the tone is determined by the f0. Different amplitudes of harmonics change only the color of the tone.\n" +
                                "\n" +
                                "Now, let's do a trick. Return to the sawtooth signal and remove the f0 (lower the amplitude to 0). Of course, the sound is changed. But what about the pitch? Let's change the f0 frequency by the slider. You can still hear the pitch of the tone. Return the amplitude of f0 to the original value. The pitch of the tone does not changed, only the tone color. This is a trick where our brain can presume a lot of things. In fact, what is important about the deduction of the pitch is not the frequency of the first component in the spectrum but the distance between components (which is equal to f0). You know this effect from a landline telephone. The transfer range begins at approx. 300 Hz and you can hear intonation of man speaking even if his f0 is somewhere around 100 Hz. Or, you can hear a bass guitar melody below 80 Hz even on cheap speakers of your laptop.\n" +
                                "\n" +
                                "And what about the 0 Hz frequency component? It has a lot of names, e.g., 0 Hz component, D.C. component, mean value. It is the vertical shift of the mean value of the signal.\n" +
                                "Because 0 Hz is out of the hearing range 20 Hz - 20 kHz, it cannot be heared. It does not have an impact at the sound. It is always a real number (positive or negative), that is why the phase has only discrete values. 0 for positive values or +pi or -pi (it is the same) for negative values.\n" +
                                "Although D.C. value does not have impact on the sound, it is harmful in many situations. For instance, in computation algorithms like correlation, LPC, PCA, etc. That is why these algorithms remove the D.C. component before doing the real math. Hopefully, it is very easy to remove it, you only need to substract the mean value of all samples of the signal. It can also harm loudspeakers - the membrane is deviated constantly outside the zero position, the D.C. current in tiny wires can overheat them even if the sound is very quiet. That is why the D.C. is removed in sound algorithms, in sound card and even in the amplifier in the loudspeaker.\n" +
                                "If you have a cheap internal sound card, you can sometimes observe the D.C. component to be present in your microphone records. If this happens, simply remove it before additional processing of the signal. Every sound editing software can do it.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Na co má vliv f0, vyšší harmonické a 0 Hz (tzv. stejnosměrná složka)?\n" +
                                "\n" +
                                "Nejprve zkuste přepínat různé předdefinované signály tlačítky dole na liště a poslouchejte jejich zvuk. Barva tónu se mění, ale výška zůstává stejná. Protože vyšší harmonické jsou celočíselným násobkem f0, vzdálenost mezi jednotlivými harmonickými je také f0 (tedy hodnota nejnižší frekvenční čáry, kterou nazýváme základní frekvence). Výška tónu je určena frekvencí f0. Rozdílné amplitudy harmonických pouze mění zabarvení tónu.\n" +
                                "\n" +
                                "A nyní zkusme trik. Přepněte signál na 'pila' a zcela odstraňte čáru f0 (snižte její amplitudu na 0). Samozřejmě, že se změnila barva tónu. Ale co jeho výška? Zkuste měnit frekvenci f0 (posuvníkem či kurzorovými šipkami nahoru a dolů). Stále slyšíte výšku tónu. Vraťte amplitudu f0 na originální hodnotu. Výška tónu se nezměnila, pouze jeho barva. Toto je jeden z triků, kdy si náš mozek domýšlí spoustu věcí. Co je tedy důležité pro odvození základní frekvence? Ve skutečnosti to nemusí být frekvence nejnižší spektrální čáry, ale spíše samotná vzdálenost mezi jednotlivými čárami (která je rovna f0, ať už je samotná f0 v signálu přítomná či ne). Tento jev známe například z pevné telefonní linky. Přenosové pásmo zvuku začíná přibližně na 300 Hz, a přesto vnímáme intonaci mužských hlasů, i když je jejich f0 např. okolo 100 Hz. A nebo jiný příklad, i na levných reproduktorech v notebooku můžeme slyšet melodii basové kytary, přestože základní frekvence tónů jsou pod 80 Hz, což je samozřejmě frekvence daleko mimo rozsah reproduktorů.\n" +
                                "\n" +
                                "A jak je to s komponentou o frekvenci 0 Hz? Má spoustu názvů, např. stejnosměrná složka, D.C. složka (z anglického direct current = stejnosměrný proud, který měl ale fakticky nejen stejný směr (znaménko), ale i konstantní velikost), D.C. komponenta, střední hodnota, průměrná hodnota, konstantní složka, komponenta 0 Hz... Tato složka určuje vertikální posun střední hodnoty signálu.\n" +
                                "A protože je frekvence 0 Hz (signál konstantní hodnoty) mimo rozsah sluchu 20 Hz - 20 kHz, není vůbec slyšet. Nemá tedy žádný dopad na zvuk. Je to vždy jen reálné číslo (kladné či záporné), a proto její fáze může nabývat jen diskrétních hodnot (kladné znaménko, záporné znaménko), takže například 0 pro kladné hodnoty a +pi či -pi (což je pro nekonečně periodické signály fakticky totéž) pro záporné hodnoty.\n" +
                                "Přestože stejnosměrná složka nemá dopad na vnímaný zvuk, může být v mnoha situacích škodlivá. Například pro některé výpočetní algoritmy, jako je korelace, LPC (lineární prediktivní kódování), PCA (rozklad na hlavní komponenty) apod. Proto se ještě před těmito samotnými algoritmy vždy stejnosměrná složka automaticky odstraňuje. To je naštěstí velice snadné, stačí od každého vzorku signálu odečíst průměrnou hodnotu z celého signálu. Stejnosměrná složka také škodí reproduktorům - jejich membrána je pak neustále vychýlena mimo základní pozici, navíc stejnosměrný proud v tenkých drátcích cívek může způsobit jejich přehřátí, a to i v případě, kdy je zvuk zcela ticho. Proto se stejnosměrná složka odstraňuje v algoritmech pro zpracování zvuku, ve zvukových kartách, dokonce i přímo v zesilovačích u reproduktorů.\n" +
                                "Pokud máte ve svém počítači levnou interní zvukovou kartu, můžete v některých případech stejnosměrnou složku objevit např. v záznamech z mikrofonu. Pokud to nastane, jednoduše ji odstraňte před dalším zpracováním signálu. Každý program pro editaci zvuku to umí.";
                    }
                    mojeOkno.zmenHarmonicke(10);
                    platno.signalPila();
                    mojeOkno.zmenF0(25);
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.vypocti();
                } else if (krok == 1) {
                    platno.playZvuk();
                }
            } break;
            
            // Every step waits 1000 ms by default. The cycle plays at f0 index 18 for 4 s, raises
            // the index by one per second from 19 to 49, holds 2 s, drops back to 18 for 12 s and
            // restarts at step 1, 48 s in all.
            case 5: { // 5  VZORKOVACI TEOREM
                cekatMs = 1000;
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "If we want to connect the discrete numbers of the signal with the real time (e.g. we want to play the sound sampled in the discrete signal), we have to tell how many samples are connected to 1 second. This value is called sample rate, sampling rate, or sampling frequency (fs).\n" +
                                "\n" +
                                "The sampling theorem says the sample rate must be larger then the maximum frequency contained in the signal multiplied by two. If we do not want to encounter a problem of aliasing we have to filter out such frequencies from the continuous signal before the sampling. This is done by so-called anti-alias low pass filters.\n" +
                                "\n" +
                                "Aliasing is a mismatch of frequency components in signal when frequencies outside of the sampling theorem are mirrored to lower values inside the 0 - fmax/2 interval. You can notice this also in motion pictures when the continuous reality is also sampled with, e.g., 50 pictures per second. When you record a rotating disc of an automobile wheel, it seems it is rotating at slow frequencies or even in the opposite direction.\n" +
                                "\n" +
                                "In this demonstration, we start with low f0 and all harmonics are in the allowed sampling theorem range. Then, we rise the f0 and you will notice the number of harmonics is lowered.\n" +
                                "\n" +
                                "We can theoretically play with phases to make an illusion the square looks still perfectly sharp in the image (the case of our original square with 63 harmonics, ideal square contains infinity of harmonics). But thisdoes not have an impact on the fact that the larger harmonics are not present in the sound after reconstruction to the continuous time domain and the signal does not sound as sharp as the square with more harmonics. Of course, if these frequencies are outside the hearing range, we cannot notice their presence or absence by our ear.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Pokud chceme propojit diskrétní hodnoty digitálního signálu s reálným světem (například požadujeme přehrát zvuk vzorkovaný v digitálním signálu), musíme říci, kolik vzorků náleží do času jedné sekundy. Tato hodnota se nazývá vzorkovací frekvence (anglicky sample rate, sampling rate nebo sampling frequency) a často se značí fs.\n" +
                                "\n" +
                                "Vzorkovací teorém říká, že vzorkovací frekvence musí být větší než dvojnásobek maximální frekvence obsažené ve spojitém signálu. Pokud nechceme narazit na problém, kterému se říká aliasing, musíme odfiltrovat takové frekvence ze spojitého signálu ještě před vzorkováním. K tomu slouží tzv. anti-aliasingový filtr typu dolní propust.\n" +
                                "\n" +
                                "Aliasing způsobí pomíchání frekvenčních složek v signálu, které jsou mimo rozsah dle vzorkovacího teorému. Fakticky jsou tak zrcadleny do nižších frekvencí uvnitř intervalu 0 až fmax/2. tohoto jevu si můžeme všimnout u videí, kde je spojitá realita díky snímkům též vzorkována, např. 50 snímky za sekundu. Když je zaznamenán rotující disk kola automobilu, zdá se, že rotace probíhají na nízkých frekvencích nebo dokonce v opačném směru.\n" +
                                "\n" +
                                "V této demonstraci začneme s nízkou hodnotou f0, všechny harmonické jsou v povoleném rozsahu vzorkovacího teorému. Pak začneme zvyšovat f0, přičemž si všimněme, že počet harmonických začne od určité chvíle klesat.\n" +
                                "\n" +
                                "Teoreticky si můžeme hrát s fázemi složek tak, že vytvoříme iluzi obdélníku, který je na obrázku stále perfektně ostrý (počáteční případ našeho obdélníku se 63 harmonickými, ideální obdélník má správně nekonečně harmonických). Ale toto nemá vliv na fakt, že vyšší harmonické ve zvuku (ani signálu) po rekonstrukci do domény spojitého času přítomné nejsou a zvuk zkrátka nezní tak ostrý jako obdélník s větším počtem harmonických. Otázka samozřejmě je, zda tyto frekvence nejsou mimo rozsah našeho sluchu, pak jejich přítomnost či nepřítomnost nevnímáme.";
                    }
                    mojeOkno.setOvladaniEnabled(false);
                    platno.signalObdelnikSinus();
                    mojeOkno.zmenF0(18);
                    // N / 2 = 64 is paired below with the label "All 63 harmonics".
                    mojeOkno.zmenHarmonicke(platno.N / 2);
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.vypocti();
                } else if (krok == 1) {
                    // Step 1 is also where the loop restarts after step 33, so the f0 index and
                    // count of step 0 are applied again and playZvuk is called again each round.
                    mojeOkno.zmenF0(18);
                    mojeOkno.zmenHarmonicke(platno.N / 2);
                    platno.playZvuk();
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "All 63 harmonics";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Všech 63 harmonických";
                    }
                    // Inside this branch krok is 1, so the first hold is always 2·2000 = 4000 ms.
                    if (krok == 1) cekatMs = cekaniDlouhe*2;
                    krok++;
                } else if (krok >= 2 && krok <= 32) {
                    // Caption choice: krok 2–9 set f0 indices 19–26 and keep the all-harmonics
                    // caption; from krok 10, index 27, the caption says the count is falling.
                    if (krok < 10) {
                        if (jazyk == Jazyk.anglicky) {
                            oknoPlatnoText = "All 63 harmonics";
                        } else if (jazyk == Jazyk.cesky) {
                            oknoPlatnoText = "Všech 63 harmonických";
                        }
                    } else {
                        if (jazyk == Jazyk.anglicky) {
                            oknoPlatnoText = "Decreasing number of harmonics";
                        } else if (jazyk == Jazyk.cesky) {
                            oknoPlatnoText = "Snižuje se počet harmonických";
                        }
                    }
                    // The f0 index is 18 + krok − 1: krok 2 gives 19, krok 32 gives 49.
                    // zmenHarmonicke is not called during this sweep; only the f0 index changes.
                    mojeOkno.zmenF0(18 + krok - 1);
                    if (krok == 32) cekatMs = cekaniDlouhe;
                    krok++;
                } else if (krok == 33) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "This is how the original f0 sounds with such a low number of harmonics";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Takto zní signál s původní f0 a s tímto malým počtem harmonických";
                    }
                    // Only the f0 index returns to 18 here; the count is not set in this step. The
                    // 12 s hold (cekaniDlouhe·6) lets this state be heard before step 1 calls
                    // zmenHarmonicke(N/2) again.
                    mojeOkno.zmenF0(18);
                    cekatMs = cekaniDlouhe*6;
                    krok = 1;
                }
            } break;
            
            // Square preset at count N/2 and f0 index 20. As in cases 3 and 4, step 1 only starts
            // the sound and the main controls stay enabled, so the user changes the count by hand.
            case 6:  {  // 6  ROZSAH SLUCHU
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "What is your frequency hearing range?\n" +
                                "For this experiment, you need a quiet room and quality headphones.\n" +
                                "\n" +
                                "Listen to the sound and lower down the number of harmonics step by step (you can use left and righ cursor keys). When do you notice a difference of change? Try it also in the opposite direction - start with a low number of harmonics and increase it gradually. When do you stop perceive the difference? Both numbers will be probably slightly different as a consequence of psychoacoustic reasons (hysteresis). You can count with the higher number of both. The final frequency can be calculated as the fundamental frequency (f0) multiplied by the number of harmonics.\n" +
                                "\n" +
                                "The maximum frequency of the hearing range decreases with age. Children can hear frequencies approximately from 20 Hz to 20 kHz, older people can experience problems with hearing of 14 kHz.\n" +
                                "Is it really a problem? One quarter or more of the hearing range is lost. Not at all. Remember, we hear frequencies logarithmically. That means, the distance of interval 100-200 Hz is the same as of 400-800 Hz. The change from 20 kHz to 14 kHz is less than one octave (one octave is 2x frequency interval, it is the range of 12 semitones in one music scale from C to C). If you imagine the grand piano keyboard, it is like to lose only last 5 white keys.\n" +
                                "\n" +
                                "In fact, the real grand piano keyboard ends on much lower frequencies - the last tone is typically C8 with frequency arround 4190 Hz (depending on tuning). Frequency range of fundamental frequencies in music is not larger (even the highest tone of piccolo does not go higher) so you do not have to be afraid to stop hear the tones in older age. The only change are differences in hearing of harmonics of the tones, i.e. tone color. And human brain can compensate such a slow change very well so you will probably do not notice anything if you do not measure your hearing range with objective methods.\n" +
                                "\n" +
                                "Please, do not take this measurement too seriously. The amplitude of harmonics in the square signal is very small on higher frequencies so your hearing range is probably larger than you measure in this experiment. The goal of this demonstration is to show how does it impact the sound color if you lose few highest harmonics.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Jaký je frekvenční rozsah Vašeho sluchu?\n" +
                                "Pro tento experiment budete potřebovat tichou místnost a kvalitní sluchátka.\n" +
                                "\n" +
                                "Poslouchejte zvuk a snižujte postupně počet harmonických (můžete i pomocí kurzorových šipek vlevo a vpravo). V kterém okamžiku si povšimnete rozdílu? Zkuste to i v opačném směru - začněte nízkým počtem harmonických a postupně je přidávejte. Kdy přestanete vnímat rozdíly? Obě čísla budou pravděpodobně mírně odlišná jako důsledek psychoakustických jevů (hystereze). Dále můžete počítat s větší z obou hodnot. Konečnou hodnotu lze spočítat jako základní frekvence (f0) krát počet harmonických.\n" +
                                "\n" +
                                "Maximální frekvence sluchového rozsahu klesá s rostoucím věkem. Uvádí se, že děti slyší frekvence zhruba v rozsahu 20 Hz až 20 kHz, starší lidé však mohou mít problém slyšet i 14 kHz.\n" +
                                "Je to ale vskutku tak závažný problém? Více než čtvrtina je ztracena! Naštěstí vůbec ne. Uvědomme si, že frekvence vnímáme zhruba logaritmicky. To znamená, že vzdálenost intervalu 100-200 Hz je pro nás stejná jako 400-800 Hz. Změna z 20 kHz na 14 kHz je menší než jedna oktáva (oktáva znamená vzdálenost 2x frekvence, je to též rozsah 12 půltónů v hudební chromatické stupnici např. od C do C). Pokud si představíme klaviaturu koncertního klavíru, pak tato změna je relativně jako přijít o posledních 5 bílých kláves.\n" +
                                "\n" +
                                "Ve skutečnosti však skutečný koncertní klavír končí na mnohem nižších frekvencích - poslední tón bývá většinou C8 s frekvencí okolo 4190 Hz (záleží na způsobu ladění). Frekvenční rozsah základních frekvencí tónů v hudbě nebývá o mnoho vyšší (i nejvyšší tón na malé pikole nejde výše), takže se nemusíme ve stáří obávat ztráty schopnosti slyšet hudební tóny. Změna díky omezenému frekvenčnímu rozsahu nastane pouze ve vnímání vyšších harmonických těchto tónů, a tedy barvy tónů. Nicméně lidský mozek dokáže velmi dobře kompenzovat pomalu probíhající změny, takže si pravděpodobně nevšimnete ničeho zvláštního, pokud vyloženě nebudete experimentovat s měřením frekvenčního rozsahu objektivními specializovanými metodami.\n" +
                                "\n" +
                                "Prosíme však, neberte toto konkrétní měření příliš vážně. Amplituda harmonických obdélníkového signálu velice rychle klesá s rostoucími frekvencemi, takže je vysoce možné, že důvod, proč změny neslyšíte, není Vaším skutečným frekvenčním rozsahem, ale spíše tím, že amplituda složek vyšších frekvencí v tomto experimentu je již příliš nízká. Smyslem této demonstrace je spíše ukázat dopad na barvu tónu při ztrátě vyšších harmonických.";
                    }
                    mojeOkno.zmenHarmonicke(platno.N / 2);
                    platno.signalObdelnikSinus();
                    mojeOkno.zmenF0(20);
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.vypocti();
                } else if (krok == 1) {
                    platno.playZvuk();
                }
            } break;
            
            // Setup calls identical to case 4 (count 10, sawtooth, f0 index 25); only the
            // instructions differ, and step 1 again just starts the sound.
            case 7: { // 7  FAZE
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "What is the impact of different phase values?\n" +
                                "\n" +
                                "The shape of the signal changes a lot. Can you hear it in mono periodic sound? Try to move phases and listen.\n" +
                                "\n" +
                                "You can find a similar effect when comparing sound waves of raw and lossy compressed audio. Although the shape of compressed signal may look very different from the original one, it sounds very similarly.\n" +
                                "\n" +
                                "You would probably experience a totaly different impact of changes in the phase part of spectrum if the signal has more channels (stereo or surround effects) or if the signal is not stationary periodic, phase has a function of timing events.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Jaký je dopad různých hodnot fází?\n" +
                                "\n" +
                                "Tvar signálu se změní výrazně, někdy až k nepoznání. Uslyšíme to ale v jednokanálovém (mono) periodickém signálu? Zkuste pohybovat s fázemi a poslouchat.\n" +
                                "\n" +
                                "Na podobný jev můžete narazit při porovnávání zvukových souborů v surovém nekomprimovaném formátu se souborem, který prošel ztrátovou kompresí. Přestože tvar komprimovaného signálu může vypadat výrazně odlišně od originálu, zvukově jsou si velice podobné.\n" +
                                "\n" +
                                "Pokud však budeme zkoumat signály s více kanály (stereo nebo prostorové nahrávky), dopad změn fáze ve spektru bude pravděpodobně zcela odlišný. Podobně důležitý význam mohou mít fáze ve chvíli, kdy signály nejsou stacionárně periodické, fáze má pak vliv na načasování jednotlivých událostí.";
                    }
                    mojeOkno.zmenHarmonicke(10);
                    platno.signalPila();
                    mojeOkno.zmenF0(25);
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.vypocti();
                } else if (krok == 1) {
                    platno.playZvuk();
                }
            } break;
            
            // Every step waits 150 ms by default. Component 9 is the disturbance: twenty amplitude
            // steps down, twenty up, forty phase steps of +2 and forty of −2 at 50 ms. A 2 s hold
            // follows steps 20, 40 and 120, giving a cycle of about 15.65 s. No step plays sound.
            case 8:  {   // 8  HARMONICKY SUM
                cekatMs = 150;
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "We can model useful signal (low frequency) and additive harmonic noise (high frequency). This occurs very often when measuring electric potencials via electrodes where power noise (50 or 60 Hz) is superposed to the signal.\n" +
                                "\n" +
                                "Fortunately, it is very easy to filter out this narrow-band noise in frequency domain by lowering its amplitude.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Zkusme vymodelovat užitečný signál (nízká frekvence) a aditivní harmonické rušení (vysoká frekvence). Tento jev můžeme pozorovat například při měření elektrických potenciálů elektrodami, na které se superponuje (přičítá) ruch vyzařovaný z rozvodů síťového  napájení (50 nebo 60 Hz).\n" +
                                "\n" +
                                "Ve frekvenční doméně je naštěstí velice snadné takovéto úzkopásmové rušení odfiltrovat pouhým snížením amplitud rušivých složek.";
                    }
                    mojeOkno.setOvladaniEnabled(false);
                    platno.signalSinus();
                    // Adds amplitude 0.5 at phase 0 to component 9 on top of the sine preset;
                    // every later step of this case changes only this component.
                    platno.zmenAmplituduAFazi(9,0.5,0);
                    platno.stopZvuk();
                    mojeOkno.zmenF0(25);
                    mojeOkno.zmenHarmonicke(10);
                    platno.vypocti();
                } else if (krok >= 1 && krok <= 20) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Filtering out the noise by lowering its amplitude";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Filtrování úzkopásmové rušivé složky snižováním její amplitudy";
                    }
                    // Each call changes component 9 by −1 in zmenAmplitudu's own units, and
                    // vypocti redraws after every change. The twenty calls here are matched by
                    // twenty +1 calls in steps 21–40.
                    platno.zmenAmplitudu(9,-1);
                    platno.vypocti();
                    if (krok == 20) cekatMs = cekaniDlouhe;
                    krok++;
                } else if (krok >= 21 && krok <= 40) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Additive harmonic noise";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Aditivní harmonické rušení";
                    }
                    platno.zmenAmplitudu(9,1);
                    platno.vypocti();
                    if (krok == 40) cekatMs = cekaniDlouhe;
                    krok++;
                } else if (krok >= 41 && krok <= 80) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Changing phase";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Změna fáze";
                    }
                    // Forty +2 phase changes in steps 41–80 are matched by forty −2 changes in
                    // steps 81–120.
                    platno.zmenFazi(9,2);
                    platno.vypocti();
                    krok++;
                    // 50 ms here and in steps 81–119 overrides the 150 ms default for a faster
                    // phase animation.
                    cekatMs = 50;
                } else if (krok >= 81 && krok <= 120) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoPlatnoText = "Changing phase";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoPlatnoText = "Změna fáze";
                    }
                    platno.zmenFazi(9,-2);
                    platno.vypocti();
                    if (krok < 120)  {
                        krok++;
                        cekatMs = 50;
                    } else {
                        krok = 1;
                        cekatMs = cekaniDlouhe;
                    }
                }
            } break;
            
            // Step 0 sets the beats preset for the picture and silences sound; step 1 writes the
            // sound samples directly and plays them. krok stays 1 with no delay, so the sound
            // continues until Stop.
            case 9: { // 9  RAZY
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "If we have two slightly different frequencies, we perceive it as one tone with periodic variations in volume (so called beats).\n" +
                                "\n" +
                                "The resulting frequency is mean value of both original frequencies.\n" +
                                "The rate of volume change period is the difference of the two original frequencies.\n" +
                                "\n" +
                                "E.g., if we have two tones with frequencies 440 Hz (the reference tone) and 440.5 Hz (measured tone), we perceive one tone with frequency of 440.25 Hz and 0.5 Hz volume oscillation frequency (2 seconds period).\n" +
                                "\n" +
                                "Musicians benefit of this precise measurement very often to check tuning of unisons, octaves, and other simple intervals.\n" +
                                "\n" +
                                "However, not only musicians use this trick. It is the most accurate measurement in physics ever made so far. Measurement of the effect of interference of two waves with very close frequencies resulting to very long (but easily measurable) periods. For instance, we can measure the rubidium hyperfine frequency down to a resolution <10^-16 (compared to reference for more than 50 days). And that is why some of SI units are derived from time or frequency (e.g., 1 metre is the distance travelled by light in vacuum in 1/299 792 458 second).\n" +
                                "\n" +
                                "In the sound example, we do a little trick, because we cannot set such a slight difference of two frequencies using our axis at the plot. So, what you hear is not exact the picture you can see but the principle works perfectly. In fact, you hear interference od two waves of frequencies 438.74 Hz and 441.43 Hz resulting in 2.69 Hz volume beats frequency (0.37 sec period) and fictional tone of frequency 440.08 Hz.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Pokud máme dvě velice blízké frekvence, vnímáme je jako jeden tón s periodickým kolísáním hlasitosti (tzv. rázy).\n" +
                                "\n" +
                                "Výslednou vnímanou frekvenci vypočteme jako průměr obou původních frekvencí.\n" +
                                "Frekvence periodického kolísání hlasitosti je rovna rozdílu obou původních frekvencí.\n" +
                                "\n" +
                                "Uvažujme příklad se dvěma tóny o frekvencích 440 Hz (referenční tón) a 440,5 Hz (měřený tón). Poslechem vnímáme jen jeden tón, a sice s frekvencí 440,25 Hz a kolísáním hlasitosti o frekvenci 0,5 Hz (perioda 2 sekundy).\n" +
                                "\n" +
                                "Hudebníci velice často využívají tento precizní způsob měření pro kontrolu ladění dvou shodných tónů, oktáv a dalších jednoduchých intervalů.\n" +
                                "\n" +
                                "Měření pomocí rázů nalezneme ale i v jiných oblastech. Jedná se o nejpřesnější způsob měření, které má k dispozici fyzika. Pokud měříme efekt interference dvou vlnění velice blízkých frekvencí, obdržíme velmi dlouhé (ale jednoduše měřitelné) periody. Uveďme příklad, kdy byla změřena frekvence přechodu stavů ve struktuře rubidia s rozlišením <10^-16 (porovnávalo se s referencí více než 50 dnů). Z tohoto důvodu jsou některé jednotky SI odvozeny od času či frekvence (například 1 metr je vzdálenost, kterou urazí světlo ve vakuu během 1/299 792 458 sekundy).\n" +
                                "\n" +
                                "V případě naší ukázky se zvukem jsme si dovolili malý trik, protože nebylo možné nastavit tak malý rozdíl frekvencí pomocí standardních hodnot na osách obrázku. Proto to, co slyšíte, neodpovídá přímo hodnotám uvedeným na osách, ale princip funguje perfektně. Ve skutečnosti slyšíte interferenci dvou vlnění o frekvencích 438,74 Hz a 441,43 Hz, což vede na frekvenci kolísání hlasitosti 2,69 Hz (perioda 0,37 sekund) a frekvenci výsledného vnímaného tónu 440,08 Hz.";
                    }
                    mojeOkno.setOvladaniEnabled(false);
                    mojeOkno.zmenHarmonicke(10);
                    platno.signalRazy();
                    mojeOkno.zmenF0(1);
                    platno.stopZvuk();
                    platno.vypocti();
                } else if (krok == 1) {
                    platno.vypoctiZvukPrvniZvuk = true;
                    
                    // Target frequencies of 440 and 442 Hz. The rounding below moves each one to
                    // the nearest value that fits a whole number of cycles into the Nplay-sample
                    // buffer.
                    double f0_1 = 440;      // [Hz]
                    double f0_2 = 442;      // [Hz]
                    
                    // zaokrouhleni frekvenci na cely pocet period v bufferu 16384 vzorku pri fs 44100 Hz
                    double period_1 = platno.Nplay * f0_1 / platno.fs;
                    // With the buffer size and rate named above, period_1 = 16384·440/44100 ≈
                    // 163.47, rounded to 163, giving 44100·163/16384 ≈ 438.74 Hz. Because each
                    // tone then completes whole cycles in Nplay samples, the value after the last
                    // sample equals the first one and the buffer's end meets its start without a
                    // jump. The cast makes the product a double before the division by Nplay.
                    double f0_1New = (double) platno.fs * Math.round(period_1) / platno.Nplay;
                    
                    double period_2 = platno.Nplay * f0_2 / platno.fs;
                    // Same rounding for 442 Hz: 16384·442/44100 ≈ 164.21, rounded to 164, giving ≈
                    // 441.43 Hz. The beat rate is then about 441.43 − 438.74 = 2.69 Hz, the
                    // figures quoted in the instructions.
                    double f0_2New = (double) platno.fs * Math.round(period_2) / platno.Nplay;
                    
                    // Writes all Nplay samples of sigPlay directly. The sound is written here as
                    // two tones rather than built from the components set by signalRazy, which is
                    // why the text says the sound differs from the picture. Two amplitudes of 0.5
                    // keep the sum within -1..1.
                    for (int i=0; i < platno.Nplay; i++) {
                        platno.sigPlay[i] = 0.5*Math.sin(2*Math.PI*f0_1New/platno.fs*i) + 0.5*Math.sin(2*Math.PI*f0_2New/platno.fs*i);
                    }
                    
                    // Runs only after every sigPlay sample has been written; playZvuk(true) is the
                    // only call with an argument in this class.
                    platno.vypoctiBuffery();
                    platno.playZvuk(true);
                }
            } break;
            
            // Starts from an empty signal and sets components 1–9 by hand, with 4 and 7 at zero,
            // as a ready-made instrument; step 1 only starts the sound, and the main controls stay
            // usable for further tuning.
            case 10:  {  // 10  NAMIXUJTE SI SVUJ NASTROJ
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "Let's mix your new instrument.\n" +
                                "\n" +
                                "Tune harmonics and their count or start with sine wave and draw sharp edges into it.\n" +
                                "\n" +
                                "Remember - high frequency components adds \"proximity effect\" to the sound but you do not have to exaggerate it.\n" +
                                "Recommended number of harmonics is 9 - 20. To change the number to default 9, press the Default button.\n" +
                                "\n" +
                                "Use cursor Up and Down keys to change the pitch (f0) instantly to try the tone color at different pitches so you do not get tired of listening the same tone for a long time.\n" +
                                "\n" +
                                "Some instruments have only odd harmonics, some have even, some have all. Some instruments sound good in bass range, some in middle, some in high pitches - experiment with f0.\n" +
                                "\n" +
                                "And as always - use good headphones or speakers so you can enjoy the whole frequency range.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Namixujte si svůj nový hudební nástroj.\n" +
                                "\n" +
                                "Vylaďte sílu harmonických a jejich počet, a nebo začněte se sinusovou vlnou a nakreslete do ní ostré přechody.\n" +
                                "\n" +
                                "Nezapomeňte - vysoké frekvence přidávají do zvuku \"pocit blízkosti, živosti\", ale nesmíte to přehnat.\n" +
                                "Doporučený počet harmonických je 9 až 20. Pro rychlé nastavení na defaultních 9 (např. po kreslení signálu) můžete použít tlačítko 'Výchozích devět'.\n" +
                                "\n" +
                                "Využijte kurzorových šipek nahoru a dolů pro změnu výšky tónu (f0), abyste zkusili, jak barva tónu zní v různých polohách, a také abyste se neunavili dlouhodobým posloucháním stále stejného tónu.\n" +
                                "\n" +
                                "Některé nástroje mohou mít pouze liché harmonické, některé jen sudé, jiné třeba všechny. Některé nástroje znějí dobře v basovém rozsahu, jiné ve středových výškách, další v nejvyšších polohách - experimentujte s f0.\n" +
                                "\n" +
                                "A jako vždy - použijte dobrá sluchátka či reproduktory, abyste si užili celý frekvenční rozsah.";
                    }
                    
                    platno.signalClear();
                    mojeOkno.zmenHarmonicke(10);
                    mojeOkno.zmenF0(20);
                    platno.zmenAmplituduAFazi(1,1.05,0);
                    platno.zmenAmplituduAFazi(2,0.65,0);
                    platno.zmenAmplituduAFazi(3,0.475,0);
                    platno.zmenAmplituduAFazi(4,0,0);
                    platno.zmenAmplituduAFazi(5,0.225,0);
                    platno.zmenAmplituduAFazi(6,0.15,0);
                    platno.zmenAmplituduAFazi(7,0,0);
                    platno.zmenAmplituduAFazi(8,0.1,0);
                    platno.zmenAmplituduAFazi(9,0.125,0);
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.vypocti();
                } else if (krok == 1) {
                    platno.playZvuk();
                }
            } break;
            
            
            // Picture only: step 0 draws the sine impulse with count N/2 and sets nicDalsiho, so
            // the tail disables Start. If a later step runs anyway, it sets jeKonec and the
            // experiment ends at once, with the Stop handler resetting everything.
            case 11: {  // 11  SINUSOVY IMPULS
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "Let's focus on sine impuls. How it is possible to mix such a signal which begins and ends somewhere with infinitely long periodic harmonic waves?\n" +
                                "\n" +
                                "It is a result of a lot of harmonic functions with close frequencies and finely tuned phases, it is similar to beats (where the signal also raises and diminishes).\n" +
                                "\n" +
                                "Try to move the phases and you will see how perfectly they are balanced to make the zero signal before the sine impuls begins.\n" +
                                "\n" +
                                "With this demonstration, we get closer to Fourier transform - a tool similar to Fourier series but designed to model single non-periodic impulses. With the Fourier transform, we can synthesize a signal impulse which begin in one time instance and ends few moments later. Beside the interval, it is zero. And it is modeled with infinitely long periodic waves. The trick is the frequency components are so close together that they model something similar to \"beats\" we can see in this example resulting in very long zero signal. In fact, the difference between two neighbouring frequencies in spectra becomes infinitely small and because of that, intervals of zero signal can be infinitely long, if needed.\n" +
                                "\n" +
                                "Fourier series model periodic signals and have discrete spectra (frequencies f0 and integer multiplies of f0). On the other side, Fourier transform model impuls signals and have continuous spectra with real number frequencies.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                        "Zaměřme se na jednoduchý sinusový impuls. Jak je možné namíchat signál, který někde začíná a někde končí, tedy má omezené trvání, jen pomocí nekonečně dlouhých periodických harmonických kmitů?\n" +
                                        "\n" +
                                        "Lze tak učinit pomocí mnoha harmonických funkcí s blízkými frekvencemi a jemně vyladěnými fázemi, nastane tím efekt podobný rázům (kde se signál také objevuje a mizí).\n" +
                                        "\n" +
                                        "Zkuste jenom trochu pohnout s fází některé ze složek a uvidíte, jak perfektně jsou vyváženy, abychom v součtu obdrželi nulový signál před začátkem impulsu.\n" +
                                        "\n" +
                                        "Pomocí této demonstrace máme nakročeno k vysvětlení tzv. Fourierovy transformace - nástroji podobnému Fourierovým řadám, ale navrženému pro modelování jednorázových neperiodických impulsů. Použitím Fourierovy transformace můžeme syntetizovat impulsy, které začnou v nějakém časovém okamžiku a končí třeba o pár okamžiků později. A mimo tento interval jsou zcela nulové. A i takovýto signál je přitom modelován nekonečně dlouhými periodickými sinusovými vlnami. Trik spočívá v tom, že frekvenční složky jsou tak blízko sebe, že jsou schopny vymodelovat něco velice podobného \"rázům\", které vidíme v této demonstraci, a díky tomu pak můžeme obdržet velice dlouhý signál nulové hodnoty. Ve skutečnosti je to potom tak, že vzdálenosti mezi sousedními frekvencemi ve spektru začínají být nekonečně jemné a úseky s nulovou hodnotou klidně i nekonečně dlouhé.\n" +
                                        "\n" +
                                        "Fourierovy řady modelují periodické signály a výsledkem je diskrétní spektrum (frekvence f0 a její celočíselné násobky). Oproti tomu Fourierova transformace modeluje signály impulsního charakteru a výsledkem je spojité spektrum s hodnotami frekvencí v oboru reálných čísel.";
                    }
                    mojeOkno.zmenHarmonicke(platno.N / 2);
                    platno.signalImpulsSin();
                    mojeOkno.zmenF0(25);
                    platno.stopZvuk();
                    platno.vypocti();
                    nicDalsiho = true;
                } else {
                    jeKonec = true;
                }
            } break;
            
            // Sound starts at step 0. Steps 1–24 alternate a 1600 ms tone on odd steps with a 20
            // ms gap on even steps, climbing twelve semitones. One cycle lasts 12·1620 ms = 19.44
            // s before krok 24 loops back to 1.
            case 12: {  // 12   SHEPARD TONE
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText = "Shepard tone. It is an infinitely rising half-tone scale. In this case, we are not going to explain the magic, you have to find it by yourself :-)";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Shepardův tón. Jedná se o nekonečně rostoucí chromatickou stupnici." +
                                " V tomto případě Vám nebudeme kouzlo prozrazovat, vysvětlení tajemné magie si musíte odhalit sami :-)";
                    }
                    mojeOkno.setOvladaniEnabled(false);
                    mojeOkno.zmenHarmonicke(10);
                    platno.signalClear();
                    mojeOkno.zmenF0(18);
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.playZvuk();
                    platno.vypocti();
                } else if (krok >= 1 && krok <= 24) {
                    bezTextu = true;                                                    // demo Shepardova tonu bezi bez textu
                    
                    double f0 = 220;          // [Hz]
                    int oktaviCount  = 3;                           // lze nastavit pocet sumujicich se oktav
                    
                    double FC = Math.sqrt(f0 * f0 * Math.pow(2, oktaviCount));          // stred obalky (geometricky stred pasma vsech oktav)
                    double E = 2.5;                                                     // koeficient sirky obalky v oboru Log2
                    
                    // Integer division pairs the steps: krok 1 and 2 give semitone 0, krok 23 and
                    // 24 give semitone 11.
                    int semitone = (krok-1) / 2;
                    
                    if ((krok % 2) == 0) {                                          // sudy krok = kratke ztlumeni slozek mezi tony
                        // Zeroes components 1, 2, 4 and 8 (1 << i for i = 0 to 3) before the short
                        // gap.
                        for (int i=0; i<=3; i++) {
                            platno.zmenAmplituduAFazi((1<<i),0,0, true);
                        }
                        // After zeroing, the call is vypocti(true); after setting tone amplitudes
                        // it is plain vypocti. The vowel steps of case 13 follow the same split.
                        platno.vypocti(true);
                        cekatMs = 20;
                    } else {                                                        // liche kroky <=> semitony - generovani + vykreslovani
                        // The f0 index is 18 + semitone, so 18 to 29.
                        mojeOkno.zmenF0(18 + semitone);
                        
                        // Weights components 1, 2 and 4, an octave apart, by a bell curve over
                        // log2 of frequency centred at FC = 220·√8 ≈ 622 Hz. At semitone 0 the
                        // frequencies 220, 440 and 880 Hz lie at log2(f/FC) = −1.5, −0.5 and +0.5.
                        // The frequencies f only set these weights; the pitch itself follows the
                        // f0 index set above.
                        for (int i=0; i<oktaviCount; i++) {
                            
                            // HZ = 2^(semitone/12) * 220HZ * 2^oktava
                            
                            double f = 220 * Math.pow(2, (semitone/12.0))  *  Math.pow(2, i);
                            // The exponent is −x²·E²/2 = −3.125·x², so x = ±0.5 gives 0.458 and x
                            // = −1.5 gives about 0.0009; amplitudes at semitone 0 are about 0.002,
                            // 0.82, 0.82. At semitone 11 (about 415, 831 and 1661 Hz) the weights
                            // are about 0.345, 0.581 and 0.002, so the lowest component has grown
                            // and the highest has faded.
                            double aij = Math.exp(-  Math.pow(Math.log(f/FC)/Math.log(2.0),2)/2  * Math.pow(E,2)  );
                            
                            platno.zmenAmplituduAFazi((1<<i),1.8*aij,0, true);
                        }
                        platno.vypocti();
                        // Each tone is held 1600 ms before the following even step's 20 ms gap.
                        cekatMs = 1600;
                    } // END lichy krok
                    
                    // Step 24 is a gap step; returning to 1 jumps from semitone 11 back to
                    // semitone 0, and the cycle repeats until Stop.
                    if (krok == 24) {krok = 1;}
                    else {krok++;}
                    
                }
            } break;
            
            // Sound starts at step 0 with an empty signal at f0 index 23. Odd steps 1–9 each set
            // nine component amplitudes for one vowel and hold them; even steps 2–10 zero all nine
            // and hold the silence. Step 10 loops to 1, so one cycle plays five vowels in 5·(300 +
            // 1500) ms = 9 s.
            case 13: {
                // Hold times in milliseconds: a vowel sounds for 300 ms, then the silence after it
                // lasts 1500 ms.
                int cekatVokal = 300;
                int cekatPauza = 1500;
                if (krok == 0) {
                    if (jazyk == Jazyk.anglicky) {
                        oknoTutorialText =
                                "Intonation of the speech is connected with f0 frequency (caused by vibrating vocal cords). But what makes each vowel sound different?\n" +
                                "\n" +
                                "Vowel qualities are caused by acoustic resonances of the vocal tract (height and backness of the tongue, roundedness of lips, etc.)\n" +
                                "\n" +
                                "The resonance frequencies are called formants and because of them, some frequency components have higher amplitude than others. The formant frequencies can be read from the amplitude spectrum as peaks of imaginary hills contouring particular values of harmonics.";
                    } else if (jazyk == Jazyk.cesky) {
                        oknoTutorialText =
                                "Intonace řeči souvisí s frekvencí f0 (způsobenou vibrujícími hlasivkami). Ale co tedy ovlivňuje, že každá samohláska (vokál) zní jinak?\n" +
                                "\n" +
                                "Tzv. kvalita vokálů je určena akustickými rezonancemi vokálního traktu (horizontální i vertikální polohou jazyka, zaokrouhlením rtů apod.)\n" +
                                "\n" +
                                "Tyto rezonanční frekvence nazýváme formanty a díky nim mají některé frekvenční složky vyšší amplitudu než jiné. Formantové frekvence mohou být čteny z amplitudového spektra jako vrcholky pomyslných kopců obepínajících hodnoty jednotlivých harmonických.";
                    }
                    mojeOkno.setOvladaniEnabled(false);
                    mojeOkno.zmenHarmonicke(10);
                    platno.signalClear();
                    mojeOkno.zmenF0(23);
                    platno.vypoctiZvukPrvniZvuk = true;
                    platno.playZvuk();
                    platno.vypocti();
                } else if (krok == 1) {        // VOKAL
                    bezTextu = true;
                    
                    // Component amplitudes of the first vowel, all at phase 0, with component 1
                    // dominant; vypocti then rebuilds the signal from them.
                    platno.zmenAmplituduAFazi(1,2.6515,0,true);
                    platno.zmenAmplituduAFazi(2,0.2112,0,true);
                    platno.zmenAmplituduAFazi(3,0.03013,0,true);
                    platno.zmenAmplituduAFazi(4,0.01173,0,true);
                    platno.zmenAmplituduAFazi(5,0.004007,0,true);
                    platno.zmenAmplituduAFazi(6,0.00032920000000000003,0,true);
                    platno.zmenAmplituduAFazi(7,0.0062900000000000005,0,true);
                    platno.zmenAmplituduAFazi(8,0.009185,0,true);
                    platno.zmenAmplituduAFazi(9,0.09259500000000001,0,true);
                    platno.vypocti();
                    cekatMs = cekatVokal;
                    krok++;
                    
                } else if (krok == 2) {        // MLCENI
                    bezTextu = true;
                    
                    // Silence between vowels: all nine components are set to amplitude 0 before
                    // vypocti(true).
                    for (int i=1; i<=9; i++) { platno.zmenAmplituduAFazi(i,0,0,true); }
                    platno.vypocti(true);
                    cekatMs = cekatPauza;
                    krok++;
                    
                } else if (krok == 3) {        // VOKAL
                    bezTextu = true;
                    
                    // Second vowel: component 2 is the strongest, ahead of component 1.
                    platno.zmenAmplituduAFazi(1,0.9065,0,true);
                    platno.zmenAmplituduAFazi(2,1.4044999999999999,0,true);
                    platno.zmenAmplituduAFazi(3,0.25335,0,true);
                    platno.zmenAmplituduAFazi(4,0.1306,0,true);
                    platno.zmenAmplituduAFazi(5,0.030915,0,true);
                    platno.zmenAmplituduAFazi(6,0.06445000000000001,0,true);
                    platno.zmenAmplituduAFazi(7,0.17964999999999998,0,true);
                    platno.zmenAmplituduAFazi(8,0.106,0,true);
                    platno.zmenAmplituduAFazi(9,0.123,0,true);
                    platno.vypocti();
                    cekatMs = cekatVokal;
                    krok++;
                    
                } else if (krok == 4) {        // MLCENI
                    bezTextu = true;
                    
                    for (int i=1; i<=9; i++) { platno.zmenAmplituduAFazi(i,0,0,true); }
                    platno.vypocti(true);
                    cekatMs = cekatPauza;
                    krok++;
                    
                } else if (krok == 5) {        // VOKAL
                    bezTextu = true;
                    
                    // Third vowel: components 3 and 4 are the strongest, with amplitude spread up
                    // to component 6.
                    platno.zmenAmplituduAFazi(1,0.617,0,true);
                    platno.zmenAmplituduAFazi(2,0.5595,0,true);
                    platno.zmenAmplituduAFazi(3,0.983,0,true);
                    platno.zmenAmplituduAFazi(4,0.8400000000000001,0,true);
                    platno.zmenAmplituduAFazi(5,0.37045,0,true);
                    platno.zmenAmplituduAFazi(6,0.34209999999999996,0,true);
                    platno.zmenAmplituduAFazi(7,0.0717,0,true);
                    platno.zmenAmplituduAFazi(8,0.07305,0,true);
                    platno.zmenAmplituduAFazi(9,0.05395,0,true);
                    platno.vypocti();
                    cekatMs = cekatVokal;
                    krok++;
                    
                } else if (krok == 6) {        // MLCENI
                    bezTextu = true;
                    
                    for (int i=1; i<=9; i++) { platno.zmenAmplituduAFazi(i,0,0,true); }
                    platno.vypocti(true);
                    cekatMs = cekatPauza;
                    krok++;
                    
                } else if (krok == 7) {        // VOKAL
                    bezTextu = true;
                    
                    // Fourth vowel: only components 1–4 and 6 are non-zero; the explicit zeros
                    // clear what the earlier vowel settings would otherwise leave.
                    platno.zmenAmplituduAFazi(1,0.8945000000000001,0,true);
                    platno.zmenAmplituduAFazi(2,1.2705,0,true);
                    platno.zmenAmplituduAFazi(3,1.188,0,true);
                    platno.zmenAmplituduAFazi(4,0.17004999999999998,0,true);
                    platno.zmenAmplituduAFazi(5,0,0,true);
                    platno.zmenAmplituduAFazi(6,0.01065,0,true);
                    platno.zmenAmplituduAFazi(7,0,0,true);
                    platno.zmenAmplituduAFazi(8,0,0,true);
                    platno.zmenAmplituduAFazi(9,0,0,true);
                    platno.vypocti();
                    cekatMs = cekatVokal;
                    krok++;
                    
                } else if (krok == 8) {        // MLCENI
                    bezTextu = true;
                    
                    for (int i=1; i<=9; i++) { platno.zmenAmplituduAFazi(i,0,0,true); }
                    platno.vypocti(true);
                    cekatMs = cekatPauza;
                    krok++;
                    
                } else if (krok == 9) {        // VOKAL
                    bezTextu = true;
                    
                    // Fifth vowel: only components 1–3 are non-zero, with component 1 dominant.
                    platno.zmenAmplituduAFazi(1,1.9074,0,true);
                    platno.zmenAmplituduAFazi(2,0.3266,0,true);
                    platno.zmenAmplituduAFazi(3,0.0528,0,true);
                    platno.zmenAmplituduAFazi(4,0,0,true);
                    platno.zmenAmplituduAFazi(5,0,0,true);
                    platno.zmenAmplituduAFazi(6,0,0,true);
                    platno.zmenAmplituduAFazi(7,0,0,true);
                    platno.zmenAmplituduAFazi(8,0,0,true);
                    platno.zmenAmplituduAFazi(9,0,0,true);
                    platno.vypocti();
                    cekatMs = cekatVokal;
                    krok++;
                } else if (krok == 10) {        // MLCENI (cele je to v nekonecne smycce)
                    bezTextu = true;
                    
                    for (int i=1; i<=9; i++) { platno.zmenAmplituduAFazi(i,0,0,true); }
                    platno.vypocti(true);
                    cekatMs = cekatPauza;
                    // Back to the first vowel after the fifth silence, so the sequence runs until
                    // Stop.
                    krok = 1;
                }
            } break;
        } // SWITCH
        
        // Only a non-empty instruction text replaces the text area; moving the caret to position 0
        // scrolls the area back to the top of the new text.
        if (oknoTutorialText.compareTo("") != 0) {
            jTextArea.setText(oknoTutorialText);
            jTextArea.setCaretPosition(0);
        }
        // An empty caption is still passed to the canvas, which removes the previous experiment's
        // message; Shepard and vowel steps skip this to leave the message unchanged.
        if (!bezTextu) {
            nastavPlatnoText(oknoPlatnoText);
        }
        // Runs before the scheduling check: the Stop handler zeroes krok, so no timer is created
        // for an experiment that has just ended.
        if (jeKonec) {
            krok = 0;
            jButtonStopActionPerformed(null);
        }
        // Start stays disabled for an experiment with no sequence; only case 11 sets this flag.
        if (nicDalsiho) {
            jButtonStart.setEnabled(false);
        }
        
        // Schedules the next step only while a sequence is running: krok 0 is the setup from
        // selection or Start, and cekatMs 0 means the step waits for the user. For example, Gibbs
        // step 1 leaves krok 2 and cekatMs 50, so step 2 runs 50 ms later.
        if (krok != 0 && cekatMs != 0) {
            casovac = new Timer();
            casovac.schedule(new AkceCasovac(), cekatMs);
        }
    }
    
    /**
     * Stores the caption in platno.tutorialMessage and repaints, so the canvas shows the new
     * caption without waiting for another change; an empty string is stored as is.
     */
    private void nastavPlatnoText(String text) {
        platno.tutorialMessage = text;
        platno.repaint();
    }
    
    /**
     * Selects an experiment: the Stop handler runs first so the previous experiment's pending
     * step, sound and disabled controls are undone, and it also enables Start. Step 0 of the new
     * experiment then shows the instructions and prepares the signal.
     */
    private void nastavTlacitko(int index) {
        jButtonStopActionPerformed(null);
        // The Stop handler has already zeroed krok; akceTutorial below relies on it being 0 to run
        // the setup branch.
        krok = 0;
        tlacitkoBold(index);
        // The index must be stored before akceTutorial, which switches on it.
        nastaveneTlacitko = index;
        akceTutorial();
    }
    
    /**
     * Resets all thirteen experiment buttons to plainFont, then bolds the one for index; an index
     * outside 1–13 leaves them all plain.
     */
    private void tlacitkoBold(int index) {
        jButton1.setFont(plainFont);
        jButton2.setFont(plainFont);
        jButton3.setFont(plainFont);
        jButton4.setFont(plainFont);
        jButton5.setFont(plainFont);
        jButton6.setFont(plainFont);
        jButton7.setFont(plainFont);
        jButton8.setFont(plainFont);
        jButton9.setFont(plainFont);
        jButton10.setFont(plainFont);
        jButton11.setFont(plainFont);
        jButton12.setFont(plainFont);
        jButton13.setFont(plainFont);
        
        switch (index) {
            case 1: {
                jButton1.setFont(boldFont);
            } break;
            case 2: {
                jButton2.setFont(boldFont);
            } break;
            case 3: {
                jButton3.setFont(boldFont);
            } break;
            case 4: {
                jButton4.setFont(boldFont);
            } break;
            case 5: {
                jButton5.setFont(boldFont);
            } break;
            case 6: {
                jButton6.setFont(boldFont);
            } break;
            case 7: {
                jButton7.setFont(boldFont);
            } break;
            case 8: {
                jButton8.setFont(boldFont);
            } break;
            case 9: {
                jButton9.setFont(boldFont);
            } break;
            case 10: {
                jButton10.setFont(boldFont);
            } break;
            case 11: {
                jButton11.setFont(boldFont);
            } break;
            case 12: {
                jButton12.setFont(boldFont);
            } break;
            case 13: {
                jButton13.setFont(boldFont);
            } break;
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // All components are created first: the constructor's aktualizujJazyk and getFont calls
        // and the GroupLayout below all refer to them.
        jScrollPane1 = new JScrollPane();
        jTextArea = new JTextArea();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jButton6 = new JButton();
        jButton7 = new JButton();
        jButton8 = new JButton();
        jButton9 = new JButton();
        jButton10 = new JButton();
        jButton11 = new JButton();
        jButton12 = new JButton();
        jButtonStart = new JButton();
        jButtonStop = new JButton();
        jButton13 = new JButton();

        // English texts are the defaults; aktualizujJazyk overwrites the title, text area and
        // button labels only for Czech.
        setTitle("Fourier Series 3D Tutorial");
        setResizable(false);
        // Closing the window runs the Stop handler through formWindowClosing, so the timer and
        // sound end with it. No close operation is set, so JFrame's default of hiding the window
        // applies and the frame can be shown again.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Read-only and wrapped at word boundaries; the rows and columns only seed the preferred
        // size, since the layout fixes the scroll pane's width at 319.
        jTextArea.setEditable(false);
        jTextArea.setColumns(20);
        jTextArea.setFont(new Font("Tahoma", Font.PLAIN, 12));
        jTextArea.setLineWrap(true);
        jTextArea.setRows(5);
        jTextArea.setText("Welcome to the tutorial.\n\nChoose an experiment, read instructions, press Start button and enjoy the demonstration.");
        jTextArea.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea);

        // Each experiment button forwards to a handler that calls nastavTlacitko with its own
        // index, so the numbering here must match the cases of akceTutorial.
        jButton1.setText("Gibbs effect");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Harmonics and sharpness");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setText("Discontinuity and sharpness");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setText("F0, tone color, DC");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton5.setText("Sampling theorem");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jButton6.setText("Hearing range");
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        jButton7.setText("Phase and perception");
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });

        jButton8.setText("Signal and harmonic noise");
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        jButton9.setText("Beats");
        jButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });

        jButton10.setText("Make your own instrument");
        jButton10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton10ActionPerformed(evt);
            }
        });

        jButton11.setText("Sine impulse");
        jButton11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });

        jButton12.setText("Shepard tone");
        jButton12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        // Start and Stop are disabled by the constructor right after this method returns.
        jButtonStart.setText("Start");
        jButtonStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStartActionPerformed(evt);
            }
        });

        jButtonStop.setText("Stop");
        jButtonStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStopActionPerformed(evt);
            }
        });

        // Vowels is button 13 although it sits in the column directly under button 11.
        jButton13.setText("Vowels");
        jButton13.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton13ActionPerformed(evt);
            }
        });

        // Horizontal: a column of twelve experiment buttons, each 190 wide, the scroll pane 319
        // wide to its right with a stretchable gap between, and a bottom row with the Shepard
        // button on the left and Start and Stop pushed to the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton5, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton6, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton7, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton9, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton10, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton11, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton8, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton13, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 319, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton12, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonStart)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonStop)))
                .addContainerGap())
        );

        // Vertical: buttons 1–11 and 13 are stacked beside the scroll pane in a non-resizable
        // parallel group, so the text area is as tall as the button column. The bottom row,
        // aligned on the text baseline, sits below both.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton13))
                    .addComponent(jScrollPane1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton12)
                    .addComponent(jButtonStop)
                    .addComponent(jButtonStart))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the window to the layout's preferred size; with setResizable(false) that size
        // stays fixed.
        pack();
    }

    /**
     * Buttons 1 to 12 each pass their own index to nastavTlacitko; button 13 is handled at the
     * end.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        nastavTlacitko(1);
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        nastavTlacitko(2);
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        nastavTlacitko(3);
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        nastavTlacitko(4);
    }

    private void jButton5ActionPerformed(ActionEvent evt) {
        nastavTlacitko(5);
    }

    private void jButton6ActionPerformed(ActionEvent evt) {
        nastavTlacitko(6);
    }

    private void jButton7ActionPerformed(ActionEvent evt) {
        nastavTlacitko(7);
    }

    private void jButton8ActionPerformed(ActionEvent evt) {
        nastavTlacitko(8);
    }

    private void jButton9ActionPerformed(ActionEvent evt) {
        nastavTlacitko(9);
    }

    private void jButton10ActionPerformed(ActionEvent evt) {
        nastavTlacitko(10);
    }

    private void jButton11ActionPerformed(ActionEvent evt) {
        nastavTlacitko(11);
    }

    private void jButton12ActionPerformed(ActionEvent evt) {
        nastavTlacitko(12);
    }

    /**
     * Common end of any run, reached from the Stop button, Escape, window closing, nastavTlacitko
     * and an ending step; evt is never read, so the internal callers pass null. Cancelling and
     * clearing casovac also makes an AkceCasovac step already queued on the event thread return
     * without running.
     */
    private void jButtonStopActionPerformed(ActionEvent evt) {
        if (casovac != null) {
            casovac.cancel();
            casovac = null;
        }
        // Restores the idle state: Start enabled, Stop disabled, main controls enabled, krok 0,
        // and platno.tutorialOn cleared before the repaint. This is the only place that enables
        // Start.
        platno.stopZvuk();
        jButtonStart.setEnabled(true);
        jButtonStop.setEnabled(false);
        mojeOkno.setOvladaniEnabled(true);
        krok = 0;
        platno.tutorialOn = false;
        platno.repaint();
    }

    /**
     * Does nothing until an experiment is chosen. Otherwise it runs step 0 again, which re-applies
     * the experiment's setup, then moves krok from 0 to 1 and runs step 1, which starts the sound
     * or the timed sequence. Start can only be pressed after the Stop handler has zeroed krok, so
     * the increment lands on 1.
     */
    private void jButtonStartActionPerformed(ActionEvent evt) {
        if (nastaveneTlacitko == -1) return;
        akceTutorial();
        jButtonStart.setEnabled(false);
        jButtonStop.setEnabled(true);
        // tutorialOn is set before step 1 runs; if that step ends the experiment, as case 11 does,
        // the Stop handler clears it again at once.
        platno.tutorialOn = true;
        krok++;
        akceTutorial();
    }

    /**
     * Called on windowClosing, before the window is hidden, so no step or sound keeps running for
     * a window that can no longer be seen.
     */
    private void formWindowClosing(WindowEvent evt) {
        this.jButtonStopActionPerformed(null);
    }

    /**
     * Button 13, the vowels experiment.
     */
    private void jButton13ActionPerformed(ActionEvent evt) {
        nastavTlacitko(13);
    }
    
    
    /**
     * Experiment buttons; jButtonN selects case N of akceTutorial.
     */
    private JButton jButton1;
    private JButton jButton10;
    private JButton jButton11;
    private JButton jButton12;
    private JButton jButton13;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton8;
    private JButton jButton9;
    /**
     * Start runs the chosen experiment and Stop ends it. Start is enabled only by the Stop
     * handler, and Stop only by the Start handler.
     */
    private JButton jButtonStart;
    private JButton jButtonStop;
    /**
     * Scroll pane holding jTextArea, which shows the instructions set by akceTutorial and the
     * welcome text set by initComponents or aktualizujJazyk.
     */
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea;
    
}
