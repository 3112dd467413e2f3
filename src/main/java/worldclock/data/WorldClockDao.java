/*
 * Declares world clock storage: list all, insert, find by city, delete.
 */
package worldclock.data;

import java.util.List;

public interface WorldClockDao {
    List<WorldClock> getAll();

    void insert(final WorldClock clock);

    WorldClock findByCity(final String city);

    void delete(final int id);
}
