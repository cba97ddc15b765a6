package com.jaltetro.JoJoCalculate.wxapi

import com.jaltetro.nativeapp.wechat.WXEntryBaseActivity

/**
 * The entry WeChat starts with its answers (`<package>.wxapi.WXEntryActivity`); the handling is
 * WXEntryBaseActivity's.
 */
class WXEntryActivity : WXEntryBaseActivity()
