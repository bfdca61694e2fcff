/*
 * Static helper that returns a random version 4 UUID in its 36-character hyphenated text form.
 */
package common.app.core.util;

import java.util.UUID;

public final class UuidGenerator {

    private UuidGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
