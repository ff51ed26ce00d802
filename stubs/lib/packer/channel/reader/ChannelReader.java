// Stand-in for the packer's ChannelReader: the channel is written into a packed APK, which a build
// here does not have, so no channel can be read (null).
package lib.packer.channel.reader;

import android.content.Context;

public class ChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
