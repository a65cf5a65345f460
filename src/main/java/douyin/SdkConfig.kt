package douyin

/**
 * The Douyin open SDK's set-up: the app's client key.
 */
class SdkConfig(val clientKey: String)
