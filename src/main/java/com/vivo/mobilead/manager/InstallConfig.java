package com.vivo.mobilead.manager;

/** Whether a finished app download opens the installer by itself. */
public class InstallConfig {
    private static final InstallConfig INSTANCE = new InstallConfig();
    private volatile boolean autoInstall = true;

    public static InstallConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }
}
