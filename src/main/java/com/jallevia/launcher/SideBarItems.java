package com.jallevia.launcher;

/** Names of the sidebar items whose state SettingData.getSideBarItem returns. */
public class SideBarItems {
    public static final String GOOGLE = "google";
}
