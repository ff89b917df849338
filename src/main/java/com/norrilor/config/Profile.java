package com.norrilor.config;

public enum Profile {
    LIGHT,
    BALANCED,
    AGGRESSIVE,
    CUSTOM;

    /**
     * Matches the BALANCED defaults used by the config spec and ArlrSettings.current.
     */
    public static final Profile DEFAULT = BALANCED;

    /** The bundled settings for a profile, or null when the config defines its own. */
    public ArlrSettings preset() {
        // The switch must stay exhaustive. A null result makes the config read the custom section.
        return switch (this) {
            case LIGHT -> ArlrSettings.LIGHT;
            case BALANCED -> ArlrSettings.BALANCED;
            case AGGRESSIVE -> ArlrSettings.AGGRESSIVE;
            case CUSTOM -> null;
        };
    }
}
