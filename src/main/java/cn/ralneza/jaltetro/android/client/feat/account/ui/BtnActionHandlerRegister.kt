/*
 * Stores button action handlers in two levels: first a bucket name such as http or router, then a
 * FunctionInfo built from a method name. The register methods fill buckets that are created on
 * first use, and getFunction reads them back using the action's type as the bucket name.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

class BtnActionHandlerRegister{

    private val functionMap = HashMap<String, HashMap<FunctionInfo,IFunctionActionInvoke>>()


    /**
     * Returns null when the type has no bucket, including a null type, because buckets are only
     * created for non-empty names.
     */
    fun getFunction(type: String?, method: String?): IFunctionActionInvoke? {
        val bucket = functionMap[type]
        return if (null != bucket){
            bucket[FunctionInfo(method)]
        }else{
            null
        }
    }

    fun registerFunctionBucket(functionInfo: FunctionInfo, actionInvoke: IFunctionActionInvoke){
        getBucketFunctions(BUCKET_FUNCTION)?.put(functionInfo,actionInvoke)
    }

    /**
     * Creates and stores an empty bucket the first time a non-empty name is asked for; a null or
     * empty name yields null, so the caller's put is skipped.
     */
    private fun getBucketFunctions(bucket:String?):HashMap<FunctionInfo,IFunctionActionInvoke>?{
        return functionMap[bucket] ?: kotlin.run {
            if (!bucket.isNullOrEmpty()){
                val newBucket = hashMapOf<FunctionInfo,IFunctionActionInvoke>()
                functionMap[bucket] = newBucket
                newBucket
            }else{
                null
            }
        }
    }

    /**
     * Registering an equal FunctionInfo again replaces the earlier handler.
     */
    fun registerHttpBucket(functionInfo: FunctionInfo, actionInvoke: IFunctionActionInvoke){
        getBucketFunctions(BUCKET_HTTP)?.put(functionInfo,actionInvoke)
    }

    fun registerRouterBucket(functionInfo: FunctionInfo, actionInvoke: IFunctionActionInvoke){
        getBucketFunctions(BUCKET_ROUTER)?.put(functionInfo,actionInvoke)
    }

    companion object{
        const val BUCKET_FUNCTION = "function"
        const val BUCKET_HTTP = "http"
        const val BUCKET_ROUTER = "router"

        const val METHOD_LOGOUT = "logout"

        const val METHOD_NOTIFY_LOGIN_SUCCESS = "loginSuccess"
        const val METHOD_GET = "GET"
        const val METHOD_POST = "POST"

    }
}
