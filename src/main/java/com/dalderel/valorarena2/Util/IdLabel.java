/*
 * Immutable pairing of an integer id with a display name; the private scale and slot fields are
 * always zero.
 */
package com.dalderel.valorarena2.Util;

public final class IdLabel {
    private final float scale;
    public final int id;
    public final String name;
    private final int slot;

    public IdLabel(int idValue, String label) {
        this.id = idValue;
        this.name = label;
        this.scale = 0.0f;
        this.slot = 0;
    }
}
