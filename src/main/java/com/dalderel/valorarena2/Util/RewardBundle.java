package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.utils.ObjectMap;

/** Rewards of a match: how many rewards there are of each rank. */
public final class RewardBundle {
    public ObjectMap<Integer, Integer> counts = new ObjectMap<Integer, Integer>();
}
