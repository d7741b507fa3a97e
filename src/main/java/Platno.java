/*
 * Shows one period of a sampled signal with its harmonics in a three-axis view (time, harmonic
 * row, amplitude), lets the user reshape it by dragging amplitude and phase handles, drawing the
 * curve or typing keys, and plays the band-limited result as a loop. Each edit rewrites sig
 * through a forward and inverse FFT, and vypocti then derives amplitudes, phases, component
 * waveforms, the filtered sigUvazuj and a remainder row. With sound on, vypoctiZvuk places the
 * kept harmonics at the chosen fundamental, and vypoctiBuffery crossfades them into four packets
 * that SampleThread writes in a ring, both under the panel's lock.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;

import tools.Tools;

/**
 * Layout, painting and the screen projection all read the width and height fields, not the
 * component's current size, so a new size has to go through zmenVelikost to be seen by paint and
 * by the mouse mapping.
 */
public final class Platno extends javax.swing.JPanel {
    /**
     * Selects the axis label language in paint; a value other than anglicky or cesky leaves those
     * labels empty.
     */
    Jazyk jazyk;

    /** Creates new form Platno */
    public Platno(int width, int height, Jazyk aJazyk, JScrollBar sb, JCheckBox cb,
            JScrollBar volScrollBar, JScrollBar f0ScrollBar) {
        // The scrollbars and checkbox are stored before vypocti runs, because vypocti reads the
        // sound checkbox and the Nyquist branch of vypoctiZvuk writes the harmonics scrollbar. The
        // sound buffers are allocated before the first computation for the same reason: vypocti
        // reaches vypoctiBuffery whenever the checkbox is already ticked.
        jazyk = aJazyk;
        this.width = width;
        this.height = height;
        setSize(width, height);

        jScrollBarHarmonicke = sb;
        jCheckBoxSound = cb;
        jScrollBarVolume = volScrollBar;
        jScrollBarF0 = f0ScrollBar;
        //--- grafika -----------------------------------------------------------
        nastavBarvy(barevnyRezim);

        //--- zvukove buffery ---------------------------------------------------
        nBuf = 4;
        // cBuf1 holds the four packets the audio thread plays; cBuf2 is the scratch set that
        // vypoctiBuffery fills with the next signal before the two sets are swapped.
        cBuf1 = new ByteBuffer[nBuf];
        cBuf2 = new ByteBuffer[nBuf];
        // Per packet slot, the samples last computed for that position in the loop; a crossfade
        // blends these with the new samples at the same positions, so old and new stay aligned in
        // time.
        sBufOld = new short[nBuf][buffSize];
        for (int i = 0; i < nBuf; i++) {
            // 16bit vzorky => 2 byty na vzorek
            cBuf1[i] = ByteBuffer.allocate(2 * buffSize);
            // ByteBuffer.allocate gives big-endian byte order by default, which matches the
            // big-endian AudioFormat opened in SampleThread, so putShort writes each sample in the
            // byte order the line expects.
            cBuf2[i] = ByteBuffer.allocate(2 * buffSize);
        }
        //-----------------------------------------------------------------------

        signalObdelnikSinus();
        // vypocti derives everything from sig, so a signal generator has to fill sig before this
        // first call.
        vypocti();

        // Listeners are attached last, once all arrays and the first spectrum exist, so no handler
        // can run against uncomputed state.
        odkazyNaUdalosti();
    }

    /**
     * Stays false until the first vypocti finishes; until then paint draws only the background and
     * border.
     */
    boolean vypocteno = false;
    /**
     * Print mode: paint switches to the light colour scheme, omits the border and appends a table
     * of amplitudes and phases.
     */
    boolean tisk = false;
    /**
     * When set, paint writes tutorialMessage near the bottom edge, aligned with the origin of the
     * axes.
     */
    boolean tutorialOn = false;
    public String tutorialMessage = "";
    /**
     * When false, mouse move, press and drag do nothing; release still ends an edit and clears the
     * drawing state.
     */
    boolean editaceUmoznena = true;
    /**
     * Written here when a signal drag keeps all harmonics and when vypoctiZvuk lowers the harmonic
     * count under the Nyquist limit.
     */
    JScrollBar jScrollBarHarmonicke;
    JCheckBox jCheckBoxSound;
    JScrollBar jScrollBarVolume;
    JScrollBar jScrollBarF0;
    int width,  height;


    //-----------------------------------------------------------------------
    // grafika
    final boolean antialiasText = true;
    final boolean antialiasLinky = true;
    /**
     * 1 selects the dark scheme in nastavBarvy; any other value selects the light one.
     */
    int barevnyRezim = 0;
    Color BarvaPozadi;

    /**
     * Sets every colour field. paint calls it at the start of each repaint, so a change of
     * barevnyRezim takes effect on the next paint.
     */
    void nastavBarvy(int rezim) {
        if (rezim == 1) {
            BarvaPozadi = Color.BLACK;
            BarvaOkraj = Color.BLACK;
            BarvaNevybrana = Color.BLUE;
            BarvaVybrana = Color.RED;
            BarvaSignal = Color.YELLOW;
            BarvaSlozky = Color.BLUE;
            BarvaVodiciCary = Color.GRAY;
            BarvaOsy = Color.gray;
            BarvaPopisky = Color.gray;
        }
        else {

            BarvaPozadi = Color.WHITE;
            BarvaOkraj = Color.BLACK;
            BarvaNevybrana = Color.BLUE;
            BarvaVybrana = Color.RED;
            BarvaSignal = Color.gray;
            BarvaSlozky = Color.BLUE;
            BarvaVodiciCary = Color.GRAY;
            BarvaOsy = Color.BLACK;
            BarvaPopisky = Color.BLACK;
        }

    }
    Color BarvaOkraj;
    Color BarvaNevybrana;

    /**
     * Always picks the light scheme; paint uses it in print mode whatever barevnyRezim holds.
     */
    void nastavBarvy() {
        nastavBarvy(0);
        
    }
    Color BarvaVybrana;
    Color BarvaSignal;
    Color BarvaSlozky;
    Color BarvaVodiciCary;
    Color BarvaOsy;
    Color BarvaPopisky;

    
    //-----------------------------------------------------------------------
    // vlastni interakce v grafu
    final boolean zobrazujOblastTahatek = true;
    /**
     * Samples per period. Spectra interleave real and imaginary parts, so they hold 2N doubles,
     * and at most N/2 = 64 harmonics can be kept.
     */
    final int N = 128;
    /**
     * Number of handle rows: row i (1-based) shows harmonic i-1, so row 1 is DC.
     */
    int harmonics = 10;
    /**
     * How many harmonics, DC included, survive in sigUvazuj and in the sound; the arrow keys and
     * changeHarmonics keep it within 1..N/2.
     */
    int harmonicsUvazuj = 10;
    /**
     * Rows drawn, set by vypocti to min(harmonics, harmonicsUvazuj), plus one remainder row when
     * harmonicsUvazuj exceeds harmonics.
     */
    int hZobraz = 0;
    /**
     * Periods drawn along time. One period spans 1.0 time units, so two periods cover x from 0 to
     * (2N-1)/N.
     */
    final int zobrazPeriod = 2;
    final int vertikalnichCar = N / 2;
    /**
     * Below this amplitude a harmonic's phase is forced to 0 in vypocti.
     */
    final double epsilon = 0.01;
    final float lineWidth = 4.0f;
    final int markerSize = 10;

    //signal
    final double maxO = 2.0;
    final double krok = 0.2;
    /**
     * maxO is the largest amplitude a handle or a drawn sample can take, and also the length of
     * the time axis. zScale is evaluated with harmonics = 10 during construction, giving 0.1, so
     * an amplitude of maxO = 2 rises 0.2, exactly one row spacing maxO/harmonics, and neighbouring
     * rows cannot overlap.
     */
    final double zScale = 2.0 / harmonics * 0.5;
    /**
     * The edited period; every editor writes here and every derived array is recomputed from it.
     */
    double[] sig = new double[N];
    //fourier
    double[] SIG = new double[2 * N];
    /**
     * vypocti refreshes only the entries of displayed rows; entries past hZobraz keep values from
     * earlier computations.
     */
    double[] a = new double[N]; // amplitudy
    double[] ph = new double[N]; // faze jednotlivych slozek
    final double hraniceTahatek = 0.5;
    final double hraniceMaxAmplituda = 2.0;
    /**
     * Screen corners of each row's amplitude and phase hit quads, four points per row, written by
     * kresliAmplitudyFaze and tested with pnpoly in PlatnoMouseMoved.
     */
    double[][] aX = new double[N / 2][4];
    double[][] aY = new double[N / 2][4];
    double[][] phX = new double[N / 2][4];
    double[][] phY = new double[N / 2][4];
    /**
     * Screen corners of the signal-plane hit quad, written in paint.
     */
    double[] sigX = new double[4];
    double[] sigY = new double[4];
    /**
     * -1 when no handle is under the mouse, otherwise the 0-based row, which is also the harmonic
     * number.
     */
    int vybranaAmplituda = -1;
    int vybranaFaze = -1;
    boolean vybranSignal = false;
    /**
     * True from mouse press to release; while set, mouse moves do not change the selection.
     */
    boolean editace = false;
    /**
     * Press position; drags measure their offset from here.
     */
    int editaceX = 0;
    int editaceY = 0;
    /**
     * Values of the selected row at press time. Each drag event applies the whole offset to these,
     * so a long drag does not accumulate rounding from event to event.
     */
    double editacePocatecniAmplituda = 0;
    double editacePocatecniFaze = 0;
    /**
     * Divides the per-pixel steps; 1 makes a drag across the full quad cover the full range.
     */
    final double pomerEditace = 1;
    /**
     * Amplitude and phase change per pixel of drag, computed from row 1 in kresliAmplitudyFaze.
     */
    double deltaA = 0;
    double deltaPh = 0;
    /**
     * -1 means no earlier sample in the current signal drag; set after each drag event and reset
     * on release.
     */
    int lastN = -1;
    double lastVal = -1;
    /**
     * Transforms interleaved arrays of length N in place; here transform(x, false) is used for
     * analysis and transform(x, true) for synthesis. SIG is its shared work array, and each user
     * reloads it from sig, because vypocti leaves it holding the filtered signal.
     */
    FFT fftsig = new FFT(N);
    /**
     * The band-limited signal drawn thick in the signal plane and used as the visible result.
     */
    double[] sigUvazuj = new double[N];
    /**
     * Waveform of each displayed harmonic over one period, as a[i]*cos(2πin/N + ph[i]).
     */
    double[][] slozky = new double[N / 2][N];
    /**
     * Sum of harmonics harmonics..harmonicsUvazuj-1, shown in the extra remainder row.
     */
    double[] sigZbytek = new double[N];
    /**
     * Copy of the unfiltered spectrum from which the remainder bins are carved.
     */
    double[] SIGZbytek = new double[2 * N];

    /**
     * Registers one adapter per event kind, each forwarding to a handler below. Key events reach
     * the panel only while it has keyboard focus.
     */
    private void odkazyNaUdalosti() {
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            public void mouseMoved(java.awt.event.MouseEvent evt) {
                PlatnoMouseMoved(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            public void mouseDragged(java.awt.event.MouseEvent evt) {
                PlatnoMouseDragged(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                PlatnoMousePressed(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                PlatnoMouseReleased(evt);
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                PlatnoKeyTyped(evt);
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                PlatnoKeyPressed(evt);
            }
        });
    }

    /**
     * vypocti calls this whenever the sound checkbox is ticked, so every edit refreshes the
     * playing loop.
     */
    public void updateSound() {
        vypoctiZvuk();
    }

    /**
     * The packets are computed before the thread starts, so its first write finds filled buffers.
     * At most one SampleThread is started here; later calls only recompute.
     */
    public void playZvuk() {
        vypoctiZvuk();
        if (audioThread == null) {
            audioThread = new SampleThread();
            audioThread.start();
        }
        if (!jCheckBoxSound.isSelected()) {
            jCheckBoxSound.setSelected(true);
        }
    }

    /**
     * With true the existing packets are played as they are, so they must have been computed
     * before.
     */
    public void playZvuk(boolean bezVypocteniZvuku) {
        if (!bezVypocteniZvuku) {
            playZvuk();
        }
        else {
            if (audioThread == null) {
                audioThread = new SampleThread();
                audioThread.start();
            }
            if (!jCheckBoxSound.isSelected()) {
                jCheckBoxSound.setSelected(true);
            }
        }
    }

    /**
     * exit only raises a flag: the thread finishes the packet it is writing, then drains and
     * closes its line. The reference is dropped at once, so a playZvuk right after this starts a
     * new thread while the old one may still be draining.
     */
    public void stopZvuk() {
        if (audioThread != null) {
            audioThread.exit();
            audioThread = null;
        }
        if (jCheckBoxSound.isSelected()) {
            jCheckBoxSound.setSelected(false);
        }
    }

    public void vypocti() {
        vypocti(false);
    }

    /**
     * Recomputes everything the view needs from sig: spectrum, per-row amplitude and phase,
     * component waveforms, the band-limited sigUvazuj and the remainder. With bezPrekresli true
     * the caller takes care of repainting.
     */
    public void vypocti(boolean bezPrekresli) {
        //--- dft -------------------------------------------------------------------
        for (int i = 0; i < N; i++) {
            // Dividing by N before the forward transform makes a bin hold half the amplitude of
            // its cosine: zmenAmplituduAFazi writes 0.5 into bins i and N-i for amplitude 1, and
            // the loop below reads back 2*0.5 = 1.
            SIG[i * 2] = sig[i] / N;
            SIG[i * 2 + 1] = 0;
        }
        // After this transform the unfiltered spectrum is copied to SIGZbytek, because SIG itself
        // is cleared and inverted below.
        fftsig.transform(SIG, false);
        //spektrum do SIGZbytek
        System.arraycopy(SIG, 0, SIGZbytek, 0, 2 * N);

        //amplitudy a faze
        hZobraz = Math.min(harmonics, harmonicsUvazuj);
        // DC has no mirrored bin, so it is not doubled like the other harmonics; its phase comes
        // out as 0 or π and carries the sign.
        a[0] = abs(SIG[0], SIG[1]);
        ph[0] = angle(SIG[0], SIG[1]);
        // For a near-zero amplitude atan2 returns a phase from rounding noise, so it is set to 0
        // to keep the phase handle still.
        if (Math.abs(a[0]) < epsilon) {
            ph[0] = 0;
        } else if (ph[0] < 0) {
            ph[0] += 2 * Math.PI;
        } else if (ph[0] >= 2 * Math.PI) {
            ph[0] -= 2 * Math.PI;
        }
        // A phase within epsilon below 2π is shown as 0, so a value equal to 0 up to rounding does
        // not put the handle at the far end of its range.
        if (Math.abs(ph[0] - 2 * Math.PI) < epsilon) {
            ph[0] = 0;
        }
        // Only displayed rows are measured; the same wrapping rules as for DC apply to each.
        for (int i = 1; i < hZobraz; i++) {
            a[i] = 2 * abs(SIG[2 * i], SIG[2 * i + 1]);
            ph[i] = angle(SIG[2 * i], SIG[2 * i + 1]);
            if (Math.abs(a[i]) < epsilon) {
                ph[i] = 0;
            } else if (ph[i] < 0) {
                ph[i] += 2 * Math.PI;
            } else if (ph[i] >= 2 * Math.PI) {
                ph[i] -= 2 * Math.PI; // DFT vraci faze v [-pi;pi], ale chci cosinus zobrazovat v [0;2pi]
            }
            if (Math.abs(ph[i] - 2 * Math.PI) < epsilon) {
                ph[i] = 0;
            }
        }

        //sinusovky ze slozek
        for (int i = 0; i < hZobraz; i++) {
            for (int n = 0; n < N; n++) {
                // Example: a[2] = 1 and ph[2] = 0 give slozky[2][n] = cos(4πn/128), two cycles
                // across the row.
                slozky[i][n] = a[i] * Math.cos(2 * Math.PI * i * n / N + ph[i]);
            }
        }

        //--- filtrace amplitud -> sigUvazuj ----------------------------------------
        //vynuluj koeficienty nad harmonicsUvazuj, ponecha se DC a harmonicsUvazuj-1 kladnych i zapornych frekvenci
        for (int i = 0; i < N - (2 * harmonicsUvazuj - 1); i++) {
            // The loop clears bins harmonicsUvazuj through N-harmonicsUvazuj. With N = 128 and
            // harmonicsUvazuj = 10 that is bins 10..118, leaving DC, bins 1..9 and their mirrors
            // 119..127; with 64 only bin 64 is cleared. The index arithmetic assumes
            // harmonicsUvazuj in 1..N/2, the range the keys and changeHarmonics keep.
            SIG[2 * harmonicsUvazuj + i * 2] = 0;
            SIG[2 * harmonicsUvazuj + i * 2 + 1] = 0;
        }
        //--- inverse dft, data do sigUvazuj ----------------------------------------
        fftsig.transform(SIG, true);
        //copy re from complex to sigUvazuj (without scaling)
        for (int i = 0; i < N; i++) {
            // The cleared ranges are symmetric, so the kept bins stay conjugate pairs and the
            // inverse is real up to rounding; only the real part is taken.
            sigUvazuj[i] = SIG[i * 2];
        }

        //slozka zbytku
        if (harmonicsUvazuj > harmonics) {
            // Extra kept harmonics are summed into one remainder row. The three loops clear bins
            // 0..harmonics-1, harmonicsUvazuj..N-harmonicsUvazuj and N-harmonics+1..N-1; for
            // harmonics 10 and harmonicsUvazuj 64, bins 10..63 and 65..118 remain, that is
            // harmonics 10 to 63 and their mirrors.
            for (int i = 0; i < harmonics; i++) {
                SIGZbytek[i * 2] = 0;
                SIGZbytek[i * 2 + 1] = 0;
            }
            for (int i = 0; i < N - (2 * harmonicsUvazuj - 1); i++) {
                SIGZbytek[2 * harmonicsUvazuj + i * 2] = 0;
                SIGZbytek[2 * harmonicsUvazuj + i * 2 + 1] = 0;
            }
            //zaporne frekvence odpovidajici zobrazenym harmonickym
            for (int i = 0; i < harmonics - 1; i++) {
                SIGZbytek[(i + N - harmonics + 1) * 2] = 0;
                SIGZbytek[(i + N - harmonics + 1) * 2 + 1] = 0;
            }
            fftsig.transform(SIGZbytek, true);
            for (int i = 0; i < N; i++) {
                sigZbytek[i] = SIGZbytek[i * 2];
            }
            // Adds the remainder row. paint and kresliAmplitudyFaze treat the last row as the
            // remainder exactly when harmonicsUvazuj exceeds harmonics, the same test as here.
            hZobraz++;

        }
        
        //--------------------------------------------------------------------------
        if (jCheckBoxSound.isSelected()) {
            // vypoctiZvuk may lower harmonicsUvazuj and call vypocti again; the count it picks
            // passes its own check, so the repeated call goes on to build the packets.
            updateSound();
        }
        // Set before the repaint request, so paint draws the full view from now on.
        vypocteno = true;
        if (!bezPrekresli) {
            repaint();
        }
    }
    /**
     * Output sample rate, shared by the AudioFormat in SampleThread and the frequency rounding in
     * vypoctiZvuk.
     */
    final int fs = 44100;
    /**
     * Length of the played loop in samples. At fs one loop lasts about 0.372 s, so bin k of its
     * spectrum is k*44100/16384 ≈ 2.69k Hz.
     */
    final int Nplay = N * 128;
    /**
     * Requested fundamental in Hz; vypoctiZvuk plays the nearest multiple of fs/Nplay instead.
     */
    double f0 = 330;
    //nejblizsi frekvence, ktera pouzije celociselny krok v SIGPlay
    double f0New;
    /**
     * One loop of output samples after volume scaling, the source for every packet.
     */
    double[] sigPlay = new double[Nplay];
    //aux
    double[] SIGPlay = new double[2 * Nplay];
    /**
     * Transform of length Nplay, used only for synthesis of the played loop.
     */
    FFT fftsigPlay = new FFT(Nplay);

    /**
     * Shares the panel's lock with vypoctiBuffery and with the audio thread's swap block, so
     * sigPlay and the packets are not rebuilt while a swap is under way; the thread cannot advance
     * buffInd during this computation either.
     */
    public synchronized void vypoctiZvuk() {
        //delka periody f0 ve vzorcich SIGPlay
        double period = Nplay * f0 / fs;
        // Example: f0 = 330 gives period 16384*330/44100 ≈ 122.60, rounded to 123, so f0New =
        // 44100*123/16384 ≈ 331.07 Hz and harmonic i lands on bin 123*i.
        f0New = (double) fs * Math.round(period) / Nplay; //zaokrouhli na nejblizsi frekvenci, ktera pouzije celociselny krok v SIGPlay

        //vsechny uvazovane harmonicke musi byt pod Nyquistovou frekvenci 22050 Hz
        if (f0New * (harmonicsUvazuj - 1) >= 22050) {
            // The new count keeps (harmonicsUvazuj-1)*f0New below 22050: for f0New ≈ 1318.9 it
            // gives 17, since 16*1318.9 ≈ 21103. Keeping every harmonic below half of Nplay also
            // keeps positive bins and their mirrors apart in SIGPlay. vypocti is rerun so the rows
            // and sigUvazuj match the reduced count.
            harmonicsUvazuj = (int) (22049.98897500551 / f0New + 1);
            jScrollBarHarmonicke.setValue(harmonicsUvazuj);
            vypocti();
            return;
        }
        // Fixed divisor applied to every output sample together with the factor 0.5 and the
        // volume.
        double GibbsCorrection = 1.2;
        // Spacing in SIGPlay bins between consecutive harmonics, the rounded period from above.
        int krokFplay = (int) Math.round(period);

        //--- prekopiruj komplexni do delsiho vektoru -------------------------------

        for (int i = 0; i < 2 * Nplay; i++) {
            // Cleared in full, because only the kept bins are written below, and bins from a
            // larger earlier count would otherwise remain.
            SIGPlay[i] = 0;
        }
        for (int i = 0; i < N; i++) {
            // SIG is rebuilt from sig because vypocti left it holding the filtered time signal.
            SIG[2 * i] = sig[i] / N;
            SIG[2 * i + 1] = 0;
        }
        fftsig.transform(SIG, false);

        // Starting at 1 leaves DC out of the sound. Each harmonic keeps its complex value from the
        // N-point spectrum, so relative amplitudes and phases carry over; only the spacing grows
        // from 1 bin to krokFplay bins.
        for (int i = 1; i < harmonicsUvazuj; i++) {
            //index ve vetsim rozliseni
            int ind = i * krokFplay;
            //kopirujeme jenom pribrane harmonicke na jejich indexy
            //- tj re i im
            //- kladne i zaporne frekvencni slozky 
            SIGPlay[2 * ind] = SIG[2 * i];
            SIGPlay[2 * ind + 1] = SIG[2 * i + 1];
            //zaporne frekvence
            SIGPlay[2 * (Nplay - ind)] = SIG[2 * (N - i)];
            // Bin N-i mirrors bin i and goes to Nplay-ind, keeping SIGPlay conjugate-symmetric so
            // the inverse is real.
            SIGPlay[2 * (Nplay - ind) + 1] = SIG[2 * (N - i) + 1];
        }

        // The real part of the result is one loop of the tone at f0New.
        fftsigPlay.transform(SIGPlay, true);

        //zeslabeni, pri preteceni [-1;1] se zmensi hlasitost
        boolean limitovano = false;
        double maxvolclipped = 0;
        for (int i = 0; i < Nplay; i++) {
            // Example: a sample of 1.2 at volume 1 becomes 1.2/1.2*0.5 = 0.5.
            sigPlay[i] = (SIGPlay[i * 2] / GibbsCorrection) * 0.5 * volume;
            if (sigPlay[i] > 1) {
                limitovano = true;
                maxvolclipped = Math.max(maxvolclipped, sigPlay[i]);
            }
            if (sigPlay[i] < -1) {
                maxvolclipped = Math.max(maxvolclipped, -sigPlay[i]);
                limitovano = true;
            }
        }
        // Dividing the volume by the largest magnitude makes that peak exactly ±1: a peak of 1.6
        // turns volume 1 into 0.625, and the scrollbar then shows step round(20*log10(0.625)/2 +
        // 20) = 18.
        if (limitovano) {
            //vystup by pretekal => ZMENSI VOLUME
            volume = volume / maxvolclipped;
            for (int i = 0; i < Nplay; i++) {
                sigPlay[i] = SIGPlay[i * 2] / GibbsCorrection * 0.5 * volume;
            }
            jScrollBarVolume.setEnabled(false);
            //nastavit scroll bar, aniz by to spustilo neco jineho
            jScrollBarVolume.setValue(VolumeIntFromVolume(volume));
            jScrollBarVolume.setEnabled(true);
        }

        // The packets are rebuilt last, after any volume reduction, so they always reflect the
        // final sigPlay.
        vypoctiBuffery();
        

    }

       
    //--- zvuk ------------------------------------------------------------
    // 16bit = 2 byty, signed shorts 
    final int buffSize = 4096; // v samplech, ne v bytech
    /**
     * Number of packets in the ring, set to 4 in the constructor.
     */
    final int nBuf;
    ByteBuffer[] cBuf1;
    ByteBuffer[] cBuf2;
    short[][] sBufOld;
    //hlasitost
    double volume = 1;
    /**
     * Volume steps run 0..volumeMaxInt: the top step is gain 1 (0 dB), each step down lowers it by
     * deltadB, so step 1 is -38 dB, and step 0 is silence.
     */
    final int volumeMaxInt = 20;
    final double deltadB = 2;
    
    /**
     * null when no sound thread runs; playZvuk and stopZvuk are its only writers.
     */
    private SampleThread audioThread;

    /**
     * Example: step 10 gives 10^(2*(10-20)/20) = 0.1, that is -20 dB; step 20 gives 1.
     */
    public double VolumeFromInt(int i) {
        //volume je linearni faktor amplitudy, takze prevod pres dB na linearitu a normalizaci
        if (i == 0) {
            return 0;
        } else {
            return Math.pow(10, deltadB * (i - volumeMaxInt) / 20);
        }
    }

    /**
     * Inverse of VolumeFromInt, rounded to the nearest step and clamped to 0..volumeMaxInt: 0.5
     * gives round(-6.02/2 + 20) = 17, and any volume above 1 gives 20. Values below 1e-10 map to
     * step 0, which VolumeFromInt treats as silence.
     */
    public int VolumeIntFromVolume(double vol1) {
        if (vol1 < 0.0000000001) {
            return 0;
        } else {
            int i = (int) Math.round((20 * Math.log10(vol1) / deltadB + volumeMaxInt));
            if (i < 0) {
                i = 0;
            }
            if (i > volumeMaxInt) {
                i = volumeMaxInt;
            }
            return i;
        }

    }

    /**
     * Step 30 is 440 Hz and step 18 is 220 Hz; the arrow keys keep the f0 scrollbar in 1..49,
     * about 82.4 to 1318.5 Hz.
     */
    public double F0FromInt(int i) {
        //12 kroku na oktavu, vztazeno k 440 Hz
        return 440 * Math.pow(2, (i - 30.0) * 1.0 / 12);
    }
    
    /**
     * True until the first vypoctiBuffery fills both sets directly; stopZvuk does not reset it, so
     * every later fill, also after a restart, takes the crossfade path.
     */
    boolean vypoctiZvukPrvniZvuk = true;
    final double dBmax = 40;
    /**
     * Index of the packet the audio thread is writing or will write next; only the thread advances
     * it, inside the lock.
     */
    int buffInd = 0;
    /**
     * -1 when no change is pending; otherwise the packet that holds the crossfade, after which the
     * thread swaps cBuf1 and cBuf2.
     */
    int zmenaInd = -1;
    /**
     * Set when a new signal arrives while a change is still pending. The thread then calls
     * vypoctiBuffery again after the swap, so intermediate signals are skipped and only the latest
     * sigPlay is faded in.
     */
    boolean nutnostDalsiZmeny = false;
    
    /**
     * Loops the four packets of cBuf1 into one SourceDataLine until exit is called.
     */
    class SampleThread extends Thread {

        public static final int SAMPLE_SIZE = 2; // 16 bits        
        /**
         * One packet lasts 4096/44100 ≈ 92.9 ms.
         */
        public final int PACKET_SIZE = SAMPLE_SIZE * buffSize; // 4096 samples => 8192 bytes        
        SourceDataLine line;
        public double fFreq;
        public volatile boolean bExitThread = false;
        private int getLineSampleCount() {
            // returns the number of bytes currently queued in the line
            return line.getBufferSize() - line.available();
        }
        /**
         * With room for two packets, line.write returns only once space for the whole packet is
         * free, which paces the loop to the playback rate.
         */
        int LINE_BUFFER_SIZE = 2 * PACKET_SIZE; // interni buffer je dvakrat vetsi nez packet

        public SampleThread() {

        }

        /**
         * Opens the line, then alternates a blocking write of the current packet with the locked
         * bookkeeping. If no matching line exists, a message is shown and the whole program exits.
         */
        @Override
        public void run() {
            // Set up the audio output line.
            try {
                // Describe the audio format in which we have created our sample.
                AudioFormat format = new AudioFormat(fs, 16, 1, true, true);
                // A SourceDataLine blocks on a write instead of plowing ahead.
                DataLine.Info info = new DataLine.Info(SourceDataLine.class, format, LINE_BUFFER_SIZE);
                // An unsupported format goes down the same error path as an unavailable line.
                if (!AudioSystem.isLineSupported(info)) {
                    throw new LineUnavailableException();
                }
                line = (SourceDataLine) AudioSystem.getLine(info);
                line.open(format, LINE_BUFFER_SIZE);
                // A different buffer size only produces a warning dialog; playback continues with
                // the size the line granted.
                if (line.getBufferSize() != LINE_BUFFER_SIZE) {
                    JOptionPane.showMessageDialog(null, "line.getBufferSize() != LINE_BUFFER_SIZE");
                }
                line.start();
            } catch (LineUnavailableException lue) {
                JOptionPane.showMessageDialog(null, "Audio line of the type is not available");
                System.exit(-1);
            }

            // The thread's main loop (until asked to exit).
            while (!bExitThread) {
                //zapis aktualniho bufferu, line.write blokuje, dokud neni v line misto
                line.write(cBuf1[buffInd].array(), 0, PACKET_SIZE);
                
                // After the crossfade buffer has been written, cBuf1 and cBuf2 swap. The rest of
                // the ring then plays the new signal, and the old buffers become scratch for the
                // next change. The swap holds the lock of vypoctiBuffery, so no change is filled
                // in or lost halfway through it.
                synchronized (Platno.this) {
                    // buffInd still names the packet just written, so this compares the finished
                    // packet with the crossfade slot.
                    if (buffInd == zmenaInd) {
                        // do bufferu 2 jsou zapsany nove hodnoty
                        // buffery cBuf1 pro starou melodii, cBuf2 pro novou melodii
                        // takze se prohodi obsah cBuf1 a cBuf2
                        for (int i = 0; i < nBuf; i++) {
                            ByteBuffer prohod = cBuf1[i];
                            cBuf1[i] = cBuf2[i];
                            cBuf2[i] = prohod;
                        }
                        zmenaInd = -1;
                        // The index advances in both branches, so after a swap the next write is
                        // the slot after the crossfade, taken from the new set.
                        buffInd = (buffInd + 1) % nBuf;
                        if (nutnostDalsiZmeny) {
                            nutnostDalsiZmeny = false;
                            // This runs while the thread already holds the panel's monitor;
                            // monitors are reentrant, so the synchronized vypoctiBuffery proceeds
                            // without blocking.
                            vypoctiBuffery();
                        }
                    }
                    else {
                        buffInd = (buffInd + 1) % nBuf;
                    }
                }
            }
            // Finish the line and allow it to terminate smoothly.
            line.drain();
            // drain above lets the queued samples play out before close releases the line.
            line.close();
        }

        /**
         * Only sets the flag; the loop checks it after each packet, so the thread ends after at
         * most one more write.
         */
        public void exit() {
            bExitThread = true;
        }
    }

    /**
     * sigPlay holds Nplay = 16384 samples, and 16384 = nBuf * buffSize = 4 * 4096. Buffer j
     * plays samples j*4096 to j*4096+4095, so the four buffers together loop exactly one Nplay
     * period. Changing N, buffSize or nBuf breaks that indexing.
     */
    public synchronized void vypoctiBuffery() {
        //nove hodnoty se zapisi do pomocnych bufferu cBuf2, pokud neprobiha predchozi zmena.
        //buffer, ktery se bude hrat jako dalsi, dostane v cBuf1 plynuly prechod ze stare hodnoty na novou
        //a po jeho prehrani se buffery prohodi.
        //posledni hodnoty se drzi jako short[] v sBufOld
        if (vypoctiZvukPrvniZvuk) {
            // The first call fills all four packets directly, without crossfade, and the swap
            // below makes them the playing set.
            for (int j = 0; j < nBuf; j++) {
                cBuf2[j].clear();
                for (int i = 0; i < buffSize; i++) {
                    // vypoctiZvuk keeps sigPlay within [-1, 1], so scaling by 32767 fits a short:
                    // 0.5 becomes 16383.
                    short x = (short) (Short.MAX_VALUE * sigPlay[j * buffSize + i]);
                    cBuf2[j].putShort(x);
                    sBufOld[j][i] = x;
                }
            }
            for (int i = 0; i < nBuf; i++) {
                ByteBuffer prohod = cBuf1[i];
                cBuf1[i] = cBuf2[i];
                cBuf2[i] = prohod;
            }
            vypoctiZvukPrvniZvuk = false;
        }
        else {            
            // While a crossfade is still queued, cBuf2 holds the data the thread will swap in, so
            // it must not be overwritten; the request is deferred instead.
            if (zmenaInd != -1) {
                // predchozi zmena jeste nedobehla
                nutnostDalsiZmeny = true;
                return;
            }
            // The buffer after the one now playing gets the crossfade in cBuf1. The other buffers
            // get new data only in cBuf2. zmenaInd, set once they are full, tells the audio thread
            // when to swap; the audio thread's own call waits on the lock.
            int ind = (buffInd + 1) % nBuf;
            for (int j = 0; j < nBuf; j++) {
                cBuf2[j].clear();
                // Slots other than the crossfade slot get the new samples only in cBuf2; their
                // cBuf1 copies keep playing the old signal until the swap.
                if (j != ind) {
                    for (int i = 0; i < buffSize; i++) {
                        short novy = (short) (Short.MAX_VALUE * sigPlay[j * buffSize + i]);
                        cBuf2[j].putShort(novy);
                        sBufOld[j][i] = novy; //bez interpolace
                    }
                }
                else {
                    // cBuf1[ind] is rewritten in place. ind is always one past buffInd, so the
                    // packet the thread may be writing at this moment is not touched.
                    cBuf1[j].clear();
                    for (int i = 0; i < buffSize; i++) {
                        short novy = (short) (Short.MAX_VALUE * sigPlay[j * buffSize + i]);
                        //ten pomocny buffer
                        cBuf2[j].putShort(novy);
                        //prolnuti stare a nove hodnoty
                        double fadeIn = Math.pow(((double)i)/buffSize, 0.5);
                        // fadeIn follows a square-root curve: it reaches 0.5 at i = 1024, a
                        // quarter of the packet, and about 0.9999 at the last sample. The two
                        // weights sum to 1, so the blend stays within the range of a short.
                        double fadeOut = 1 - fadeIn;
                        // Example: an old value of 1000 and a new value of 3000 at i = 1024 blend
                        // to 0.5*1000 + 0.5*3000 = 2000.
                        short tra = (short) (fadeOut * sBufOld[j][i] + fadeIn * novy);
                        sBufOld[j][i] = novy;
                        cBuf1[j].putShort(tra);
                    }
                }
            }
            // Setting zmenaInd hands the change to the audio thread, which swaps once it has
            // written packet ind.
            zmenaInd = ind;
        }
    }

    /**
     * Draws back to front: background, dashed period guides, axes, the signal hit area, each row's
     * waveform with stems, the handles, the thick result signal, axis arrows and labels, then the
     * tutorial text and the print table. It also stores the hit-test quads, so mouse selection
     * follows the layout of the last paint.
     */
    @Override
    public void paint(java.awt.Graphics g) {
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;

        // Print mode always uses the light scheme; otherwise barevnyRezim decides.
        if (tisk) {
            nastavBarvy();
        }
        else {
            nastavBarvy(barevnyRezim);
        }
        final RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHints(rh);
        final RenderingHints rh2 = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHints(rh2);

        g.setColor(BarvaPozadi);
        g.fillRect(0, 0, width - 1, height - 1);

        if (!tisk) {

            g.setColor(BarvaOkraj);
            g.drawRect(0, 0, width - 1, height - 1);
        }

        // Before the first vypocti the arrays hold no results, so only the frame is drawn.
        if (!vypocteno) {
            return;
        }

        // --- vodici cary mrizky k signalu a fft -> vzdycky
        Stroke origStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 10,
                new float[]{3, 3}, 0));
        g.setColor(BarvaVodiciCary);
        // Dashed guides at time 0, 1 and 2 mark period boundaries, since one period spans 1.0 time
        // units.
        for (int i = 0; i <= 2; i++) {
            Bod2D b0 = projectIso(i * 1.0, 0, 0);
            // They end at the last drawn row: 2.0 high with 10 rows, 2.2 with an extra remainder
            // row.
            Bod2D b1 = projectIso(i * 1.0, maxO * ((double) hZobraz / harmonics), 0);
            java.awt.Shape l = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1.fX, b1.fY);
            g2.draw(l);
        }
        g2.setStroke(origStroke);

        // --- osy ---------------------------------
        Bod2D b000 = projectIso(0, 0, 0);
        // Axis endpoints in model units (time, row position, amplitude); b000 also anchors the
        // origin label and the tutorial text.
        Bod2D bx00 = projectIso(maxO, 0, 0);
        Bod2D b001 = projectIso(0, maxO / harmonics, 0);
        Bod2D bx01 = projectIso(maxO, maxO / harmonics, 0);
        Bod2D b0y0 = projectIso(0, maxO, 0);

        
        g.setColor(BarvaOsy);
        if (true) {
            //osa x
            java.awt.Shape l = new java.awt.geom.Line2D.Double(b000.fX, b000.fY, bx00.fX, bx00.fY);
            g2.draw(l);
            //osa y
            l = new java.awt.geom.Line2D.Double(b001.fX, b001.fY, bx01.fX, bx01.fY);
            // This line along time at row 1 serves as row 1's baseline; the row loop skips drawing
            // a baseline for i = 1.
            g2.draw(l);
            //osa z
            l = new java.awt.geom.Line2D.Double(b001.fX, b001.fY, b0y0.fX, b0y0.fY);
            // The frequency axis runs from row 1 out to maxO across all rows.
            g2.draw(l);
        }

        // --- oblast signalu pro kliknuti ---
        
        Bod2D c1 = projectIso(0, 0, zScale * maxO);
        // The signal hit area spans time 0..maxO and amplitude ±zScale*maxO, that is ±0.2 in model
        // units; its corners go to sigX/sigY for PlatnoMouseMoved.
        Bod2D c2 = projectIso(maxO, 0, zScale * maxO);
        Bod2D c3 = projectIso(maxO, 0, -zScale * maxO);
        Bod2D c4 = projectIso(0, 0, -zScale * maxO);
        //pro deleni na ctvrtiny
        Bod2D c5 = projectIso(maxO/2, 0, zScale * maxO);
        // Dashed dividers at time 0.5, 1.0 and 1.5 split the two periods into halves; they are
        // drawn only while the signal area is selected.
        Bod2D c6 = projectIso(maxO/2, 0, -zScale * maxO);
        Bod2D c7 = projectIso(maxO/4, 0, zScale * maxO);
        Bod2D c8 = projectIso(maxO/4, 0, -zScale * maxO);
        Bod2D c9 = projectIso(maxO/4*3, 0, zScale * maxO);
        Bod2D c10 = projectIso(maxO/4*3, 0, -zScale * maxO);
        sigX[0] = c1.X;
        sigY[0] = c1.Y;
        sigX[1] = c2.X;
        sigY[1] = c2.Y;
        sigX[2] = c3.X;
        sigY[2] = c3.Y;
        sigX[3] = c4.X;
        sigY[3] = c4.Y;
        if (vybranSignal) {
            g.setColor(BarvaVybrana);
            java.awt.Shape l = new java.awt.geom.Line2D.Double(c1.fX, c1.fY, c2.fX, c2.fY);
            g2.draw(l);
            l = new java.awt.geom.Line2D.Double(c2.fX, c2.fY, c3.fX, c3.fY);
            g2.draw(l);
            l = new java.awt.geom.Line2D.Double(c3.fX, c3.fY, c4.fX, c4.fY);
            g2.draw(l);
            l = new java.awt.geom.Line2D.Double(c4.fX, c4.fY, c1.fX, c1.fY);
            g2.draw(l);

            origStroke = g2.getStroke();
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 10,
                    new float[]{3, 3}, 0));
            l = new java.awt.geom.Line2D.Double(c5.fX, c5.fY, c6.fX, c6.fY);
            g2.draw(l);
            l = new java.awt.geom.Line2D.Double(c7.fX, c7.fY, c8.fX, c8.fY);
            g2.draw(l);
            l = new java.awt.geom.Line2D.Double(c9.fX, c9.fY, c10.fX, c10.fY);
            g2.draw(l);
            g2.setStroke(origStroke);
            
        }
        //kresli slozky
        origStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Sample n of period p sits at time (p*N+n)/N, so sample 64 of the second period is at
        // 1.5.
        final double n_scale = 1.0 / N;
        // Row i sits at y = i*maxO/harmonics, 0.2*i with 10 rows, and shows harmonic i-1, or the
        // remainder in the extra last row.
        for (int i = 1; i <= hZobraz; i++) {

            //osa harmonicke
            if (i != 1) {
                // Row 1 reuses the axis drawn above as its baseline.
                Bod2D b0 = projectIso(0, i * 1.0 / harmonics * maxO, 0);
                Bod2D b1 = projectIso((zobrazPeriod * N - 1) * n_scale, i * 1.0 / harmonics * maxO, 0);
                g.setColor(BarvaOsy);
                java.awt.Shape l = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1.fX, b1.fY);
                g2.draw(l);
            }

            //--- zobraz harmonickou ------
            double[] hodnotyZobrazit;
            // Same test as in vypocti: the extra last row exists only when harmonicsUvazuj exceeds
            // harmonics.
            if (i == hZobraz && harmonicsUvazuj > harmonics) {
                //zbytek
                hodnotyZobrazit = sigZbytek;
            } else {
                hodnotyZobrazit = slozky[i - 1];
            }
            g.setColor(BarvaSlozky);
            Bod2D b0 = projectIso(0, 0, 0);
            for (int p = 0; p < zobrazPeriod; p++) {
                for (int n = 0; n < N; n++) {
                    // The first point is set before anything is drawn, so the opening segment has
                    // zero length; later segments join consecutive samples, across the seam
                    // between the two periods too.
                    if (p == 0 && n == 0) {//pocatek
                        b0 = projectIso((p * N + n) * n_scale, i * 1.0 / harmonics * maxO, zScale * hodnotyZobrazit[n]);
                    }
                    Bod2D b1 = projectIso((p * N + n) * n_scale, i * 1.0 / harmonics * maxO, zScale * hodnotyZobrazit[n]);
                    java.awt.Shape l = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1.fX, b1.fY);
                    g2.draw(l);
                    b0 = b1;

                    //kolmo na nulu
                    if (n % 2 == 0) {
                        // Stems from the baseline to every second sample, 64 per period, make the
                        // waveform read as a sampled signal.
                        Bod2D b2 = projectIso((p * N + n) * n_scale, i * 1.0 / harmonics * maxO, 0);
                        java.awt.Shape l2 = new java.awt.geom.Line2D.Double(b2.fX, b2.fY, b1.fX, b1.fY);
                        g2.draw(l2);
                    }
                }
            }
        }
        g2.setStroke(origStroke);
        

        // Handles are drawn before the result signal so that the signal ends on top.
        kresliAmplitudyFaze(g, g2);

        // --- zobraz vysledny signal ---------------------
        // --- signal musi byt nakonec, jinak by byl ve spatne vrstve
        Bod2D b0 = projectIso(0, 0, 0);
        g.setColor(BarvaSignal);
        origStroke = g2.getStroke();
        // The result uses the thick lineWidth stroke; thin strokes are used for the components.
        g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int p = 0; p < zobrazPeriod; p++) {
            for (int n = 0; n < N; n++) {
                if (p == 0 && n == 0) {//pocatek
                    // The result lies in the signal plane, row position 0, in front of all
                    // harmonic rows.
                    b0 = projectIso((p * N + n) * n_scale, 0, zScale * sigUvazuj[n]);
                } else {
                    Bod2D b1 = projectIso((p * N + n) * n_scale, 0, zScale * sigUvazuj[n]);
                    java.awt.Shape l = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1.fX, b1.fY);
                    g2.draw(l);
                    b0 = b1;
                }
            }
        }
        g2.setStroke(origStroke);

        // --- popisky os -------------------------------------
        g.setColor(BarvaPopisky);
        //zacatek osy x
        g2.drawString("\u01a9", b000.X - 6, b000.Y + 16);

        // sipka casu
        b0 = projectIso(0, 0, -0.12);
        // The time arrow lies in the signal plane 0.12 below zero and is 0.3 long, with two barbs
        // set back from the tip.
        Bod2D b1 = projectIso(0 + 0.3, 0, -0.12);
        Bod2D b2 = projectIso(0 + 0.26, 0, -0.12 - 0.01);
        Bod2D b3 = projectIso(0 + 0.24, 0, -0.12 + 0.01);
        g.setColor(BarvaPopisky);
        java.awt.Shape l1 = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1.fX, b1.fY);
        g2.draw(l1);
        l1 = new java.awt.geom.Line2D.Double(b1.fX, b1.fY, b2.fX, b2.fY);
        g2.draw(l1);
        l1 = new java.awt.geom.Line2D.Double(b1.fX, b1.fY, b3.fX, b3.fY);
        g2.draw(l1);
        java.awt.geom.AffineTransform orig = g2.getTransform();
        // Rotating by -15° lines the text up with the projected time axis, which rises 15° to the
        // right (see projectIso).
        g2.rotate(-15.0 / 180 * Math.PI, b3.X, b3.Y);
        String tTime = "";
        if (jazyk == Jazyk.anglicky) {
            tTime = "Time (sec)";
        } else if (jazyk == Jazyk.cesky) {
            tTime = "Čas (s)";
        }
        g2.drawString(tTime, b3.X - 20, b3.Y - 4);
        g2.setTransform(orig);

        // sipka frekvence
        b0 = projectIso(0, 0, -0.12);
        // The frequency arrow runs along the row direction from the same start point.
        b1 = projectIso(0, 0.3, -0.12);
        b2 = projectIso(0 - 0.02,  0.24, -0.12);
        b3 = projectIso(0 + 0.02,  0.26, -0.12);
        g.setColor(BarvaPopisky);
        java.awt.Shape l2 = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1.fX, b1.fY);
        g2.draw(l2);
        l2 = new java.awt.geom.Line2D.Double(b1.fX, b1.fY, b2.fX, b2.fY);
        g2.draw(l2);
        l2 = new java.awt.geom.Line2D.Double(b1.fX, b1.fY, b3.fX, b3.fY);
        g2.draw(l2);
        orig = g2.getTransform();
        // Rotating by +15° follows the frequency axis, which rises 15° to the left.
        g2.rotate(15.0 / 180 * Math.PI, b3.X, b3.Y);
        String tFreq = "";
        if (jazyk == Jazyk.anglicky) {
            tFreq = "Frequency (Hz)";
        } else if (jazyk == Jazyk.cesky) {
            tFreq = "Frekvence (Hz)";
        }
        
        g2.drawString(tFreq, b3.X - 30, b3.Y - 6);
        g2.setTransform(orig);

        // sipka amplitudy
        b0 = projectIso(0, 2.2 , 0);
        // The amplitude arrow stands at row position 2.2, just past the last of 10 rows at 2.0,
        // and points up along amplitude.
        b1 = projectIso(0, 2.2, 0.24);
        b2 = projectIso(0 - 0.01, 2.2, 0.2);
        b3 = projectIso(0 + 0.01, 2.2, 0.2);
        g.setColor(BarvaPopisky);
        java.awt.Shape l3 = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1.fX, b1.fY);
        g2.draw(l3);
        l3 = new java.awt.geom.Line2D.Double(b1.fX, b1.fY, b2.fX, b2.fY);
        g2.draw(l3);
        l3 = new java.awt.geom.Line2D.Double(b1.fX, b1.fY, b3.fX, b3.fY);
        g2.draw(l3);
        String tMag = "";
        if (jazyk == Jazyk.anglicky) {
            tMag = "Magnitude";
        } else if (jazyk == Jazyk.cesky) {
            tMag = "Amplituda";
        }
        
        g2.drawString(tMag, b3.X + 4, b3.Y + 6);
        
        // sipka faze
        b0 = projectIso(0, 2.2, 0);
        // The phase arrow points toward negative time, the direction in which phase handles grow.
        b1 = projectIso(0 - 0.3, 2.2, 0);
        b2 = projectIso(0 - 0.26, 2.18, 0);
        b3 = projectIso(0 - 0.24, 2.22, 0);
        g.setColor(BarvaPopisky);
        java.awt.Shape l4 = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1.fX, b1.fY);
        g2.draw(l4);
        l4 = new java.awt.geom.Line2D.Double(b1.fX, b1.fY, b2.fX, b2.fY);
        g2.draw(l4);
        l4 = new java.awt.geom.Line2D.Double(b1.fX, b1.fY, b3.fX, b3.fY);
        g2.draw(l4);
        orig = g2.getTransform();
        g2.rotate(-15.0 / 180 * Math.PI, b3.X, b3.Y);
        String tPh = "";
        if (jazyk == Jazyk.anglicky) {
            tPh = "Phase (rad)";
        } else if (jazyk == Jazyk.cesky) {
            tPh = "Fáze (rad)";
        }
        
        g2.drawString(tPh, b3.X + 0, b3.Y - 6);
        g2.setTransform(orig);



        //--- tutorial ------------------------------------------------------
        if (tutorialOn) {
            // The tutorial text is drawn with the label colour at a fixed 20 pixels above the
            // bottom edge.
            g.setColor(BarvaPopisky);
            g2.drawString(tutorialMessage, b000.X, height - 20);
        }


        // --- tisk cisel amplitud a fazi ---------------------------------------------
        if (tisk) {
            // Prints values for all harmonicsUvazuj harmonics, not only the shown rows, from a
            // fresh transform of sig. DC is not doubled, as in vypocti.
            for (int i = 0; i < N; i++) {
                // SIG is reloaded because vypocti left it holding the filtered time signal.
                SIG[i * 2] = sig[i] / N;
                SIG[i * 2 + 1] = 0;
            }
            fftsig.transform(SIG, false);

            g.setColor(BarvaPopisky);
            // Table lines start below the lower edge of the signal area, 15 pixels apart.
            c4 = projectIso(0, 0, -zScale * maxO);
            for (int i = 0; i < harmonicsUvazuj; i++) {
                // Example: a bin of magnitude 0.3 prints as 0.6 for i of 1 or more; DC prints its
                // magnitude, so its sign shows in the phase, 0 or π.
                double amplTisk = (i == 0 ? 1 : 2) * abs(SIG[2 * i], SIG[2 * i + 1]);
                double phaseTisk = angle(SIG[2 * i], SIG[2 * i + 1]);
                if (phaseTisk < 0) {
                    phaseTisk += 2 * Math.PI;
                } else if (phaseTisk >= 2 * Math.PI) {
                    phaseTisk -= 2 * Math.PI;
                }
                // Phase is divided by π before formatting, so 3π/2 appears as 1.5 followed by π.
                String str1 = "a(" + Integer.toString(i) + ") = " + Tools.Num2Str(amplTisk, 5) + "    ph(" + Integer.toString(i) + ") = " + Tools.Num2Str(phaseTisk / Math.PI, 5) + "π";
                g.drawString(str1, 20, c4.Y + (i + 1) * 15);

            }
        }

    }

    /**
     * Calls paint directly; paint fills the background itself, so no separate clear is needed.
     */
    @Override
    public void update(java.awt.Graphics g) {
        paint(g);
    }

    //vybrana amplituda, vybrana faze
    private void vyberAmplituduFazi(int indAmplituda, int indFaze) {
        // Either index may be -1. Both can be set when the mouse lies in both quads; a press then
        // takes its start values from the amplitude row.
        vybranaAmplituda = indAmplituda;
        vybranaFaze = indFaze;
        
        //---
        repaint();
    }

    /**
     * For each row it draws the amplitude handle (upward, zScale*a long) and the phase handle
     * (along negative time), outlines the selected hit quad with its value, stores the quads in
     * aX/aY/phX/phY and labels the row. It also sets deltaA and deltaPh from row 1, so the drag
     * sensitivity follows the current window size.
     */
    private void kresliAmplitudyFaze(java.awt.Graphics g, java.awt.Graphics2D g2) {
        // --- amplitudy a faze ---
        // u kazde faze a amplitudy oblast pro kliknuti ze 4 bodu
        for (int i = 1; i <= hZobraz; i++) {

            // The remainder row gets a baseline origin and a label, but no handles and no hit
            // quads.
            Bod2D b0 = projectIso(0, i * 1.0 / harmonics * maxO, 0);
            
            //slozka zbytku nema tahatka
            if (i != hZobraz || harmonicsUvazuj <= harmonics) {

                // The phase handle runs from the row origin toward negative time, ph/π *
                // maxO/harmonics long: with 10 rows, π reaches -0.2 and nearly 2π reaches -0.4,
                // the far edge of the phase quad.
                Bod2D b1A = projectIso(0, i * 1.0 / harmonics * maxO, zScale * a[i - 1]);
                //faze v [0; 2pi) se kresli smerem od osy
                Bod2D b1Ph = projectIso(-ph[i - 1] / Math.PI * maxO / harmonics, i * 1.0 / harmonics * maxO, 0);            
                // When this row's amplitude is selected, the phase handle is drawn first so the
                // selected amplitude handle ends on top; otherwise the amplitude handle is drawn
                // first and the phase handle on top.
                if (i - 1 == vybranaAmplituda && (i - 1) != vybranaFaze) {
                    // tahatko faze
                    if (i - 1 == vybranaFaze) {
                        g.setColor(BarvaVybrana);
                    } else {
                        g.setColor(BarvaNevybrana);
                    }
                    java.awt.Shape l = new java.awt.geom.Ellipse2D.Double(b1Ph.fX - markerSize / 2.0, b1Ph.fY - markerSize / 2.0, markerSize, markerSize);
                    g2.fill(l);
                    // cara faze
                    java.awt.Stroke origStroke = g2.getStroke();
                    g2.setStroke(new java.awt.BasicStroke(lineWidth, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND));
                    l = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1Ph.fX, b1Ph.fY);
                    g2.draw(l);
                    g2.setStroke(origStroke);

                    //tahatko amplitudy
                    if (i - 1 == vybranaAmplituda) {
                        g.setColor(BarvaVybrana);
                    } else {
                        g.setColor(BarvaNevybrana);
                    }
                    l = new java.awt.geom.Ellipse2D.Double(b1A.fX - markerSize/2.0, b1A.fY - markerSize/2.0, markerSize, markerSize);
                    g2.fill(l);
                    // cara amplitudy
                    origStroke = g2.getStroke();
                    g2.setStroke(new java.awt.BasicStroke(lineWidth, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND));
                    l = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1A.fX, b1A.fY);
                    g2.draw(l);
                    g2.setStroke(origStroke);
                    
                }
                else {
                    // tahatko amplitudy
                    if (i - 1 == vybranaAmplituda) {
                        g.setColor(BarvaVybrana);
                    } else {
                        g.setColor(BarvaNevybrana);
                    }
                    java.awt.Shape l = new java.awt.geom.Ellipse2D.Double(b1A.fX - markerSize / 2.0, b1A.fY - markerSize / 2.0, markerSize, markerSize);
                    g2.fill(l);
                    // cara amplitudy
                    java.awt.Stroke origStroke = g2.getStroke();
                    g2.setStroke(new java.awt.BasicStroke(lineWidth, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND));
                    l = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1A.fX, b1A.fY);
                    g2.draw(l);
                    g2.setStroke(origStroke);

                    //tahatko faze
                    if (i - 1 == vybranaFaze) {
                        g.setColor(BarvaVybrana);
                    } else {
                        g.setColor(BarvaNevybrana);
                    }
                    l = new java.awt.geom.Ellipse2D.Double(b1Ph.fX - markerSize / 2.0, b1Ph.fY - markerSize / 2.0, markerSize, markerSize);
                    g2.fill(l);
                    // cara faze
                    origStroke = g2.getStroke();
                    g2.setStroke(new java.awt.BasicStroke(lineWidth, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND));
                    l = new java.awt.geom.Line2D.Double(b0.fX, b0.fY, b1Ph.fX, b1Ph.fY);
                    g2.draw(l);
                    g2.setStroke(origStroke);
                }
                // a amplituda
                Bod2D c1 = projectIso(0, (i+0.5) * 1.0 / harmonics * maxO, 0);
                // The amplitude quad is vertical: it spans one row spacing around the row (i±0.5)
                // and rises zScale*maxO from the baseline.
                Bod2D c2 = projectIso(0, (i-0.5) * 1.0 / harmonics * maxO, 0);
                Bod2D c3 = projectIso(0, (i-0.5) * 1.0 / harmonics * maxO, zScale * maxO);
                Bod2D c4 = projectIso(0, (i+0.5) * 1.0 / harmonics * maxO, zScale * maxO);
                aX[i - 1][0] = c1.X;
                aY[i - 1][0] = c1.Y;
                aX[i - 1][1] = c2.X;
                aY[i - 1][1] = c2.Y;
                aX[i - 1][2] = c3.X;
                aY[i - 1][2] = c3.Y;
                aX[i - 1][3] = c4.X;
                aY[i - 1][3] = c4.Y;
                if (i - 1 == vybranaAmplituda) {
                    g.setColor(BarvaVybrana);
                    java.awt.Shape l = new java.awt.geom.Line2D.Double(c1.fX, c1.fY, c2.fX, c2.fY);
                    g2.draw(l);
                    l = new java.awt.geom.Line2D.Double(c2.fX, c2.fY, c3.fX, c3.fY);
                    g2.draw(l);
                    l = new java.awt.geom.Line2D.Double(c3.fX, c3.fY, c4.fX, c4.fY);
                    g2.draw(l);
                    l = new java.awt.geom.Line2D.Double(c4.fX, c4.fY, c1.fX, c1.fY);
                    g2.draw(l);
                    g.drawString(Tools.Num2Str(a[i - 1], 3), c1.X, c2.Y - 3 * (c1.Y - c2.Y));
                }
                // One pixel of vertical drag changes the amplitude by maxO divided by the quad's
                // pixel height; a 60 px tall quad gives 2/60 ≈ 0.033.
                if (i == 1) {
                    //zmena amplitudy na jeden pixel posunu mysi
                    deltaA = maxO / (c1.Y - c4.Y) / pomerEditace;
                }

                // b faze
                c1 = projectIso(0,  (i+0.5) * 1.0 / harmonics * maxO, 0);
                c2 = projectIso(0, (i - 0.5) * 1.0 / harmonics * maxO, 0);
                // The phase quad lies flat in the row plane from time 0 to -4/harmonics, the
                // handle length at 2π, so it covers the whole 0..2π range.
                c3 = projectIso(-4.0 / harmonics, (i - 0.5) * 1.0 / harmonics * maxO, 0);
                c4 = projectIso(-4.0 / harmonics, (i + 0.5) * 1.0 / harmonics * maxO, 0);
                phX[i - 1][0] = c1.X;
                phY[i - 1][0] = c1.Y;
                phX[i - 1][1] = c2.X;
                phY[i - 1][1] = c2.Y;
                phX[i - 1][2] = c3.X;
                phY[i - 1][2] = c3.Y;
                phX[i - 1][3] = c4.X;
                phY[i - 1][3] = c4.Y;
                if (i - 1 == vybranaFaze) {
                    g.setColor(BarvaVybrana);
                    java.awt.Shape l = new java.awt.geom.Line2D.Double(c1.fX, c1.fY, c2.fX, c2.fY);
                    g2.draw(l);
                    l = new java.awt.geom.Line2D.Double(c2.fX, c2.fY, c3.fX, c3.fY);
                    g2.draw(l);
                    l = new java.awt.geom.Line2D.Double(c3.fX, c3.fY, c4.fX, c4.fY);
                    g2.draw(l);
                    l = new java.awt.geom.Line2D.Double(c4.fX, c4.fY, c1.fX, c1.fY);
                    g2.draw(l);
                    g.drawString(Tools.Num2Str(ph[i - 1]/Math.PI, 3) + "π", c4.X, c3.Y - 2 * (c4.Y - c3.Y));
                }
                // Dragging across the phase quad's pixel width changes the phase by 2π; a 120 px
                // wide quad gives 2π/120 ≈ 0.052 rad per pixel.
                if (i == 1) {
                    //zmena faze na jeden pixel posunu mysi
                    deltaPh = 2 * Math.PI / (c1.X - c4.X) / pomerEditace;
                }
            }

            //---- popisek harmonicke ----------------------
            g.setColor(BarvaPopisky);
            String txt = "";
            // Row 1 is DC; the remainder row shows the harmonic range, for example 10-63 for
            // harmonics 10 and harmonicsUvazuj 64.
            if (i == 1) {
                txt = "0";
            } else if (i == hZobraz && harmonicsUvazuj > harmonics) {
                txt = "\u01a9" + Integer.toString(harmonics) + "-" + Integer.toString(harmonicsUvazuj - 1) + "f₀";
            } else {
                txt = Integer.toString(i - 1) + "f₀";
            }
            // The longer range label is moved further left and down than the single-number labels.
            if (i == hZobraz && harmonicsUvazuj > harmonics) {
                g2.drawString(txt, b0.X - 22, b0.Y + 20);
            } else {
                g2.drawString(txt, b0.X - 6, b0.Y + 16);
            }
        }//for
    }

    /**
     * Acts only while no drag is in progress: on each move it finds the quads containing the mouse
     * and repaints through vyberAmplituduFazi.
     */
    private void PlatnoMouseMoved(java.awt.event.MouseEvent evt) {
        //--- vybrani ---------------------------------------------------------------
        //pohyb mysi zvyrazni tahatko pod mysi
        if (!editaceUmoznena) {
            return;
        }
        if (!editace) {
            // vyber tahatek
            int x = evt.getX();
            int y = evt.getY();
            int indA = -1;
            int indPh = -1;

            // The quads come from the last paint, so selection matches what is on screen.
            vybranSignal = pnpoly(4, sigX, sigY, x, y);
            // The remainder row is excluded because it stores no quads; the first matching row
            // wins in each loop.
            int pocetTahatek = Math.min(harmonics, harmonicsUvazuj);
            for (int i = 0; i < pocetTahatek; i++) {
                if (pnpoly(4, aX[i], aY[i], x, y)) {
                    indA = i;
                    break;
                }
            }
            for (int i = 0; i < pocetTahatek; i++) {
                if (pnpoly(4, phX[i], phY[i], x, y)) {
                    indPh = i;
                    break;
                }
            }
            vyberAmplituduFazi(indA, indPh);

        }
    }

    /**
     * A drag edits the signal curve when the signal area was selected on press, otherwise the
     * selected amplitude or phase; with nothing selected it does nothing.
     */
    private void PlatnoMouseDragged(java.awt.event.MouseEvent evt) {
        if (!editaceUmoznena) {
            return;
        }
        if (editace) {
            // Offsets are measured from the press point, not from the previous event.
            int dx = evt.getX() - editaceX;
            int dy = evt.getY() - editaceY;
            if (vybranSignal) {
                // sig is replaced by the filtered curve the user sees, and then all N/2 harmonics
                // are kept so drawn detail is not filtered away; with 64 the filter clears only
                // bin 64.
                System.arraycopy(sigUvazuj, 0, sig, 0, N);
                harmonicsUvazuj = 64;
                jScrollBarHarmonicke.setValue(harmonicsUvazuj);
                Bod3D b = new Bod3D();
                b.X = evt.getX();
                b.Y = evt.getY();
                // The mouse point goes back from pixels to projection coordinates, then to the
                // signal plane (row position 0) through projectIsoInvY0.
                b.prepocti();
                //bod v rovine signalu (y = 0)
                Bod3D b3 = projectIsoInvY0(b.x2D, b.y2D);
                final double n_scale = 1.0 / N;
                double xMin = 0 * n_scale;
                double xMax = (zobrazPeriod * N - 1) * n_scale;
                // Points outside the two drawn periods are ignored; lastN then stays as it was.
                if (b3.x < xMin || b3.x > xMax) {
                    return;
                }
                // Rounding to the nearest sample and wrapping by N makes the second drawn period
                // edit the same samples: time 1.5 gives 192 % 128 = 64.
                int n = ((int) (b3.x / n_scale + 0.5)) % N;
                // The height is turned back into a sample value and clamped to ±maxO.
                double val = b3.z / zScale;
                if (val > maxO) {
                    val = maxO;
                }
                if (val < -maxO) {
                    val = -maxO;
                }
                sig[n] = val;
                
                if (lastN != -1) {
                    // body mezi predchozim a aktualnim vzorkem se doplni linearne,
                    // pri vzdalenosti od pulperiody se spojuje pres konec periody
                    int n1;
                    int n2;
                    double val1;
                    double val2;
                    // The two samples are ordered so that n1 ≤ n2, whichever was drawn first.
                    if (n <= lastN) {
                        n1 = n;
                        val1 = val;
                        n2 = lastN;
                        val2 = lastVal;

                    }
                    else {
                        n1 = lastN;
                        val1 = lastVal;
                        n2 = n;
                        val2 = val;                        
                    }
                
                    // Example: lastN 10 with value 0 and n 14 with value 1 fill samples 11, 12 and
                    // 13 with 0.25, 0.5 and 0.75.
                    if (n2 - n1 < N/2) {
                        //interpolace
                        for (int nmezi = n1+1; nmezi < n2; nmezi++) {
                            sig[nmezi] = (nmezi - n1) / (double) (n2 - n1) * (val2 - val1) + val1;
                        }
                    }
                    else {
                        //spojeni pres konec periody
                        for (int nmezi = n2+1; nmezi < N; nmezi++) {
                            // A gap of N/2 or more is bridged the other way, through the end of
                            // the period: with n1 = 5 and n2 = 120, samples 121..127 and 0..4 are
                            // filled, moving from the value at 120 toward the value at 5 over a
                            // denominator of 128-120+5+1 = 14.
                            sig[nmezi] = (nmezi - n2) / (double) (N - n2 + n1+1) * (val1 - val2) + val2;
                        }
                        for (int nmezi = 0; nmezi < n1; nmezi++) {
                            sig[nmezi] = (nmezi + N - n2) / (double) (N - n2 + n1+1) * (val1 - val2) + val2;
                        }
                        
                    }
                }
                // The view is recomputed after each event; lastN is stored afterwards for the next
                // gap fill.
                vypocti();
                lastN = n;
                lastVal = val;
            } else {
                if (vybranaAmplituda >= 0) {
                    // Dragging up (negative dy) raises the amplitude; the phase stays at its press
                    // value.
                    double amplituda = editacePocatecniAmplituda - dy * deltaA;
                    if (amplituda < 0) {
                        amplituda = 0;
                    }
                    if (amplituda > maxO) {
                        amplituda = maxO;
                    }
                    zmenAmplituduAFazi(vybranaAmplituda, amplituda, editacePocatecniFaze);
                } else if (vybranaFaze >= 0) {
                    // Dragging left raises the phase, matching the handle growing toward negative
                    // time. The upper clamp holds the value one pixel step below 2π.
                    double faze = editacePocatecniFaze - dx * deltaPh;
                    if (faze < 0) {
                        faze = 0;
                    }
                    if (faze >= 2 * Math.PI) {                        
                        faze = 2 * Math.PI - deltaPh;
                    }
                    zmenAmplituduAFazi(vybranaFaze, editacePocatecniAmplituda, faze);
                }
            }
        }//editace
    }

    /**
     * Records the press point and the selected row's amplitude and phase, taking the amplitude
     * selection first. editace is set even with nothing selected, which freezes the hover
     * selection until release.
     */
    private void PlatnoMousePressed(java.awt.event.MouseEvent evt) {
        //zacatek editace tahatka pod mysi
        if (!editaceUmoznena) {
            return;
        }
        //editace
        editace = true;
        editaceX = evt.getX();
        editaceY = evt.getY();
        if (vybranaAmplituda >= 0) {
            editacePocatecniAmplituda = a[vybranaAmplituda];
            editacePocatecniFaze = ph[vybranaAmplituda];
        } else if (vybranaFaze >= 0) {
            editacePocatecniAmplituda = a[vybranaFaze];
            editacePocatecniFaze = ph[vybranaFaze];
        }
    }

    private void PlatnoMouseReleased(java.awt.event.MouseEvent evt) {
        // Ends the edit and forgets the last drawn sample, so the next signal stroke does not
        // connect to this one. Runs even when editing is disabled.
        editace = false;
        lastN = -1;
        lastVal = -1;
    }

    private void PlatnoKeyTyped(java.awt.event.KeyEvent evt) {
        stiskKlavesy(evt);
    }

    private void PlatnoKeyPressed(java.awt.event.KeyEvent evt) {
        stiskKlavesy2(evt);
    }

    /**
     * Arrow keys step the harmonics scrollbar within 1..N/2 and the f0 scrollbar within 1..49;
     * this method writes only the scrollbars, never harmonicsUvazuj or f0 directly.
     */
    public void stiskKlavesy2(java.awt.event.KeyEvent evt) {
        int v;
        switch (evt.getKeyCode()) {
            case java.awt.event.KeyEvent.VK_LEFT:
                //harmonicke uber
                v = jScrollBarHarmonicke.getValue();
                v--;
                if (v < 1) {
                    v = 1;
                }
                jScrollBarHarmonicke.setValue(v);
                break;
            case java.awt.event.KeyEvent.VK_RIGHT:
                //harmonicke pridej
                v = jScrollBarHarmonicke.getValue();
                v++;
                if (v > N/2) {
                    v = N/2;
                }
                jScrollBarHarmonicke.setValue(v);
                break;
            case java.awt.event.KeyEvent.VK_DOWN:
                v = jScrollBarF0.getValue();
                v--;
                if (v < 1) {
                    v = 1;
                }
                jScrollBarF0.setValue(v);
                break;
            case java.awt.event.KeyEvent.VK_UP:
                //zakladni frekvence
                v = jScrollBarF0.getValue();
                v++;
                if (v > 49) {
                    v = 49;
                }
                jScrollBarF0.setValue(v);
                break;
        }
    }

    /**
     * Maps typed characters by key position: the home row a..; lowers the amplitudes of harmonics
     * 0..9 and the top row q..p raises them; shifted keys move phases of harmonics 1..9, the top
     * row up and the home row down.
     */
    public void stiskKlavesy(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyChar()) {
            // 'A' subtracts π and 'Q' adds π, so each turns the sign of DC: the sign follows the
            // phase modulo 2π (0 and ±2π positive, ±π negative).
            case 'A':
                //DC slozka
                //faze u amplitudy 0 muze byt jenom 0 nebo pi
                zmenAmplituduAFazi(0, a[0], ph[0] - Math.PI);
                break;
            case 'Q':
                //DC slozka
                //faze u amplitudy 0 muze byt jenom 0 nebo pi
                zmenAmplituduAFazi(0, a[0], ph[0] + Math.PI);
                break;
            case 'a':
                zmenAmplitudu(0, -1);
                break;
            case 's':
                zmenAmplitudu(1, -1);
                break;
            case 'd':
                zmenAmplitudu(2, -1);
                break;
            case 'f':
                zmenAmplitudu(3, -1);
                break;
            case 'g':
                zmenAmplitudu(4, -1);
                break;
            case 'h':
                zmenAmplitudu(5, -1);
                break;
            case 'j':
                zmenAmplitudu(6, -1);
                break;
            case 'k':
                zmenAmplitudu(7, -1);
                break;
            case 'l':
                zmenAmplitudu(8, -1);
                break;
            case ';':
                zmenAmplitudu(9, -1);
                break;
            //zesileni
            case 'q':
                zmenAmplitudu(0, 1);
                break;
            case 'w':
                zmenAmplitudu(1, 1);
                break;
            case 'e':
                zmenAmplitudu(2, 1);
                break;
            case 'r':
                zmenAmplitudu(3, 1);
                break;
            case 't':
                zmenAmplitudu(4, 1);
                break;
            case 'y':
                zmenAmplitudu(5, 1);
                break;
            case 'u':
                zmenAmplitudu(6, 1);
                break;
            case 'i':
                zmenAmplitudu(7, 1);
                break;
            case 'o':
                zmenAmplitudu(8, 1);
                break;
            case 'p':
                zmenAmplitudu(9, 1);
                break;
            // Both y and z raise harmonic 5, because that key position types y on QWERTY and z on
            // QWERTZ layouts; Z and Y below do the same for the phase.
            case 'z':
                zmenAmplitudu(5, 1);
                break;
            //faze nahoru
            case 'W':
                zmenFazi(1, 1);
                break;
            case 'E':
                zmenFazi(2, 1);
                break;
            case 'R':
                zmenFazi(3, 1);
                break;
            case 'T':
                zmenFazi(4, 1);
                break;
            case 'Z':
                zmenFazi(5, 1);
                break;
            case 'Y':
                zmenFazi(5, 1);
                break;
            case 'U':
                zmenFazi(6, 1);
                break;
            case 'I':
                zmenFazi(7, 1);
                break;
            case 'O':
                zmenFazi(8, 1);
                break;
            case 'P':
                zmenFazi(9, 1);
                break;
            //faze dolu
            case 'S':
                zmenFazi(1, -1);
                break;
            case 'D':
                zmenFazi(2, -1);
                break;
            case 'F':
                zmenFazi(3, -1);
                break;
            case 'G':
                zmenFazi(4, -1);
                break;
            case 'H':
                zmenFazi(5, -1);
                break;
            case 'J':
                zmenFazi(6, -1);
                break;
            case 'K':
                zmenFazi(7, -1);
                break;
            case 'L':
                zmenFazi(8, -1);
                break;
            // ů sits right of L on Czech layouts and types " when shifted, while : is the shifted
            // ; on US layouts, so harmonic 9 has keys on both.
            case 'ů':
                zmenAmplitudu(9, -1);
                break;
            case '"':
                zmenFazi(9, -1);
                break;
            case ':':
                zmenFazi(9, -1);
                break;
        }
    }

    /**
     * Steps the amplitude of harmonic i by 0.025 in the direction of znamenko, clamped to 0..maxO:
     * 1.99 raised becomes 2.0, not 2.015. The phase is kept.
     */
    public void zmenAmplitudu(int i, int znamenko) {
        double amplituda = a[i];
        final double delta = 0.025;
        amplituda += delta * znamenko;
        if (amplituda < 0) {
            amplituda = 0;
        }
        if (amplituda > maxO) {
            amplituda = maxO;
        }
        zmenAmplituduAFazi(i, amplituda, ph[i]);
    }

    /**
     * The phase step is 2π/100 and is not wrapped here; zmenAmplituduAFazi uses only its cosine
     * and sine, and vypocti reports the result again in [0, 2π).
     */
    public void zmenFazi(int i, int znamenko) {
        double faze = ph[i];
        final double delta = 2 * Math.PI / 100;
        faze += delta * znamenko;
        zmenAmplituduAFazi(i, a[i], faze);
    }

    /**
     * Replaces harmonic i of sig by a cosine of the given amplitude and phase and leaves all other
     * harmonics as they are: forward transform, overwrite bin i and its mirror, inverse. All
     * callers pass a row index below harmonics.
     */
    public void zmenAmplituduAFazi(int i, double amplituda, double faze, boolean bezVypocti) {
        for (int k = 0; k < N; k++) {
            SIG[k * 2] = sig[k] / N;
            SIG[k * 2 + 1] = 0;
        }
        fftsig.transform(SIG, false);

        // For DC the sign comes only from faze taken modulo 2π: 0 and ±2π give +amplituda, ±π
        // give -amplituda.
        if (i != 0) {
            // Example: amplitude 1 at phase π/2 puts (≈0, 0.5) into bin i and the conjugate (≈0,
            // -0.5) into bin N-i, which keeps the inverse real.
            double real = amplituda * 0.5 * Math.cos(faze);
            double imag = amplituda * 0.5 * Math.sin(faze);
            SIG[i * 2] = real;
            SIG[i * 2 + 1] = imag;
            SIG[(N - i) * 2] = real;
            SIG[(N - i) * 2 + 1] = -imag;
        } else {
            //zmena DC slozky = pouze vynasobeni +-1
            SIG[0] = Math.cos(faze) > 0 ? amplituda : -amplituda;
            SIG[1] = 0;

        }
        // The inverse is taken without scaling, the counterpart of dividing by N before the
        // forward transform.
        fftsig.transform(SIG, true);
        for (int k = 0; k < N; k++) {
            sig[k] = SIG[k * 2];
        }
        // With bezVypocti true, sig changes but the rows, sigUvazuj and sound stay as they were
        // until vypocti runs, so several edits can be batched.
        if (!bezVypocti) {
            vypocti();
        }
    }

    public void zmenAmplituduAFazi(int i, double amplituda, double faze) {
        zmenAmplituduAFazi(i, amplituda, faze, false);
    }

    /**
     * Updates the fields that paint and the projection read; the hit quads and drag steps follow
     * on the next paint.
     */
    public void zmenVelikost(int width, int height) {
        this.width = width;
        this.height = height;
        setSize(width, height);

    }

    /**
     * A value above N/2 is refused with a dialog and changes nothing; an accepted value is
     * recomputed and repainted.
     */
    public void changeHarmonics(int harmonicsUvazujNew) {
        if (harmonicsUvazujNew > N/2) {
            JOptionPane.showMessageDialog(this, "harmonicsUvazuj <= N/2");
        } else {
            harmonicsUvazuj = harmonicsUvazujNew;
            vypocti();
        }
    }

    /**
     * Magnitude of one complex bin.
     */
    private double abs(double real, double imag) {
        return Math.sqrt(real * real + imag * imag);
    }

    /**
     * atan2 returns values in (-π, π]; vypocti and print mode move negative results up by 2π.
     */
    private double angle(double real, double imag) {
        return Math.atan2(imag, real); // returns value in radians
    }

    /**
     * Like every signal generator below it fills sig only; vypocti has to run afterwards for rows,
     * view and sound to change.
     */
    public void signalClear() {
        for (int i = 0; i < N; i++) {
            sig[i] = 0.0;
        }
    }

    public void signalCosinus() {
        for (int i = 0; i < N; i++) {
            sig[i] = Math.cos(2 * Math.PI * i / N);
        }
    }

    public void signalSinus() {
        for (int i = 0; i < N; i++) {
            sig[i] = Math.sin(2 * Math.PI * i / N);
        }
    }

    /**
     * Square wave with sine symmetry: +1 for the first half, -1 for the second. Only odd harmonics
     * are non-zero, since for even k the two halves cancel.
     */
    public void signalObdelnikSinus() {
        //2 bloky
        for (int i = 0; i < N/2; i++) {
            sig[i] = 1;
        }
        for (int i = N/2; i < N; i++) {
            sig[i] = -1;
        }

    }

    /**
     * The same square wave shifted up by 0.2, so vypocti reports a[0] = 0.2 with phase 0.
     */
    public void signalObdelnikSinusDC() {
        //2 bloky + DC
        double DC = 0.2;
        for (int i = 0; i < N/2; i++) {
            sig[i] = 1 + DC;
        }
        for (int i = N/2; i < N; i++) {
            sig[i] = -1 + DC;
        }

    }

    /**
     * Square wave with cosine symmetry: +1 in the first and last quarters, -1 in the middle half,
     * so phases come out as 0 or π.
     */
    public void signalObdelnikCosinus() {

        for (int i = 0; i < N/4; i++) {
            sig[i] = 1;
        }
        for (int i = N/4; i < N/4*3; i++) {
            sig[i] = -1;
        }
        for (int i = N/4*3; i < N; i++) {
            sig[i] = 1;
        }

    }

    /**
     * Falls linearly: 1 at n = 0, 0 at n = 64 and -0.984 at n = 127.
     */
    public void signalPila() {
        // od 1 do -1
        for (int i = 0; i < N; i++) {
            sig[i] = -((double) i) / (N / 2) + 1;
        }
    }

    /**
     * Two falling teeth per period, each running from 0.984 at its start to about -0.985 at its
     * end.
     */
    public void signalAbsAntiperiodic() {
        // dve pily za periodu
        for (int i = 0; i < N/2; i++) {
            sig[i] = (-((double) i) / (N / 2) + 0.5 - 0.008) * 2;
        }
        for (int i = N/2; i < N; i++) {
            sig[i] = (-((double) (i - N/2)) / (N / 2) + 0.5 - 0.008) * 2;
        }
    }

    /**
     * Falls from 1 to about -0.97 over the first half, then rises from -1 to about 0.97 over the
     * second.
     */
    public void signalTrojuhelnik() {
        // od 1 do -1 a zpet
        for (int i = 0; i < N/2; i++) {
            sig[i] = (-((double) i) / (N / 2) + 0.5) * 2;
        }
        for (int i = N/2; i < N; i++) {
            sig[i] = ((i-N/2.0) / (N / 2) - 0.5) * 2;
        }
    }

    /**
     * Sets bins 8 and 9 and their mirrors (120 and 119) to 0.3 and inverts, giving the sum of two
     * cosines that vypocti measures as amplitude 0.6 at harmonics 8 and 9.
     */
    public void signalRazy() {
        for (int i = 0; i < 2 * N; i++) {
            SIG[i] = 0.0;
        }
        SIG[2*8] = 0.3;
        SIG[2*9] = 0.3;
        SIG[2*N-2*8] = 0.3;
        SIG[2*N-2*9] = 0.3;
        fftsig.transform(SIG, true);
        for (int i = 0; i < N; i++) {
            sig[i] = SIG[i * 2];
        }
    }

    /**
     * Zero except samples 64..95, which hold one full cycle of a sine of amplitude 2: 8π/N per
     * sample is four cycles per period, one per quarter.
     */
    public void signalImpulsSin() {
        signalClear();
        for (int i = N/2; i < N/4*3; i++) {
            sig[i] = 2*Math.sin(8 * Math.PI *  (i) / N);
        }
    }

    //------------------------------------------------
    private Bod2D projectIso(double vX, double vY, double vZ) {
        // vypocet:
        double al = Math.asin(Math.tan(15.0 / 180 * Math.PI));
        // al = asin(tan 15°) ≈ 15.5° and be = 45°. With these angles a step along time rises on
        // screen by tan 15° of its horizontal run and a step along rows does the same toward the
        // left, so both ground axes make 15° with the horizontal and amplitude stays vertical. The
        // arguments are time, row position, amplitude, in that order.
        double be = Math.PI / 4.0;
        double t11 = Math.cos(be), t12 = 0, t13 = -Math.sin(be),
                t21 = Math.sin(al) * Math.sin(be), t22 = Math.cos(al), t23 = Math.cos(be) * Math.sin(al);
        Bod2D b = new Bod2D();
        // b.x and b.y are projection coordinates; prepocti turns them into pixels.
        b.x = t11 * vX + t12 * vZ + t13 * vY;
        b.y = t21 * vX + t22 * vZ + t23 * vY;
        b.prepocti();
        return b;
    }

    private Bod3D projectIsoInvY0(double x, double y) {
        // vypocet:
        double al = Math.asin(Math.tan(15.0 / 180 * Math.PI));
        double be = Math.PI / 4.0;
        double t11 = Math.cos(be), t12 = 0, t13 = -Math.sin(be),
                t21 = Math.sin(al) * Math.sin(be), t22 = Math.cos(al), t23 = Math.cos(be) * Math.sin(al);
        Bod3D b = new Bod3D();
        //inverze projectIso pro y = 0:
        //x2D = t11*x + t12*z
        //y2D = t21*x + t22*z
        b.y = 0;
        // Solves the 2×2 system by Cramer's rule. The determinant is cos 45°·cos al ≈ 0.68 and
        // never zero, and since t12 = 0 the time reduces to x/cos 45°. The pixel fields of the
        // result stay 0.
        b.x = (t22 * x - t12 * y) / (t11 * t22- t12 * t21);
        b.z = -(t21 * x - t11 * y) / (t11 * t22- t12 * t21);
        return b;
    }

    /**
     * Bounding-box check first, then the even-odd crossing test: for each edge that straddles the
     * horizontal line through the point, it computes where the edge meets that line and toggles c
     * when the point lies to its left; an odd count means inside. The straddle condition ensures
     * the edge's two y values differ, so the division is never by zero.
     */
    boolean pnpoly(int nvert, double[] vertx, double[] verty, double testx, double testy) {
        double xmin = vertx[0];
        double xmax = vertx[0];
        double ymin = verty[0];
        double ymax = verty[0];
        for (int n = 1; n < nvert; n++) {
            if (vertx[n] < xmin) {
                xmin = vertx[n];
            }
            if (verty[n] < ymin) {
                ymin = verty[n];
            }
            if (vertx[n] > xmax) {
                xmax = vertx[n];
            }
            if (verty[n] > ymax) {
                ymax = verty[n];
            }
        }
        if ((testx < xmin) || (testx > xmax) || (testy < ymin) || (testy > ymax)) {
            return false;
        } else {
            boolean c = false;
            for (int i = 0, j = nvert - 1; i < nvert; j = i++) {
                if (((verty[i] > testy) != (verty[j] > testy))
                        && (testx < (vertx[j] - vertx[i]) * (testy - verty[i]) / (verty[j] - verty[i]) + vertx[i])) {
                    c = !c;
                }
            }
            return c;
        }
    }

    /**
     * Holds a model point (x, y, z) and a screen point (X, Y) with its projection coordinates;
     * prepocti goes from screen to projection, the reverse of Bod2D.prepocti.
     */
    class Bod3D {

        double x;
        double y;
        double z;
        int X,  Y;
        double x2D,  y2D;

        public void prepocti() {
            //souradnice obrazovky do 2D souradnic projekce
            double min = Math.min(width, height * 3);
            x2D = (X - width * 0.554) * 3.3 / min;
            y2D = -(Y - height * 0.75) * 3.3 / min;
        }
    }
    /**
     * Holds projection coordinates (x, y) and, after prepocti, their pixel position.
     */
    class Bod2D {

        double x;
        double y;
        int X,  Y;
        double fX,  fY;

        public void prepocti() {
            //2D souradnice projekce do souradnic obrazovky
            double min = Math.min(width, height * 3);
            // fX and fY keep sub-pixel precision for antialiased shapes; X and Y are truncated for
            // drawString and the hit quads.
            fX = (x * min / 3.3 + width * 0.554);
            fY = (-y * min / 3.3 + height * 0.75);
            X = (int) fX;
            Y = (int) fY;
        }
    }
}
