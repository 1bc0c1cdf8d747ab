// Stand-in for the CSJ ad SDK (not served): one dislike reason, possibly with second-level options.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {
    private final String name;
    private final List<FilterWord> options;

    /** options may be null for a reason without second-level options. */
    public FilterWord(String name, List<FilterWord> options) {
        this.name = name;
        this.options = options == null ? new ArrayList<>() : options;
    }

    public String getName() {
        return name;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
