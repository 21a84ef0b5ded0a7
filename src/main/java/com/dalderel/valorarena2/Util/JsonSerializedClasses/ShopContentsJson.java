/*
 * Shop payload listing doors, each with a name, the cost to unlock it, its unlocked flag and a
 * per-card purchase price.
 */
package com.dalderel.valorarena2.Util.JsonSerializedClasses;

import com.badlogic.gdx.utils.Array;

public class ShopContentsJson {
    public Array<SingleDoorInfo> doors;

    public static class SingleDoorInfo {
        public String name;
        public int unlockCost;
        public boolean unlocked;
        public int cardPurchaseCost;
    }
}
