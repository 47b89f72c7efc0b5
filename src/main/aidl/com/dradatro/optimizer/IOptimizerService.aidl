// The privileged user service that Shizuku runs as shell (OptimizerServiceImpl).
package com.dradatro.optimizer;

interface IOptimizerService {
    String executeCommand(String command);
    String[] listPackages();
    boolean forceStopPackage(String packageName);
    boolean trimCaches();
    String getPackageDetails(String packageName);

    String[] getPackagePermissions(String packageName);
    boolean disablePackage(String packageName);
    boolean enablePackage(String packageName);
    boolean uninstallPackage(String packageName);
    boolean backupPackage(String packageName, String destPath);
    String[] getPackageListWithDetails();

    String getNetworkStats();
    String getPerAppNetworkStats();
    String getTopProcesses(int count);
    String getCpuInfo();
    String getMemInfoFull();
    String getBatteryInfo();

    boolean setSystemSetting(String namespace, String key, String value);
    String getSystemSetting(String namespace, String key);
    boolean setAccentColor(int color);
    String[] getInstalledFonts();
    boolean installFont(String sourcePath, String fontName);
    boolean applySystemFont(String fontName);
    boolean setLauncherIcon(String packageName, String iconResourceName);
    String[] getInstalledIconPacks();
    String getIconPackIcons(String packageName);
}
