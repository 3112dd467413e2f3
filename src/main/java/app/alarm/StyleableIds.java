/*
 * Holds one constant array of five integer IDs in a static field.
 */
package app.alarm;

public final class StyleableIds {

    public static final int[] styleIds = new int[]{2130969164 ,2130969177, 2130969259, 2130969262, 2130969263};

}
