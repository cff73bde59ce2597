/*
 * Holds one mutable list of ToCard items in a static field, shared process-wide.
 */
package common;

import entity.ToCard;

import java.util.ArrayList;

public class Holder {
    public static ArrayList<ToCard> mToCard = new ArrayList<ToCard>();
}
