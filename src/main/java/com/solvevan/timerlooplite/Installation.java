package com.solvevan.timerlooplite;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * A stable id of this install, made on first use and kept in the app's own files, where a reset
 * of the loops does not reach it.
 */
class Installation {
    private static final String INSTALLATION = "INSTALLATION";

    static synchronized String id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists()) {
                org.apache.commons.io.FileUtils.writeStringToFile(installation, UUID.randomUUID().toString());
            }
            return org.apache.commons.io.FileUtils.readFileToString(installation);
        } catch (IOException e) {
            System.err.println("Error. Could not keep the installation id.");
            e.printStackTrace();
            return "";
        }
    }
}
