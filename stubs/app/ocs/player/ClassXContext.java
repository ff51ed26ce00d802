// Stand-in for the OCS player's play context: the lessons of the courseware being played. Fed
// by the stand-in LessonPlayer.
package app.ocs.player;

import com.quavivik.ocs.player.entity.OCSItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassXContext {
    private static final ClassXContext CURRENT = new ClassXContext();

    private volatile List<OCSItemEntity> lessons = Collections.emptyList();

    public static ClassXContext current() {
        return CURRENT;
    }

    public List<OCSItemEntity> lessons() {
        return lessons;
    }

    public void setLessons(List<OCSItemEntity> lessons) {
        this.lessons = Collections.unmodifiableList(new ArrayList<>(lessons));
    }
}
