/*
 * Serializable holder for one saved world clock: uid, city, country, offset.
 */
package worldclock.data;

import java.io.Serializable;

public class WorldClock implements Serializable {
    public int uid;
    public String city;
    public String country;
    public String offset;
}
