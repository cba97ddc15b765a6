/*
 * Routes app logging and crash reporting to two SDKs: Tencent Bugly (CrashReport, BuglyLog) and
 * the Alibaba HA library reached through the one-letter `a`, `b`, `c` and `g.a.b.a.e.f.a` types.
 * Each init method must run before the logging calls that go to its SDK. `log` turns its arguments
 * into one JSON line and picks a sink from a level string. `logMessage` picks a sink from the
 * platform and level constants, with a tag built by `getTag` from the call stack. The singleton's
 * instance methods mostly forward one call each to CrashReport or to `a.h()`.
 */
package com.jaltetro.bridge.log

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.alibaba.ha.protocol.c.a as CrashCallback
import com.alibaba.ha.protocol.c.b as ErrorRequest
import com.jaltetro.lib.base.core.JoJoDevicesUtils
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import g.a.b.a.a
import g.a.b.a.b
import g.a.b.a.c
import org.json.JSONObject
import java.util.Locale

/**
 *  日志管理类 封装 bugly、阿里云日志等
 */
class LogHelper private constructor() {

	companion object {

		/**
		 * The first read of `instance` builds the single LogHelper under a lock, and later reads
		 * return that same object; the private constructor means no other instance can exist.
		 */
		private val mInstance: LogHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
			LogHelper()
		}

		val instance: LogHelper
			get() = mInstance

		/**
		 * In `logMessage`, any platform value other than 0 or 1 goes to `android.util.Log`, so
		 * PLATFORM_JOJO and unknown values are handled the same way.
		 */
		const val PLATFORM_ALICLOUD = 0
		const val PLATFORM_BUYLY = 1
		const val PLATFORM_JOJO = 2

		/**
		 * `logMessage` has branches only for ERROR, WARN, INFO and DEBUG, so LEVEL_OFF,
		 * LEVEL_VERBOSE and any other value fall into `else` and are logged as errors rather than
		 * dropped.
		 */
		const val LEVEL_OFF = 0
		const val LEVEL_ERROR = 1
		const val LEVEL_WARN = 2
		const val LEVEL_INFO = 3
		const val LEVEL_DEBUG = 4
		const val LEVEL_VERBOSE = 5

		/**
		 * Bugly
		 */
		fun initBugly(
			context: Context, appId: String, channel: String? = null, appVersion: String? = null,
			packageName: String? = null, deviceId: String = JoJoDevicesUtils.getUniqueDeviceId(), debugMode: Boolean = false
		) {
			// The strategy is null only when channel, appVersion and packageName are all null, and
			// in that case `deviceId` is never applied.
			val strategy: CrashReport.UserStrategy?
			if (channel == null && appVersion == null && packageName == null) {
				strategy = null
			} else {
				strategy = CrashReport.UserStrategy(context.applicationContext)
				strategy.setAppChannel(channel)
				strategy.setAppVersion(appVersion)
				strategy.setAppPackageName(packageName)
				strategy.setDeviceID(deviceId)

			}
			CrashReport.initCrashReport(context.applicationContext, appId, debugMode, strategy)
		}

		/**
		 * 阿里云日志
		 */
		fun initAliCloud(
			application: Application, appKey: String, appSecret: String,
			appVersion: String, channel: String, extra: String? = null, debug: Boolean = false, extraInfo: String? = null,
			logEnabled: Boolean = false
		) {

			// The calls on `a.h()` run in this order, and the `b()` object handed to `o` carries
			// the application, its context, key, secret, version, channel, extra, debug flag and
			// extraInfo.
			a.h().b(c.tlog)
			a.h().k(logEnabled)

			a.h().o(b().apply {
				this.a = application
				this.b = application.applicationContext
				this.c = appKey
				this.d = appSecret
				this.e = appVersion
				this.g = channel
				this.h = extra
				this.f = debug
				this.i = extraInfo
			})
		}

		private fun getTag(tag: String?): String? {
			// Frame 3 of a fresh stack trace is taken as the calling class, so calling `getTag`
			// from a different call depth names a different class; for example, com.x.MainActivity
			// yields MainActivity.
			val stackTrace = Throwable().stackTrace
			if (stackTrace.size < 3 && TextUtils.isEmpty(tag)) return null
			//获得log方法的调用类名
			var clazz: String
			stackTrace?.get(3).apply {
				clazz = this?.className!!.substring(this.className.lastIndexOf('.') + 1)
			}
			//拼装TAG
			val builder = StringBuilder()
			// With tag "Net" and caller MainActivity, the result is "Net  MainActivity", joined by
			// two spaces.
			if (tag != null) {
				builder.append(tag).append("  ")
			}
			builder.append(clazz)
			// Below SDK 24 the tag is cut to its first 23 characters, so a 30-character tag keeps
			// only characters 0 to 22.
			return if (builder.length > 23 && Build.VERSION.SDK_INT < 24) {
				builder.substring(0, 23)
			} else builder.toString()
		}

		@JvmStatic
		fun postException(
			errorType: Int,
			errorName: String,
			errorMessage: String,
			errorStack: String
		) {
			CrashReport.postException(
				errorType,
				errorName,
				errorMessage,
				errorStack,
				mapOf(Pair("", ""))
			)
		}

		/**
		 * @method log
		 * @param tag error info tag
		 * @param content error info content
		 * @param level error info level
		 * @param type error info type
		 * @param time error time
		 */
		fun log(tag: String?, content: String?, level: String? = "debug", type: String? = "generalLog", time: Long = System.currentTimeMillis()) {
			// A null argument gets the same value as the default, so passing null for level is
			// treated as "debug".
			val itemTag = tag ?: "JoJo"
			val itemContent = content ?: ""
			val itemLevel = level ?: "debug"
			val itemType = type ?: "generalLog"
			var json = JSONObject()
			json.put("tag", itemTag)
			json.put("content", itemContent)
			json.put("level", itemLevel)
			json.put("type", itemType)
			json.put("time", time)
			// The JSON line looks like
			// {"tag":"Net","content":"x","level":"warn","type":"generalLog","time":…}.
			val item = json.toString()
			// Matching uses lowercase with Locale.ROOT, so "ERROR" matches on any device locale. A
			// level such as "verbose" matches no branch and nothing is logged, and "fatal" goes
			// only to BuglyLog.
			when (itemLevel.toLowerCase(Locale.ROOT)) {
				"error" -> {
					g.a.b.a.e.f.a.h("JoJo", tag, item)
				}
				"warn" -> {
					g.a.b.a.e.f.a.j("JoJo", tag, item)
				}
				"info" -> {
					g.a.b.a.e.f.a.i("JoJo", tag, item)
				}
				"fatal" -> {
					BuglyLog.e("JoJo", item)
				}
				"debug" -> {
					g.a.b.a.e.f.a.g("JoJo", tag, item)
				}
			}
		}

		/**
		 * @param tag class tag
		 * @param level log print level
		 * @param platform the log is print to which platform
		 * @method logMessage
		 * @description the fun of whole unify log methods
		 */
		fun logMessage(message: String? = null, tag: String? = null, level: Int = LEVEL_ERROR, platform: Int = PLATFORM_ALICLOUD) {
			// With tag "Net" the prefix becomes "Net  MainActivity:"; if getTag returns null, the
			// prefix is just ":".
			val getTag = StringBuilder().append(getTag(tag) ?: "").append(":").toString()
			val itemJsonString: String = message ?: ""
			when (platform) {
				PLATFORM_ALICLOUD -> {
					when (level) {
						// On this platform, the raw tag, which may be null, is the first argument
						// and the built prefix is the second.
						LEVEL_ERROR -> g.a.b.a.e.f.a.h(tag, getTag, itemJsonString)
						LEVEL_WARN -> g.a.b.a.e.f.a.j(tag, getTag, itemJsonString)
						LEVEL_DEBUG -> g.a.b.a.e.f.a.g(tag, getTag, itemJsonString)
						LEVEL_INFO -> g.a.b.a.e.f.a.i(tag, getTag, itemJsonString)
						else -> g.a.b.a.e.f.a.h(tag, getTag, itemJsonString)
					}
				}
				PLATFORM_BUYLY -> {
					when (level) {
						LEVEL_ERROR -> BuglyLog.e(getTag, itemJsonString)
						LEVEL_WARN -> BuglyLog.w(getTag, itemJsonString)
						LEVEL_DEBUG -> BuglyLog.d(getTag, itemJsonString)
						LEVEL_INFO -> BuglyLog.i(getTag, itemJsonString)
						else -> BuglyLog.e(getTag, itemJsonString)
					}
				}
				else -> {
					when (level) {
						LEVEL_ERROR -> Log.e(getTag, itemJsonString)
						LEVEL_WARN -> Log.w(getTag, itemJsonString)
						LEVEL_DEBUG -> Log.d(getTag, itemJsonString)
						LEVEL_INFO -> Log.i(getTag, itemJsonString)
						else -> Log.e(getTag, itemJsonString)
					}
				}
			}
		}

	}

	/**
	 * reportError and reportException both use postCatchedException, so they behave the same.
	 */
	fun reportError(throwable: Throwable) {
		CrashReport.postCatchedException(throwable)
	}

	fun reportException(throwable: Throwable) {
		CrashReport.postCatchedException(throwable)
	}

	fun reportCustomError(exception: String) {
		// The message is wrapped in a new RuntimeException, so its stack trace points here and not
		// at the original error site.
		a.h().m(RuntimeException(exception))
	}

	fun setUserIdentifier(userId: String) {
		CrashReport.setUserId(userId)
	}

	fun setUserValue(context: Context, userKey: String, userValue: String) {
		CrashReport.putUserData(context, userKey, userValue)
	}

	fun updateAppVersion(context: Context, appVersion: String) {
		CrashReport.setAppVersion(context, appVersion)
	}

	fun setTag(context: Context, tag: Int) {
		CrashReport.setUserSceneTag(context, tag)
	}

	fun sdkVersion(context: Context): String {
		return CrashReport.getDeviceID(context)
	}

	fun allUserValues(context: Context) {
		CrashReport.getAllUserDataKeys(context)
	}

	fun currentTag(context: Context): Int {
		return CrashReport.getUserSceneTagId(context)
	}

	fun testBuglyJavaCrash() {
		CrashReport.testJavaCrash()
	}

	fun testBuglyANRCrash() {
		CrashReport.testANRCrash()
	}

	fun testBuglyNativeCrash() {
		CrashReport.testNativeCrash()
	}

	/**
	 * @method updateALiUserNick
	 * @param nick 用户昵称
	 * @description  更新阿里云日志的用户昵称
	 */
	fun updateALiUserNick(nick: String?) {
		// Any Exception thrown by `p` is swallowed, so a failed nickname update never reaches the
		// caller.
		try {
			a.h().p(nick)
		} catch (e: Exception) {
			// ignored
		}
	}

	fun setCrashCallBack(infoMap: Map<String, String>) {
		// Every error request gets back the same captured `infoMap`, whatever its argument holds.
		a.h().n(object : CrashCallback {
			override fun onError(errorRequest: ErrorRequest?): Map<String, String> {
				return infoMap
			}
		})
	}

	fun uploadLogFile(comment: String) {
		g.a.b.a.e.f.a.k(comment)
	}

	fun addCustomInfo(key: String, value: String) {
		a.h().a(key, value)
	}

}
