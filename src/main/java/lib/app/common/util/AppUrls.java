/*
 * Keeps the config server's base address in one shared constant.
 */
package lib.app.common.util;

public class AppUrls {
    /**
     * The config server, ending in "/". The stand-in in stubs/server listens here on this machine.
     */
    public static final String BASE_URL = "http://localhost:8642/";
}
