// Stand-in for the OCS courseware SDK's OCSItemEntity: the lesson handed to the player.
package com.quavivik.ocs.player.entity;

public class OCSItemEntity {
    public long mLessonID;
    public String mLessonName;
    public int mClassID;
    public String mClassName;
    public String mMediaPath;
    public String mUserID;
    public String mUserToken;
    public String mUserName;
    public int mPlayerType;
    public String mVersion;
    public boolean mCompulsoryFivePlay;
    public String mXUserSign;
    public String mXTenantID;
    public boolean mIsOnline;
    public int mLessonType;
    public String mAnswerRecords;
    public int mPlayPosition;
}
