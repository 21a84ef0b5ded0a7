/*
 * Saved challenge state: active challenges plus a level per challenge type name, both created
 * empty rather than null.
 */
package com.dalderel.valorarena2.Util.JsonSerializedClasses;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ChallengesJson {
    public Array<ChallengeJson> activeChallenges = new Array<ChallengeJson>();
    public ObjectMap<String, Integer> challengeLevel = new ObjectMap<String, Integer>();
}
