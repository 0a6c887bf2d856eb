// Stand-in for the live-class SDK's log (com.zaltenex.liveclass, not served by any registry):
// the SDK is not part of this build, so it has written no log files.
package com.zaltenex.liveclass;

import java.util.ArrayList;
import java.util.List;

public class CLog {

    /** Paths of the live-class log files of the app; none in this build. */
    public static List<String> getLogFilePaths(String appId) {
        return new ArrayList<>();
    }
}
