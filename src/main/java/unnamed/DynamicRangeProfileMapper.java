package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Two-way tables between profile values and DynamicRange. Each value maps to one range, and a
 * range may own several values.
 */
public abstract class DynamicRangeProfileMapper {
    public static final HashMap<Long, DynamicRange> LONG_TO_RANGE = new HashMap<>();
    public static final HashMap<DynamicRange, List<Long>> RANGE_TO_LONGS = new HashMap<>();

    static {
        long longValue = 1L;
        LONG_TO_RANGE.put(Long.valueOf(longValue), DynamicRange.SDR);
        RANGE_TO_LONGS.put(LONG_TO_RANGE.get(Long.valueOf(longValue)), Collections.singletonList(Long.valueOf(longValue)));
        long longValue2 = 2L;
        LONG_TO_RANGE.put(Long.valueOf(longValue2), DynamicRange.HLG10);
        RANGE_TO_LONGS.put(LONG_TO_RANGE.get(Long.valueOf(longValue2)), Collections.singletonList(Long.valueOf(longValue2)));
        long longValue3 = 4L;
        LONG_TO_RANGE.put(Long.valueOf(longValue3), DynamicRange.HDR10);
        RANGE_TO_LONGS.put(LONG_TO_RANGE.get(Long.valueOf(longValue3)), Collections.singletonList(Long.valueOf(longValue3)));
        long longValue4 = 8L;
        LONG_TO_RANGE.put(Long.valueOf(longValue4), DynamicRange.HDR10_PLUS);
        RANGE_TO_LONGS.put(LONG_TO_RANGE.get(Long.valueOf(longValue4)), Collections.singletonList(Long.valueOf(longValue4)));
        // The list order is the preference order findSupportedProfile uses for this range.
        List<Long> asList = Arrays.asList(64L, 128L, 16L, 32L);
        for (Long l : asList) {
            LONG_TO_RANGE.put(l, DynamicRange.DOLBY_VISION_10BIT);
        }
        RANGE_TO_LONGS.put(DynamicRange.DOLBY_VISION_10BIT, asList);
        List<Long> asList2 = Arrays.asList(1024L, 2048L, 256L, 512L);
        for (Long l2 : asList2) {
            LONG_TO_RANGE.put(l2, DynamicRange.DOLBY_VISION_8BIT);
        }
        RANGE_TO_LONGS.put(DynamicRange.DOLBY_VISION_8BIT, asList2);
    }

    /**
     * Returns the first value in the range's list that the device reports as supported. For
     * DOLBY_VISION_10BIT with 64 and 16 both supported, 64 wins. Returns null if the range has no
     * entry or nothing in its list is supported.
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
