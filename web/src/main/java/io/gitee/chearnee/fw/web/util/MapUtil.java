/*
 * Declares no fields or methods, only a public no-argument constructor.
 */
package io.gitee.chearnee.fw.web.util;

public class MapUtil {
    public MapUtil() {
    }
}
