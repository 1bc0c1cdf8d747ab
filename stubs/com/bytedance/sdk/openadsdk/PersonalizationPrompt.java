// Stand-in for the CSJ ad SDK (not served): the "why this ad" prompt of an ad's dislike info.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    private final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
