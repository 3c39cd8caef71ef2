/*
 * Maps camera2 dynamic range profile bit values to DynamicRange constants and back. Both static
 * tables are built once in the static initializer. findSupportedProfile walks the candidate values
 * for a range in list order and returns the first one the device's DynamicRangeProfiles reports as
 * supported.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class DynamicRangeProfileMapper {
    /**
     * Many values can map to one range: each Dolby Vision range owns four values, while the other
     * ranges own one each.
     */
    public static final HashMap<Long, DynamicRange> LONG_TO_RANGE = new HashMap<>();
    public static final HashMap<DynamicRange, List<Long>> RANGE_TO_LONGS = new HashMap<>();

    static {
        long sdrProfile = 1L;
        LONG_TO_RANGE.put(Long.valueOf(sdrProfile), DynamicRange.SDR);
        // The inverse entry is keyed by the range just stored, which yields a one-element list of
        // the same value.
        RANGE_TO_LONGS.put(LONG_TO_RANGE.get(Long.valueOf(sdrProfile)), Collections.singletonList(Long.valueOf(sdrProfile)));
        long hlg10Profile = 2L;
        LONG_TO_RANGE.put(Long.valueOf(hlg10Profile), DynamicRange.HLG10);
        RANGE_TO_LONGS.put(LONG_TO_RANGE.get(Long.valueOf(hlg10Profile)), Collections.singletonList(Long.valueOf(hlg10Profile)));
        long hdr10Profile = 4L;
        LONG_TO_RANGE.put(Long.valueOf(hdr10Profile), DynamicRange.HDR10);
        RANGE_TO_LONGS.put(LONG_TO_RANGE.get(Long.valueOf(hdr10Profile)), Collections.singletonList(Long.valueOf(hdr10Profile)));
        long hdr10PlusProfile = 8L;
        LONG_TO_RANGE.put(Long.valueOf(hdr10PlusProfile), DynamicRange.HDR10_PLUS);
        RANGE_TO_LONGS.put(LONG_TO_RANGE.get(Long.valueOf(hdr10PlusProfile)), Collections.singletonList(Long.valueOf(hdr10PlusProfile)));
        // List order sets the preference in findSupportedProfile: 64 is tried before 128, then 16,
        // then 32.
        List<Long> dolbyVision10BitProfiles = Arrays.asList(64L, 128L, 16L, 32L);
        for (Long l : dolbyVision10BitProfiles) {
            LONG_TO_RANGE.put(l, DynamicRange.DOLBY_VISION_10BIT);
        }
        RANGE_TO_LONGS.put(DynamicRange.DOLBY_VISION_10BIT, dolbyVision10BitProfiles);
        List<Long> dolbyVision8BitProfiles = Arrays.asList(1024L, 2048L, 256L, 512L);
        for (Long l2 : dolbyVision8BitProfiles) {
            LONG_TO_RANGE.put(l2, DynamicRange.DOLBY_VISION_8BIT);
        }
        RANGE_TO_LONGS.put(DynamicRange.DOLBY_VISION_8BIT, dolbyVision8BitProfiles);
    }

    /**
     * Returns null when the range has no entry or none of its values is supported. For example,
     * HDR10 on a device supporting {1, 4} walks the list [4] and returns 4.
     */
    public static Long findSupportedProfile(DynamicRange dynamicRange, DynamicRangeProfiles dynamicRangeProfiles) {
        List<Long> list = RANGE_TO_LONGS.get(dynamicRange);
        if (list != null) {
            Set<Long> supportedProfiles = dynamicRangeProfiles.getSupportedProfiles();
            for (Long l : list) {
                if (supportedProfiles.contains(l)) {
                    return l;
                }
            }
            return null;
        }
        return null;
    }
}
