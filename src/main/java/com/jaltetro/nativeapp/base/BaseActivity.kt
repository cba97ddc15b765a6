/*
 * The base activity creates its view binding by reflection from the subclass's type argument and
 * sets it as the content view in onCreate. It then applies a transparent, fullscreen bar style
 * with the bars hidden. Resources always come from a default configuration.
 */
package com.jaltetro.nativeapp.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jaltetro.nativeapp.R
import java.lang.reflect.ParameterizedType

open class BaseActivity<V : ViewBinding> : AppCompatActivity() {

    /**
     * The binding is made lazily on first access, which setContentView in onCreate triggers.
     */
    protected val mBinding by lazy {
        viewBinding()
    }

    private fun viewBinding(): V {
        // The direct subclass must fix V concretely, as in class MainActivity :
        // BaseActivity<ActivityMainBinding>(). Subclassing that subclass again makes
        // genericSuperclass non-parameterized, and this cast then throws.
        val type = javaClass.genericSuperclass as ParameterizedType
        val cls = type.actualTypeArguments[0] as Class<*>
        // This calls the static inflate(LayoutInflater) method that view binding generates on each
        // binding class.
        val method = cls.getMethod("inflate", LayoutInflater::class.java)
        return method.invoke(null, layoutInflater) as V
    }

    /**
     * A fresh default configuration is built on every call, so user settings such as the system
     * font scale are not applied to this activity's resources.
     */
    override fun getResources(): Resources {
        val newConfig = Configuration()
        newConfig.setToDefaults()//置为默认配置，避免保留老的配置
        return createConfigurationContext(newConfig).resources
    }

    /**
     * 沉浸式状态栏
     */
    protected open fun initStatusBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).transparentStatusBar()
            .navigationBarColor(R.color.transparent)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        //状态栏适配
        initStatusBar()
    }
}
