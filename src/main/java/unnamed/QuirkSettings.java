/*
 * Decides whether a quirk, identified by its class, is active: membership in the force-enabled set
 * wins outright, the force-disabled set comes next, and otherwise the quirk applies only when the
 * device has it and enabledWhenDeviceHasQuirk is true. Both sets are copied at construction, with
 * null becoming an empty set, and the settings compare and hash by value.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class QuirkSettings {
    public final boolean enabledWhenDeviceHasQuirk;
    public final Set forceEnabledQuirks;
    public final Set forceDisabledQuirks;

    public QuirkSettings(boolean enabledWhenDeviceHasQuirk, HashSet forceEnabledQuirks, HashSet forceDisabledQuirks) {
        this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
        this.forceEnabledQuirks = forceEnabledQuirks == null ? Collections.emptySet() : new HashSet(forceEnabledQuirks);
        this.forceDisabledQuirks = forceDisabledQuirks == null ? Collections.emptySet() : new HashSet(forceDisabledQuirks);
    }

    /**
     * A quirk in both sets counts as enabled because the force-enabled set is checked first; with
     * neither set holding it, hasQuirk false gives false whatever the flag.
     */
    public final boolean isQuirkEnabled(Class quirk, boolean hasQuirk) {
        if (this.forceEnabledQuirks.contains(quirk)) {
            return true;
        }
        return (this.forceDisabledQuirks.contains(quirk) || !this.enabledWhenDeviceHasQuirk || !hasQuirk) ? false : true;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof QuirkSettings)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        QuirkSettings that = (QuirkSettings) o;
        return this.enabledWhenDeviceHasQuirk == that.enabledWhenDeviceHasQuirk && Objects.equals(this.forceEnabledQuirks, that.forceEnabledQuirks) && Objects.equals(this.forceDisabledQuirks, that.forceDisabledQuirks);
    }

    public final int hashCode() {
        return Objects.hash(Boolean.valueOf(this.enabledWhenDeviceHasQuirk), this.forceEnabledQuirks, this.forceDisabledQuirks);
    }

    public final String toString() {
        return "QuirkSettings{enabledWhenDeviceHasQuirk=" + this.enabledWhenDeviceHasQuirk + ", forceEnabledQuirks=" + this.forceEnabledQuirks + ", forceDisabledQuirks=" + this.forceDisabledQuirks + "}";
    }
}
