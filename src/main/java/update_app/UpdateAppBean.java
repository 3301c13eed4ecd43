/*
 * Carries the parsed update info from parseJson to UpdateAppManager and then DownloadService. It
 * is Serializable, so it can be passed in an Intent or Bundle extra. Every setter except setUpdate
 * returns the bean, so calls can be chained.
 */
package update_app;

import java.io.Serializable;

/**
 * The update info the server publishes, as UpdateCallback.parseJson reads it: whether there is a
 * new version ("Yes"/"No"), its version name, the address of the package, the change log, the
 * package size as text and whether the update may not be put off.
 */
public class UpdateAppBean implements Serializable {

    /**
     * Kept as the server's raw text; isUpdate decides what it means.
     */
    private String update;
    private String new_version;
    /**
     * DownloadService names the downloaded file after the part of this address that follows its
     * last slash.
     */
    private String apk_file_url;
    private String update_log;
    /**
     * Kept as text, exactly as the server sends it; nothing here converts it to a number of bytes.
     */
    private String target_size;
    private boolean constraint;

    /**
     * "Yes" when a newer version is published.
     */
    public boolean isUpdate() {
        // Calling equals on the literal makes a null field read as false instead of throwing. The
        // match is case-sensitive, so "yes" or "YES" also read as no update.
        return "Yes".equals(update);
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getNewVersion() {
        return new_version;
    }

    public UpdateAppBean setNewVersion(String new_version) {
        this.new_version = new_version;
        return this;
    }

    public String getApkFileUrl() {
        return apk_file_url;
    }

    public UpdateAppBean setApkFileUrl(String apk_file_url) {
        this.apk_file_url = apk_file_url;
        return this;
    }

    public String getUpdateLog() {
        return update_log;
    }

    public UpdateAppBean setUpdateLog(String update_log) {
        this.update_log = update_log;
        return this;
    }

    public String getTargetSize() {
        return target_size;
    }

    public UpdateAppBean setTargetSize(String target_size) {
        this.target_size = target_size;
        return this;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }
}
