/*
 * Study-device settings: whether this is one, banner time and list, and an audio id and file.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.wechat;

import androidx.annotation.Nullable;
import java.io.File;
import java.util.ArrayList;


public interface IStudy {
    boolean isStudyDevice();

    long bannerTime();

    @Nullable
    ArrayList<StudyBannerItemData> getBannerListData();

    int audioId();

    @Nullable
    File audioFile();
}
