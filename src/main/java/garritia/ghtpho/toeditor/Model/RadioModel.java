/*
 * Holds one app entry's name, link, package name and logo address as plain mutable strings;
 * AppListAdapter fetches the logo address as a URL.
 */
package garritia.ghtpho.toeditor.Model;

/**
 * One app of the more-apps list.
 */
public class RadioModel {
    /**
     * Shown as the row's text by AppListAdapter.
     */
    public String appName;
    public String appLink;
    public String packageName;
    public String appLogo;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
}
