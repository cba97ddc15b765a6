/*
 * Supplies the banner pages: each item inflates account_study_item and loads either the portrait
 * url or landUrl into its image through AccountManager's image loader. For each bind it compares
 * the container aspect with a fixed design size, then either centre-crops the image or shifts it
 * up with a matrix.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.wechat.StudyBannerItemData

class MiniProgramLoginStudyAdapter(private val list: ArrayList<StudyBannerItemData>, private val portrait: Boolean, private val maxWidth: Int, private val maxHeight: Int) : RecyclerView.Adapter<MiniProgramLoginStudyAdapter.StudyHolder>() {
    override fun onBindViewHolder(holder: StudyHolder, position: Int) = holder.onBindViewHolder(list[position])
    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.account_study_item, parent, false)

        return StudyHolder(rootView)
    }

    inner class StudyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val studyImageView: ImageView = itemView.findViewById(R.id.studyImage)
        /**
         * Design size of a portrait image. Landscape swaps the two values.
         */
        private val designWidth = 1133f
        private val designHeight = 744f

        fun onBindViewHolder(data: StudyBannerItemData) {
            val height: Float
            val width: Float
            val url: String

            if (portrait) {
                height = designHeight
                width = designWidth
                url = data.url.orEmpty()
            } else {
                height = designWidth
                width = designHeight
                url = data.landUrl.orEmpty()
            }

            // Centre-crop when the container is relatively taller than the design. Portrait with a
            // 1000 x 1200 container gives 1.2 against 1133/744 ≈ 1.52, so the matrix branch is
            // used. A 1000 x 2000 container gives 2.0, so it centre-crops.
            if (maxHeight * 1f / maxWidth > width / height) {
                studyImageView.imageMatrix = null
                studyImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                val matrix = Matrix().apply {
                    // Continuing 1000 x 1200: 1000 / 744 × 1133 ≈ 1522.8, minus 1200 gives 322.8,
                    // halved to an upward shift of about 161.4 px. The matrix only translates and
                    // never scales.
                    postTranslate(0f, -((maxWidth / height * width - maxHeight) / 2))
                }

                studyImageView.scaleType = ImageView.ScaleType.MATRIX
                studyImageView.imageMatrix = matrix
            }

            // Holders are recycled, so both branches above set the scale type and matrix on every
            // bind. A missing URL becomes an empty string, and nothing loads when no image loader
            // is set.
            AccountManager.me.imageLoader?.loadImage(studyImageView, url)
        }
    }
}
