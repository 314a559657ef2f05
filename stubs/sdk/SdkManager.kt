// Stand-in for an outside SDK (sdk.AppKeyConfig, sdk.SdkManager) that can't be had here:
// it keeps the config that it is given.
package sdk

class AppKeyConfig(val key: String)

object SdkManager {

    var config: AppKeyConfig? = null
        private set

    fun init(config: AppKeyConfig) {
        this.config = config
    }
}
