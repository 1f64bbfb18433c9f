/*
 * Holds build-time constants: package name, build type, distribution channel, debug flag, two long
 * opaque strings, tracker version, version name and log level. Every field is a static final
 * primitive or String built from literals, so the compiler inlines each value into its callers,
 * and changing one means recompiling them.
 */
package com.ixleno.talk;

public final class AppBuildConfig {
    /**
     * The same package name is also written as a literal in BaseApplication.initAnalytics when the
     * ad track ID is fetched.
     */
    public static final String appPackageName = "com.drariro.voca";
    public static final String buildType = "release";
    public static final String channel = "oppo";
    public static final boolean debugEnabled = false;
    public static final String opaqueSecretA = "r5rWC6CgZrGS2zbZOMHIEPu7AOZfynhlEsQa6E2JbAl8X16nFNU7DW6RuTKDWhPEHuYMFpTVZ" +
            "+TY6aWs+9u2lPuDONjwJuuGIikHblJGbSPagAnSp8UhYKrPBqxaaNtvUKoqOmQoAbbOzDRdJgsVPd5cda5WnlSiRFrm6wwKQb4ZQ3soLJGPmTnANDQHKsjVAFKXxZI8OGuKLBxLWJHnxwkzEbXqr1ilW" +
            "/St0d44rgluI5D0yAfFs80wM84glPkbiQ2E3gsCCjYe+3c8tSUtCyXiIY/ki0EXhUzaIAF7MP9Ptgs8v/3hKQ==";
    public static final String opaqueSecretB = "9/JiEDIaJeL1/Mi7zmkXMnkSeSMSzUvzviNSL2/LmwyILO+spx/juL2TQ8bTVM5oZ5YGAR+IaMIt0nEKGp5" +
            "fiHYVg7GUZxsAu/bhF0NciPx6sIfxxcjm7MzRizhzvqwWgDMIlqSQLQ7zY/oz85w6uwdSw8xXGQgIqNs5hw47nVPupvJ77y4v3AbN7gaoqCiYwIwaOp+vWdUFUjqNQm8gCpxCoix3oOGqegfxqty9MWii6dU" +
            "iqWxrVG7ZR4HyPgwAmfu+ORyBqSggg7AHyjckk9+lNn9JtacOf8kxSi3gIdM=";
    public static final int trackerVersion = 2;
    public static final String versionName = "1.0.2";
    public static final int logLevel = 2;
}
