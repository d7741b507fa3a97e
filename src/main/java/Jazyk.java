/**
 *
 * Enumerátor pro výčet jazyků programu
 */
public enum Jazyk {
    /**
     * Declaration order fixes the ordinals: cesky is 0, anglicky is 1.
     */
    cesky, anglicky
}
