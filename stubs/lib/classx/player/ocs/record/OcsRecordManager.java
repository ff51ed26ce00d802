// Stand-in for the classroom player's OcsRecordManager: the play record (last position) of each
// user and lesson, kept in memory. The stand-in LessonPlayer saves one on close; deleting a
// download removes it.
package lib.classx.player.ocs.record;

import java.util.HashMap;
import java.util.Map;

public class OcsRecordManager {
    private static final OcsRecordManager INSTANCE = new OcsRecordManager();

    private final Map<String, Integer> records = new HashMap<>();

    public static OcsRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void save(String userId, long lessonId, int position) {
        records.put(userId + ":" + lessonId, position);
    }

    public synchronized void remove(String userId, long lessonId) {
        records.remove(userId + ":" + lessonId);
    }
}
