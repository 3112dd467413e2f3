package worldclock.data;

import java.io.Serializable;

/**
 * One row of alarmsTable. uid defaults to 0, which insert stores as NULL through nullif.
 */
public class AlarmRecord implements Serializable {
    public int uid;
    public String title;
    public String time;
    public String active;
    public String days;
    public int vibrate;
    public int intentId;
    public int notified;
    public int repeating;
    public String tone;
    public String tag;
}
