/*
 * Declares alarm storage operations keyed by an int uid: reading all records or one record,
 * inserting, deleting, switching active state, changing single settings and fetching the highest
 * uid.
 */
package worldclock.data;

import java.util.List;

public interface AlarmDao {
    List<AlarmRecord> getAll();

    void insert(final AlarmRecord alarm);

    AlarmRecord getByUid(final int uid);

    void updateTime(final int uid, final String time);

    void updateNotified(final int uid, final int updatedSetting);

    void updateVibrate(final int uid, final int newSetting);

    void updateTone(final int uid, final String updatedSetting);

    void delete(final int uid);

    int getLastUid();

    void activate(final int uid);

    void deactivate(final int uid);
}
