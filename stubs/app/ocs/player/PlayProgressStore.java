// Stand-in for the OCS player's progress store: what the playing lesson reported (total time,
// page count, and the play data at close). Fed by the stand-in LessonPlayer.
package app.ocs.player;

public class PlayProgressStore {
    public static final PlayProgressStore instance = new PlayProgressStore();

    private volatile int totalTime;
    private volatile int pageCount;
    private volatile PlayData playData;

    /** Total time of the lesson in milliseconds. */
    public int totalTime() {
        return totalTime;
    }

    public int pageCount() {
        return pageCount;
    }

    /** Play data of the last close; null while nothing was played. */
    public PlayData playData() {
        return playData;
    }

    public void update(int totalTime, int pageCount, PlayData playData) {
        this.totalTime = totalTime;
        this.pageCount = pageCount;
        this.playData = playData;
    }

    /** How a play ended. */
    public static class PlayData {
        public boolean isStudyCompleted;
        public int correctQuestionCount;
        public int totalQuestionCount;
        public int exitPageNO;

        public PlayData(boolean isStudyCompleted, int correctQuestionCount, int totalQuestionCount, int exitPageNO) {
            this.isStudyCompleted = isStudyCompleted;
            this.correctQuestionCount = correctQuestionCount;
            this.totalQuestionCount = totalQuestionCount;
            this.exitPageNO = exitPageNO;
        }
    }
}
