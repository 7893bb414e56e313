package com.garbevel.downloader;

public class ExpansionFilesSettings {
    /**
     * Base64-encoded public key of the application from Google Play.
     */
    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
}
