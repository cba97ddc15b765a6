/*
 * Keeps a local copy of remotely published web resource packages and answers WebView requests from
 * it. initialize stores configuration in companion fields and starts checkResourceUpdate in the
 * background. That check fetches the remote package list and compares it with entries saved in
 * MMKV, each keyed by domain. It deletes stale local packages and downloads missing ones as zip
 * files. After a batch download succeeds, each entry is saved with its local directory and
 * unzipped under resource/<id>, which rebuildResponse then maps request URLs onto.
 */
package com.jaltetro.biz.common.hpm

import android.content.Context
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ZipUtils
import com.jaltetro.biz.common.hpm.net.HpmHttpClient
import com.jaltetro.biz.common.hpm.net.ResourceEntity
import com.jaltetro.lib.downloader.DownloaderManager
import com.jaltetro.lib.downloader.bean.DownloaderConfig
import com.jaltetro.lib.downloader.bean.DownloaderException
import com.jaltetro.lib.downloader.bean.MultiDownloaderConfig
import com.jaltetro.lib.downloader.bean.MultiDownloaderException
import com.jaltetro.lib.downloader.callback.MultiDownloaderCallBack
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

@Suppress("unused")
class HpmHelper {

    companion object {

        const val ENV_DEV = "dev"
        const val ENV_PRO = "pro"
        const val ENV_FAT = "fat"
        const val ENV_UAT = "uat"

        /**
         * Set only by initialize; reading any of these earlier, including through
         * checkResourceUpdate's default arguments, throws UninitializedPropertyAccessException.
         */
        lateinit var sAppVersion: String
        lateinit var sAppId: String

        lateinit var sEnv: String
        lateinit var sPlatform: String
        lateinit var sChannel: String
        lateinit var sProductKey: String
        lateinit var sProductSecret: String
        lateinit var sHost: String

        /**
         * 初始化
         */
        fun initialize(
            context: Context,
            appId: String,
            appVersion: String,
            env: String = ENV_PRO,
            platform: String? = "Android",
            channel: String? = "ralneza",
            productKey: String = "YOUR_PRODUCT_KEY",
            productSecret: String = "YOUR_PRODUCT_SECRET",
            host: String = "https://api.hpm.example",
            resourceListener: ((List<ResourceEntity>?) -> Unit)? = null,
        ) {
            //构造 Okhttp 设置超时
            val okHttpClient = DownloaderManager.getDownloadOkHttpClient().newBuilder()
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
            //DownloaderManager 初始化
            DownloaderManager.initDownloader(context, okHttpClient)
            //MMKV 初始化
            MMKV.initialize(context)

            sAppId = appId
            sAppVersion = appVersion
            sEnv = env
            // A null platform or channel falls back to the same value as the parameter default, so
            // these non-null fields always get a value.
            sPlatform = platform ?: "Android"
            sChannel = channel ?: "ralneza"
            sProductKey = productKey
            sProductSecret = productSecret
            sHost = host

            // The check runs on a new HpmHelper in GlobalScope, so initialize returns before the
            // request finishes and the listener is called from a coroutine rather than the
            // caller's thread.
            GlobalScope.launch {
                HpmHelper().checkResourceUpdate(
                    sAppId,
                    sAppVersion,
                    sEnv,
                    sPlatform,
                    sChannel,
                    sProductKey,
                    sProductSecret,
                    sHost,
                    resourceListener
                )
            }
        }
    }

    /**
     * Store behind every read and write in this class: keys are resource domains, values are
     * ResourceEntity JSON written by saveHpmInfo.
     */
    private fun hpmMMKV(): MMKV {
        return MMKV.defaultMMKV(1, "HMP_KV")
    }

    /**
     * Root for downloaded zips and unpacked packages; unzipResource builds the same path itself,
     * so both must change together.
     */
    private fun getLocalResourcePath(): String {
        return "${PathUtils.getInternalAppFilesPath()}/resource"
    }

    /**
     * 检查资源更新情况
     */
    suspend fun checkResourceUpdate(
        appId: String = sAppId,
        appVersion: String = sAppVersion,
        env: String = sEnv,
        platform: String = sPlatform,
        channel: String = sChannel,
        productKey: String = sProductKey,
        productSecret: String = sProductSecret,
        host: String = sHost,
        listener: ((List<ResourceEntity>?) -> Unit)? = null,
    ) {

        val resp = HpmHttpClient.packagesInfo(
            host, productKey, productSecret,
            appId, appVersion, env, platform, channel
        )
        // On success the listener receives the whole remote list, not just the entries queued for
        // download; on failure it receives null.
        if (resp.isSuccess()) {
            val list = resp.data
            val updateList: List<ResourceEntity> = versionCompare(list)
            downloadResource(updateList)
            listener?.invoke(list)
        } else {
            Timber.d("网络请求异常  ${resp.code}  ${resp.message}")
            listener?.invoke(null)
        }
    }

    /**
     * 远程 与 本地 资源配置比较,比较结果形成待下载列表
     *      1. 远程配置为空,清除全部本地资源
     *      2. 远程配置内容 大于 本地配置内容 去除交集
     *      3. 本地配置内容 大于 远程配置内容 删除无效资源
     *      4. 同域名下,版本号不一致,删除本地资源,重新下载
     */
    private fun versionCompare(list: List<ResourceEntity>?): List<ResourceEntity> {
        // Example: local entries for domains a and b, remote entries for a (same version and
        // publishTime) and c. b is removed, a is kept, c is queued, and a is queued again only if
        // its local files are missing.
        val collection = ArrayList<ResourceEntity>()
        try {
            // An empty or null remote list wipes the store and the resource directory; the loop
            // below then queues nothing.
            if (null == list || list.isEmpty()) { //全部清空本地,重新下载
                clearLocalResource()
            } else { //比较本地已下载配置与远程配置,不一致的本地删除
                getHpmInfoList().forEach {
                    //本地不等于远程的配置,删除本地配置
                    val first = list.firstOrNull { remote -> remote.domain.equals(it.domain) }
                    if (null != first) { //相同,版本号不一致 删除
                        // A remote entry with an empty version never causes removal, even when its
                        // publishTime differs.
                        if (!TextUtils.isEmpty(first.version)
                            && versionCompareImpl(first, it)
                        ) {
                            // removeResource drops the store key, so the getHpmInfo lookup below
                            // returns null and this domain is queued again.
                            removeResource(it)
                        }
                    } else {
                        removeResource(it)
                    }
                }
            }

            // 交集比较,远程配置有,本地没有的,加入下载
            list?.forEach {
                // An entry with a null domain is always queued, because pair is then null.
                val pair = it.domain?.let { domain -> getHpmInfo(domain) }
                if (null == pair) {
                    collection.add(it)
                    return@forEach
                }
                //本地资源不存在,加入下载
                if (!pair.localFileExist()) {
                    collection.add(it)
                }
            }
        } catch (e: Exception) {
            // Any exception ends the comparison and returns whatever was queued up to that point.
            Timber.e(e)
        }
        return collection
    }

    private fun versionCompareImpl(
        local: ResourceEntity,
        remote: ResourceEntity,
    ): Boolean {

        // True when version or publishTime differ; TextUtils.equals treats two nulls as equal, so
        // missing fields on both sides count as unchanged.
        if (!TextUtils.equals(local.version, remote.version)
            || !TextUtils.equals(local.publishTime, remote.publishTime)
        ) {
            return true
        }
        return false
    }

    /**
     * 待下载资源
     */
    private fun downloadResource(updateList: List<ResourceEntity>) {
        if (updateList.isEmpty()) {
            return
        }
        //下载资源
        Timber.d("==>>  待下载资源  ${updateList.size}")
        val localResourcePath = getLocalResourcePath()
        val localResourceFile = File(localResourcePath)
        if (!localResourceFile.exists()) {
            localResourceFile.mkdir()
        }
        // Each zip is named by entity id, so the archive name minus its extension becomes the
        // unpack directory; a null source becomes an empty URL.
        val list = updateList.map {
            DownloaderConfig(it.source ?: "", localResourcePath, fileName = "${it.id}.zip")
        }.toList()
        //批量下载任务
        val config = MultiDownloaderConfig(tasks = list)
        val engine = DownloaderManager.getDefaultEngine()
        engine.download(config, object : MultiDownloaderCallBack {
            override fun onStart() {
            }

            // Entries are saved and unzipped only here, on global success; each downloaded file is
            // matched back to its entity by URL, so when two entities share a source, the first
            // one wins.
            override fun globalSuccess(
                taskId: String,
                successDownloaderConfigs: List<DownloaderConfig>,
            ) {
                Timber.i("==>>  globalSuccess  全部下载完成")
                if (successDownloaderConfigs.isNotEmpty()) {
                    successDownloaderConfigs.forEach {
                        val source = "${it.parentFile}/${it.fileName}"
                        val entity = updateList.firstOrNull { item ->
                            item.source == it.downLoaderUrl
                        }
                        if (null != entity) {
                            // localPath points at resource/<id>, the directory unzipResource
                            // extracts into, and is saved to the store before extraction starts.
                            entity.localPath = "${it.parentFile}/${entity.id}"
                            if (null != entity.domain) {
                                saveHpmInfo(entity.domain!!, entity)
                            }
                        }
                        unzipResource(source)
                    }
                }
            }

            override fun singleSuccess(taskId: String, downloaderConfig: DownloaderConfig) {
                Timber.i("==>>  singleSuccess  单个下载成功  ${downloaderConfig.fileName}")
            }

            override fun globalFail(
                taskId: String,
                e: MultiDownloaderException,
                successDownloaderConfigs: List<DownloaderConfig>,
                failedDownloaderConfigs: List<DownloaderConfig>,
            ) {

            }

            override fun singleFail(taskId: String, e: DownloaderException) {
                Timber.i("==>>  singleFail  单个下载失败  $taskId  ${e.message}")
            }

            override fun singleProcess(
                taskId: String,
                bytesDone: Long,
                bytesTotal: Long,
                progressPercent: Double,
            ) {
            }

            override fun globalProcess(
                taskId: String,
                bytesDone: Long,
                bytesTotal: Long,
                doneCount: Double,
                failCount: Long,
            ) {
            }
        }, false)
    }

    /**
     * 解压资源到本地
     */
    private fun unzipResource(source: String) {
        Timber.d("==>>  开始解压资源  $source")
        val sourceFile = File(source)
        if (!sourceFile.exists()) {
            return
        }
        // Text before the first dot names the target, so 42.zip unpacks into resource/42, matching
        // the localPath saved for entity 42.
        val fileName = sourceFile.name.split(".")[0]
        val targetPath = "${PathUtils.getInternalAppFilesPath()}/resource/$fileName"
        val unzipFile = ZipUtils.unzipFile(source, targetPath)
        // The zip is removed after extraction, leaving only the unpacked directory.
        sourceFile.delete()
        Timber.d("==>>  开始解压完成  ${unzipFile.size}")
    }

    /**
     * 保存资源到本地MMKV
     * @param domain 待保存资源对应的域名
     * @param entity 资源对应的[ResourceEntity]
     */
    private fun saveHpmInfo(domain: String, entity: ResourceEntity) {
        val content = GsonUtils.toJson(entity)
        // Overwrites any earlier entry stored for the same domain.
        hpmMMKV().encode(domain, content)
    }

    /**
     * 获取本地保存的资源
     * @param domain 需要获取资源对应的域名
     */
    private fun getHpmInfo(domain: String): ResourceEntity? {
        //本地 MMKV 资源映射
        val localStr: String? = hpmMMKV().decodeString(domain)
        // A missing key and JSON that fails to parse both give null, so callers treat a corrupt
        // entry as absent.
        return if (TextUtils.isEmpty(localStr)) {
            null
        } else try {
            GsonUtils.fromJson(localStr, ResourceEntity::class.java)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 获取所有资源配置
     */
    private fun getHpmInfoList(): List<ResourceEntity> {
        val allKeys = hpmMMKV().allKeys()
        val result = mutableListOf<ResourceEntity>()
        // Keys whose value does not decode are skipped silently.
        allKeys?.forEach { domain ->
            val hpmInfo = getHpmInfo(domain)
            hpmInfo?.let {
                result.add(hpmInfo)
            }
        }
        return result
    }

    /**
     * 清除所有已保存资源
     */
    fun clearLocalResource() {
        // clearAll drops every key in this store, then the whole resource directory is deleted
        // with it.
        hpmMMKV().clearAll()
        val localResourcePath = getLocalResourcePath()
        val localResourceFile = File(localResourcePath)
        if (localResourceFile.exists()) {
            FileUtils.delete(localResourceFile)
        }
    }

    /**
     * 判断url 对应的资源文件是否存在
     * 1.url 为空,则返回 false
     * 2.url 对应的 本地 文件存在,则返回 true
     * 3.url 对应的 本地 文件如果不存在,则返回 false
     */
    fun localResourceExist(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) { //判断所要资源是否存在
            return false
        }
        // Matching goes through findLocalResource, so any saved domain that occurs in the URL
        // counts, not only an exact prefix.
        val hpmInfo = findLocalResource(url!!)
        return hpmInfo?.localFileExist() ?: false
    }

    /**
     * 重构 WebResourceResponse
     */
    fun rebuildResponse(request: WebResourceRequest): WebResourceResponse? {

        /*********    远程资源地址  *********/
        val url = request.url.toString()

        Timber.d("==>>  rebuildResponse  源链接:$url")
        // Null here and below means no local file replaces this request.
        val hpmInfo = findLocalResource(url) ?: return null

        //1. 查找是否缓存了当前 url
        //2. url 里是否包含包含 远程域名
        //3. 获取本地资源的位置
        val targetFile = localShineUpon(url, hpmInfo) ?: return null

        val extension = FileUtils.getFileExtension(targetFile)
        // Common web types are mapped explicitly, other extensions go to MimeTypeMap, and an
        // unknown result falls back to text/html, which also covers extensionless files.
        val mime = when (extension) {
            "js" -> "application/javascript"
            "jpg" -> "image/jpeg"
            "jpe" -> "image/jpeg"
            "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "png" -> "image/png"
            "svg" -> "image/svg+xml"
            "css" -> "text/css"
            "woff" -> "font/woff"
            "woff2" -> "font/woff2"
            "ttf" -> "font/ttf"
            "webp" -> "image/webp"
            else -> {
                MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension)
            }
        } ?: "text/html"
        // The open stream is handed to WebResourceResponse for the WebView to read and is not
        // closed here; the encoding given is always utf-8, even for images and fonts.
        val fileInputStream = FileInputStream(targetFile)
        Timber.d("==>>  加载本地资源：$mime  ${targetFile.absolutePath}")
        return WebResourceResponse(mime, "utf-8", fileInputStream)
    }

    private fun findLocalResource(url: String): ResourceEntity? {
        val keyList = hpmMMKV().allKeys()?.let {
            var domain: String
            val keys = mutableListOf<String>()
            for (index in it.indices) {
                domain = it[index]
                if (url.contains(domain)) {
                    keys.add(domain)
                }
            }
            //查找匹配度最高的一条
            keys.maxByOrNull { item -> item.length }
        }
        return if (keyList.isNullOrEmpty()) {
            null
        } else {
            getHpmInfo(keyList)
        }
    }

    /**
     * 根据资源配置,生成当前url对应本地文件
     */
    private fun localShineUpon(url: String, remoteResourceEntity: ResourceEntity): File? {
        val localPath = remoteResourceEntity.localPath ?: ""

        //去除 url ? 后面的部分
        val querySplit = url.indexOf("?")
        var shineUrl = if (querySplit > 0) url.substring(0, querySplit) else url
        //去除 url # 后面的部分
        val hashSplit = shineUrl.indexOf("#")
        shineUrl = if (hashSplit > 0) url.substring(0, hashSplit) else shineUrl

        // Keeping the trailing slash when the domain has one stops the rest of the path from being
        // glued onto the directory name.
        var targetPath = if (remoteResourceEntity.domain?.endsWith("/") == true) {
            "$localPath/"
        } else {
            localPath
        }
        val localUrl = shineUrl.replace(remoteResourceEntity.domain ?: "", targetPath)
        Timber.d("==>>  localUrl:${localUrl}")
        var targetFile = File(localUrl)
        // A URL that maps to a directory serves that directory's index.html.
        if (targetFile.isDirectory) {
            val subFile = File(targetFile.absolutePath, "index.html")
            targetFile = subFile
        }
        // Canonical paths resolve .. segments, so a URL that leads outside the package directory
        // yields null before any existence check.
        if (!isInsideDirectory(targetFile, File(localPath))) {
            return null
        }
        if (targetFile.exists()) {
            return targetFile
        }
        // html 页面或无扩展名的路径,回退到资源根目录的 index.html
        if (targetFile.name.contains(".html") || targetFile.name.indexOf(".") <= 0) {
            targetPath = "$localPath/index.html"
            targetFile = File(targetPath)
            if (targetFile.exists()) {
                return targetFile
            }
        }
        return null
    }

    /**
     * 判断文件是否位于指定目录内
     */
    private fun isInsideDirectory(file: File, base: File): Boolean {
        return try {
            val basePath = base.canonicalFile.path
            val filePath = file.canonicalFile.path
            // A separator is appended before the prefix test so that base /res/7 does not accept
            // /res/70; a path that cannot be resolved counts as outside.
            filePath == basePath || filePath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * 删除本地资源文件及其配置
     */
    private fun removeResource(entity: ResourceEntity) {
        // An entry without localPath returns here, so its store key is kept.
        if (TextUtils.isEmpty(entity.localPath)) {
            return
        }
        val localResFile = File(entity.localPath!!)
        //删除本地资源文件
        val result = FileUtils.delete(localResFile)
        //删除 KV 缓存
        hpmMMKV().remove(entity.domain ?: "")
        Timber.d("==>>  ${entity.domain}  删除结果：$result")
    }
}
