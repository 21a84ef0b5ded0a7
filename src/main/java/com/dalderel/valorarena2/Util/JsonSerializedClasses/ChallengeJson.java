/*
 * Serialized record of one challenge: required card types, challenge kind, progress counts,
 * completion flag and finish time string.
 */
package com.dalderel.valorarena2.Util.JsonSerializedClasses;

public class ChallengeJson {
    public String challengeName;
    public String affectedGameCardRequired;
    public String attackingGameCardRequired;
    public String challengeType;
    public int eventsDone;
    public int eventsRequired;
    public boolean finished;
    public String finishTime;
}
