// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), WATER(false), STATIONARY_WATER(false), LADDER(false), STEP(true), WOOD_STAIRS(true);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
