/*
 * Holds the mod identifier and a shared logger named after it; never instantiated.
 */
package com.norrilor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Arlr {

    public static final String MOD_ID = "arlr";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private Arlr() {
    }
}
