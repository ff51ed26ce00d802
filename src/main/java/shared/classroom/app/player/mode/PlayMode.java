package shared.classroom.app.player.mode;

import com.dorvoto.xyaiclass.js.CoursewareBean;

/**
 * A way of opening a courseware (prepare, then play).
 */
public interface PlayMode {
    void prepare();

    void play(CoursewareBean course);
}
