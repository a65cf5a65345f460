/*
 * resultStatus stays empty until parseResult runs, and also when the map has no resultStatus key.
 */
package pay

/**
 * The answer of Alipay's PayTask.payV2, a map of result fields; resultStatus is "9000" on success.
 */
class PayResult(private val rawResult: Map<String, String>) {
    var resultStatus: String = ""
        private set

    fun parseResult() {
        resultStatus = rawResult["resultStatus"] ?: ""
    }
}
