package org.welneto.newIPTV;

/**
 * Values shared between the screens.
 */
public class Selecionar_cns {
    /**
     * Channels whose title contains this term are refused by the in-app players. Spaces and case
     * are ignored on both sides.
     */
    public static String blockedTerm = "xxx";
    /**
     * How many times the main screen opened the channel list.
     */
    public static int launchCount = 0;
}
