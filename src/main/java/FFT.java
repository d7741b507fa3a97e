/**
 * Rychlá Fourierova transformace (radix 2) n komplexních hodnot uložených v poli délky 2n
 * střídavě (re, im). Transformuje na místě a neškáluje: přímá používá exp(-2πi·kn/n), zpětná
 * exp(+2πi·kn/n). n musí být mocnina dvou.
 */
public class FFT {
    final int n;
    // cos a sin úhlů 2πk/n pro k < n/2
    final double[] cosTab;
    final double[] sinTab;

    public FFT(int n) {
        this.n = n;
        cosTab = new double[n / 2];
        sinTab = new double[n / 2];
        for (int k = 0; k < n / 2; k++) {
            cosTab[k] = Math.cos(2 * Math.PI * k / n);
            sinTab[k] = Math.sin(2 * Math.PI * k / n);
        }
    }

    public void transform(double[] data, boolean inverse) {
        // přeházení prvků do bitově obráceného pořadí indexů
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double re = data[2 * i];
                double im = data[2 * i + 1];
                data[2 * i] = data[2 * j];
                data[2 * i + 1] = data[2 * j + 1];
                data[2 * j] = re;
                data[2 * j + 1] = im;
            }
        }
        double znamenko = inverse ? 1 : -1;
        // motýlky nad bloky délky 2, 4, ... n
        for (int delka = 2; delka <= n; delka <<= 1) {
            int polovina = delka / 2;
            int krokTab = n / delka;
            for (int zacatek = 0; zacatek < n; zacatek += delka) {
                for (int k = 0; k < polovina; k++) {
                    double wRe = cosTab[k * krokTab];
                    double wIm = znamenko * sinTab[k * krokTab];
                    int a = 2 * (zacatek + k);
                    int b = 2 * (zacatek + k + polovina);
                    double tRe = data[b] * wRe - data[b + 1] * wIm;
                    double tIm = data[b] * wIm + data[b + 1] * wRe;
                    data[b] = data[a] - tRe;
                    data[b + 1] = data[a + 1] - tIm;
                    data[a] += tRe;
                    data[a + 1] += tIm;
                }
            }
        }
    }
}
