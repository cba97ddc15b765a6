/*
 * Shows the network detection screen. starter puts the user id, base URL and environment into the
 * launch intent. onCreate builds the toolbar, copy button and list with a status header, then
 * passes those extras to the view model and observes the results. The copy button stays disabled
 * until a finished result arrives.
 */
package com.jaltetro.biz.common.detection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.jaltetro.biz.common.CommonHelper
import com.jaltetro.biz.common.R
import com.jaltetro.biz.common.databinding.ActivityNetworkDetectionBinding
import com.jaltetro.biz.common.databinding.ItemNetworkDetectionHeaderBinding

class NetworkDetectionActivity :AppCompatActivity(){
    private val mBinding by lazy {
        ActivityNetworkDetectionBinding.inflate(layoutInflater)
    }
    private val mHeaderBinding by lazy {
        ItemNetworkDetectionHeaderBinding.inflate(layoutInflater)
    }
    private val mViewModel: NetworkViewModel by viewModels()
    private val mAdapter = NetworkDetectionAdapter()

    /**
     * Each click observes the view model's copy text. Each value it delivers shows a toast, then
     * puts that text on the clipboard.
     */
    private fun copyNetworkDetection() {
        val liveData = mViewModel.copyNetworkDetections()
        liveData.observe(this) { body ->
            ToastUtils.showShort(getString(R.string.copy_success))
            CommonHelper.copy(applicationContext, body)
        }
    }

    private fun requestNetworkDetection() {
        // If an extra is missing, the user id and URL fall back to an empty string and the
        // environment to 0.
        val userId = intent.getStringExtra(DETECTION_USER_ID) ?: ""
        val baseUrl = intent.getStringExtra(DETECTION_BASE_URL) ?: ""
        val environment = intent.getIntExtra(DETECTION_ENVIRONMENT, 0)
        val liveData = mViewModel.networkDetections(userId,baseUrl, environment)
        liveData.observe(this) { body ->
            if (!body.detectionFinish) {
                mHeaderBinding.tvStatus.text = getString(R.string.detection_status_doing)
                // While detection runs, each emission replaces the adapter's rows with that
                // emission's list.
                mAdapter.setNewInstance(body.detections)
                mBinding.tvCopy.setEnabled(false)
            }else{
                mHeaderBinding.tvStatus.text = getString(R.string.detection_status_done)
                mAdapter.notifyDataSetChanged()
                mBinding.tvCopy.setEnabled(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)

        mBinding.tbToolbar.setNavigationOnClickListener { onBackPressed() }
        mBinding.tvToolbarTitle.text = getString(R.string.network_detection)
        mBinding.tvCopy.text = getString(R.string.network_detection_copy)
        mBinding.tvCopy.setOnClickListener { copyNetworkDetection() }

        // The header shows the running status as the first row before any result arrives.
        mAdapter.setHeaderView(mHeaderBinding.root)
        mHeaderBinding.tvStatus.text = getString(R.string.detection_status_doing)
        mBinding.rvDetection.adapter = mAdapter
        mBinding.rvDetection.layoutManager = LinearLayoutManager(this)
        mBinding.rvDetection.setHasFixedSize(true)

        // Detection starts last, because its observer writes to the header, adapter and copy
        // button set up above.
        requestNetworkDetection()
    }

    companion object {
        const val DETECTION_USER_ID = "DETECTION_USER_ID"
        const val DETECTION_BASE_URL = "DETECTION_BASE_URL"
        const val DETECTION_ENVIRONMENT = "DETECTION_ENVIRONMENT"
        fun starter(context: Context, userId: String,baseUrl: String, environment: Int = 0) {
            val intent = Intent(context, NetworkDetectionActivity::class.java).apply {
                putExtra(DETECTION_USER_ID, userId)
                putExtra(DETECTION_BASE_URL, baseUrl)
                putExtra(DETECTION_ENVIRONMENT, environment)
                // NEW_TASK lets starter be called with a non-Activity context, such as the
                // application context.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
