// Stand-in for the classroom player library's PlayMode: a way of opening a courseware
// (prepare, then play).
package shared.classroom.app.player.mode;

import com.dorvoto.xyaiclass.js.CoursewareBean;

public interface PlayMode {
    void prepare();

    void play(CoursewareBean course);
}
