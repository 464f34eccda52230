/*
 * Reports the free space left on the internal data partition, in GB.
 */
package com.app.cmrl.fragment.util;

import android.os.Environment;
import android.os.StatFs;

public class DiskSpaceUtils {

    /**
     * 手机内部存储的可用空间，单位 GB
     */
    public static double getFreeDiskSpaceInGB() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Usable blocks times block size gives bytes; dividing by 1024³ turns 5368709120 bytes
        // into 5.0.
        long availableBytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        return availableBytes / (1024.0 * 1024.0 * 1024.0);
    }
}
