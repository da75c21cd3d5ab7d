/*
 * Keeps up to ten integer settings indexed by id, and bit id of presentFlags records which ids
 * have been set. set writes both the value and the bit, the typed getters fall back to a default
 * when their bit is clear, and merge copies every set entry of another instance over this one.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Setting values indexed by id; a bit in presentFlags marks each id that has been set. */
public final class Http2Settings {
    public static final Companion companion = new Companion(null);
    public int presentFlags;
    public final int[] values = new int[10];

    public final int get(int id) {
        return this.values[id];
    }

    public final boolean isSet(int id) {
        return ((1 << id) & this.presentFlags) != 0;
    }

    public final int getMaxConcurrentStreams() {
        // Mask 16 is 1 << 4, so this reads id 4, and an unset id 4 yields Integer.MAX_VALUE; the
        // other getters map their masks the same way (128 is id 7, 32 is id 5, 4 is id 2).
        return (this.presentFlags & 16) != 0 ? this.values[4] : Integer.MAX_VALUE;
    }

    public final int getInitialWindowSize() {
        return (this.presentFlags & 128) != 0 ? this.values[7] : 65535;
    }

    public final int getMaxFrameSize(int defaultValue) {
        return (this.presentFlags & 32) != 0 ? this.values[5] : defaultValue;
    }

    public final int getEnablePush() {
        return (this.presentFlags & 4) != 0 ? this.values[2] : -1;
    }

    public final int size() {
        // Counts set ids, not array slots: after set(4, x) and set(7, y) it returns 2.
        return Integer.bitCount(this.presentFlags);
    }

    public final Http2Settings set(int id, int value) {
        // Ids outside 0..9 are ignored, so neither set nor merge can write past the array or touch
        // a bit above 9.
        if (id >= 0 && id < this.values.length) {
            this.presentFlags = (1 << id) | this.presentFlags;
            this.values[id] = value;
        }
        return this;
    }

    public final void merge(Http2Settings other) {
        for (int i = 0; i < 10; i++) {
            if (other.isSet(i)) {
                set(i, other.get(i));
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
