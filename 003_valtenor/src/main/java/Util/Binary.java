package Util;

/**
 * Bit field over one int: masks for single flags, bit ranges [from, to) for packed numbers.
 */
public class Binary {

    private int value;

    public Binary(int value) {
        this.value = value;
    }

    public void set(int mask) {
        value |= mask;
    }

    public void unset(int mask) {
        value &= ~mask;
    }

    public boolean is(int mask) {
        return (value & mask) != 0;
    }

    public boolean isBitNumber(int n) {
        return is(1 << n);
    }

    /** Bits [from, to), shifted down to bit 0. */
    public int getInt(int from, int to) {
        // getInt(4, 8) of 0xAB gives 0xA; to - from must stay below 32.
        return (value >>> from) & ((1 << (to - from)) - 1);
    }

    /** Clears bits [from, to), then writes the low bits of v there. */
    public void setInt(int from, int to, int v) {
        int mask = ((1 << (to - from)) - 1) << from;
        // Extra high bits of v are dropped: setInt(4, 8, 0x1F) writes 0xF.
        value = (value & ~mask) | ((v << from) & mask);
    }
}
