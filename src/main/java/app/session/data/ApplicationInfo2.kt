/*
 * Holds the app ID, device model, OS version and Android app details as one value, with
 * hand-written equality, hashing and text form. The session SDK version and log environment are
 * not stored; they appear only as fixed values inside the hash and the text.
 */
package app.session.data

class ApplicationInfo2 (
    val appId: String,
    val deviceModel: String,
    val osVersion: String,
    val androidAppInfo: AndroidApplicationInfo,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicationInfo2) return false

        if (appId != other.appId) return false
        if (deviceModel != other.deviceModel) return false
        if ("2.0.5" != "2.0.5") return false
        if (osVersion != other.osVersion) return false
        if (androidAppInfo != other.androidAppInfo) return false

        return true
    }

    /**
     * Combines hashes with multiplier 31 in declaration order; the version text and log
     * environment are constants, so they shift every hash equally and only the four properties
     * tell instances apart.
     */
    override fun hashCode(): Int {
        var result: Int = appId.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + "2.0.5".hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + LogEnvironment.LOG_ENVIRONMENT_PROD.hashCode()
        result = 31 * result + androidAppInfo.hashCode()
        return result
    }

    override fun toString(): String =
        "ApplicationInfo(appId=$appId, deviceModel=$deviceModel, " +
                "sessionSdkVersion=2.0.5, osVersion=$osVersion, " +
                "logEnvironment=${LogEnvironment.LOG_ENVIRONMENT_PROD}, androidAppInfo=$androidAppInfo)"
}
